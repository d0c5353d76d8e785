/*
 * One Runnable class covers three player-screen actions, picked by the type code given at
 * construction, so one class can be posted to a handler for each. Type 0 hides the loading view,
 * type 1 runs the activity's delayed action, and any other value fades out the overlay.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.EchooCloudPlayerActivity;

public final class EchooPlayerRunnable implements Runnable {
    public final int type;
    public final EchooCloudPlayerActivity activity;

    public EchooPlayerRunnable(EchooCloudPlayerActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                View view = activity.loadingView;
                // GONE, so the overlay also stops taking up layout space.
                if (view != null) view.setVisibility(View.GONE);
                break;
            }
            case 1: {
                activity.runDelayedAction();
                break;
            }
            default: {
                View view = activity.overlayView;
                if (view != null) {
                    // The overlay fades to fully transparent over 200 ms, and the end action runs
                    // only once that fade completes.
                    view.animate().alpha(0.0f).setDuration(200).withEndAction(new androidx.activity.b_2(this, 16)).start();
                }
                break;
            }
        }
    }
}
