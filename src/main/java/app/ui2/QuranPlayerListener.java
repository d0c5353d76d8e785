/*
 * Keeps the Quran screen's play/pause icon and progress display in step with the media3 player and
 * decides what happens when an audio track ends. Ready state refreshes the icon and progress, and
 * playback errors only show a short toast.
 */
package app.ui2;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.syrerix.code.QuranActivity;

/**
 * Listener for Quran playback events
 */
public final class QuranPlayerListener implements Player.Listener {
    private final QuranActivity activity;
    
    public QuranPlayerListener(QuranActivity activity) { 
        this.activity = activity; 
    }
    
    @Override 
    public void onIsPlayingChanged(boolean isPlaying) { 
        // Pause symbol while playing, play symbol otherwise.
        activity.playPauseIcon.setText(isPlaying ? "⏸" : "▶"); 
    }
    
    @Override 
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_READY) {
            // Reaching READY does not always change isPlaying, so the icon is set again from the
            // player's current state.
            activity.playPauseIcon.setText(activity.player.isPlaying() ? "⏸" : "▶");
            QuranActivity.updateProgress(activity);
        } else if (state == Player.STATE_ENDED) {
            // When isPaused is set, the audio that just ended restarts from zero. Otherwise
            // the next surah plays if a surah is set.
            if (activity.isPaused) {
                activity.player.seekTo(0); 
                activity.player.play();
            } else if (activity.currentSurah != null) {
                activity.playNextSurah();
            }
        }
    }
    
    @Override 
    public void onPlayerError(@NonNull PlaybackException e) { 
        // Only a toast is shown here; the player itself is not changed by this method.
        Toast.makeText(activity, "تعذر تشغيل الصوت، جاري إعادة المحاولة...", Toast.LENGTH_SHORT).show(); 
    }
}
