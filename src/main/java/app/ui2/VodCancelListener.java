/*
 * Closes the VOD activity when the dialog it is attached to is cancelled, for example with the
 * back key.
 */
package app.ui2;

import android.content.DialogInterface;

import com.syrerix.code.VodActivity;

public final class VodCancelListener implements DialogInterface.OnCancelListener {
    public final VodActivity activity;

    public VodCancelListener(final VodActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
