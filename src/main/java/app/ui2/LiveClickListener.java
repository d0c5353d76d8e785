/*
 * Routes a click on a live player control by a fixed id: 0 toggles the aspect ratio, and any other
 * id stops playback.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.LiveActivity;

public final class LiveClickListener implements View.OnClickListener {
    /**
     * Set once at construction; every value other than 0 takes the stop branch.
     */
    public final int id;
    public final LiveActivity activity;

    public LiveClickListener(LiveActivity liveActivity, int i) {
        this.id = i;
        this.activity = liveActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                this.activity.toggleAspectRatio();
                return;
            default:
                LiveActivity liveActivity = this.activity;
                String[] strArr = LiveActivity.aspectRatioLabels;
                liveActivity.stopPlayback();
                return;
        }
    }
}
