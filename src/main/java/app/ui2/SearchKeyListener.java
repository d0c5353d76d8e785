/*
 * Moves D-pad focus into a screen's content, and the id decides both the activity type and the
 * key. Ids 0 and 1 act the same on SearchActivity: a right press moves focus to the first result
 * row, or to filterAllTab when no result rows are shown. Any other id makes a down press on
 * MultiActivity move focus to the first row of itemsList. The activity must match the id, or the
 * cast throws ClassCastException.
 */
package app.ui2;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syrerix.code.MultiActivity;
import com.syrerix.code.SearchActivity;

public final class SearchKeyListener implements View.OnKeyListener {
    public final int id;
    public final Activity activity;

    public SearchKeyListener(Activity activity, int i) {
        this.id = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        switch (this.id) {
            case 0:
                // Acts only on key-down (action 0) of keycode 22, the D-pad right key. Returning
                // true consumes the event.
                if (keyEvent.getAction() == 0 && i == 22) {
                    SearchActivity searchActivity = (SearchActivity) this.activity;
                    View view2 = searchActivity.resultsList;
                    // The result list must be visible and have at least one child view; otherwise
                    // focus falls back to filterAllTab.
                    if (view2 != null && view2.getVisibility() == View.VISIBLE && searchActivity.resultsList.getChildCount() > 0) {
                        searchActivity.resultsList.getChildAt(0).requestFocus();
                        return true;
                    }
                    View view3 = searchActivity.filterAllTab;
                    if (view3 != null) {
                        view3.requestFocus();
                        return true;
                    }
                }
                // Returning false lets the system handle the key as usual, including every key-up
                // event.
                return false;
            case 1:
                if (keyEvent.getAction() == 0 && i == 22) {
                    SearchActivity searchActivity2 = (SearchActivity) this.activity;
                    View view4 = searchActivity2.resultsList;
                    if (view4 != null && view4.getVisibility() == View.VISIBLE && searchActivity2.resultsList.getChildCount() > 0) {
                        searchActivity2.resultsList.getChildAt(0).requestFocus();
                        return true;
                    }
                    View view5 = searchActivity2.filterAllTab;
                    if (view5 != null) {
                        view5.requestFocus();
                        return true;
                    }
                }
                return false;
            default:
                // Keycode 20 is D-pad down, and only key-down is handled; an empty or missing
                // itemsList leaves the key to the system.
                if (keyEvent.getAction() == 0 && i == 20) {
                    MultiActivity multiActivity = (MultiActivity) this.activity;
                    ViewGroup viewGroup = multiActivity.itemsList;
                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                        multiActivity.itemsList.getChildAt(0).requestFocus();
                        return true;
                    }
                }
                return false;
        }
    }
}
