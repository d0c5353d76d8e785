/*
 * Opens the cloud web player through the intents its static start methods build, then checks the
 * URL it loads for each server and id. It also covers the fallback across servers on main-frame
 * errors, the script injected after a page loads, request blocking and URL overrides, and the
 * header buttons and remote keys. Helpers build fake WebView requests and errors and call the
 * WebViewClient callbacks directly, since the shadow WebView only records what it was asked to
 * load. page() fetches a recorded URL over HTTP to check that the stub page links the expected
 * playlist.
 */
package com.syrerix.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The cloud web player, the resolver's fallback for a movie or an episode. */
@RunWith(RobolectricTestRunner.class)
public class EchooCloudPlayerActivityTest {
  @Before
  public void signedIn() {
    HomeActivityTest.signedInOnATv();
  }

  /** The player as the resolver opens it: the intent startMovie / startSeries hand to the framework. */
  private static EchooCloudPlayerActivity open(java.util.function.Consumer<Activity> start) {
    // A blank caller activity captures the intent that the start method hands to startActivity.
    Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    start.accept(caller);
    Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
    // Fails early if the start method targets another screen.
    assertEquals(EchooCloudPlayerActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(EchooCloudPlayerActivity.class, intent).setup().get();
  }

  private static ShadowWebView web(EchooCloudPlayerActivity a) {
    return Shadows.shadowOf(a.webView);
  }

  /**
   * Only the URL and the main-frame flag vary; the rest are fixed GET values with no headers.
   */
  private static WebResourceRequest request(String url, boolean mainFrame) {
    return new WebResourceRequest() {
      public Uri getUrl() { return Uri.parse(url); }
      public boolean isForMainFrame() { return mainFrame; }
      public boolean isRedirect() { return false; }
      public boolean hasGesture() { return false; }
      public String getMethod() { return "GET"; }
      public Map<String, String> getRequestHeaders() { return Map.of(); }
    };
  }

  /**
   * Reports a host-lookup error for the URL of the currently selected server, built by
   * buildUrl(serverIndex).
   */
  private static void fail(EchooCloudPlayerActivity a, boolean mainFrame) {
    WebResourceError error = new WebResourceError() {
      public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
      public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
    };
    web(a).getWebViewClient().onReceivedError(a.webView, request(a.buildUrl(a.serverIndex), mainFrame), error);
  }

  private static String page(String url) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
    c.setConnectTimeout(5000);
    c.setReadTimeout(5000);
    // Any status other than 200 fails the test before the body is read.
    assertEquals(200, c.getResponseCode());
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /**
   * Sends down then up, as a remote would, so handlers on either action run.
   */
  private static void press(EchooCloudPlayerActivity a, int key) {
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
  }

  @Test
  public void movieLoadsTheFirstServerAndFallsBackServerByServerOnPageErrors() throws Exception {
    EchooCloudPlayerActivity a = open(c -> EchooCloudPlayerActivity.startMovie(c, "27205", "tt1375666", "Inception"));
    // The first server, with the numeric id in the movie path.
    String first = "https://cloud1.embed.example/embed/movie/27205";
    assertEquals(first, web(a).getLastLoadedUrl());
    assertTrue(a.webView.getSettings().getJavaScriptEnabled());
    assertEquals("Inception", a.titleView.getText().toString());
    assertEquals("Server: Echoo Cloud 1", a.activeServerLabel.getText().toString());
    assertEquals("Loading from Echoo Cloud 1...", a.loadingMessage.getText().toString());
    // The stub page for this id links the movie's master playlist.
    assertTrue(page(first).contains("https://cdn.media-host.example/media/1001/master.m3u8"));

    // A failing sub-resource changes nothing; a failing page moves on to the next server.
    fail(a, false);
    assertEquals(first, web(a).getLastLoadedUrl());
    fail(a, true);
    // A main-frame error moves to the next server in order.
    assertEquals("https://cloud2.embed.example/embed/movie/27205", web(a).getLastLoadedUrl());
    // The fallback toast ends with the name of the server now in use.
    assertEquals("\u062a\u0628\u062f\u064a\u0644 \u062a\u0644\u0642\u0627\u0626\u064a \u0625\u0644\u0649 \u0627\u0644\u0633\u064a\u0631\u0641\u0631 \u0627\u0644\u0627\u062d\u062a\u064a\u0627\u0637\u064a: Echoo Cloud 2",
        ShadowToast.getTextOfLatestToast());
    // The selected state follows the active server.
    assertTrue(a.serverButtons[1].isSelected());
    assertFalse(a.serverButtons[0].isSelected());
    // Three more page errors walk through servers 3 and 4 to 5.
    fail(a, true);
    fail(a, true);
    fail(a, true);
    assertEquals("https://cloud5.embed.example/embed/movie/27205", web(a).getLastLoadedUrl());
    // The last server failing ends the chain with a notice and no further load.
    fail(a, true);
    assertEquals("https://cloud5.embed.example/embed/movie/27205", web(a).getLastLoadedUrl());
    // Index 4 is the fifth and last server; it does not wrap around.
    assertEquals(4, a.serverIndex);
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith("\u062a\u0639\u0630\u0631"));
  }

