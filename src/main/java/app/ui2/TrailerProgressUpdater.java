/*
 * Updates the trailer HUD from one progress report: the elapsed and total time text, the progress
 * bar and the play or pause glyph. Each view is touched only if it exists.
 */
package app.ui2;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrerix.code.TrailerPlayerActivity;

/**
 * Runnable for updating the HUD progress from the WebView player.
 */
public final class TrailerProgressUpdater implements Runnable {

    public final TrailerJsBridge bridge;
    public final int position;
    public final int duration;
    public final int playing;

    public TrailerProgressUpdater(TrailerJsBridge bridge, int position,
            int duration, int playing) {
        this.bridge = bridge;
        this.position = position;
        this.duration = duration;
        this.playing = playing;
    }

    @Override
    public final void run() {
        // A duration of zero or less skips both the time text and the bar. This also keeps the
        // division below from dividing by zero.
        if (bridge.activity.hudTimeView != null && duration > 0) {
            bridge.activity.hudTimeView.setText(
                    TrailerPlayerActivity.formatTime(bridge.activity, position) + " / "
                            + TrailerPlayerActivity.formatTime(bridge.activity, duration));
        }
        if (bridge.activity.hudProgressBar != null && duration > 0) {
            // Progress is scaled to thousandths. For example, 45 s of 180 s gives 0.25 × 1000 =
            // 250.
            bridge.activity.hudProgressBar.setProgress(
                    (int) (((float) position / duration) * 1000.0F));
        }
        if (bridge.activity.hudPlayIconView != null) {
            // A playing value of 1 shows the two-bar pause glyph; any other value shows the play
            // triangle.
            bridge.activity.hudPlayIconView.setText(
                    playing == 1 ? "\u275A\u275A" : "\u25B6");
        }
    }
}
