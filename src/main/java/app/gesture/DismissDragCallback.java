/*
 * Drives horizontal swipe-to-dismiss for a SwipeDismissBehavior. A view is captured only when no
 * pointer holds one and behavior.s(view) returns true; after that its left edge is clamped
 * according to behavior.c and its alpha fades with distance. On release it settles either one
 * width to the side or back at initialLeft through behavior.a_3.t, and a true result posts a
 * kind-0 BackgroundTask via ViewPostCompat.postOnAnimation.
 */
package app.gesture;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import common.TypefaceCallback;

import compat.LayoutDirectionCompat;
import compat.ViewPostCompat;

import g0.t0_2;

import java.util.WeakHashMap;

public final class DismissDragCallback extends TypefaceCallback {
    /**
     * A value of -1 means nothing is captured; capture sets it and release clears it, so a second
     * pointer cannot capture the view mid-drag.
     */
    public int activePointerId;
    public final SwipeDismissBehavior behavior;
    /**
     * The left edge at capture time; all clamping, fading and dismissal distances are measured
     * from it.
     */
    public int initialLeft;

    public DismissDragCallback(SwipeDismissBehavior swipeDismissBehavior) {
        this.behavior = swipeDismissBehavior;
        this.activePointerId = -1;
    }

    @Override // common.TypefaceCallback
    public final boolean tryCaptureView(int i, View view) {
        return this.activePointerId == -1 && this.behavior.s(view);
    }

    @Override // common.TypefaceCallback
    public final void onViewCaptured(int i, View view) {
        this.activePointerId = i;
        this.initialLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override // common.TypefaceCallback
    public final void onViewDragStateChanged(int i) {
        this.behavior.getClass();
    }

    @Override // common.TypefaceCallback
    public final void onViewPositionChanged(View view, int i, int i2) {
        float f = this.initialLeft;
        float width = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        float f2 = (swipeDismissBehavior.e * width) + f;
        float width2 = (view.getWidth() * swipeDismissBehavior.f) + this.initialLeft;
        float f3 = i;
        // Alpha is 1 up to initialLeft + e*width, 0 from initialLeft + f*width, and linear in
        // between: with initialLeft 0, width 200, e 0.1 and f 0.6, a left of 70 gives
        // (70-20)/(120-20) = 0.5, so alpha is 0.5.
        if (f3 <= f2) {
            view.setAlpha(1.0f);
            return;
        }
        if (f3 >= width2) {
            view.setAlpha(0.0f);
        } else {
            float f4 = (f3 - f2) / (width2 - f2);
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - f4), 1.0f));
        }
    }

    @Override // common.TypefaceCallback
    public final void onViewReleased(float f, float f2, View view) {
        int width;
        boolean z;
        this.activePointerId = -1;
        int width2 = view.getWidth();
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        if (f != 0.0f) {
            WeakHashMap weakHashMap = t0_2.a;
            // Direction 1 is View.LAYOUT_DIRECTION_RTL, which flips which fling sign counts as
            // dismissing.
            boolean z3 = LayoutDirectionCompat.getLayoutDirection(view) == 1;
            int i = swipeDismissBehavior.c;
            // Dismiss only when flung in a direction the swipe mode allows
            if (i == 2) {
                // With c 2 any fling dismisses, with c 0 only a fling toward the end edge does,
                // with c 1 only one toward the start edge, and with any other c no fling
                // dismisses.
                z = true;
            } else if (i == 0) {
                if (z3) {
                    z = f < 0.0f;
                } else {
                    z = f > 0.0f;
                }
            } else if (i == 1) {
                if (z3) {
                    z = f > 0.0f;
                } else {
                    z = f < 0.0f;
                }
            } else {
                z = false;
            }
        } else {
            // Without a fling, dismissal needs a drag of at least width*d, rounded: a width of 200
            // with d 0.5 needs 100 px in either direction.
            int left = view.getLeft() - this.initialLeft;
            int round = Math.round(view.getWidth() * swipeDismissBehavior.d);
            z = Math.abs(left) >= round;
        }
        if (z) {
            // The exit side follows where the view sits, not the sign of the fling: a view left of
            // its start goes to initialLeft - width, otherwise to initialLeft + width.
            int left2 = view.getLeft();
            int i2 = this.initialLeft;
            if (left2 < i2) {
                width = i2 - width2;
            } else {
                width = i2 + width2;
            }
        } else {
            width = this.initialLeft;
        }
        if (swipeDismissBehavior.a_3.t(width, view.getTop())) {
            BackgroundTask backgroundTask = new BackgroundTask(swipeDismissBehavior, view, z, 0);
            WeakHashMap weakHashMap2 = t0_2.a;
            ViewPostCompat.postOnAnimation(view, backgroundTask);
        }
    }

    @Override // common.TypefaceCallback
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }

    @Override // common.TypefaceCallback
    public final int clampViewPositionHorizontal(View view, int i) {
        int min;
        WeakHashMap weakHashMap = t0_2.a;
        boolean z = LayoutDirectionCompat.getLayoutDirection(view) == 1;
        SwipeDismissBehavior swipeDismissBehavior = this.behavior;
        int i2 = swipeDismissBehavior.c;
        if (i2 == 0) {
            if (z) {
                min = this.initialLeft - view.getWidth();
            } else {
                min = this.initialLeft;
            }
        } else if (i2 == 1) {
            if (z) {
                min = this.initialLeft;
            } else {
                min = this.initialLeft - view.getWidth();
            }
        } else {
            min = this.initialLeft - view.getWidth();
        }
        int i3 = min;
        int width = view.getWidth() + this.initialLeft;
        if (i2 == 0) {
            if (z) {
                width = this.initialLeft;
            } else {
                width = this.initialLeft + view.getWidth();
            }
        } else if (i2 != 1) {
            width = this.initialLeft + view.getWidth();
        } else if (!z) {
            width = this.initialLeft;
        }
        // With c 0 the allowed range is [initialLeft, initialLeft + width] in LTR and its mirror
        // in RTL, c 1 is the opposite, and any other c allows both sides; for example, initialLeft
        // 0 and width 200 give [-200, 200].
        return Math.min(Math.max(i3, i), width);
    }

    @Override // common.TypefaceCallback
    public final int clampViewPositionVertical(View view, int i) {
        // Returning the current top keeps the view from moving vertically.
        return view.getTop();
    }
}
