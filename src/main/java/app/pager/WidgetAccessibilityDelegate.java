/*
 * Gives four widget types their accessibility behaviour from one delegate, with kind choosing the
 * branch and the type that target is cast to. For pagers it reports scrollability and paging
 * actions and performs them. For cancelable dialogs it offers dismissal and performs it. For
 * checkable buttons and menu items it reports checked state. A kind that does not match the
 * target's real type throws ClassCastException in the first branch that casts.
 */
package app.pager;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import app.delegate.AccessibilityDelegateBase;
import app.dialog.CancelableDialog;
import app.nodeinfo.AccessibilityNodeWrapper;

public final class WidgetAccessibilityDelegate extends AccessibilityDelegateBase {
    // 0: ViewPager, 1: cancelable dialog, 2: checkable image button, else: navigation menu item
    public final int kind;
    /**
     * Its type must match kind: ViewPager for 0, CancelableDialog for 1, CheckableImageButton for
     * 2, NavigationMenuItemView otherwise.
     */
    public final KeyEvent.Callback target;

    public WidgetAccessibilityDelegate(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        switch (this.kind) {
            case 0:
                super.onInitializeAccessibilityEvent(host, event);
                event.setClassName(ViewPager.class.getName());
                ((ViewPager) this.target).getClass();
                // Pager events always report not scrollable, while the node info built below may
                // report scrollable.
                event.setScrollable(false);
                if (event.getEventType() == 4096) {
                    ((ViewPager) this.target).getClass();
                }
                return;
            case 2:
                super.onInitializeAccessibilityEvent(host, event);
                event.setChecked(((CheckableImageButton) this.target).isChecked());
                return;
            default:
                super.onInitializeAccessibilityEvent(host, event);
                return;
        }
    }

    @Override public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeWrapper info) {
        AccessibilityNodeInfo node = info.node;
        View.AccessibilityDelegate original = this.originalDelegate;
        switch (this.kind) {
            case 0: {
                // Calls the base class's originalDelegate directly with the raw node rather than
                // going through super, then adjusts the result through the wrapper.
                original.onInitializeAccessibilityNodeInfo(host, node);
                info.setClassName(ViewPager.class.getName());
                ((ViewPager) this.target).getClass();
                // Scrollable only with an adapter holding at least two pages; a null adapter or a
                // single page gives false.
                node.setScrollable(((ViewPager) this.target).getAdapter() != null
                        && ((ViewPager) this.target).getAdapter().getCount() > 1);
                ViewPager pager = (ViewPager) this.target;
                // Direction 1 is toward higher indices. The id added here is the one
                // performAccessibilityAction answers by moving to the next page, and 8192 is
                // matched there to the previous page.
                if (pager.canScrollHorizontally(1)) {
                    info.addAction(4096);
                }
                if (pager.canScrollHorizontally(-1)) {
                    info.addAction(8192);
                }
                return;
            }
            case 1:
                original.onInitializeAccessibilityNodeInfo(host, node);
                // The dismiss action and the dismissable flag follow the dialog's cancelable field
                // each time the node is built.
                if (((CancelableDialog) this.target).cancelable) {
                    info.addAction(1048576);
                    node.setDismissable(true);
                } else {
                    node.setDismissable(false);
                }
                return;
            case 2:
                original.onInitializeAccessibilityNodeInfo(host, node);
                node.setCheckable(true);
                node.setChecked(((CheckableImageButton) this.target).isChecked());
                return;
            default:
                original.onInitializeAccessibilityNodeInfo(host, node);
                node.setCheckable(((NavigationMenuItemView) this.target).checkable);
                return;
        }
    }

    @Override public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        switch (this.kind) {
            case 0:
                // Base handling gets the first chance; only when it declines are the two paging
                // ids handled here.
                if (super.performAccessibilityAction(host, action, args)) {
                    return true;
                }
                if (action == 4096) {
                    ViewPager pager = (ViewPager) this.target;
                    // Scrollability is checked again when the action runs, so a request past the
                    // last page returns false instead of moving.
                    if (pager.canScrollHorizontally(1)) {
                        pager.getClass();
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                        return true;
                    }
                } else if (action == 8192) {
                    ViewPager pager = (ViewPager) this.target;
                    if (pager.canScrollHorizontally(-1)) {
                        pager.getClass();
                        pager.setCurrentItem(pager.getCurrentItem() - 1);
                        return true;
                    }
                }
                return false;
            case 1:
                if (action == 1048576) {
                    CancelableDialog dialog = (CancelableDialog) this.target;
                    // A non-cancelable dialog ignores the dismiss id and falls through to base
                    // handling.
                    if (dialog.cancelable) {
                        dialog.cancel();
                        return true;
                    }
                }
                return super.performAccessibilityAction(host, action, args);
            default:
                return super.performAccessibilityAction(host, action, args);
        }
    }
}
