/*
 * Holds shared interpolator instances, created once in the static initializer. The field names do
 * not match the types they hold: accelerateInterpolator is a FastOutLinearInInterpolator and
 * decelerateInterpolator is a LinearOutSlowInInterpolator. MotionSpec substitutes these for
 * platform curves.
 */
package motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class MotionInterpolators {
    public static final LinearInterpolator linearInterpolator;
    public static final FastOutSlowInInterpolator fastOutSlowInInterpolator;
    public static final FastOutLinearInInterpolator accelerateInterpolator;
    public static final LinearOutSlowInInterpolator decelerateInterpolator;
    public static final DecelerateInterpolator defaultDecelerateInterpolator;

    static {
        linearInterpolator = new LinearInterpolator();
        fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
        accelerateInterpolator = new FastOutLinearInInterpolator();
        decelerateInterpolator = new LinearOutSlowInInterpolator();
        defaultDecelerateInterpolator = new DecelerateInterpolator();
    }
}
