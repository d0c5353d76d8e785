/*
 * Enlarges a view to 1.1 times its size while it has focus and returns it to normal size when
 * focus leaves, through a 120-unit scale animation.
 */
package app.ui2;

import android.view.View;

import util.UrlBuilder;

public final class FocusScaleListener4 implements View.OnFocusChangeListener {
    private final int mode;
    public FocusScaleListener4(int mode) { this.mode = mode; }
    @Override public void onFocusChange(View v, boolean f) { if (f) UrlBuilder.animateScale(v, 1.1f, 1.1f, 120); else UrlBuilder.animateScale(v, 1.0f, 1.0f, 120); }
}
