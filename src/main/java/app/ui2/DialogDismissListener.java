/*
 * Clears an activity's reference to its options dialog when that dialog is dismissed. Kind 0 is
 * for the catalog screen and any other kind for the live screen.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.syrerix.code.CatalogActivity;
import com.syrerix.code.LiveActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final Activity activity;
    public final Dialog dialog;
    public final int kind;

    public DialogDismissListener(Activity activity, Dialog dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface di) {
        switch (kind) {
            case 0:
                CatalogActivity act = (CatalogActivity) activity;
                // Compares against the dialog captured at construction, so dismissing an older
                // dialog does not clear a newer one the activity now holds.
                if (act.optionsDialog == dialog) {
                    act.optionsDialog = null;
                }
                return;
            default:
                LiveActivity live = (LiveActivity) activity;
                if (live.optionsDialog == dialog) {
                    live.optionsDialog = null;
                }
        }
    }
}