  @Test
  public void theIdsTheDetailScreensHandOverFindTheirPages() throws Exception {
    // Unpausing the choreographer lets the detail screens' frames and callbacks run.
    org.robolectric.shadows.ShadowChoreographer.setPaused(false);
    SeriesDetailActivity series = SeriesDetailActivityTest.open("id", "tt0903747", "tmdb_id", "1396", "is_infinity", true, "title", "Breaking Bad");
    SeriesDetailActivityTest.seasons(series);
    SeriesDetailActivityTest.clickEpisode(series.episodesList, 2); // S1E3: no source, so the cloud player
    EchooCloudPlayerActivity tv = Robolectric.buildActivity(EchooCloudPlayerActivity.class, SeriesDetailActivityTest.started(series)).setup().get();
    assertEquals("https://cloud1.embed.example/embed/tv/1396/1/3", web(tv).getLastLoadedUrl());
    assertTrue(page(web(tv).getLastLoadedUrl()).contains("https://cdn.media-host.example/media/5203/master.m3u8"));

    MovieDetailActivity movie = MovieDetailActivityTest.open(MovieDetailActivityTest.catalogItem("155", "The Dark Knight", "https://vidsrc.example/embed/movie/155"));
    // Waits for the looked-up id; once it arrives the movie URL uses it instead of the catalog id
    // 155.
    HomeActivityTest.waitFor("the TMDB IMDb id", () -> "tt0468569".equals(movie.imdbId));
    movie.findViewById(R.id.btn_movie_play).performClick();
    EchooCloudPlayerActivity film = Robolectric.buildActivity(EchooCloudPlayerActivity.class, SeriesDetailActivityTest.started(movie)).setup().get();
    assertEquals("https://cloud1.embed.example/embed/movie/tt0468569", web(film).getLastLoadedUrl());
    assertTrue(page(web(film).getLastLoadedUrl()).contains("https://cdn.media-host.example/media/1002/master.m3u8"));
  }

