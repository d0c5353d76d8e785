/*
 * Pointer-hover handler for the home screen. Entering a view selects it and lifts it, and takes
 * the highlight off the dock button at dockIndex. Leaving restores both, unless the view currently
 * has focus.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import com.syrerix.code.HomeActivity;

public final class HomeHoverListener implements View.OnHoverListener {
    public final HomeActivity activity;

    public HomeHoverListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onHover(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            v.setSelected(true);
            v.animate().scaleX(1.08f).scaleY(1.08f).translationZ(8f).setDuration(140).start();
            // The null and bounds checks keep a dockIndex of -1, or one past the end of the array,
            // from throwing.
            if (activity.dockButtons != null && activity.dockIndex >= 0 && activity.dockIndex < activity.dockButtons.length) {
                HomeActivity.applyFocusStyle(activity.dockButtons[activity.dockIndex], false);
            }
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            // A focused view keeps its raised look when the pointer leaves, so remote or keyboard
            // focus stays visible.
            if (!v.hasFocus()) {
                v.setSelected(false);
                v.animate().scaleX(1f).scaleY(1f).translationZ(0f).setDuration(140).start();
                if (activity.dockButtons != null && activity.dockIndex >= 0 && activity.dockIndex < activity.dockButtons.length) {
                    HomeActivity.applyFocusStyle(activity.dockButtons[activity.dockIndex], true);
                }
            }
        }
        // Returning false leaves the hover event unconsumed, so other handlers still receive it.
        return false;
    }
}
