package app.series;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import androidx.cardview.widget.CardView;

import card.CardDrawable;
import card.CardShadow;
import common.Callback;

/**
 * Adjusts card padding and drawable state from values read off the CardView and its CardDrawable.
 */
public final class CardViewHelper implements androidx.lifecycle.b0_2, Callback {
    public CardViewHelper(String str) {
        System.currentTimeMillis();
    }

    @Override
    public androidx.lifecycle.z_2 a(Class cls) {
        return new androidx.fragment.app.t0_2(true);
    }

    public void setRadius(android.support.v4.media.j_2 handler, float radius) {
        CardDrawable holder = (CardDrawable) ((Drawable) handler.b);
        boolean useCompatPadding = ((CardView) handler.c).getUseCompatPadding();
        boolean prevent = ((CardView) handler.c).getPreventCornerOverlap();
        // The drawable recomputes its bounds and redraws only when the radius in holder.padding or
        // either CardView flag has changed.
        if (radius != holder.padding || holder.useCompatPadding != useCompatPadding || holder.preventCornerOverlap != prevent) {
            holder.padding = radius;
            holder.useCompatPadding = useCompatPadding;
            holder.preventCornerOverlap = prevent;
            holder.updateBounds(null);
            holder.invalidateSelf();
        }
        // Padding is recomputed on every call, even when nothing above changed.
        updatePadding(handler);
    }

    public void updatePadding(android.support.v4.media.j_2 handler) {
        // Without compat padding every side gets 0 and the stored radius is never read.
        if (!((CardView) handler.c).getUseCompatPadding()) {
            handler.e(0, 0, 0, 0);
            return;
        }
        CardDrawable holder = (CardDrawable) ((Drawable) handler.b);
        float radius = holder.padding;
        float cornerRadius = holder.cornerRadius;
        boolean prevent = ((CardView) handler.c).getPreventCornerOverlap();
        // Rounding up keeps whole pixels no smaller than the computed value, so 3.2 becomes 4.
        int ceil = (int) Math.ceil(CardShadow.horizontalPadding(radius, cornerRadius, prevent));
        boolean prevent2 = ((CardView) handler.c).getPreventCornerOverlap();
        int ceil2 = (int) Math.ceil(CardShadow.verticalPadding(radius, cornerRadius, prevent2));
        // The horizontal value goes into the first and third arguments, the vertical value into
        // the second and fourth.
        handler.e(ceil, ceil2, ceil, ceil2);
    }

    public CardViewHelper(int[] states, ValueAnimator animator) {}

    public CardViewHelper() {}
}
