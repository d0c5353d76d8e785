/*
 * The cloud web player, the resolver's fallback for a movie or an episode: a WebView that loads
 * the title's embed page from one of five SERVERS. PlayerWebViewClient injects the page script,
 * blocks ad URLs and moves to the next server when the page fails; EchooWebChromeClient handles
 * the page's fullscreen video and the loading fade. A header with back, subtitles and the five
 * server buttons shows on UP, DOWN or MENU and hides itself after 4.5 s; OK toggles play/pause and
 * LEFT/RIGHT seek 10 s in the page's video.
 */
package com.syrerix.code;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.Locale;

import app.ui2.EchooCloudClickListener;
import app.ui2.EchooPlayerRunnable;
import app.ui2.EchooWebChromeClient;
import app.ui2.PlayPauseCallback;
import app.ui2.PlayerClickListener;
import app.ui2.PlayerWebViewClient;

public class EchooCloudPlayerActivity extends Activity {

    /**
     * One embed server: a is the name shown, b the movie page and c the episode page (id, season,
     * episode), as String.format patterns.
     */
    public static final class Server {
        public final String a;
        public final String b;
        public final String c;

        public Server(String a, String b, String c) {
            this.a = a;
            this.b = b;
            this.c = c;
        }
    }

    /**
     * The embed servers, tried in this order. The original hosts are not in the sources, so these
     * are placeholder hosts in the code's own style.
     */
    public static final Server[] SERVERS = {
            new Server("Echoo Cloud 1", "https://cloud1.embed.example/embed/movie/%s", "https://cloud1.embed.example/embed/tv/%s/%d/%d"),
            new Server("Echoo Cloud 2", "https://cloud2.embed.example/embed/movie/%s", "https://cloud2.embed.example/embed/tv/%s/%d/%d"),
            new Server("Echoo Cloud 3", "https://cloud3.embed.example/embed/movie/%s", "https://cloud3.embed.example/embed/tv/%s/%d/%d"),
            new Server("Echoo Cloud 4", "https://cloud4.embed.example/embed/movie/%s", "https://cloud4.embed.example/embed/tv/%s/%d/%d"),
            new Server("Echoo Cloud 5", "https://cloud5.embed.example/embed/movie/%s", "https://cloud5.embed.example/embed/tv/%s/%d/%d")
    };

    /**
     * Parts of URLs that are never loaded: counters and ad networks. The URL is
     * lowercased before the check.
     */
    public static final String[] BLOCKED = {
            "histats", "doubleclick", "googlesyndication", "googleadservices", "adservice",
            "popads", "popcash", "propellerads", "adsterra", "exoclick", "juicyads", "/ads/"
    };

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final EchooPlayerRunnable hideControlsTask = new EchooPlayerRunnable(this, 1);
    public final EchooPlayerRunnable hideOverlayTask = new EchooPlayerRunnable(this, 2);
    public final EchooPlayerRunnable hideLoadingTask = new EchooPlayerRunnable(this, 0);

    /**
     * The page content, hidden while the page shows its own fullscreen view in fullscreenContainer.
     */
    public WebView webView;
    public FrameLayout fullscreenContainer;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public EchooWebChromeClient chromeClient;

    public View controlsView;
    public TextView titleView;
    public TextView activeServerLabel;
    public TextView streamBadge;
    public TextView[] serverButtons = new TextView[5];
    /**
     * The loading layer (spinner and message). The chrome client fades it once the page is mostly
     * loaded; hideLoadingTask removes it.
     */
    public View loadingView;
    public TextView loadingMessage;
    /**
     * The short toast that shows play/pause and seeks; hideOverlayTask fades it.
     */
    public View overlayView;
    public TextView overlayIcon;
    public TextView overlayText;

    public int serverIndex = 0;
    public boolean isSeries = false;
    public String contentId = "";
    public String title = "";
    public int season = 1;
    public int episode = 1;
    public String showTitle = "";

    public static void startMovie(Activity activity, String id, String title, String showTitle) {
        Intent intent = new Intent(activity, EchooCloudPlayerActivity.class);
        intent.putExtra("type", "movie");
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("show_title", showTitle);
        activity.startActivity(intent);
    }

    public static void startSeries(Context context, String id, String title, int season, int episode, String showTitle, String poster) {
        Intent intent = new Intent(context, EchooCloudPlayerActivity.class);
        intent.putExtra("type", "tv");
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("season", season);
        intent.putExtra("episode", episode);
        intent.putExtra("show_title", showTitle);
        intent.putExtra("poster", poster);
        context.startActivity(intent);
    }

