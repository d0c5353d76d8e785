/*
 * Click handler for a VOD dialog choice. It closes the dialog, stores id as the start position in
 * milliseconds and rebuilds the player.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;

import com.syrerix.code.VodActivity;

public final class VodSelectClickListener implements View.OnClickListener {
    public final VodActivity activity;
    public final Dialog dialog;
    public final long id;

    public VodSelectClickListener(VodActivity activity, Dialog dialog, long id) {
        this.activity = activity;
        this.dialog = dialog;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The position is set before setupPlayer runs, so the rebuild sees the new value.
        activity.startPositionMs = id;
        activity.setupPlayer();
    }
}
