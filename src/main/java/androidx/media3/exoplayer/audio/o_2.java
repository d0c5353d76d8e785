package androidx.media3.exoplayer.audio;

import android.net.Uri;
import android.text.TextUtils;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;

import app.ui2.MusicJsBridge;

import com.syrerix.code.MusicActivity;

/**
 * Runnable with four strings, posted to the UI thread by the music page's bridge; {@code b}
 * selects the action. 1 plays a track: c = url, d = title, e = artist, f = artwork URL.
 */
public final class o_2 implements Runnable {
    public final int b;
    public final MusicJsBridge g;
    public final String c;
    public final String d;
    public final String e;
    public final String f;

    public o_2(MusicJsBridge bridge, String url, String title, String artist, String artwork, int kind) {
        this.b = kind;
        this.g = bridge;
        this.c = url;
        this.d = title;
        this.e = artist;
        this.f = artwork;
    }

    @Override
    public final void run() {
        switch (this.b) {
            default: {
                MusicActivity activity = this.g.activity;
                // A missing player or URL plays nothing.
                if (activity.musicPlayer == null || TextUtils.isEmpty(this.c)) {
                    return;
                }
                MediaMetadata.Builder metadata = new MediaMetadata.Builder().setTitle(this.d).setArtist(this.e);
                if (!TextUtils.isEmpty(this.f)) {
                    metadata.setArtworkUri(Uri.parse(this.f));
                }
                MediaItem item = new MediaItem.Builder().setUri(this.c).setMediaMetadata(metadata.build()).build();
                // The new track replaces whatever was playing.
                activity.musicPlayer.setMediaItem(item);
                activity.musicPlayer.prepare();
                activity.musicPlayer.play();
                return;
            }
        }
    }
}
