/*
 * Touch listener whose mode b chooses behaviour: mode 0 tracks presses inside a ListPopupWindow's
 * showing popup, mode 1 passes every touch on, and any other mode consumes every touch.
 */
package androidx.appcompat.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class d1_2 implements View.OnTouchListener {
    public final int b;
    public final Object c;

    public d1_2(Object obj, int i) {
        this.b = i;
        this.c = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PopupWindow popupWindow;
        switch (this.b) {
            case 0:
                int action = motionEvent.getAction();
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                ListPopupWindow listPopupWindow = (ListPopupWindow) this.c;
                // A press inside the showing popup posts r after 250 ms; a release removes it.
                if (action == 0 && (popupWindow = listPopupWindow.z) != null && popupWindow.isShowing() && x >= 0 && x < listPopupWindow.z.getWidth() && y >= 0 && y < listPopupWindow.z.getHeight()) {
                    listPopupWindow.v.postDelayed(listPopupWindow.r, 250L);
                } else if (action == 1) {
                    listPopupWindow.v.removeCallbacks(listPopupWindow.r);
                }
                // Returning false leaves the event to the view's own touch handling in mode 0 as
                // well.
                return false;
            case 1:
                return false;
            default:
                // Returning true marks the touch as consumed, so the view's own handling never
                // receives it.
                return true;
        }
    }
}
