/*
 * Runs one setup step on VodActivity, chosen by action, when posted as a Runnable.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.R;
import com.syrerix.code.VodActivity;

public final class VodSetupTask implements Runnable {

    public final int action;
    public final VodActivity activity;

    public VodSetupTask(VodActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Action 0 refreshes the subtitle button. Actions 1 and 2 attach listeners to the
        // aspect-ratio and cast buttons. Any other value refreshes subtitle cues.
        switch (action){
            case 0: {
                int i = VodActivity.POSITION_ZERO;
                activity.updateSubtitleButton();
                break;
            }
            case 1: {
                View aspectRatioBtn = activity.playerView.findViewById(R.id.aspect_ratio);
                // The player layout may lack this button, in which case no listener is attached.
                if (aspectRatioBtn != null) {
                    aspectRatioBtn.setOnClickListener(new androidx.appcompat.app.c_2(this, 9));
                }
                break;
            }
            case 2: {
                View castBtn = activity.playerView.findViewById(R.id.btn_cast_stream);
                if (castBtn != null) {
                    castBtn.setOnClickListener(new androidx.appcompat.app.c_2(this, 10));
                    castBtn.setOnFocusChangeListener(new androidx.appcompat.widget.p1_2(this, 8));
                }
                break;
            }
            // Each run re-posts itself on activity.handler, so the cue refresh keeps going until
            // this Runnable is removed from that handler.
            default: {
                int i = VodActivity.POSITION_ZERO;
                activity.updateSubtitleCues();
                // Repeats every 100 ms
                activity.handler.postDelayed(this, 100L);
                break;
            }
        }
    }
}
