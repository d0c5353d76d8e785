/*
 * Receives playback events from JavaScript in the trailer's WebView. JavascriptInterface methods
 * run on a WebView thread, not the main thread, so each event is forwarded to the UI thread as a
 * runnable.
 */
package app.ui2;

import android.webkit.JavascriptInterface;

import com.syrerix.code.TrailerPlayerActivity;

import app.tasks.PlaybackRunnable;

/**
 * JavaScript interface bridge between the in-page player and the native HUD.
 */
public final class TrailerJsBridge {

    public final TrailerPlayerActivity activity;
    /**
     * Starts at 0; this class sets it only in the constructor.
     */
    public int playbackState;

    public TrailerJsBridge(TrailerPlayerActivity activity) {
        this.activity = activity;
        this.playbackState = 0;
    }

    @JavascriptInterface
    public void onVideoReady() {
        // Ready, playing and ended become codes 2, 1 and 0 for TrailerPlayerTask.
        activity.runOnUiThread(new TrailerPlayerTask(this, 2));
    }

    @JavascriptInterface
    public void onVideoPlaying() {
        activity.runOnUiThread(new TrailerPlayerTask(this, 1));
    }

    @JavascriptInterface
    public void onVideoEnded() {
        activity.runOnUiThread(new TrailerPlayerTask(this, 0));
    }

    @JavascriptInterface
    public void onVideoError(int errorCode) {
        // Errors take a different runnable, which receives the page's error code and the value 2.
        activity.runOnUiThread(new PlaybackRunnable(errorCode, 2, this));
    }

    @JavascriptInterface
    public void onTimeProgress(int positionSec, int durationSec, int isPlaying) {
        activity.runOnUiThread(new TrailerProgressUpdater(this, positionSec, durationSec, isPlaying));
    }
}
