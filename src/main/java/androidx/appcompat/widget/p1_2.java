package androidx.appcompat.widget;

import android.view.View;

/**
 * Shared focus listener for cards and buttons; {@code b} selects the look, {@code c} is the
 * adapter, activity or task that set it. A view that loses focus always returns to its normal
 * size.
 */
public final class p1_2 implements View.OnFocusChangeListener {
    public final int b;
    public final Object c;

    public p1_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.b) {
            case 1:
                // Cast member avatar in the detail screen's cast row.
                view.animate().scaleX(hasFocus ? 1.1f : 1.0f).scaleY(hasFocus ? 1.1f : 1.0f).setDuration(120L).start();
                return;
            case 2:
                // Download card: a slight lift with elevation, like the other catalog cards.
                view.animate().scaleX(hasFocus ? 1.03f : 1.0f).scaleY(hasFocus ? 1.03f : 1.0f).translationZ(hasFocus ? 8.0f : 0.0f).setDuration(120L).start();
                return;
            case 3:
                // Wide episode card in the series detail screen.
                view.animate().scaleX(hasFocus ? 1.05f : 1.0f).scaleY(hasFocus ? 1.05f : 1.0f).translationZ(hasFocus ? 8.0f : 0.0f).setDuration(120L).start();
                return;
            case 5:
                // Home profile chip: the same enlarged, raised look as HomeHoverListener. The
                // selected (armed) state stays with dispatchKeyEvent.
                view.animate().scaleX(hasFocus ? 1.08f : 1.0f).scaleY(hasFocus ? 1.08f : 1.0f).translationZ(hasFocus ? 8.0f : 0.0f).setDuration(140L).start();
                return;
            case 6:
                // Hub tab in MultiActivity.
                view.animate().scaleX(hasFocus ? 1.08f : 1.0f).scaleY(hasFocus ? 1.08f : 1.0f).setDuration(150L).start();
                return;
            case 7:
                // Episode row in the download dialog: a row only grows a little.
                view.animate().scaleX(hasFocus ? 1.02f : 1.0f).scaleY(hasFocus ? 1.02f : 1.0f).setDuration(120L).start();
                return;
            default:
                // Cast button inside the VOD player controller.
                view.animate().scaleX(hasFocus ? 1.15f : 1.0f).scaleY(hasFocus ? 1.15f : 1.0f).setDuration(120L).start();
                return;
        }
    }
}
