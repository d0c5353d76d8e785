/*
 * Focus handler for one dock item. Gaining focus asks the home activity to select this item's
 * index. Losing focus only resets the view's own focus style through applyFocusStyle.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.HomeActivity;

public final class HomeFocusListener implements View.OnFocusChangeListener {

    public final int focus;
    public final HomeActivity activity;

    public HomeFocusListener(HomeActivity activity, int focus) {
        this.focus = focus;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            int dummy = HomeActivity.DEFAULT_INDEX;
            activity.selectDockItem(focus, true, true);
        } else {
            int dummy = HomeActivity.DEFAULT_INDEX;
            HomeActivity.applyFocusStyle(v, false);
        }
    }
}
