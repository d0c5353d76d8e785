/*
 * Handles a click by asking the multi-screen activity to switch category: index 0 picks category
 * 1, and any other index picks category 2.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.MultiScreenActivity;

public final class MultiScreenClickListener implements View.OnClickListener {
    public final int index;
    public final MultiScreenActivity activity;

    public MultiScreenClickListener(final MultiScreenActivity activity, final int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final int index = this.index;
        final MultiScreenActivity activity = this.activity;
        // Only index 0 maps to category 1; index 1, or any larger value such as 5, still chooses
        // category 2.
        switch (index) {
            case 0: {
                activity.chooseCategory(1);
                return;
            }
            default: {
                activity.chooseCategory(2);
                return;
            }
        }
    }
}
