package androidx.media3.exoplayer.audio;

import app.ui2.MusicJsBridge;

import com.syrerix.code.MusicActivity;

/**
 * Runnable with a long value, posted to the UI thread by the music page's bridge; {@code b}
 * selects the action. 2 seeks the music player to an absolute position in milliseconds (the
 * same unit the page gets from onAudioProgress), clamped at 0.
 */
public final class g_2 implements Runnable {
    public final int b;
    public final Object c;
    public final long d;

    public g_2(Object target, long value, int kind) {
        this.b = kind;
        this.c = target;
        this.d = value;
    }

    @Override
    public final void run() {
        switch (this.b) {
            default: {
                MusicActivity activity = ((MusicJsBridge) this.c).activity;
                // Without a player the seek is dropped.
                if (activity.musicPlayer != null) {
                    activity.musicPlayer.seekTo(Math.max(0L, this.d));
                }
                return;
            }
        }
    }
}
