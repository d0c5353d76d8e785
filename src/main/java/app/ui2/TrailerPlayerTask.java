/*
 * Applies a trailer playback event to the host's TrailerPlayerActivity when run. An ended video
 * plays the next playlist entry or closes the screen. A start hides the loading view and schedules
 * the header to hide. A pause hides the loading view and shows the controls.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.TrailerPlayerActivity;

public final class TrailerPlayerTask implements Runnable {
    public final TrailerJsBridge host;
    // 0: video ended, 1: playback started, else: playback paused
    public final int mode;

    public TrailerPlayerTask(TrailerJsBridge host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TrailerPlayerActivity activity = this.host.activity;
                // A next entry exists only when playlistIndex + 1 is below the size, so index 2 of
                // 3 finishes, and a null playlist also finishes.
                if (activity.playlistIds != null && (activity.playlistIndex + 1) < activity.playlistIds.size()) {
                    activity.playNextVideo();
                } else {
                    activity.finish();
                }
                return;
            case 1:
                activity = this.host.activity;
                if (activity.loadingView != null) {
                    activity.loadingView.setVisibility(View.GONE);
                }
                if (activity.hudPlayIconView != null) {
                    activity.hudPlayIconView.setText("\u275a\u275a");
                }
                // Removing the pending task first leaves one hide pending, 3500 ms after the
                // latest start, however often starts repeat.
                activity.handler.removeCallbacks(activity.hideHeaderTask);
                activity.handler.postDelayed(activity.hideHeaderTask, 3500L);
                return;
            default:
                activity = this.host.activity;
                if (activity.loadingView != null) {
                    activity.loadingView.setVisibility(View.GONE);
                }
                activity.showControls();
                return;
        }
    }
}
