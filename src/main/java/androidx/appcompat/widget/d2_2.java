/*
 * One android.util.Property subclass serves many animation targets: the mode a, fixed at
 * construction, selects what get and set read and write. Modes cover a SwitchCompat's thumb
 * position, view bounds driven by PointF corners (set directly, or through a RectState that waits
 * for both corners), an ImageView's matrix, a MatrixState's values or translation, transition
 * alpha, and clip bounds. get returns null for modes 1 to 8, so for those only set carries a
 * value.
 */
package androidx.appcompat.widget;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Property;
import android.view.View;
import android.widget.ImageView;

import java.util.WeakHashMap;

import transitions.ImageViewHelper;
import transitions.MatrixState;
import transitions.RectState;
import transitions.ViewDelegate;
import viewsupport.ClipBoundsHelper;
import viewsupport.TagHolder;

/** Animatable property; {@code a} selects which value of the target it reads and writes. */
public final class d2_2 extends Property {
    public final int a;

    public d2_2(Class cls, String str, int i) {
        super(cls, str);
        this.a = i;
    }

    /**
     * Mode 3 moves the bottom-right corner, mode 4 the top-left corner, and mode 5 moves the whole
     * view keeping its size; e.g. a 100x50 view given point (10.4, 20.6) gets bounds 10, 21, 110,
     * 71.
     */
    public final void a(View view, PointF pointF) {
        switch (this.a) {
            case 3:
                ViewDelegate.setLeftTopRightBottom(view, view.getLeft(), view.getTop(), Math.round(pointF.x), Math.round(pointF.y));
                return;
            case 4:
                ViewDelegate.setLeftTopRightBottom(view, Math.round(pointF.x), Math.round(pointF.y), view.getRight(), view.getBottom());
                return;
            default:
                int left = Math.round(pointF.x);
                int top = Math.round(pointF.y);
                int width = view.getWidth();
                int height = view.getHeight();
                // Width and height are read before the move so the new right and bottom keep the
                // view's size.
                ViewDelegate.setLeftTopRightBottom(view, left, top, width + left, height + top);
                return;
        }
    }

    /**
     * Pairs a top-left animator (mode 1) and a bottom-right animator (mode 2) on one RectState
     * through two counters. E.g. one top-left update makes count 1 with countTarget 0, so nothing
     * is applied; the next bottom-right update makes countTarget 1, the counts match, all four
     * edges are applied and both counters reset to 0.
     */
    public final void b(RectState rectState, PointF pointF) {
        switch (this.a) {
            case 1:
                rectState.left = Math.round(pointF.x);
                int top = Math.round(pointF.y);
                rectState.top = top;
                int count = rectState.count + 1;
                rectState.count = count;
                // Bounds are applied once both corners have been set.
                if (count == rectState.countTarget) {
                    ViewDelegate.setLeftTopRightBottom(rectState.view, rectState.left, top, rectState.right, rectState.bottom);
                    rectState.count = 0;
                    rectState.countTarget = 0;
                    return;
                }
                return;
            default:
                rectState.right = Math.round(pointF.x);
                int bottom = Math.round(pointF.y);
                rectState.bottom = bottom;
                int countTarget = rectState.countTarget + 1;
                rectState.countTarget = countTarget;
                if (rectState.count == countTarget) {
                    ViewDelegate.setLeftTopRightBottom(rectState.view, rectState.left, rectState.top, rectState.right, bottom);
                    rectState.count = 0;
                    rectState.countTarget = 0;
                    return;
                }
                return;
        }
    }

    @Override // android.util.Property
    public final Object get(Object target) {
        switch (this.a) {
            case 0:
                return ((SwitchCompat) target).y;
            case 1:
                return null;
            case 2:
                return null;
            case 3:
                return null;
            case 4:
                return null;
            case 5:
                return null;
            case 6:
                return null;
            case 7:
                return null;
            case 8:
                return null;
            case 9:
                View alphaView = (View) target;
                return ViewDelegate.IMPL.getTransitionAlpha(alphaView);
            default:
                View clipView = (View) target;
                WeakHashMap weakHashMap = TagHolder.tags;
                return ClipBoundsHelper.getClipBounds(clipView);
        }
    }

    @Override // android.util.Property
    public final void set(Object target, Object value) {
        switch (this.a) {
            case 0:
                ((SwitchCompat) target).setThumbPosition(((Float) value).floatValue());
                return;
            case 1:
                b((RectState) target, (PointF) value);
                return;
            case 2:
                b((RectState) target, (PointF) value);
                return;
            case 3:
                a((View) target, (PointF) value);
                return;
            case 4:
                a((View) target, (PointF) value);
                return;
            case 5:
                a((View) target, (PointF) value);
                return;
            case 6:
                ImageView imageView = (ImageView) target;
                Matrix matrix = (Matrix) value;
                // From API 29 ImageView.animateTransform is public and is called directly.
                if (Build.VERSION.SDK_INT >= 29) {
                    imageView.animateTransform(matrix);
                } else if (matrix == null) {
                    Drawable drawable = imageView.getDrawable();
                    if (drawable != null) {
                        drawable.setBounds(0, 0, imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight(),
                                imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom());
                        imageView.invalidate();
                    }
                } else if (ImageViewHelper.animateTransformSupported) {
                    // Older platforms may lack the method; stop trying once it is missing.
                    try {
                        imageView.animateTransform(matrix);
                    } catch (NoSuchMethodError e) {
                        ImageViewHelper.animateTransformSupported = false;
                    }
                }
                return;
            case 7:
                MatrixState matrixState = (MatrixState) target;
                float[] values = (float[]) value;
                int length = values.length;
                // Copies values.length entries, so the animated array must not be longer than
                // matrixState.values or arraycopy throws; apply then pushes the new values.
                System.arraycopy(values, 0, matrixState.values, 0, length);
                matrixState.apply();
                return;
            case 8:
                MatrixState translateState = (MatrixState) target;
                PointF pointF = (PointF) value;
                // Only the translation changes; apply pushes it together with the state's other
                // values.
                translateState.translateX = pointF.x;
                translateState.translateY = pointF.y;
                translateState.apply();
                return;
            case 9:
                View view = (View) target;
                Float alpha = (Float) value;
                ViewDelegate.setTransitionAlpha(view, alpha);
                return;
            default:
                View clippedView = (View) target;
                Rect rect = (Rect) value;
                WeakHashMap weakHashMap = TagHolder.tags;
                ClipBoundsHelper.setClipBounds(clippedView, rect);
                return;
        }
    }
}
