package app.ui2;

import android.app.Dialog;
import android.view.View;

import com.syrerix.code.VodActivity;

/**
 * Click handler for the VOD action dialog. Which action runs is fixed when the listener is
 * constructed.
 */
public final class ActionDialogListener implements View.OnClickListener {
    public final int action;
    public final VodActivity activity;
    public final Dialog dialog;

    public ActionDialogListener(VodActivity activity, Dialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * The dialog is dismissed first in every case. Action 0 only closes it, action 1 restarts
     * playback from zero, and any other value finishes the activity.
     */
    @Override
    public final void onClick(View view) {
        int i = this.action;
        VodActivity activity = this.activity;
        Dialog dialog = this.dialog;
        switch (i) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.dismiss();
                activity.startPositionMs = 0L;
                activity.setupPlayer();
                return;
            default:
                dialog.dismiss();
                activity.finish();
                return;
        }
    }
}
