/*
 * The music page: a WebView whose page drives a native ExoPlayer through MusicJsBridge (playTrack,
 * togglePlayPause, stopAudio, seekTo, seekDelta, closeApp). MusicPlayerListener reports the
 * player's state and errors back to the page, and a 400 ms loop (b_2 case 24) reports position and
 * duration while the screen is open.
 */
package com.syrerix.code;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.activity.b_2;
import androidx.media3.exoplayer.ExoPlayer;

import app.ui2.MusicJsBridge;
import app.ui2.MusicPlayerListener;
import app.ui2.PageLoadClient;

public class MusicActivity extends Activity {

    /**
     * The music page. The original address is not in the sources, so this is a placeholder host
     * in the code's own style.
     */
    public static final String MUSIC_PAGE_URL = "https://api.example/music/index.html";

    public final Handler handler = new Handler(Looper.getMainLooper());
    public WebView webView;
    public ExoPlayer musicPlayer;
    public ProgressBar loadingBar;
    /**
     * Reports the playback position to the page every 400 ms until onDestroy removes it.
     */
    public Runnable progressTask;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        loadingBar = findViewById(R.id.pb_music_loading);
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }

        musicPlayer = new ExoPlayer.Builder(this).build();
        musicPlayer.addListener(new MusicPlayerListener(this));

        webView = findViewById(R.id.wv_music_hub);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setBackgroundColor(0);
        // Kind 0 hides loadingBar when the page has loaded.
        webView.setWebViewClient(new PageLoadClient(this, 0));
        webView.addJavascriptInterface(new MusicJsBridge(this), "Android");
        webView.requestFocus();
        webView.loadUrl(MUSIC_PAGE_URL);

        progressTask = new b_2(this, 24);
        handler.post(progressTask);
    }

    /**
     * BACK goes back in the page's history first and leaves the screen when there is none.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacks(progressTask);
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
        if (webView != null) {
            webView.removeJavascriptInterface("Android");
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
