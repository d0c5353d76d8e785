/*
 * Blends two ARGB colour ints in approximately linear light. Each RGB channel is raised to the
 * power 2.2, the channels are interpolated by t, and the result goes back through the power 1/2.2
 * (0.4545…). This keeps mid-blend colours from looking too dark. A single shared INSTANCE serves
 * every caller.
 */
package motion;

import android.animation.TypeEvaluator;

public final class ColorEvaluator implements TypeEvaluator {
    public static final ColorEvaluator INSTANCE = new ColorEvaluator();

    @Override
    public final Object evaluate(float t, Object startValue, Object endValue) {
        Integer startColor = (Integer) startValue;
        Integer endColor = (Integer) endValue;
        int start = startColor.intValue();
        // Alpha is scaled to 0–1 but is not gamma-converted, so it interpolates linearly.
        float startA = ((float) ((start >> 24) & 255)) / 255.0f;
        float startR = (float) Math.pow((double) (((float) ((start >> 16) & 255)) / 255.0f), 2.2d);
        float startG = (float) Math.pow((double) (((float) ((start >> 8) & 255)) / 255.0f), 2.2d);
        float startB = (float) Math.pow((double) (((float) (start & 255)) / 255.0f), 2.2d);
        int end = endColor.intValue();
        float endA = ((float) ((end >> 24) & 255)) / 255.0f;
        float endR = (float) Math.pow((double) (((float) ((end >> 16) & 255)) / 255.0f), 2.2d);
        float endG = (float) Math.pow((double) (((float) ((end >> 8) & 255)) / 255.0f), 2.2d);
        float endB = (float) Math.pow((double) (((float) (end & 255)) / 255.0f), 2.2d);
        float a = endA;
        float deltaA = a - startA;
        float deltaR = endR - startR;
        float deltaG = endG - startG;
        float deltaB = endB - startB;
        float lerpA = deltaA * t + startA;
        float lerpR = startR + (deltaR * t);
        float lerpG = startG + (deltaG * t);
        float lerpB = startB + (deltaB * t);
        // For black to white at t = 0.5, linear red is 0.5, and 0.5 raised to 0.4545 ≈ 0.7297.
        // Times 255 that gives 186, so the result is 0xBA in each channel rather than the 0x80 of
        // a plain blend. Values that are not Integers throw ClassCastException.
        return (Object) Integer.valueOf((Math.round(255.0f * lerpA) << 24) | (Math.round(255.0f * ((float) Math.pow((double) lerpR, 0.45454545454545453d))) << 16) | (Math.round(255.0f * ((float) Math.pow((double) lerpG, 0.45454545454545453d))) << 8) | Math.round(255.0f * ((float) Math.pow((double) lerpB, 0.45454545454545453d))));
    }
}
