/*
 * A dialog click handler bound to one screen slot. Whichever item is clicked, it opens the
 * category dialog for the index fixed at construction.
 */
package app.ui2;

import android.content.DialogInterface;

import com.syrerix.code.MultiScreenActivity;

public final class ScreenSelectListener implements DialogInterface.OnClickListener {
    private final MultiScreenActivity activity;
    private final int index;

    public ScreenSelectListener(MultiScreenActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = MultiScreenActivity.placeholder;
        activity.showCategoryDialog(index);
    }
}
