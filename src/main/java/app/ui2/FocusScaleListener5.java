/*
 * Scales a view up when it gains focus and back to 1.0 when it loses focus. scaleMode picks the
 * size: 1.06 for mode 0, 1.08 for mode 1 and 1.015 for any other value.
 */
package app.ui2;

import android.view.View;

import util.UrlBuilder;

/**
 * Focus-only scale animator; {@code scaleMode} selects the scale
 * factors used when the view gains focus.
 */
public final class FocusScaleListener5 implements View.OnFocusChangeListener {

    public final int scaleMode;

    public FocusScaleListener5(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (scaleMode) {
            case 0: {
                (hasFocus ? UrlBuilder.scaleAnimator(view, 1.06f, 1.06f, 6f) : UrlBuilder.scaleAnimator(view, 1.0f, 1.0f, 0f)).setDuration(120).start();
                return;
            }
            case 1: {
                if (hasFocus) UrlBuilder.animateScale(view, 1.08f, 1.08f, 120L);
                else UrlBuilder.animateScale(view, 1.0f, 1.0f, 120L);
                return;
            }
            default: {
                if (hasFocus) UrlBuilder.animateScale(view, 1.015f, 1.015f, 120L);
                else UrlBuilder.animateScale(view, 1.0f, 1.0f, 120L);
                return;
            }
        }
    }
}
