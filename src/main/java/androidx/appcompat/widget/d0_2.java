/*
 * Removes a global-layout listener from a dropdown popup's view tree when the popup is dismissed,
 * so the listener does not keep running after it closes.
 */
package androidx.appcompat.widget;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import menu.LayoutListener;

public final class d0_2 implements PopupWindow.OnDismissListener {
    public final e0_2 c;
    public final ViewTreeObserver.OnGlobalLayoutListener b;

    public d0_2(e0_2 dropdownPopup, LayoutListener layoutListener) {
        this.c = dropdownPopup;
        this.b = layoutListener;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        // The observer is fetched at dismiss time instead of being stored, because a view's
        // observer can change as it is attached or detached.
        ViewTreeObserver viewTreeObserver = this.c.H.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.removeGlobalOnLayoutListener(this.b);
        }
    }
}
