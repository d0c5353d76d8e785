/*
 * Refreshes the video activity's subtitle button each time the player controller becomes visible.
 * Hiding the controller triggers nothing.
 */
package app.ui2;

import android.view.View;

import androidx.media3.ui.PlayerView;

import com.syrerix.code.VodActivity;

public final class VodVisibilityListener implements PlayerView.ControllerVisibilityListener {
    public final VodActivity activity;

    public VodVisibilityListener(VodActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            int position = VodActivity.POSITION_ZERO;
            activity.updateSubtitleButton();
        }
    }
}
