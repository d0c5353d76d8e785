/*
 * Runs a stop or a play/pause toggle on MusicActivity's musicPlayer, and does nothing when the
 * player is null.
 */
package app.ui2;

/** Stop / play-pause, run on the UI thread. */
public final class PlayerControlRunnable implements Runnable {

    public final MusicJsBridge bridge;
    public final int action; // 0 = stop, otherwise togglePlayPause

    public PlayerControlRunnable(MusicJsBridge bridge, int action) {
        this.bridge = bridge;
        this.action = action;
    }

    @Override
    public final void run() {
        MusicJsBridge musicJsBridge = bridge;
        if (action == 0) {
            if (musicJsBridge.activity.musicPlayer != null) musicJsBridge.activity.musicPlayer.stop();
        } else if (musicJsBridge.activity.musicPlayer != null) {
            // The toggle reads isPlaying when it runs, so a paused or idle player is told to play.
            if (musicJsBridge.activity.musicPlayer.isPlaying()) musicJsBridge.activity.musicPlayer.pause();
            else musicJsBridge.activity.musicPlayer.play();
        }
    }
}
