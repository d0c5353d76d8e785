package util;

import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * String joining, error logging and focus-scale helpers shared by the engines, adapters and
 * listeners.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    // "cimalight_" and "abc" give "cimalight_abc".
    public static String join(String first, String second) {
        return first + second;
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }

    // The builder keeps what it already holds: "…/movie/u/p/" with "42" and ".mp4" gives
    // "…/movie/u/p/42.mp4".
    public static String join(StringBuilder builder, String second, String third) {
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static String joinNumber(String prefix, int number) {
        return prefix + number;
    }

    public static String build(String prefix, String value) {
        return prefix + value;
    }

    public static String build(String prefix, int number) {
        return prefix + number;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(StringBuilder builder, String second, String third) {
        return join(builder, second, third);
    }

    public static String appendAll(StringBuilder builder, String second, String third) {
        return join(builder, second, third);
    }

    // Returns the builder so the caller can keep appending.
    public static StringBuilder builderOf(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    public static StringBuilder begin(String first, String second) {
        return builderOf(first, second);
    }

    public static String finish(StringBuilder builder, String second, String third) {
        return join(builder, second, third);
    }

    // The message is the builder's text followed by the exception message, logged under tag.
    public static void logError(Exception e, StringBuilder message, String tag) {
        message.append(e.getMessage());
        Log.e(tag, message.toString());
    }

    /**
     * Returns an animator, not started, that scales the view to scaleX/scaleY and lifts it to the
     * given elevation (translationZ). The caller sets the duration and starts it.
     */
    public static ViewPropertyAnimator animateScale(View view, float scaleX, float scaleY, float elevation) {
        return view.animate().scaleX(scaleX).scaleY(scaleY).translationZ(elevation);
    }

    public static ViewPropertyAnimator animateView(View view, float scaleX, float scaleY, float elevation) {
        return animateScale(view, scaleX, scaleY, elevation);
    }

    public static ViewPropertyAnimator animateFocus(View view, float scaleX, float scaleY, float elevation) {
        return animateScale(view, scaleX, scaleY, elevation);
    }

    public static ViewPropertyAnimator scaleAnimator(View view, float scaleX, float scaleY, float elevation) {
        return animateScale(view, scaleX, scaleY, elevation);
    }

    public static ViewPropertyAnimator scaleWithElevation(View view, float scaleX, float scaleY, float elevation) {
        return animateScale(view, scaleX, scaleY, elevation);
    }

    // Scales the view to scaleX/scaleY over durationMs and starts at once. An int duration also
    // lands here.
    public static void animateScale(View view, float scaleX, float scaleY, long durationMs) {
        view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(durationMs).start();
    }

    public static void scaleView(View view, float scaleX, float scaleY, long durationMs) {
        animateScale(view, scaleX, scaleY, durationMs);
    }

    public static void scaleTo(View view, float scaleX, float scaleY, long durationMs) {
        animateScale(view, scaleX, scaleY, durationMs);
    }
}
