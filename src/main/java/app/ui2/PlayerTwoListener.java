/*
 * Listener for the second multi-screen player, driving its progress2 indicator and restarting its
 * stream on errors.
 */
package app.ui2;

import android.util.Log;
import android.view.View;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.syrerix.code.MultiScreenActivity;

public final class PlayerTwoListener implements Player.Listener {
    public final MultiScreenActivity activity;

    public PlayerTwoListener(MultiScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // The indicator shows only while buffering; ready, idle and ended all hide it. The null
        // check skips the update when the view is absent.
        if (activity.progress2 != null) {
            activity.progress2.setVisibility(state == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Log.e("MultiScreen", "Player 2 error: " + error.getMessage(), error);
        if (activity.progress2 != null) activity.progress2.setVisibility(View.GONE);
        // Start screen 2's stream again after the error
        MultiScreenActivity.playStream(activity, 2);
    }
}
