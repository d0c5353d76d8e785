/*
 * Mirrors media3 Player events onto PlayerActivity's controls. Playing and state changes drive the
 * play/pause icon and labels, the loading bar and the posted hide runnable. READY fills in the
 * duration and performs a one-time resume seek. ENDED records the media as fully watched. Size
 * changes set the aspect ratio and quality badge, and the frame rate goes to the session guard.
 * Optional views such as playLabel, vodPlayPauseButton and quranStatus are null-checked, but
 * playButton, loadingBar, playerProgress and videoDuration are used directly and must exist.
 */
package app.ui2;

import android.util.Log;
import android.view.View;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import com.syrerix.code.PlayerActivity;
import com.syrerix.code.R;
import com.syrerix.model.WatchProgressManager;

public final class PlayerEventListener implements Player.Listener {

    public final PlayerActivity activity;

    public PlayerEventListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        // Starting playback cancels any pending hide and immediately posts a new
        // PlayerTickRunnable in mode 2. It is kept in pendingHideRunnable so cancelPendingHide can
        // remove it later.
        if (isPlaying) {
            activity.playButton.setImageResource(R.drawable.ic_pause);
            if (activity.playLabel != null) activity.playLabel.setText("Pause");
            if (activity.vodPlayPauseButton != null) activity.vodPlayPauseButton.setText("II");
            if (activity.quranStatus != null) activity.quranStatus.setText("جاري الاستماع الآن");
            activity.cancelPendingHide();
            activity.pendingHideRunnable = new PlayerTickRunnable(activity, 2);
            activity.mainHandler.post(activity.pendingHideRunnable);
        } else {
            activity.playButton.setImageResource(R.drawable.ic_play_arrow);
            if (activity.playLabel != null) activity.playLabel.setText("Play");
            if (activity.vodPlayPauseButton != null) activity.vodPlayPauseButton.setText("▶");
            if (activity.quranStatus != null) activity.quranStatus.setText("موقّف مؤقتاً");
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        switch (state) {
            case Player.STATE_IDLE:
                activity.loadingBar.setVisibility(View.GONE);
                activity.playButton.setImageResource(R.drawable.ic_play_arrow);
                if (activity.playLabel != null) activity.playLabel.setText("Play");
                if (activity.vodPlayPauseButton != null) activity.vodPlayPauseButton.setText("▶");
                if (activity.quranStatus != null) activity.quranStatus.setText("موقّف مؤقتاً");
                // Idle, ended and error all cancel the pending hide. Only idle and ended also
                // update quranStatus.
                activity.cancelPendingHide();
                break;
            case Player.STATE_BUFFERING:
                activity.loadingBar.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                activity.loadingBar.setVisibility(View.GONE);
                activity.playerProgress.setEnabled(true);
                if (activity.vodProgressBar != null) activity.vodProgressBar.setEnabled(true);
                activity.playButton.setImageResource(R.drawable.ic_pause);
                if (activity.playLabel != null) activity.playLabel.setText("Pause");
                if (activity.vodPlayPauseButton != null) activity.vodPlayPauseButton.setText("II");
                long dur = activity.player.getDuration();
                // C.TIME_UNSET is negative, so dur > 0 alone already rules out an unknown
                // duration. Milliseconds are truncated to seconds: 5,432,900 ms gives 5432 s.
                if (dur > 0 && dur != C.TIME_UNSET) {
                    activity.durationSeconds = dur / 1000;
                    String durationText = PlayerActivity.formatSeconds(activity.durationSeconds);
                    activity.videoDuration.setText(durationText);
                    if (activity.vodDurationTime != null) {
                        activity.vodDurationTime.setText(durationText);
                    }
                }
                long resMs = activity.resumePosition;
                // The seek happens only when playerMode is non-zero. resumePosition is then zeroed
                // so that a later READY, for example after rebuffering, does not seek back again.
                if (resMs > 0 && activity.playerMode != 0) {
                    activity.seekTo(resMs);
                    activity.resumePosition = 0L;
                }
                break;
            case Player.STATE_ENDED:
                activity.loadingBar.setVisibility(View.GONE);
                activity.playButton.setImageResource(R.drawable.ic_play_arrow);
                if (activity.playLabel != null) activity.playLabel.setText("Play");
                if (activity.vodPlayPauseButton != null) activity.vodPlayPauseButton.setText("▶");
                if (activity.quranStatus != null) activity.quranStatus.setText("انتهت التلاوة");
                activity.cancelPendingHide();
                if (activity.currentMediaId != null && !activity.currentMediaId.isEmpty() && activity.player != null) {
                    long finalDur = activity.player.getDuration();
                    // Progress is saved with position equal to duration, so the item reads as
                    // complete, and it is marked watched. This is skipped when there is no media
                    // id.
                    WatchProgressManager.saveProgress(activity, activity.currentMediaId, finalDur, finalDur);
                    WatchProgressManager.markWatched(activity, activity.currentMediaId, true);
                }
                break;
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Log.e("MainActivity", "Player error: " + error.getMessage(), error);
        activity.loadingBar.setVisibility(View.GONE);
        activity.playButton.setImageResource(R.drawable.ic_play_arrow);
        if (activity.playLabel != null) activity.playLabel.setText("Play");
        if (activity.vodPlayPauseButton != null) activity.vodPlayPauseButton.setText("▶");
        activity.cancelPendingHide();
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        if (videoSize.width > 0 && videoSize.height > 0) {
            if (activity.aspectFrame != null) {
                // Applies the pixel aspect ratio for non-square pixels. For example, 1440x1080
                // with ratio 1.333 gives about 1.78. An unset ratio counts as 1.
                float ratio = videoSize.pixelWidthHeightRatio > 0 ? videoSize.pixelWidthHeightRatio : 1.0f;
                activity.aspectFrame.setAspectRatio(((float) videoSize.width * ratio) / videoSize.height);
                // aspectModeIndex must be a valid index into PlayerActivity.resizeModes.
                activity.aspectFrame.setResizeMode(PlayerActivity.resizeModes[activity.aspectModeIndex]);
            }
            if (activity.qualityBadge != null) {
                int h = videoSize.height;
                String q;
                // Thresholds use height only: 1080 gives "1080p FHD", 800 gives "720p HD" and 576
                // gives "SD".
                if (h >= 2160) q = "4K UHD";
                else if (h >= 1080) q = "1080p FHD";
                else if (h >= 720) q = "720p HD";
                else q = "SD";
                activity.qualityBadge.setText(q);
            }
        }
        // Hand the detected frame rate of the video track to the session guard
        if (activity.player != null) {
            Format videoFormat = activity.player.getVideoFormat();
            // Format.NO_VALUE is -1, so the > 10 test also skips an unknown frame rate. This check
            // runs even when the reported size was zero.
            if (videoFormat != null && videoFormat.frameRate > 10) {
                activity.sessionGuard.applyFrameRate(activity, videoFormat.frameRate);
            }
        }
    }
}
