/*
 * Plays one video, or a playlist passed in intent extras, in a full-screen landscape WebView
 * hosting a generated YouTube IFrame API page. Java drives playback by loading javascript: URLs
 * that call the page's togglePlayPause and seekDelta. The page reports back through
 * window.AndroidBridge, bound to a TrailerJsBridge, including a time report every 500 ms. Key
 * presses and touches show the header and bottom HUD, and the handler posts hideHeaderTask 3500 ms
 * later; the centre seek toast has its own 1100 ms task. Moving through the playlist updates
 * playlistIndex, videoId and videoTitle together and reloads the whole page.
 */
package com.syrerix.code;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.ui.FocusScaleListener;

import app.ui2.PageLoadClient;
import app.ui2.TrailerActionRunnable;
import app.ui2.TrailerControlClickListener;
import app.ui2.TrailerHideRunnable;
import app.ui2.TrailerJsBridge;

/**
 * مشغل فيديوهات يوتيوب (التريلر) داخل WebView، مع شريط تحكم وتنقل في قائمة التشغيل.
 */
public class TrailerPlayerActivity extends Activity {

    public static final int DEFAULT_POSITION;
    /**
     * Set to null in onDestroy after destroy(), which is why every later use checks it first.
     */
    public WebView playerView;
    public View headerView;
    public View hudView; // الشريط السفلي
    public View seekToastView;
    public TextView seekIconView;
    public TextView seekTextView;
    public View loadingView;
    public View errorView;
    public TextView titleView;
    public View backButton;
    public View errorCloseButton;
    public TextView hudPlayIconView;
    public ProgressBar hudProgressBar;
    public TextView hudTimeView;

    public String videoId = "";
    public String videoTitle = "";

    /**
     * Parallel lists from the intent, indexed by playlistIndex. The titles list may be shorter
     * than the ids list, so every title lookup checks its own size.
     */
    public ArrayList playlistIds = null;
    public ArrayList playlistTitles = null;
    public int playlistIndex = 0;

    /**
     * Main-looper handler that holds both delayed tasks; onDestroy removes them.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted 3500 ms after the controls are shown. Each scheduling removes the pending copy first,
     * so only the latest countdown counts.
     */
    public final TrailerActionRunnable hideHeaderTask = new TrailerActionRunnable(this, 0);
    /**
     * Posted 1100 ms after showSeekToast and rescheduled the same way on each new toast.
     */
    public final TrailerActionRunnable hideSeekToastTask = new TrailerActionRunnable(this, 1);

    static {
        DEFAULT_POSITION = 0;
    }

    /**
     * Turns whole seconds into minutes and seconds, each padded to two digits. Minutes do not roll
     * into hours, so 125 gives 02:05 and 3725 gives 62:05. The digits follow the default locale
     * and can be non-ASCII in some locales.
     */
    public static String formatTime(TrailerPlayerActivity trailerPlayerActivity, int i) {
        trailerPlayerActivity.getClass();
        return String.format(Locale.getDefault(), "%02d:%02d", Integer.valueOf(i / 60), Integer.valueOf(i % 60));
    }

    /**
     * Fades only views that are currently visible, over 250 ms, each ending with a
     * TrailerHideRunnable. If showControls cancels the fade first, that end action does not run
     * and the view stays visible.
     */
    public final void hideControls() {
        if (headerView != null && headerView.getVisibility() == View.VISIBLE) {
            headerView.animate()
                    .alpha(0f)
                    .setDuration(250)
                    .withEndAction(new TrailerHideRunnable(this, 0))
                    .start();
        }
        if (hudView != null && hudView.getVisibility() == View.VISIBLE) {
            hudView.animate()
                    .alpha(0f)
                    .setDuration(250)
                    .withEndAction(new TrailerHideRunnable(this, 1))
                    .start();
        }
    }

