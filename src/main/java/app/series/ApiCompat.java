/*
 * Static one-line wrappers that forward to Android framework calls: popup enter and exit
 * transitions, the storage read permission check, StaticLayout builder setup, a media description
 * URI, Display.Mode reads and a window's preferred display mode.
 */
package app.series;

import android.app.Activity;
import android.media.MediaDescription;
import android.net.Uri;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.view.Display;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class ApiCompat {
    public static void clearEnterTransition(PopupWindow popupWindow) {
        // Passing null removes the enter transition, so the popup appears without animation.
        popupWindow.setEnterTransition(null);
    }

    public static void clearExitTransition(PopupWindow popupWindow) {
        popupWindow.setExitTransition(null);
    }

    public static int checkReadStoragePermission(Activity activity) {
        // The result is PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, and the caller
        // compares it.
        return activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
    }

    public static StaticLayout.Builder obtainStaticLayoutBuilder(CharSequence charSequence, int end, TextPaint textPaint, int width) {
        // The text range always starts at 0, so end is exclusive and lays out characters [0, end).
        // For example, end 5 on "Hello world" lays out "Hello".
        return StaticLayout.Builder.obtain(charSequence, 0, end, textPaint, width);
    }

    public static void setMaxLines(StaticLayout.Builder builder, int maxLines) {
        builder.setMaxLines(maxLines);
    }

    public static void setMediaUri(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }

    public static void readRefreshRate(Display.Mode mode) {
        mode.getRefreshRate();
    }

    public static void setPreferredDisplayModeId(WindowManager.LayoutParams layoutParams, int modeId) {
        // Only the field is set here; it takes effect once these params are applied to a window.
        layoutParams.preferredDisplayModeId = modeId;
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDirectionHeuristic) {
        builder.setTextDirection(textDirectionHeuristic);
    }

    public static void readModeId(Display.Mode mode) {
        mode.getModeId();
    }
}