    /**
     * True for a URL (already lowercased) that contains any BLOCKED part.
     */
    public static boolean isBlockedUrl(EchooCloudPlayerActivity activity, String url) {
        if (url == null) return false;
        for (String part : BLOCKED) {
            if (url.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true to cancel a navigation: any scheme other than http and https (intent:,
     * market:, ...) and any blocked URL. Other pages load in the WebView.
     */
    public static boolean handleNavigation(EchooCloudPlayerActivity activity, Uri uri) {
        if (uri == null) return false;
        String scheme = uri.getScheme();
        if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            return true;
        }
        return isBlockedUrl(activity, uri.toString().toLowerCase(Locale.ROOT));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_echoo_cloud_player);

        Intent intent = getIntent();
        isSeries = "tv".equals(intent.getStringExtra("type"));
        contentId = intent.getStringExtra("id") != null ? intent.getStringExtra("id") : "";
        title = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : "";
        season = intent.getIntExtra("season", 1);
        episode = intent.getIntExtra("episode", 1);
        showTitle = intent.getStringExtra("show_title") != null ? intent.getStringExtra("show_title") : "";

        webView = findViewById(R.id.wv_cloud_player);
        fullscreenContainer = findViewById(R.id.fl_cloud_custom_container);
        controlsView = findViewById(R.id.layout_cloud_header);
        titleView = findViewById(R.id.tv_cloud_title);
        activeServerLabel = findViewById(R.id.tv_active_server_label);
        streamBadge = findViewById(R.id.tv_cloud_stream_badge);
        loadingView = findViewById(R.id.layout_cloud_loading);
        loadingMessage = findViewById(R.id.tv_cloud_loading_msg);
        overlayView = findViewById(R.id.layout_cloud_seek_toast);
        overlayIcon = findViewById(R.id.tv_cloud_seek_icon);
        overlayText = findViewById(R.id.tv_cloud_seek_text);

        if (titleView != null) {
            titleView.setText(isSeries
                    ? String.format(Locale.US, "%s - S%dE%d", showTitle.isEmpty() ? title : showTitle, season, episode)
                    : showTitle.isEmpty() ? title : showTitle);
        }

        findViewById(R.id.btn_cloud_back).setOnClickListener(new PlayerClickListener(this, 0));
        findViewById(R.id.btn_cloud_subtitles).setOnClickListener(new PlayerClickListener(this, 1));
        findViewById(R.id.layout_cloud_player_root).setOnClickListener(new PlayerClickListener(this, 2));
        int[] buttonIds = {R.id.btn_server_1, R.id.btn_server_2, R.id.btn_server_3, R.id.btn_server_4, R.id.btn_server_5};
        for (int i = 0; i < buttonIds.length; i++) {
            serverButtons[i] = findViewById(buttonIds[i]);
            if (serverButtons[i] != null) {
                serverButtons[i].setText(SERVERS[i].a);
                serverButtons[i].setOnClickListener(new EchooCloudClickListener(this, i));
            }
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Pages may not open new windows; EchooWebChromeClient refuses them too.
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        webView.setBackgroundColor(0xFF000000);
        webView.setWebViewClient(new PlayerWebViewClient(this));
        chromeClient = new EchooWebChromeClient(this);
        webView.setWebChromeClient(chromeClient);

        switchServer(0, false);
        showControls();
    }

    /**
     * The page address on server index for this title. With no id the title is used in its place.
     */
    public final String buildUrl(int index) {
        String key = !contentId.isEmpty() ? contentId : title;
        try {
            key = URLEncoder.encode(key, "UTF-8").replace("+", "%20");
        } catch (Exception ignored) {
        }
        Server server = SERVERS[index];
        return isSeries ? String.format(Locale.US, server.c, key, season, episode) : String.format(Locale.US, server.b, key);
    }

    /**
     * Loads the title from server index. A switch the user asked for is confirmed with a toast;
     * PlayerWebViewClient shows its own toast for an automatic one.
     */
    public final void switchServer(int index, boolean manual) {
        serverIndex = index;
        selectItem(index, false);
        String name = SERVERS[index].a;
        if (activeServerLabel != null) {
            activeServerLabel.setText("Server: " + name);
        }
        if (loadingMessage != null) {
            loadingMessage.setText("Loading from " + name + "...");
        }
        if (loadingView != null) {
            loadingView.animate().cancel();
            loadingView.setAlpha(1.0f);
            loadingView.setVisibility(View.VISIBLE);
        }
        // The loading layer goes after 10 s even when the page never reports its progress.
        handler.removeCallbacks(hideLoadingTask);
        handler.postDelayed(hideLoadingTask, 10000);
        if (manual) {
            Toast.makeText(this, "Server: " + name, Toast.LENGTH_SHORT).show();
        }
        updateExpiryText();
        webView.loadUrl(buildUrl(index));
    }

    /**
     * Marks server button index as the current one. When the user picked it, the title is loaded
     * from that server and the header stays up for another 4.5 s.
     */
    public final void selectItem(int index, boolean userPick) {
        for (int i = 0; i < serverButtons.length; i++) {
            if (serverButtons[i] != null) {
                serverButtons[i].setSelected(i == index);
            }
        }
        if (userPick) {
            switchServer(index, true);
            showControls();
        }
    }

    public final void showControls() {
        if (controlsView == null) return;
        controlsView.setVisibility(View.VISIBLE);
        View current = serverButtons[serverIndex];
        if (current != null && controlsView.findFocus() == null) {
            current.requestFocus();
        }
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 4500);
    }

    public final void hideControls() {
        handler.removeCallbacks(hideControlsTask);
        if (controlsView != null) {
            controlsView.setVisibility(View.GONE);
        }
        webView.requestFocus();
    }

    /**
     * Runs from hideControlsTask: the header goes once nobody has used it for 4.5 s.
     */
    public final void runDelayedAction() {
        hideControls();
    }

    /**
     * Shows the play/pause result in the toast: the icon line and the word.
     */
    public final void setPlayPauseLabel(String icon, String text) {
        showOverlay(icon, text);
    }

    public final void showOverlay(String icon, String text) {
        if (overlayView == null) return;
        if (overlayIcon != null) overlayIcon.setText(icon);
        if (overlayText != null) overlayText.setText(text);
        overlayView.animate().cancel();
        overlayView.setAlpha(1.0f);
        overlayView.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideOverlayTask);
        handler.postDelayed(hideOverlayTask, 1200);
    }