    /**
     * Builds the player page for one id. Backslashes are doubled before quotes are escaped so the
     * added escapes are not doubled again; an id a'b becomes a\'b. Each < becomes \x3c so the id
     * cannot contain a closing script tag, and newlines become \n and \r escapes. A null id is
     * concatenated as the text null.
     */
    public final void loadPlayer(String videoId) {
        // Used as the player's origin parameter and again as the base URL passed to
        // loadDataWithBaseURL, so the two match.
        String baseUrl = "https://" + getPackageName();
        // Escape the id so it cannot break out of the JavaScript string literal
        String safeVideoId = videoId != null
                ? videoId.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3c")
                        .replace("\n", "\\n").replace("\r", "\\r")
                : null;
        // The script creates the player when the API calls onYouTubeIframeAPIReady and starts
        // playback in onReady. It maps state 1 (playing) and state 0 (ended) to bridge calls.
        // togglePlayPause pauses only in state 1 and plays in every other state. seekDelta clamps
        // at zero, so -10 at 4 s seeks to 0. The 500 ms timer sends floored time, duration and
        // state, with state defaulting to 1, and stays silent until the player exposes its time
        // methods.
        String html = "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\">\n" +
                "    <style>\n" +
                "        * { margin:0; padding:0; box-sizing:border-box; }\n" +
                "        html, body { width:100%; height:100%; overflow:hidden; background-color:#000000; }\n" +
                "        #player { width:100%; height:100%; position:absolute; top:0; left:0; }\n" +
                "    </style>\n" +
                "    <script src=\"https://www.youtube.com/iframe_api\"></script>\n" +
                "</head>\n" +
                "<body>\n" +
                "    <div id=\"player\"></div>\n" +
                "    <script>\n" +
                "        var player;\n" +
                "        function onYouTubeIframeAPIReady() {\n" +
                "            player = new YT.Player('player', {\n" +
                "                videoId: '" + safeVideoId + "',\n" +
                "                playerVars: {\n" +
                "                    'autoplay': 1,\n" +
                "                    'playsinline': 1,\n" +
                "                    'controls': 0,\n" +
                "                    'enablejsapi': 1,\n" +
                "                    'fs': 0,\n" +
                "                    'rel': 0,\n" +
                "                    'modestbranding': 1,\n" +
                "                    'iv_load_policy': 3,\n" +
                "                    'origin': '" + baseUrl + "'\n" +
                "                },\n" +
                "                events: {\n" +
                "                    'onReady': onPlayerReady,\n" +
                "                    'onStateChange': onPlayerStateChange,\n" +
                "                    'onError': onPlayerError\n" +
                "                }\n" +
                "            });\n" +
                "        }\n" +
                "\n" +
                "        function onPlayerReady(event) {\n" +
                "            try { event.target.playVideo(); } catch(e) {}\n" +
                "            if (window.AndroidBridge) {\n" +
                "                window.AndroidBridge.onVideoReady();\n" +
                "            }\n" +
                "        }\n" +
                "\n" +
                "        function onPlayerStateChange(event) {\n" +
                "            if (event.data === 1) {\n" +
                "                if (window.AndroidBridge) window.AndroidBridge.onVideoPlaying();\n" +
                "            } else if (event.data === 0) {\n" +
                "                if (window.AndroidBridge) window.AndroidBridge.onVideoEnded();\n" +
                "            }\n" +
                "        }\n" +
                "\n" +
                "        function onPlayerError(event) {\n" +
                "            if (window.AndroidBridge) window.AndroidBridge.onVideoError(event.data);\n" +
                "        }\n" +
                "\n" +
                "        function togglePlayPause() {\n" +
                "            if (!player || typeof player.getPlayerState !== 'function') return;\n" +
                "            var state = player.getPlayerState();\n" +
                "            if (state === 1) {\n" +
                "                player.pauseVideo();\n" +
                "            } else {\n" +
                "                player.playVideo();\n" +
                "            }\n" +
                "        }\n" +
                "\n" +
                "        function seekDelta(sec) {\n" +
                "            if (!player || typeof player.getCurrentTime !== 'function') return;\n" +
                "            var cur = player.getCurrentTime() || 0;\n" +
                "            var target = Math.max(0, cur + sec);\n" +
                "            player.seekTo(target, true);\n" +
                "        }\n" +
                "\n" +
                "        setInterval(function() {\n" +
                "            if (player && typeof player.getCurrentTime === 'function' && typeof player.getDuration === 'function') {\n" +
                "                var cur = Math.floor(player.getCurrentTime() || 0);\n" +
                "                var dur = Math.floor(player.getDuration() || 0);\n" +
                "                var state = (typeof player.getPlayerState === 'function') ? player.getPlayerState() : 1;\n" +
                "                if (window.AndroidBridge && typeof window.AndroidBridge.onTimeProgress === 'function') {\n" +
                "                    window.AndroidBridge.onTimeProgress(cur, dur, state);\n" +
                "                }\n" +
                "            }\n" +
                "        }, 500);\n" +
                "    </script>\n" +
                "</body>\n" +
                "</html>";

        // A new id is played by replacing the whole document, which discards the previous player
        // along with it.
        playerView.loadDataWithBaseURL("https://" + getPackageName(), html, "text/html", "UTF-8", null);
    }

