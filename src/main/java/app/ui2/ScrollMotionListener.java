/*
 * Turns mouse-wheel scrolling over a view into horizontal scrolling of the home screen's dock.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import com.syrerix.code.HomeActivity;

public final class ScrollMotionListener implements View.OnGenericMotionListener {
    public final HomeActivity activity;

    public ScrollMotionListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final boolean onGenericMotion(View view, MotionEvent motionEvent) {
        float axisValue;
        // Pointer-class source with a scroll action: use the vertical wheel to scroll horizontally
        if ((motionEvent.getSource() & 2) == 0 || motionEvent.getAction() != 8 || (axisValue = motionEvent.getAxisValue(9)) == 0.0f) {
            return false;
        }
        // The vertical scroll axis is positive when the wheel turns up, so one notch of 1.0
        // scrolls 140 pixels left and -1.0 scrolls 140 pixels right.
        this.activity.dockScroll.smoothScrollBy((int) (axisValue * (-140.0f)), 0);
        return true;
    }
}
