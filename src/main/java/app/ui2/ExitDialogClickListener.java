/*
 * Handles a button of the player screen's exit dialog. A stored which of 0 closes the dialog,
 * finishes the activity and ends the process; any other value only closes the dialog.
 */
package app.ui2;

import android.content.DialogInterface;

import com.syrerix.code.PlayerActivity;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final PlayerActivity activity;
    public final int which;

    public ExitDialogClickListener(PlayerActivity activity, int which) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Branches on the value fixed at construction, not on the button index the dialog passes.
        switch (this.which) {
            case 0:
                dialog.dismiss();
                activity.finish();
                // Ends the whole process right after finish, so nothing after this line runs.
                System.exit(0);
                return;
            default:
                dialog.dismiss();
        }
    }
}
