package app.util;

import android.app.Activity;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

/**
 * Matches the display refresh rate to the video's frame rate while a player screen shows video,
 * and hands the choice back to the system when playback ends. One instance per player screen.
 */
public final class ActivityHelper {
    /**
     * The frame rate the window was last switched for, or 0 while no mode is requested. The same
     * rate is not applied twice, so repeated track and size callbacks do not switch again.
     */
    public float frameRate;

    /**
     * Picks, among the display modes of the current resolution, the lowest refresh rate that is a
     * whole multiple of frameRate (23.976 fps gives 23.976 or 47.952 Hz, 25 fps gives 50 Hz) and
     * requests it for the window. Nothing changes when no mode fits.
     */
    public final void applyFrameRate(Activity activity, float frameRate) {
        if (frameRate <= 0.0f || Math.abs(frameRate - this.frameRate) < 0.01f) {
            return;
        }
        Window window = activity.getWindow();
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (window == null || display == null) {
            return;
        }
        Display.Mode current = display.getMode();
        Display.Mode best = null;
        for (Display.Mode mode : display.getSupportedModes()) {
            if (mode.getPhysicalWidth() != current.getPhysicalWidth() || mode.getPhysicalHeight() != current.getPhysicalHeight()) {
                continue;
            }
            float ratio = mode.getRefreshRate() / frameRate;
            if (Math.abs(ratio - Math.round(ratio)) > 0.01f || Math.round(ratio) < 1) {
                continue;
            }
            if (best == null || mode.getRefreshRate() < best.getRefreshRate()) {
                best = mode;
            }
        }
        if (best == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.preferredDisplayModeId = best.getModeId();
        window.setAttributes(params);
        this.frameRate = frameRate;
    }

    /**
     * Clears the requested mode, so the system's default refresh rate applies again.
     */
    public final void reset(Activity activity) {
        this.frameRate = 0.0f;
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (params.preferredDisplayModeId != 0) {
            params.preferredDisplayModeId = 0;
            window.setAttributes(params);
        }
    }
}
