/*
 * Marks one pill in a row as the selected option. It records the pill's index in a shared holder,
 * restyles every pill in the container, then runs the follow-up task.
 */
package app.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrerix.code.R;

/**
 * Selection listener for option pills in the dialog.
 */
public final class OptionSelectListener implements View.OnClickListener {
    public final Runnable onSelected;
    public final int[] selectedHolder;
    public final int index;
    public final LinearLayout container;

    public OptionSelectListener(int[] selectedHolder, int index, LinearLayout container, AdapterSetupTask onSelected) {
        this.selectedHolder = selectedHolder;
        this.index = index;
        this.container = container;
        this.onSelected = onSelected;
    }

    @Override
    public final void onClick(View v) {
        // All pills of the row share the holder, so the last click wins and other code reads the
        // choice from element 0.
        selectedHolder[0] = index;
        for (int j = 0; j < container.getChildCount(); j++) {
            // Every child of the container must be a TextView, or the cast throws.
            TextView pill = (TextView) container.getChildAt(j);
            boolean isSel = (j == selectedHolder[0]);
            // The selected pill gets white text on the red action background; all others get grey
            // text on the plain pill background.
            pill.setTextColor(isSel ? 0xFFFFFFFF : 0xFF8E99A8);
            pill.setBackgroundResource(isSel ? R.drawable.bg_btn_action_red : R.drawable.bg_dialog_pill_option);
        }
        onSelected.run();
    }
}
