/*
 * Scales a view up when a hover pointer enters it and back to normal when the pointer leaves;
 * variant chooses how much the view grows.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public final class HoverScaleListener implements View.OnHoverListener {
    public final int variant;

    public HoverScaleListener(int variant) {
        this.variant = variant;
    }

    @Override // android.view.View.OnHoverListener
    public final boolean onHover(View view, MotionEvent motionEvent) {
        switch (this.variant) {
            case 0:
                // Action 9 is MotionEvent.ACTION_HOVER_ENTER and 10 is ACTION_HOVER_EXIT.
                if (motionEvent.getAction() == 9) {
                    util.UrlBuilder.animateScale(view, 1.03f, 1.03f, 6.0f).setDuration(120L).start();
                    return false;
                } else if (motionEvent.getAction() != 10 || view.hasFocus()) {
                    return false;
                } else {
                    util.UrlBuilder.animateScale(view, 1.0f, 1.0f, 0.0f).setDuration(120L).start();
                    return false;
                }
            default:
                if (motionEvent.getAction() == 9) {
                    // Follows the same flow as variant 0, with a larger target scale and a
                    // different last argument.
                    util.UrlBuilder.animateScale(view, 1.05f, 1.05f, 8.0f).setDuration(120L).start();
                    return false;
                } else if (motionEvent.getAction() != 10 || view.hasFocus()) {
                    return false;
                } else {
                    util.UrlBuilder.animateScale(view, 1.0f, 1.0f, 0.0f).setDuration(120L).start();
                    return false;
                }
        }
    }
}
