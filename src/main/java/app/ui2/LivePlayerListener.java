/*
 * Handles live player events. On an error it retries with a rewritten stream URL, and on a size
 * change it resizes the aspect-ratio frame and sets a quality label. It reads and writes
 * LiveActivity's fields directly, including currentChannel, playbackAttempts, player,
 * aspectRatioLayout and infoQualityView.
 */
package app.ui2;

import android.util.Log;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import com.syrerix.code.LiveActivity;

// Player events for the live screen
public final class LivePlayerListener implements Player.Listener {
    public LivePlayerListener(LiveActivity a) { this.activity = a; }
    public final LiveActivity activity;

    @Override public void onPlayerError(PlaybackException e) {
        Log.e("LiveActivity", "Live playback error: " + e.getMessage());
        // Retry up to twice with an alternate stream extension (.ts / .m3u8)
        if (activity.currentChannel != null && activity.playbackAttempts < 2) {
            // The count goes up before the retry starts, so a retry that throws still uses one of
            // the two attempts.
            activity.playbackAttempts++;

            if (activity.player != null) {
                String current = activity.currentChannel.streamUrl;
                if (current == null) current = "";
                String fallback;
                // Each error rewrites the URL one step: "x.ts" becomes "x.m3u8", "x.m3u8" becomes
                // "x", and any other URL gets ".ts" added. A null URL is treated as "" and becomes
                // ".ts".
                if (current.endsWith(".ts")) {
                    fallback = current.substring(0, current.length() - 3) + ".m3u8";
                } else if (current.endsWith(".m3u8")) {
                    fallback = current.substring(0, current.length() - 5);
                } else {
                    fallback = current + ".ts";
                }

                // The rewritten URL is stored on the channel, so the next error continues from it
                // instead of from the first URL.
                activity.currentChannel.streamUrl = fallback;
                try {
                    androidx.media3.common.MediaItem item = androidx.media3.common.MediaItem.fromUri(android.net.Uri.parse(fallback));
                    activity.player.setMediaItem(item);
                    activity.player.prepare();
                    activity.player.play();
                } catch (Exception ex) { /* swallow */ }
            }
        }
    }

    @Override
    public void onVideoSizeChanged(VideoSize sz) {
        if (sz.width > 0 && sz.height > 0) {
            if (activity.aspectRatioLayout != null) {
                // The stored ratio is width times pixel aspect over height. For example, 1440x1080
                // with a pixel ratio of 1.333 gives 1920/1080, which is about 1.78; a missing or
                // zero pixel ratio counts as 1.
                float ratio = sz.pixelWidthHeightRatio > 0 ? sz.pixelWidthHeightRatio : 1f;
                activity.aspectRatioLayout.setAspectRatio((float) sz.width * ratio / sz.height);
                // aspectRatioIndex must stay within resizeModes.
                activity.aspectRatioLayout.setResizeMode(LiveActivity.resizeModes[activity.aspectRatioIndex]);
            }
            // Label thresholds: a height of 1080 or more gives FHD, 720 to 1079 gives HD, and
            // anything lower gives SD.
            if (activity.infoQualityView != null)
                activity.infoQualityView.setText(sz.height >= 1080 ? "FHD" : sz.height >= 720 ? "HD" : "SD");
        }
    }

    @Override public void onPlaybackStateChanged(int state) {}

    /**
     * Each new audio session id is passed on to the activity's updateLoudnessEnhancer.
     */
    @Override public void onAudioSessionIdChanged(int id) {activity.updateLoudnessEnhancer();}
}
