/*
 * Exposes player controls to JavaScript in a WebView. The WebView calls @JavascriptInterface
 * methods on a background thread, so each method wraps its work in a runnable and hands it to
 * MusicActivity.runOnUiThread. Stop and play/pause go through PlayerControlRunnable with action 0
 * or 1.
 */
package app.ui2;

import android.webkit.JavascriptInterface;

import app.load.ActivityRunnable;

import com.syrerix.code.MusicActivity;

/** JavaScript bridge that controls {@link MusicActivity}'s player. */
public final class MusicJsBridge {

    public final MusicActivity activity;

    public MusicJsBridge(MusicActivity musicActivity) {
        this.activity = musicActivity;
    }

    @JavascriptInterface
    public void closeApp() {
        activity.runOnUiThread(new ActivityRunnable(activity, 4));
    }

    @JavascriptInterface
    public void togglePlayPause() {
        activity.runOnUiThread(new PlayerControlRunnable(this, 1));
    }

    @JavascriptInterface
    public void stopAudio() {
        activity.runOnUiThread(new PlayerControlRunnable(this, 0));
    }

    @JavascriptInterface
    public void seekDelta(int i) {
        app.tasks.PlaybackRunnable playbackRunnable = new app.tasks.PlaybackRunnable(i, 1, this);
        activity.runOnUiThread(playbackRunnable);
    }

    @JavascriptInterface
    public void seekTo(long j) {
        androidx.media3.exoplayer.audio.g_2 g2Var = new androidx.media3.exoplayer.audio.g_2(this, j, 2);
        activity.runOnUiThread(g2Var);
    }

    @JavascriptInterface
    public void playTrack(String str, String str2) {
        // The empty url passed here triggers the swap below, so a call with a URL first and a
        // title second ends with that URL, that title and an empty artist.
        playTrack(str, str2, "", "");
    }

    @JavascriptInterface
    public void playTrack(String title, String artist, String url, String artwork) {
        // When the third argument is null or not an http, https or file URL, the first three are
        // rotated. Title becomes the URL, artist becomes the title, and the old third argument
        // becomes the artist.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://"))) {
            // third argument is the media URL
        } else {
            // arguments came with the URL first; shift them into place
            String t = title; title = artist; artist = url; url = t;
        }
        androidx.media3.exoplayer.audio.o_2 playTrackRunnable =
            new androidx.media3.exoplayer.audio.o_2(this, url, title, artist, artwork, 1);
        activity.runOnUiThread(playTrackRunnable);
    }
}
