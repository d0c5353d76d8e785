/*
 * Runs one delayed task of the trailer player. Kind 0 hides the controls, and any other kind fades
 * out the seek toast.
 */
package app.ui2;

import com.syrerix.code.TrailerPlayerActivity;

// Delayed tasks of the trailer player
public final class TrailerActionRunnable implements Runnable {
    public TrailerActionRunnable(TrailerPlayerActivity a, int kind) {
        this.action = kind;
        this.activity = a;
    }

    public final int action;
    public final TrailerPlayerActivity activity;

    @Override
    public void run() {
        switch (action) {
            case 0: // hide controls
                activity.hideControls();
                break;

            default: // hide seek toast
                // The fade to alpha 0 takes 200 ms before its end action runs. A null toast view
                // skips the step.
                if (activity.seekToastView != null)
                    activity.seekToastView.animate().alpha(0f).setDuration(200).withEndAction(new androidx.activity.b_2(this, 29)).start();
                break;
        }
    }
}
