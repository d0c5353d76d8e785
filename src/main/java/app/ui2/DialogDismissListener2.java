/*
 * Closes the held dialog when the view it is attached to is clicked.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener2 implements View.OnClickListener {
    private final Dialog dialog;
    private final int mode;
    public DialogDismissListener2(Dialog dialog, int mode) { this.dialog = dialog; this.mode = mode; }
    /**
     * Both branches call dismiss, so every mode value gives the same result.
     */
    @Override public void onClick(View v) { if (mode == 0) { dialog.dismiss(); } else { dialog.dismiss(); } }
}
