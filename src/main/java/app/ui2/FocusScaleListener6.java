/*
 * One focus listener serves several SearchActivity views, and the mode fixed in the constructor
 * picks the enlarged scale and the animation duration. On focus gain the view is animated up to
 * that scale, and on focus loss it returns to 1.0 with the same duration. For modes 0, 1, 2, 5 and
 * any unlisted value, gaining focus also stores the view in the activity's lastFocused field.
 * Modes 3 and 4 only animate.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.SearchActivity;

import util.UrlBuilder;

// Scales a view up while it has focus and back to normal size when it loses it.
public final class FocusScaleListener6 implements View.OnFocusChangeListener {
    /**
     * Chooses the branch in onFocusChange. Modes 0–2 grow to 1.05 with duration 100, mode 3 to
     * 1.06 with 120, mode 4 to 1.05 with 120, mode 5 to 1.12 with 100, and any other value to 1.06
     * with 100.
     */
    public final int mode;
    public final SearchActivity activity;

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        int i = this.mode;
        SearchActivity searchActivity = this.activity;
        switch (i) {
            case 0:
                if (!z) {
                    UrlBuilder.animateScale(view, 1.0f, 1.0f, 100L);
                    return;
                } else {
                    // The view is recorded before the animation starts. Losing focus never clears
                    // lastFocused, so it keeps pointing at the last view that gained focus.
                    searchActivity.lastFocused = view;
                    UrlBuilder.animateScale(view, 1.05f, 1.05f, 100L);
                    return;
                }
            case 1:
                if (!z) {
                    UrlBuilder.animateScale(view, 1.0f, 1.0f, 100L);
                    return;
                } else {
                    searchActivity.lastFocused = view;
                    UrlBuilder.animateScale(view, 1.05f, 1.05f, 100L);
                    return;
                }
            case 2:
                if (!z) {
                    UrlBuilder.animateScale(view, 1.0f, 1.0f, 100L);
                    return;
                } else {
                    searchActivity.lastFocused = view;
                    UrlBuilder.animateScale(view, 1.05f, 1.05f, 100L);
                    return;
                }
            case 3:
                if (!z) {
                    UrlBuilder.animateScale(view, 1.0f, 1.0f, 120L);
                    return;
                } else {
                    // Modes 3 and 4 never write lastFocused, so focus on these views is not
                    // remembered by the activity.
                    UrlBuilder.animateScale(view, 1.06f, 1.06f, 120L);
                    return;
                }
            case 4:
                if (!z) {
                    UrlBuilder.animateScale(view, 1.0f, 1.0f, 120L);
                    return;
                } else {
                    UrlBuilder.animateScale(view, 1.05f, 1.05f, 120L);
                    return;
                }
            case 5:
                if (!z) {
                    UrlBuilder.animateScale(view, 1.0f, 1.0f, 100L);
                    return;
                } else {
                    searchActivity.lastFocused = view;
                    UrlBuilder.animateScale(view, 1.12f, 1.12f, 100L);
                    return;
                }
            default:
                if (!z) {
                    UrlBuilder.animateScale(view, 1.0f, 1.0f, 100L);
                    return;
                } else {
                    searchActivity.lastFocused = view;
                    UrlBuilder.animateScale(view, 1.06f, 1.06f, 100L);
                    return;
                }
        }
    }

    public FocusScaleListener6(SearchActivity searchActivity, int i) {
        this.mode = i;
        this.activity = searchActivity;
    }
}
