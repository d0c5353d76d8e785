/*
 * Handles touches on the player controls. The kind given at construction picks the action. Kinds 0
 * and 1 refresh the time the controls were shown, 2 toggles playback, 3 steps back one channel,
 * and any other kind steps forward one.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import androidx.media3.common.Player;

import com.syrerix.code.PlayerActivity;

// Touch handler for the player's controls
public final class PlayerTouchListener implements View.OnTouchListener {
    public PlayerTouchListener(PlayerActivity a, int kind) {
        this.action = kind;
        this.activity = a;
    }
    public final int action;
    public final PlayerActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (action) {
            case 0:
            // These kinds stamp the time on every event, including down, move and up. The other
            // kinds act only on ACTION_DOWN.
            case 1: // any touch keeps the controls shown
                activity.controlsShownAt = System.currentTimeMillis();
                break;

            case 2: // play / pause
                if (event.getAction() != MotionEvent.ACTION_DOWN) break;
                // A playing player is paused. A player that is prepared but not playing is
                // resumed. An idle or ended player, or no player at all, goes through
                // playChannel(false).
                if (activity.player != null && activity.player.isPlaying()) activity.pausePlayback();
                else if (activity.player != null && activity.player.getPlaybackState() != Player.STATE_IDLE
                        && activity.player.getPlaybackState() != Player.STATE_ENDED) activity.resumePlayback();
                else activity.playChannel(false);
                break;

            case 3: // previous channel
                if (event.getAction() != MotionEvent.ACTION_DOWN) break;
                // Channel stepping is blocked while popupWindow is visible. Index 0 has no
                // previous channel.
                if (activity.popupWindow.getVisibility() != View.VISIBLE && activity.currentChannelIndex > 0) {
                    activity.currentChannelIndex--;
                    activity.playChannel(false);
                    activity.showControls();
                }
                break;

            default: // next channel
                if (event.getAction() != MotionEvent.ACTION_DOWN) break;
                // This stops at the last channel of the list in play without wrapping.
                if (activity.popupWindow.getVisibility() != View.VISIBLE
                        && activity.currentChannelIndex + 1 < activity.currentChannelCount()) {
                    activity.currentChannelIndex++;
                    activity.playChannel(false);
                    activity.showControls();
                }
                break;
        }
        // Returning true consumes every event, so the view's own touch handling does not run.
        return true;
    }

}
