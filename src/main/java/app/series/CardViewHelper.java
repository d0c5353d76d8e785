/*
 * Keeps no state: none of its three constructors stores the arguments it receives.
 */
package app.series;

import android.animation.ValueAnimator;

public final class CardViewHelper {
    public CardViewHelper(String str) {
        System.currentTimeMillis();
    }

    public CardViewHelper(int[] states, ValueAnimator animator) {}

    public CardViewHelper() {}
}
