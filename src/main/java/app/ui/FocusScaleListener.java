/*
 * Animates a view's scale when it gains or loses focus, with the target size and duration picked
 * by the kind fixed at construction. Gaining focus enlarges the view. Losing focus passes scale
 * 1.0 back in every branch. Kinds 0 to 3 go through UrlBuilder.scaleWithElevation and start the
 * returned animator here. All other kinds hand the whole animation to UrlBuilder.animateScale.
 */
package app.ui;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.syrerix.code.TrailerPlayerActivity;

import util.UrlBuilder;

public final class FocusScaleListener implements View.OnFocusChangeListener {
    public final int kind; // selects the scale factors and duration used on focus change

    public FocusScaleListener(int id) {
        kind = id;
    }

    @Override
    public final void onFocusChange(View immutable, boolean eBoolean) {
        // Kinds 0 to 3 behave the same. On focus the view gets scale 1.05 with 8.0 as the third
        // value to scaleWithElevation, and on loss it gets 1.0 with 0.0. The returned animator
        // always runs for 120 ms.
        switch (kind) {
            case 0: {
                ViewPropertyAnimator animVar = eBoolean ? UrlBuilder.scaleWithElevation(immutable, 1.05f, 1.05f, 8.0f) :
                        UrlBuilder.scaleWithElevation(immutable, 1.0f, 1.0f, 0.0f);
                animVar.setDuration(120).start();
                break;
            }
            case 1: {
                ViewPropertyAnimator auxVar = eBoolean ? UrlBuilder.scaleWithElevation(immutable, 1.05f, 1.05f, 8.0f) :
                        UrlBuilder.scaleWithElevation(immutable, 1.0f, 1.0f, 0.0f);
                auxVar.setDuration(120).start();
                break;
            }
            case 2: {
                ViewPropertyAnimator auxVar =
                        eBoolean ? UrlBuilder.scaleWithElevation(immutable, 1.05f, 1.05f, 8.0f) :
                                UrlBuilder.scaleWithElevation(immutable, 1.0f, 1.0f, 0.0f);
                auxVar.setDuration(120).start();
                break;
            }
            case 3: {
                ViewPropertyAnimator auxVar = eBoolean ?
                        UrlBuilder.scaleWithElevation(immutable, 1.05f, 1.05f, 8.0f) :
                        UrlBuilder.scaleWithElevation(immutable, 1.0f, 1.0f, 0.0f);
                auxVar.setDuration(120).start();
                break;
            }
            case 4: {
                // From here the duration goes into animateScale rather than onto an animator: 4
                // scales to 1.05 over 100 ms, 5 to 1.1, 6 to 1.02, and 7 and 8 to 1.15, each over
                // 120 ms.
                if (eBoolean) UrlBuilder.animateScale(immutable, 1.05f, 1.05f, 100);
                else UrlBuilder.animateScale(immutable, 1.0f, 1.0f, 100);
                break;
            }
            case 5: {
                if (eBoolean) UrlBuilder.animateScale(immutable, 1.1f, 1.1f, 120);
                else UrlBuilder.animateScale(immutable, 1.0f, 1.0f, 120);
                break;
            }
            case 6: {
                if (eBoolean) UrlBuilder.animateScale(immutable, 1.02f, 1.02f, 120);
                else UrlBuilder.animateScale(immutable, 1.0f, 1.0f, 120);
                break;
            }
            case 7: {
                int defaultPosition = TrailerPlayerActivity.DEFAULT_POSITION;
                if (eBoolean) UrlBuilder.animateScale(immutable, 1.15f, 1.15f, 120);
                else UrlBuilder.animateScale(immutable, 1.0f, 1.0f, 120);
                break;
            }
            case 8: {
                int defaultPosition = TrailerPlayerActivity.DEFAULT_POSITION;
                if (eBoolean) UrlBuilder.animateScale(immutable, 1.15f, 1.15f, 120);
                else UrlBuilder.animateScale(immutable, 1.0f, 1.0f, 120);
                break;
            }
            default: {
                int defaultPosition = TrailerPlayerActivity.DEFAULT_POSITION;
                // Any other kind, negative values included, scales to 1.08 over 150 ms.
                if (eBoolean) UrlBuilder.animateScale(immutable, 1.08f, 1.08f, 150);
                else UrlBuilder.animateScale(immutable, 1.0f, 1.0f, 150);
                break;
            }
        }
    }
}
