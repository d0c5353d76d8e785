package motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Each curve is built once when the class loads, and callers share these same instances.
 * MotionSpec hands them out in place of platform interpolators.
 */
public abstract class MotionInterpolators {
    public static final LinearInterpolator linearInterpolator;
    public static final o0.b_2 fastOutSlowInInterpolator;
    public static final o0.a_2 accelerateInterpolator;
    public static final o0.c_2 decelerateInterpolator;
    public static final DecelerateInterpolator defaultDecelerateInterpolator;

    static {
        linearInterpolator = new LinearInterpolator();
        fastOutSlowInInterpolator = new o0.b_2();
        accelerateInterpolator = new o0.a_2();
        decelerateInterpolator = new o0.c_2();
        defaultDecelerateInterpolator = new DecelerateInterpolator();
    }
}
