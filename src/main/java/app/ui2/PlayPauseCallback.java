/*
 * Receives a string result through an android.webkit ValueCallback and updates the player's
 * play/pause labels through setPlayPauseLabel. A null value, or text containing neither word,
 * leaves the labels unchanged.
 */
package app.ui2;

import android.webkit.ValueCallback;

import com.syrerix.code.EchooCloudPlayerActivity;

public final class PlayPauseCallback implements ValueCallback {
    public final EchooCloudPlayerActivity activity;

    public PlayPauseCallback(EchooCloudPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String str = (String) obj;
        EchooCloudPlayerActivity echooCloudPlayerActivity = this.activity;
        echooCloudPlayerActivity.getClass();
        // The "play" test runs first, so text containing both words gets the Play labels.
        if (str != null && str.contains("play")) {
            echooCloudPlayerActivity.setPlayPauseLabel("▶ تشغيل", "Play");
        } else if (str != null && str.contains("pause")) {
            echooCloudPlayerActivity.setPlayPauseLabel("⏸ إيقاف", "Pause");
        }
    }
}
