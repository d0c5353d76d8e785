/*
 * Scales a view up to 1.04 times its size over 120 ms when it gains focus, and back to 1.0 when it
 * loses focus.
 */
package app.ui2;

import android.view.View;

public final class FocusScaleListener3 implements View.OnFocusChangeListener {
    public final int scaleMode;

    public FocusScaleListener3(final int scaleMode) {
        this.scaleMode = scaleMode;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        final int scaleMode = this.scaleMode;
        // Both branches start the same animation, so scaleMode 0 and any other value, such as 7,
        // give identical results.
        switch (scaleMode) {
            case 0: {
                view.animate().scaleX(hasFocus ? 1.04f : 1.0f).scaleY(hasFocus ? 1.04f : 1.0f).setDuration(120L).start();
                return;
            }
            default: {
                view.animate().scaleX(hasFocus ? 1.04f : 1.0f).scaleY(hasFocus ? 1.04f : 1.0f).setDuration(120L).start();
                return;
            }
        }
    }
}