    /**
     * Returns early without a toast view. Otherwise it removes the pending hide and cancels any
     * running fade, so rapid seeks keep the toast fully opaque until 1100 ms after the last one.
     */
    public final void showSeekToast(String icon, String label) {
        if (seekToastView == null) return;
        handler.removeCallbacks(hideSeekToastTask);
        seekIconView.setText(icon);
        seekTextView.setText(label);
        seekToastView.animate().cancel();
        seekToastView.setAlpha(1f);
        seekToastView.setVisibility(View.VISIBLE);
        handler.postDelayed(hideSeekToastTask, 1100);
    }

    /**
     * Cancelling the animations before forcing alpha to 1 stops a running hideControls fade and
     * its end action. The hide task is removed and reposted, so every call restarts the 3500 ms
     * countdown.
     */
    public final void showControls() {
        if (headerView != null) {
            headerView.animate().cancel();
            headerView.setAlpha(1f);
            headerView.setVisibility(View.VISIBLE);
        }
        if (hudView != null) {
            hudView.animate().cancel();
            hudView.setAlpha(1f);
            hudView.setVisibility(View.VISIBLE);
        }
        handler.removeCallbacks(hideHeaderTask);
        handler.postDelayed(hideHeaderTask, 3500);
    }

    /**
     * Adds a position prefix only for playlists of two or more ids, counting from playlistIndex +
     * 1. For example, index 1 of 5 gives "[2 / 5]" and two spaces before the title. The count
     * comes from playlistIds, not playlistTitles.
     */
    public final void updateTitle() {
        if (titleView != null) {
            if (playlistIds != null && playlistIds.size() > 1) {
                String formattedTitle = String.format(Locale.getDefault(), "[%d / %d]  %s", playlistIndex + 1, playlistIds.size(), videoTitle);
                titleView.setText(formattedTitle);
            } else {
                titleView.setText(videoTitle);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Locks landscape, drops the title bar (feature 1 is no-title) and goes fullscreen; flag
        // 128 keeps the screen on. requestWindowFeature has to run before setContentView.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        requestWindowFeature(1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(128);
        setContentView(R.layout.activity_trailer_player);

        // 5894 combines the immersive-sticky, fullscreen and hide-navigation flags with the
        // stable, fullscreen and hide-navigation layout flags.
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras come back as null, or as 0 for the index, and the checks below fill
            // in videoId and videoTitle.
            videoId = intent.getStringExtra("extra_video_id");
            videoTitle = intent.getStringExtra("extra_title");
            playlistIds = intent.getStringArrayListExtra("extra_playlist_ids");
            playlistTitles = intent.getStringArrayListExtra("extra_playlist_titles");
            playlistIndex = intent.getIntExtra("extra_current_index", 0);
        }

        // A missing id takes the playlist entry at playlistIndex when the index is inside the
        // list, otherwise a fixed built-in id. The title falls back the same way, ending at "Music
        // Video Clip".
        if (videoId == null || videoId.isEmpty()) {
            if (playlistIds != null && playlistIndex < playlistIds.size()) {
                videoId = (String) playlistIds.get(playlistIndex);
            } else {
                videoId = "YoHD9XEInc0";
            }
        }
        if (videoTitle == null || videoTitle.isEmpty()) {
            if (playlistTitles != null && playlistIndex < playlistTitles.size()) {
                videoTitle = (String) playlistTitles.get(playlistIndex);
            } else {
                videoTitle = "Music Video Clip";
            }
        }

        playerView = (WebView) findViewById(R.id.wv_trailer);
        headerView = findViewById(R.id.layout_trailer_header);
        hudView = findViewById(R.id.layout_trailer_bottom_hud); // الشريط السفلي
        seekToastView = findViewById(R.id.layout_center_seek_toast);
        seekIconView = (TextView) findViewById(R.id.tv_center_seek_icon);
        seekTextView = (TextView) findViewById(R.id.tv_center_seek_text);
        loadingView = findViewById(R.id.layout_trailer_loading);
        errorView = findViewById(R.id.layout_trailer_error);
        titleView = (TextView) findViewById(R.id.tv_trailer_title);
        backButton = findViewById(R.id.btn_trailer_back);
        errorCloseButton = findViewById(R.id.btn_trailer_error_close);
        hudPlayIconView = (TextView) findViewById(R.id.tv_hud_play_icon);
        hudProgressBar = (ProgressBar) findViewById(R.id.pb_hud_progress);
        hudTimeView = (TextView) findViewById(R.id.tv_hud_time);

        // تهيئة العناصر الفرعية داخل شريط الـ HUD السفلي
        View btnNext = findViewById(R.id.btn_hud_next);
        View btnPrev = findViewById(R.id.btn_hud_prev);

        // The HUD buttons may be absent from the layout, so each one is wired only when found.
        if (btnPrev != null) {
            btnPrev.setOnClickListener(new TrailerControlClickListener(this, 0));
            btnPrev.setOnFocusChangeListener(new FocusScaleListener(7));
        }
        if (btnNext != null) {
            btnNext.setOnClickListener(new TrailerControlClickListener(this, 1));
            btnNext.setOnFocusChangeListener(new FocusScaleListener(8));
        }

        updateTitle();

        // A single mode 2 listener is shared by the back button and the error close button.
        TrailerControlClickListener clickActions = new TrailerControlClickListener(this, 2);

        if (backButton != null) {
            backButton.setOnClickListener(clickActions);
            backButton.setOnFocusChangeListener(new FocusScaleListener(9));
            // Initial focus goes to the back button.
            backButton.requestFocus();
        }

        if (errorCloseButton != null) {
            errorCloseButton.setOnClickListener(clickActions);
        }

        // Starts the same 3500 ms countdown that showControls uses, without changing the views'
        // visibility or alpha.
        handler.removeCallbacks(hideHeaderTask);
        handler.postDelayed(hideHeaderTask, 3500);

        if (playerView != null) {
            WebSettings settings = playerView.getSettings();
            // JavaScript is required by the generated page. With
            // setMediaPlaybackRequiresUserGesture false, autoplay in onReady works without a tap.
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);

            settings.setMediaPlaybackRequiresUserGesture(false);
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccess(true);

            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);

            // The page sees the user agent without its "; wv" token.
            String rawUa = settings.getUserAgentString();
            if (rawUa != null) {
                settings.setUserAgentString(rawUa.replace("; wv", ""));
            }

            CookieManager.getInstance().setAcceptCookie(true);
            // Cookies, including third-party cookies for this view, are accepted; layer type 2 is
            // a hardware layer.
            CookieManager.getInstance().setAcceptThirdPartyCookies(playerView, true);
            playerView.setLayerType(2, null);

            playerView.setWebViewClient(new PageLoadClient(this, 1));
            playerView.setWebChromeClient(new WebChromeClient());
            // Exposed to the page as window.AndroidBridge. The script checks that it exists before
            // each call.
            playerView.addJavascriptInterface(new TrailerJsBridge(this), "AndroidBridge");
        }

