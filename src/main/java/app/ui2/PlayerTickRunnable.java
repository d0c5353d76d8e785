/*
 * Three timed player tasks, chosen by id: 0 hides the center seek HUD, 1 fades out the
 * aspect-ratio toast, and any other id is the once-a-second tick. The tick refreshes the clocks,
 * hides the controls five seconds after controlsShownAt, updates the time labels and progress
 * bars, and saves watch progress. It reposts itself through mainHandler while the player is
 * playing. The click and seek listeners feed it through controlsShownAt and seekPending.
 */
package app.ui2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.b_2;
import androidx.media3.common.Player;

import com.syrerix.code.PlayerActivity;
import com.syrerix.model.WatchProgressManager;

import java.util.Date;

public final class PlayerTickRunnable implements Runnable {
    public final int id;
    public final PlayerActivity activity;

    public PlayerTickRunnable(PlayerActivity playerActivity, int i) {
        this.id = i;
        this.activity = playerActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                View view = this.activity.centerSeekHud;
                if (view != null) {
                    view.setVisibility(View.GONE);
                    return;
                }
                return;
            case 1:
                PlayerActivity playerActivity = this.activity;
                if (playerActivity.aspectToastView != null) {
                    // Fades alpha to 0 over 400 ms, and the end action built from this runnable
                    // runs after the fade.
                    playerActivity.aspectToastView.animate().alpha(0.0f).setDuration(400L).withEndAction(new b_2(this, 25)).start();
                    return;
                }
                return;
            default:
                PlayerActivity playerActivity2 = this.activity;
                // This block runs only when a player exists and the controls are visible; the
                // rescheduling at the end does not depend on it.
                if (playerActivity2.player != null && playerActivity2.isControlsVisible()) {
                    // currentTime shows the wall clock formatted by df_time, and headerClock shows
                    // it formatted by timeFormat.
                    playerActivity2.currentTime.setText(playerActivity2.df_time.format(new Date(System.currentTimeMillis())));
                    TextView textView = playerActivity2.headerClock;
                    if (textView != null) {
                        textView.setText(playerActivity2.timeFormat.format(new Date(System.currentTimeMillis())));
                    }
                    long j = playerActivity2.controlsShownAt;
                    // Controls stamped at t = 10000 are hidden by the first tick after 15000, and
                    // a stamp of 0 never triggers the hide.
                    if (j > 0 && j + 5000 < System.currentTimeMillis()) {
                        playerActivity2.hideControls();
                    }
                    // In VOD mode the EPG bar and the channels button are forced hidden on every
                    // tick.
                    if (playerActivity2.isVodMode()) {
                        View view2 = playerActivity2.epgBar;
                        if (view2 != null) {
                            view2.setVisibility(View.GONE);
                        }
                        View view3 = playerActivity2.channelsActionButton;
                        if (view3 != null) {
                            view3.setVisibility(View.GONE);
                        }
                    }
                    // Skipped during a drag so the bar under the user's finger is not overwritten.
                    // A durationSeconds of zero or less also skips it, which keeps the divisions
                    // below from dividing by zero.
                    if (!playerActivity2.seekPending.booleanValue() && playerActivity2.durationSeconds > 0) {
                        long currentPosition = playerActivity2.player.getCurrentPosition() / 1000;
                        String formatTimeShort = PlayerActivity.formatSeconds(currentPosition);
                        String formatTimeShort2 = PlayerActivity.formatSeconds(playerActivity2.durationSeconds);
                        playerActivity2.videoCurrent.setText(formatTimeShort);
                        playerActivity2.videoDuration.setText(formatTimeShort2);
                        // Percent in whole seconds: 150 s into a 600 s video gives 25.
                        playerActivity2.playerProgress.setProgress((int) ((100 * currentPosition) / playerActivity2.durationSeconds));
                        TextView textView2 = playerActivity2.vodCurrentTime;
                        if (textView2 != null) {
                            textView2.setText(formatTimeShort);
                        }
                        TextView textView3 = playerActivity2.vodDurationTime;
                        if (textView3 != null) {
                            textView3.setText(formatTimeShort2);
                        }
                        ProgressBar progressBar = playerActivity2.vodProgressBar;
                        if (progressBar != null) {
                            progressBar.setProgress((int) ((100 * currentPosition) / playerActivity2.durationSeconds));
                        }
                        String str = playerActivity2.currentMediaId;
                        if (str != null && !str.isEmpty()) {
                            long currentPosition2 = playerActivity2.player.getCurrentPosition();
                            long duration = playerActivity2.player.getDuration();
                            if (duration > 0 && currentPosition2 > 0) {
                                // Saves in milliseconds on every tick that reaches here, and only
                                // with a media id and a positive position and duration.
                                WatchProgressManager.saveProgress(playerActivity2, playerActivity2.currentMediaId, currentPosition2, duration);
                            }
                        }
                    }
                }
                Player player = playerActivity2.player;
                // Reposts every 1000 ms only while playing; once paused or stopped, this loop ends
                // and nothing here starts it again.
                if (player != null && player.isPlaying()) {
                    playerActivity2.mainHandler.postDelayed(this, 1000L);
                    return;
                }
                return;
        }
    }
}