    /**
     * Keeps the header's status line in step with the page: while the page shows its own
     * fullscreen view the header is hidden and the badge says so; otherwise it names the server.
     */
    public final void updateExpiryText() {
        if (customView != null) {
            handler.removeCallbacks(hideControlsTask);
            if (controlsView != null) controlsView.setVisibility(View.GONE);
        }
        if (streamBadge != null) {
            streamBadge.setText(customView != null ? "FULLSCREEN" : SERVERS[serverIndex].a);
        }
    }

    public final void togglePlayPause() {
        webView.evaluateJavascript("(function(){var v=document.querySelector('video');if(!v)return '';"
                + "if(v.paused){var p=v.play();if(p&&p.catch)p.catch(function(){});return 'play';}"
                + "v.pause();return 'pause';})();", new PlayPauseCallback(this));
    }

    public final void seekBy(int seconds) {
        webView.evaluateJavascript(String.format(Locale.US, "(function(){var v=document.querySelector('video');"
                + "if(v){v.currentTime=Math.max(0,v.currentTime+(%d));}})();", seconds), null);
        showOverlay(seconds > 0 ? "\u23e9" : "\u23ea", (seconds > 0 ? "+" : "") + seconds + "s");
    }

    public final void closePlayer() {
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.stopLoading();
            webView.loadUrl("about:blank");
        }
        finish();
    }

    /**
     * BACK leaves the page's fullscreen view, then hides the header, then closes. With the header
     * hidden, OK toggles play/pause, LEFT/RIGHT seek and UP/DOWN/MENU bring the header back; with
     * it shown, keys move between its buttons and keep it up.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                chromeClient.onHideCustomView();
            } else if (controlsView != null && controlsView.getVisibility() == View.VISIBLE) {
                hideControls();
            } else {
                closePlayer();
            }
            return true;
        }
        if (controlsView != null && controlsView.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(hideControlsTask);
            handler.postDelayed(hideControlsTask, 4500);
            return super.dispatchKeyEvent(event);
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                togglePlayPause();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                seekBy(-10);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                seekBy(10);
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_MENU:
                showControls();
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (webView != null) webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (webView != null) webView.onResume();
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