        // Loaded last, after both clients and the bridge are attached, so the page's first
        // callbacks reach them.
        loadPlayer(videoId);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The immersive flags are applied again on each return to the foreground, and the WebView
        // is resumed to pair with the onPause call in onPause.
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
        if (playerView != null) {
            playerView.onResume();
        }
    }

    /**
     * Launch helper for one video with no playlist extras. A null context or a blank id launches
     * nothing. The id and title are trimmed, and a null title becomes "Music Video Clip". A
     * context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context, String videoId, String videoTitle) {
        if (context == null || videoId == null || videoId.trim().isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, TrailerPlayerActivity.class);
        intent.putExtra("extra_video_id", videoId.trim());
        intent.putExtra("extra_title", videoTitle != null ? videoTitle.trim() : "Music Video Clip");

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public final void onDestroy() {
        // Pending tasks are removed so neither runs against a destroyed activity. The page is
        // swapped for about:blank to end playback before the clients are detached and the view
        // destroyed. Exceptions are swallowed, and nulling the field makes the null checks in
        // other callbacks skip it.
        handler.removeCallbacks(hideHeaderTask);
        handler.removeCallbacks(hideSeekToastTask);
        if (playerView != null) {
            try {
                playerView.loadUrl("about:blank");
                playerView.stopLoading();
                playerView.setWebChromeClient(null);
                playerView.setWebViewClient(null);
                playerView.destroy();
            } catch (Exception ignored) {
            }
            playerView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key shows the controls and restarts the hide timer before it is handled; UP and DOWN
        // move through the playlist when the controls were hidden at the press.
        boolean controlsHidden = headerView == null || headerView.getVisibility() != View.VISIBLE;
        // controlsHidden is read before this call because showControls makes the header visible.
        showControls();

        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            finish();
            return true;
        }

        // Play and pause keys are consumed even when playerView is null.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                keyCode == KeyEvent.KEYCODE_ENTER ||
                keyCode == KeyEvent.KEYCODE_SPACE ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PLAY ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (playerView != null) {
                playerView.loadUrl("javascript:togglePlayPause();");
            }
            return true;
        }

        // تحكم الريموت: تقديم عشر ثواني للأمام
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
            // Each press seeks 10 s ahead through the page and shows the toast; any bound on the
            // forward seek comes from the player itself.
            if (playerView != null) {
                playerView.loadUrl("javascript:seekDelta(10);");
                showSeekToast("⏩", "+10s");
            }
            return true;
        }

        // تحكم الريموت: إرجاع عشر ثواني للخلف
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
            // Rewinding is clamped at zero inside seekDelta.
            if (playerView != null) {
                playerView.loadUrl("javascript:seekDelta(-10);");
                showSeekToast("⏪", "-10s");
            }
            return true;
        }

        // زر التالي، أو سهم لأسفل والشريط العلوي مخفي: الانتقال للفيديو التالي
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && controlsHidden)) {
            // With no next item the key falls through: a hidden-controls DOWN is then consumed by
            // the UP/DOWN branch below, while MEDIA_NEXT reaches super.onKeyDown.
            if (playlistIds != null && playlistIndex + 1 < playlistIds.size()) {
                playNextVideo();
                return true;
            }
        }

        // زر السابق، أو سهم لأعلى والشريط العلوي مخفي: الرجوع للفيديو السابق
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS || (keyCode == KeyEvent.KEYCODE_DPAD_UP && controlsHidden)) {
            // Mirror of the next branch; at index 0 MEDIA_PREVIOUS falls through to
            // super.onKeyDown.
            if (playlistIds != null && playlistIndex > 0) {
                playPreviousVideo();
                return true;
            }
        }

        // UP or DOWN is consumed here when the controls were visible or no neighbour exists; the
        // controls are only shown again.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            showControls();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            finish();
            return true;
        }

        // Any other key has already shown the controls and then gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (playerView != null) {
            // Pauses the WebView and also the player itself through the page; the script checks
            // that player and pauseVideo exist before calling.
            playerView.onPause();
            playerView.loadUrl("javascript:if(player && player.pauseVideo){player.pauseVideo();}");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, so a tap the WebView
        // handles does not toggle anything. On release, the header's visibility decides whether
        // the controls hide or show.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (headerView != null && headerView.getVisibility() == View.VISIBLE) {
                hideControls();
            } else {
                showControls();
            }
        }
        return super.onTouchEvent(event);
    }

    // دوال التحكم في قائمة التشغيل
    public void playNextVideo() {
        // Advances only when a next id exists. The title changes only when playlistTitles has an
        // entry at the new index; otherwise the previous title stays. The title and toast update
        // before loadPlayer reloads the page. At the last item, only an end-of-list toast appears
        // and the video keeps playing.
        if (playlistIds != null && playlistIndex + 1 < playlistIds.size()) {
            playlistIndex++;
            videoId = (String) playlistIds.get(playlistIndex);
            if (playlistTitles != null && playlistIndex < playlistTitles.size()) {
                videoTitle = (String) playlistTitles.get(playlistIndex);
            }
            updateTitle();
            showSeekToast("⏭ التالي", videoTitle);
            loadPlayer(videoId);
        } else {
            showSeekToast("🏁", "نهاية القائمة");
        }
    }

    public void playPreviousVideo() {
        // Same steps moving back one item; at index 0 only a start-of-list toast appears and the
        // current video is kept.
        if (playlistIds != null && playlistIndex - 1 >= 0) {
            playlistIndex--;
            videoId = (String) playlistIds.get(playlistIndex);
            if (playlistTitles != null && playlistIndex < playlistTitles.size()) {
                videoTitle = (String) playlistTitles.get(playlistIndex);
            }
            updateTitle();
            showSeekToast("⏮ السابق", videoTitle);
            loadPlayer(videoId);
        } else {
            showSeekToast("⏮", "بداية القائمة");
        }
    }
}
