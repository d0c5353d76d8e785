/*
 * Hides one trailer player view, chosen by the kind given at construction. Kind 0 hides the
 * header, and any other kind hides the HUD.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.TrailerPlayerActivity;

// Hides views of the trailer player
public final class TrailerHideRunnable implements Runnable {
    public TrailerHideRunnable(TrailerPlayerActivity a, int kind) {
        this.action = kind;
        this.activity = a;
    }

    public final int action;
    public final TrailerPlayerActivity activity;

    @Override
    public void run() {
        switch (action) {
            case 0: // hide header
                // GONE also removes the view from layout. A null view is skipped.
                if (activity.headerView != null) activity.headerView.setVisibility(View.GONE);
                break;

            default: // hide HUD
                if (activity.hudView != null) activity.hudView.setVisibility(View.GONE);
                break;
        }
    }
}
