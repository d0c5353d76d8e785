/*
 * Holds viewing-condition parameters for color-appearance calculations and precomputes one DEFAULT
 * instance in its static initializer from ColorMath's white point, RGB matrix and background
 * luminance. The initializer converts the white point to RGB and derives an adaptation degree,
 * per-channel gains, a luminance-level factor and background-dependent factors. It then passes
 * them to the constructor, which only stores them.
 */
package app.tasks;

public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;
    public final float aw;
    public final float baseLightness;
    public final float brightnessFactor;
    public final float chromaticInduction;
    public final float colorfulnessFactor;
    public final float luminanceLevel;
    public final float luminanceRoot;
    public final float n;
    public final float[] rgbDiscount;
    public final float surround;

    // Precomputes the default viewing conditions from the white point and the background luminance
    static {
        float[] whitePoint = ColorMath.WHITE_POINT;
        float adaptingLuminance = (float) (ColorMath.backgroundY() * 63.66197723675813 / 100.0);
        float[][] matrix = ColorMath.RGB_MATRIX;
        float whiteX = whitePoint[0];
        float whiteY = whitePoint[1];
        float whiteZ = whitePoint[2];
        float[] row0 = matrix[0];
        // Each white channel is one row of RGB_MATRIX dotted with the white point.
        float redWhite = row0[0] * whiteX + row0[1] * whiteY + row0[2] * whiteZ;
        float[] row1 = matrix[1];
        float greenWhite = row1[0] * whiteX + row1[1] * whiteY + row1[2] * whiteZ;
        float[] row2 = matrix[2];
        float blueWhite = whiteX * row2[0] + whiteY * row2[1] + whiteZ * row2[2];
        // The compared value is the constant 1.0, so surround is always 0.69.
        float surround = 1.0F >= 0.9 ? 0.69F : 0.655F;
        // Adaptation degree from the adapting luminance, clamped to the range 0 to 1 just below.
        float discount = (1.0F - (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F) * 0.2777778F) * 1.0F;
        if (discount > 1.0) {
            discount = 1.0F;
        } else if (discount < 0.0) {
            discount = 0.0F;
        }
        // Each gain blends 100/white with 1 by the degree; with white 95 and degree 0.9 the gain
        // is 0.9 × 100/95 + 0.1 ≈ 1.047.
        float[] rgbDiscount = {
                100.0F / redWhite * discount + 1.0F - discount,
                100.0F / greenWhite * discount + 1.0F - discount,
                100.0F / blueWhite * discount + 1.0F - discount};
        float k = 1.0F / (5.0F * adaptingLuminance + 1.0F);
        float k4 = k * k * k * k;
        float k4F = 1.0F - k4;
        // A large adapting luminance makes k small, so the cube-root term dominates
        // luminanceLevel.
        float luminanceLevel = 0.1F * k4F * k4F * (float) Math.cbrt(adaptingLuminance * 5.0) + k4 * adaptingLuminance;
        float n = ColorMath.backgroundY() / whitePoint[1];
        double nDouble = n;
        // With n of 0.2, baseLightness is 1.48 + 0.447 ≈ 1.927 and brightnessFactor is 0.725 /
        // 0.2^0.2 ≈ 1.0003.
        float baseLightness = (float) Math.sqrt(nDouble) + 1.48F;
        float brightnessFactor = 0.725F / (float) Math.pow(nDouble, 0.2);
        float[] rgbAdapted = new float[3];
        // Each adapted channel is (gain × luminanceLevel × white / 100) raised to 0.42.
        rgbAdapted[0] = (float) Math.pow(rgbDiscount[0] * luminanceLevel * redWhite / 100.0, 0.42);
        rgbAdapted[1] = (float) Math.pow(rgbDiscount[1] * luminanceLevel * greenWhite / 100.0, 0.42);
        float blueAdapted = (float) Math.pow(rgbDiscount[2] * luminanceLevel * blueWhite / 100.0, 0.42);
        rgbAdapted[2] = blueAdapted;
        float redAdapted = rgbAdapted[0];
        float greenAdapted = rgbAdapted[1];
        // aw sums the compressed channels, each 400x/(x+27.13), weighted 2, 1 and 0.05 for red,
        // green and blue, times brightnessFactor; brightnessFactor also fills chromaticInduction,
        // and colorfulnessFactor is 1.
        DEFAULT = new ViewingConditions(n,
                (400.0F * blueAdapted / (blueAdapted + 27.13F) * 0.05F
                + (redAdapted * 400.0F / (redAdapted + 27.13F) * 2.0F + greenAdapted * 400.0F / (greenAdapted + 27.13F))) * brightnessFactor,
                brightnessFactor, brightnessFactor, surround, 1.0F,
                rgbDiscount, luminanceLevel, (float) Math.pow(luminanceLevel, 0.25), baseLightness);
    }

    /**
     * Arguments follow a different order from the field declarations, and the rgbDiscount array is
     * stored by reference.
     */
    public ViewingConditions(float n, float aw, float brightnessFactor, float chromaticInduction, float surround, float colorfulnessFactor, float[] rgbDiscount, float luminanceLevel, float luminanceRoot, float baseLightness) {
        this.n = n;
        this.aw = aw;
        this.brightnessFactor = brightnessFactor;
        this.chromaticInduction = chromaticInduction;
        this.surround = surround;
        this.colorfulnessFactor = colorfulnessFactor;
        this.rgbDiscount = rgbDiscount;
        this.luminanceLevel = luminanceLevel;
        this.luminanceRoot = luminanceRoot;
        this.baseLightness = baseLightness;
    }
}
