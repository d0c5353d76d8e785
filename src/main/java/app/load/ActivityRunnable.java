package app.load;

import android.app.Activity;

/**
 * Posted to an activity's UI thread. Kind 4 closes the activity (the music page's closeApp).
 */
public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final Activity activity;

    public ActivityRunnable(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                this.activity.finish();
                return;
        }
    }
}
