/*
 * Focus listener that records which of two screens is active. Focus on a type-0 view marks screen
 * one active, focus on any other type marks it inactive, and both cases refresh the audio labels.
 * Losing focus changes nothing, so the flag keeps pointing at the screen focused last.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.MultiScreenActivity;

public final class MultiScreenFocusListener implements View.OnFocusChangeListener {
    public final int type;
    public final MultiScreenActivity activity;

    public MultiScreenFocusListener(MultiScreenActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (type) {
            case 0: {
                if (hasFocus) {
                    activity.screenOneActive = true;
                    activity.updateAudioLabels();
                }
                break;
            }
            default: {
                if (hasFocus) {
                    activity.screenOneActive = false;
                    activity.updateAudioLabels();
                }
                break;
            }
        }
    }
}
