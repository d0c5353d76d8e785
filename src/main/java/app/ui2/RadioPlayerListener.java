package app.ui2;

import android.widget.Toast;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.syrerix.code.RadioActivity;

/** Reflects the radio player's state in {@link RadioActivity}. */
public final class RadioPlayerListener implements Player.Listener {

    public final RadioActivity activity;

    public RadioPlayerListener(RadioActivity activity) {
        this.activity = activity;
    }

    /**
     * Codes are Media3 Player states: 2 buffering, 3 ready, 4 ended. STATE_IDLE (1) is ignored.
     */
    @Override
    public final void onPlaybackStateChanged(int i) {
        if (i == 3) activity.updatePlayingState(true);
        else if (i == 2) activity.playerCountry.setText("جاري الاتصال بالبث المباشر...");
        else if (i == 4) activity.updatePlayingState(false);
    }

    @Override
    public final void onIsPlayingChanged(boolean z) {
        // This can fire alongside a state change, so updatePlayingState may get the same value twice.
        activity.updatePlayingState(z);
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        // Any playback error marks playback stopped and replaces the country line with a status
        // message.
        activity.updatePlayingState(false);
        activity.playerCountry.setText("البث غير متاح حالياً");
        Toast.makeText(activity, "تعذر تشغيل المحطة، جاري تجربة محطة أخرى...", Toast.LENGTH_SHORT).show();
    }
}
