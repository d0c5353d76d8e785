/*
 * Focus listener that enlarges a view while it holds focus and returns it to normal size when
 * focus leaves, animating over 160 ms through UrlBuilder.animateScale. Type 0 grows the view to
 * 1.12 times its size, and every other type grows it to 1.08 times.
 */
package app.ui2;

import android.view.View;

import util.UrlBuilder;

public final class FocusScaleListener2 implements View.OnFocusChangeListener {
    public final int type;

    public FocusScaleListener2(int type) {
        this.type = type;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (type) {
            case 0: {
                if (hasFocus) {
                    UrlBuilder.animateScale(v, 1.12f, 1.12f, 160);
                } else {
                    UrlBuilder.animateScale(v, 1.0f, 1.0f, 160);
                }
                break;
            }
            default: {
                if (hasFocus) {
                    UrlBuilder.animateScale(v, 1.08f, 1.08f, 160);
                } else {
                    UrlBuilder.animateScale(v, 1.0f, 1.0f, 160);
                }
                break;
            }
        }
    }
}
