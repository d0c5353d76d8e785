/*
 * Code 1 seeks the music player relative to its current position. Any other code counts an attempt
 * on the TrailerJsBridge and decides what the trailer screen plays next. That counter lives on the
 * bridge and only grows here, so successive runs on one bridge step through the playlist on
 * attempts 1 and 2, a fixed fallback video on attempt 3, and the error view otherwise.
 */
package app.tasks;

import android.view.View;

import androidx.media3.common.Player;

import com.syrerix.code.MusicActivity;
import com.syrerix.code.TrailerPlayerActivity;

import java.util.ArrayList;

import app.ui2.MusicJsBridge;
import app.ui2.TrailerJsBridge;

/**
 * Runs one of two fixed actions that take an int value. The runtime type of target depends on
 * action.
 */
public final class PlaybackRunnable implements Runnable {

    public final int action;

    public final Object target;

    /**
     * Seconds to seek by for code 1, negative to go back; the other branch ignores it.
     */
    public final int value;

    /**
     * Takes value first, unlike the field order, so callers pass (value, action, target).
     */
    public PlaybackRunnable(int value, int action, Object target) {
        this.action = action;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int action = this.action;
        int value = this.value;
        Object target = this.target;
        switch (action) {
            case 1:
                MusicActivity musicActivity = ((MusicJsBridge) target).activity;
                Player player = musicActivity.musicPlayer;
                if (player != null) {
                    // Widening to long before multiplying keeps large values from overflowing int;
                    // at position 5000 ms, value 15 seeks to 20000 and value -10 clamps to 0.
                    musicActivity.musicPlayer.seekTo(Math.max(0, (((long) value) * 1000) + player.getCurrentPosition()));
                    return;
                }
                return;
            default:
                TrailerJsBridge trailerJsBridge = (TrailerJsBridge) target;
                // Pre-increment makes the first run attempt 1; the count persists on the bridge
                // and is not reset here.
                int attempt = ++trailerJsBridge.playbackState;
                TrailerPlayerActivity trailerPlayerActivity = trailerJsBridge.activity;
                ArrayList arrayList;
                // Without a playlist of at least two ids, even attempts 1 and 2 fall to the else
                // branch.
                if (attempt <= 2 && (arrayList = trailerPlayerActivity.playlistIds) != null && arrayList.size() > 1) {
                    // Advance to the next entry of the playlist
                    int nextIndex = trailerPlayerActivity.playlistIndex = (trailerPlayerActivity.playlistIndex + 1) % trailerPlayerActivity.playlistIds.size();
                    // The index wraps modulo the list size, so with three ids index 2 moves to 0.
                    trailerPlayerActivity.videoId = (String) trailerPlayerActivity.playlistIds.get(nextIndex);
                    ArrayList arrayList2 = trailerPlayerActivity.playlistTitles;
                    // A missing or shorter title list keeps the previous title.
                    if (arrayList2 != null && trailerPlayerActivity.playlistIndex < arrayList2.size()) {
                        trailerPlayerActivity.videoTitle = (String) trailerPlayerActivity.playlistTitles.get(trailerPlayerActivity.playlistIndex);
                    }
                    trailerPlayerActivity.updateTitle();
                } else {
                    // Only attempt 3 reaches the fallback; every other attempt here shows the
                    // error view and returns without loading.
                    if (trailerJsBridge.playbackState != 3) {
                        View view = trailerPlayerActivity.loadingView;
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                        View view2 = trailerPlayerActivity.errorView;
                        if (view2 != null) {
                            view2.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    // Fall back to a fixed video
                    trailerPlayerActivity.videoId = "EnBXjdgQ9X0";
                    trailerPlayerActivity.videoTitle = "روائع الأغاني والكليبات بدقة 4K";
                    trailerPlayerActivity.updateTitle();
                }
                // Reached from the playlist and fallback paths, loading whichever videoId was just
                // set.
                trailerPlayerActivity.loadPlayer(trailerPlayerActivity.videoId);
                return;
        }
    }
}