  @Test
  public void episodeWithoutAnIdLoadsByTitleAndThePageScriptAndAdBlockRun() {
    EchooCloudPlayerActivity a = open(c -> EchooCloudPlayerActivity.startSeries(c, "", "Bab Al Hara", 1, 2, "Bab Al Hara", ""));
    // Without an id the title goes into the path, URL-encoded with %20.
    assertEquals("https://cloud1.embed.example/embed/tv/Bab%20Al%20Hara/1/2", web(a).getLastLoadedUrl());
    assertEquals("Bab Al Hara - S1E2", a.titleView.getText().toString());

    WebViewClient client = web(a).getWebViewClient();
    // Finishing a page runs the injected script; the checks below look for the blocking, autoplay
    // and subtitle-showing parts.
    client.onPageFinished(a.webView, web(a).getLastLoadedUrl());
    String script = web(a).getLastEvaluatedJavascript();
    assertTrue(script.contains("histats") && script.contains("video.play()") && script.contains("t.mode = 'showing'"));

    // The match ignores case: an upper-case host is still blocked and answered with an empty
    // text/plain response.
    WebResourceResponse blocked = client.shouldInterceptRequest(a.webView, request("https://s10.HISTATS.com/js15.js", false));
    assertNotNull(blocked);
    assertEquals("text/plain", blocked.getMimeType());
    // Null lets the WebView load the playlist normally.
    assertNull(client.shouldInterceptRequest(a.webView, request("https://cdn.media-host.example/media/5002/master.m3u8", false)));
    // True swallows the navigation: intent: links and ad paths are not followed.
    assertTrue(client.shouldOverrideUrlLoading(a.webView, request("intent://play#Intent;end", true)));
    assertTrue(client.shouldOverrideUrlLoading(a.webView, request("https://ads.example/popads/x", true)));
    // Another server's embed page may still load in the frame.
    assertFalse(client.shouldOverrideUrlLoading(a.webView, request("https://cloud2.embed.example/embed/tv/x/1/1", true)));
  }

  @Test
  public void headerButtonsAndKeysDriveThePage() {
    EchooCloudPlayerActivity a = open(c -> EchooCloudPlayerActivity.startMovie(c, "", "The Message", ""));
    // The header starts out visible.
    assertEquals(View.VISIBLE, a.controlsView.getVisibility());

    // A server button loads the title from that server.
    a.serverButtons[2].performClick();
    assertEquals("https://cloud3.embed.example/embed/movie/The%20Message", web(a).getLastLoadedUrl());
    assertEquals("Server: Echoo Cloud 3", ShadowToast.getTextOfLatestToast());
    assertTrue(a.serverButtons[2].isSelected());

    // Subtitles: the language list, and the pick shows that language's track in the page.
    a.findViewById(R.id.btn_cloud_subtitles).performClick();
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    // Item 1 is English, so item 0 is another choice ahead of it.
    assertEquals("English", Shadows.shadowOf(d).getItems()[1].toString());
    Shadows.shadowOf(d).clickOnItem(1);
    // The injected script picks the track whose language contains 'en'.
    assertTrue(web(a).getLastEvaluatedJavascript().contains("indexOf('en')"));
    assertEquals("\u062a\u0645 \u062a\u0641\u0639\u064a\u0644 \u0627\u0644\u062a\u0631\u062c\u0645\u0629: English", ShadowToast.getTextOfLatestToast());

    // A tap on the player hides the header; then OK plays or pauses and the page's answer shows.
    a.findViewById(R.id.layout_cloud_player_root).performClick();
    assertEquals(View.GONE, a.controlsView.getVisibility());
    press(a, KeyEvent.KEYCODE_DPAD_CENTER);
    // The script pauses when the video is playing and plays otherwise.
    assertTrue(web(a).getLastEvaluatedJavascript().contains("v.pause()"));
    // The page's answer arrives as a JSON string, quotes included, and the overlay shows it.
    web(a).getLastEvaluatedJavascriptCallback().onReceiveValue("\"pause\"");
    assertEquals("Pause", a.overlayText.getText().toString());
    assertEquals("\u23f8 \u0625\u064a\u0642\u0627\u0641", a.overlayIcon.getText().toString());
    press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
    // Right seeks 10 seconds forward, and the overlay shows the step.
    assertTrue(web(a).getLastEvaluatedJavascript().contains("v.currentTime+(10)"));
    assertEquals("+10s", a.overlayText.getText().toString());
    press(a, KeyEvent.KEYCODE_DPAD_UP);
    // Up brings the header back.
    assertEquals(View.VISIBLE, a.controlsView.getVisibility());

    a.findViewById(R.id.btn_cloud_back).performClick();
    assertTrue(a.isFinishing());
    // Closing loads about:blank, so the page stops before the activity finishes.
    assertEquals("about:blank", web(a).getLastLoadedUrl());
  }
}
