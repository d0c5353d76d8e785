/*
 * Forwards media player events to a MusicActivity. Each callback does nothing further once the
 * activity's webView is null, and otherwise posts its work through runOnUiThread so the UI update
 * runs on the main thread.
 */
package app.ui2;

import android.util.Log;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.audio.h_2;

import app.tasks.ActionRunnable;

import com.syrerix.code.MusicActivity;

/**
 * Listener for player events
 */
public final class MusicPlayerListener implements Player.Listener
{

    public final MusicActivity activity;

    public MusicPlayerListener(MusicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying)
    {
        if (activity.webView == null)
        {
            return;
        }
        // The new playing flag is handed to h_2 with code 1 together with this listener.
        activity.runOnUiThread(new h_2(1, this, isPlaying));
    }

    @Override
    public void onPlaybackStateChanged(int playbackState)
    {
        if (activity.webView == null)
        {
            return;
        }
        String state;
        // Maps player states to lowercase names: buffering, ready and ended map directly, and
        // STATE_IDLE or any other value becomes "idle".
        switch (playbackState)
        {
            case Player.STATE_BUFFERING:
                state = "buffering";
                break;
            case Player.STATE_READY:
                state = "ready";
                break;
            case Player.STATE_ENDED:
                state = "ended";
                break;
            default:
                state = "idle";
                break;
        }
        String finalState = state;
        // Code 7 tells ActionRunnable which action to run with the state name.
        activity.runOnUiThread(new ActionRunnable(7, this, finalState));
    }

    @Override
    public void onPlayerError(PlaybackException error)
    {
        // Logging comes before the webView check, so errors are recorded even when there is no web
        // view to notify.
        Log.e("MusicActivity", "ExoPlayer error: " + error.getMessage(), error);
        if (activity.webView == null)
        {
            return;
        }
        activity.runOnUiThread(new ActionRunnable(6, this, error));
    }
}
