package motion;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.collection.m_2;

import java.util.ArrayList;

/**
 * Turns an animator resource into a per-property timing table. Each ObjectAnimator becomes a
 * MotionTiming holding delay, duration, interpolator, repeat count and repeat mode, stored under
 * its property name. fromTypedArray resolves an attribute to a resource id, fromResource inflates
 * it, and fromAnimators builds the table. Callers then read entries with getTiming. equals and
 * hashCode both depend only on the timings, so they stay consistent with each other.
 */
public final class MotionSpec {
    public final m_2 timings = new m_2();

    public static MotionSpec fromTypedArray(Context context, TypedArray a, int index) {
        // Returns null when the attribute is absent or resolves to resource id 0, so callers must
        // handle a missing spec.
        if (!a.hasValue(index) || a.getResourceId(index, 0) == 0) {
            return null;
        }
        return fromResource(context, a.getResourceId(index, 0));
    }

    public static MotionSpec fromResource(Context context, int id) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, id);
            // Only the set's direct children are used. A nested AnimatorSet is not an
            // ObjectAnimator, so fromAnimators throws and the catch below turns that into null.
            if (animator instanceof AnimatorSet) {
                return fromAnimators(((AnimatorSet) animator).getChildAnimations());
            }
            if (animator != null) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(animator);
                return fromAnimators(arrayList);
            }
            return null;
        } catch (Exception e) {
            Integer.toHexString(id);
            return null;
        }
    }

    /**
     * When called directly, any non-ObjectAnimator in the list throws IllegalArgumentException.
     */
    public static MotionSpec fromAnimators(ArrayList<Animator> animatorList) {
        MotionSpec spec = new MotionSpec();
        int size = animatorList.size();
        for (int i = 0; i < size; i++) {
            Animator animator = animatorList.get(i);
            if (!(animator instanceof ObjectAnimator)) {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
            ObjectAnimator objectAnimator = (ObjectAnimator) animator;
            String propertyName = objectAnimator.getPropertyName();
            long startDelay = objectAnimator.getStartDelay();
            long duration = objectAnimator.getDuration();
            TimeInterpolator interpolator = objectAnimator.getInterpolator();
            // Platform interpolators are swapped for the library's own curves
            if (!(interpolator instanceof AccelerateDecelerateInterpolator) && interpolator != null) {
                if (interpolator instanceof AccelerateInterpolator) {
                    interpolator = MotionInterpolators.accelerateInterpolator;
                } else if (interpolator instanceof DecelerateInterpolator) {
                    interpolator = MotionInterpolators.decelerateInterpolator;
                }
            } else {
                interpolator = MotionInterpolators.fastOutSlowInInterpolator;
            }
            MotionTiming timing = new MotionTiming();
            timing.repeatCount = 0;
            timing.repeatMode = 1;
            timing.delay = startDelay;
            timing.duration = duration;
            timing.interpolator = interpolator;
            // The repeat count and repeat mode in the stored timing are the animator's own values.
            timing.repeatCount = objectAnimator.getRepeatCount();
            timing.repeatMode = objectAnimator.getRepeatMode();
            spec.timings.put(propertyName, timing);
        }
        return spec;
    }

    /**
     * Throws an IllegalArgumentException with no message for a property that the resource did not
     * animate. Callers should ask only for declared properties.
     */
    public final MotionTiming getTiming(String key) {
        if (this.timings.get(key) != null) {
            return (MotionTiming) this.timings.get(key);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.timings.equals(((MotionSpec) obj).timings);
    }

    @Override
    public final int hashCode() {
        return this.timings.hashCode();
    }

    @Override
    public final String toString() {
        // Prints the class name, the identity hash in hex and the timings, wrapped in newlines.
        return "\n" + MotionSpec.class.getName() + '{' + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }
}
