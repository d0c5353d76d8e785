/*
 * Drives the trailer player activity under Robolectric by reading the page its WebView was last
 * given and the javascript: URLs it was sent. Keys go either straight to onKeyDown or through
 * dispatchKeyEvent. They become play and seek calls, or move through the playlist, which reloads
 * the page for the new video id. The object registered as AndroidBridge is called directly in
 * place of the page's events. Playlist extras carry parallel id and title lists plus a start
 * index, while a single video comes from extra_video_id.
 */
package com.syrerix.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import app.ui2.TrailerJsBridge;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** The YouTube trailer page, its keys and its JavaScript bridge (the page itself is not loaded under Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class TrailerPlayerActivityTest {
  @Before
  public void signedIn() {
    HomeActivityTest.signedInOnATv();
  }

  private static ShadowWebView web(TrailerPlayerActivity a) {
    // The shadow records what the WebView was last asked to load: both the generated page and
    // javascript: URLs.
    return Shadows.shadowOf((WebView) a.findViewById(R.id.wv_trailer));
  }

  private static String title(TrailerPlayerActivity a) {
    return ((TextView) a.findViewById(R.id.tv_trailer_title)).getText().toString();
  }

  /** A remote key as the screen gets it when no control takes it (the page has the focus). */
  private static void press(TrailerPlayerActivity a, int keyCode) {
    // Calling onKeyDown directly skips the focused view, unlike remote() below.
    a.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    HomeActivityTest.frame();
  }

  private static TrailerPlayerActivity playlist(int index) {
    Intent i = new Intent(RuntimeEnvironment.getApplication(), TrailerPlayerActivity.class);
    // Ids and titles are parallel lists, and extra_current_index picks the entry played first. The
    // title is then shown as [n / total] followed by two spaces.
    i.putStringArrayListExtra("extra_playlist_ids", new ArrayList<>(List.of("YoHD9XEInc0", "EXeTwQWrcwY", "zSWdZVtXT7E")));
    i.putStringArrayListExtra("extra_playlist_titles", new ArrayList<>(List.of("Inception", "The Dark Knight", "Interstellar")));
    i.putExtra("extra_current_index", index);
    return Robolectric.buildActivity(TrailerPlayerActivity.class, i).setup().get();
  }

  @Test
  public void theDetailScreensTrailerButtonOpensTheIFramePageWithItsId() {
    Intent detail = MovieDetailActivityTest.catalogItem("1001", "Inception", MovieDetailActivityTest.INCEPTION_URL);
    // The trailer is given as a short link. The page built from it must carry only the video id.
    detail.putExtra("trailer", "https://youtu.be/YoHD9XEInc0");
    MovieDetailActivity d = MovieDetailActivityTest.open(detail);
    d.findViewById(R.id.btn_movie_trailer).performClick();
    Intent started = Shadows.shadowOf(d).getNextStartedActivity();
    // The started intent is built into a real activity so the page it loads can be inspected.
    TrailerPlayerActivity a = Robolectric.buildActivity(TrailerPlayerActivity.class, started).setup().get();

    ShadowWebView.LoadDataWithBaseURL page = web(a).getLastLoadDataWithBaseURL();
    // The page is loaded as data with an https base URL made from the package name.
    assertEquals("https://com.syrerix.code", page.baseUrl);
    assertTrue(page.data.contains("<script src=\"https://www.youtube.com/iframe_api\"></script>"));
    assertTrue(page.data.contains("videoId: 'YoHD9XEInc0'"));
    assertTrue(web(a).getJavascriptInterface("AndroidBridge") instanceof TrailerJsBridge);
    assertEquals("Inception", title(a));
  }

  @Test
  public void keysPlayPauseSeekMoveThroughThePlaylistAndLeave() {
    TrailerPlayerActivity a = playlist(0);
    assertEquals("[1 / 3]  Inception", title(a));
    HomeActivityTest.advance(4_000); // the controls fade out after 3.5 s
    assertEquals(View.GONE, a.headerView.getVisibility());

    press(a, KeyEvent.KEYCODE_DPAD_CENTER);
    // OK is sent to the page as a play/pause toggle.
    assertEquals("javascript:togglePlayPause();", web(a).getLastLoadedUrl());
    press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals("javascript:seekDelta(10);", web(a).getLastLoadedUrl());
    // The seek label shows the signed 10-second step.
    assertEquals("+10s", a.seekTextView.getText().toString());
    press(a, KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals("javascript:seekDelta(-10);", web(a).getLastLoadedUrl());

    // MEDIA_NEXT moves from index 0 to 1. It updates the title and loads a new page with that
    // entry's id.
    press(a, KeyEvent.KEYCODE_MEDIA_NEXT);
    assertEquals("[2 / 3]  The Dark Knight", title(a));
    assertTrue(web(a).getLastLoadDataWithBaseURL().data.contains("videoId: 'EXeTwQWrcwY'"));
    press(a, KeyEvent.KEYCODE_DPAD_DOWN); // the controls are showing: DOWN only keeps them up
    assertEquals(1, a.playlistIndex);
    HomeActivityTest.advance(4_000);
    // Once the controls have faded, DOWN advances to the next entry, from index 1 to 2.
    press(a, KeyEvent.KEYCODE_DPAD_DOWN);
    assertEquals("[3 / 3]  Interstellar", title(a));
    press(a, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    // PREVIOUS goes back from index 2 to 1.
    assertEquals(1, a.playlistIndex);

    press(a, KeyEvent.KEYCODE_BACK);
    assertTrue(a.isFinishing());
  }

  /** Keys as the remote sends them: through the window, to the focused control first. */
  private static void remote(TrailerPlayerActivity a, int keyCode) {
    // Both down and up are sent, the way a single press arrives from the remote.
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    HomeActivityTest.frame();
  }

  @Test
  public void idleControlsHideThenOkPausesAndTheSeekToastGoes() {
    TrailerPlayerActivity a = Robolectric.buildActivity(TrailerPlayerActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), TrailerPlayerActivity.class).putExtra("extra_video_id", "YoHD9XEInc0")).setup().get();
    HomeActivityTest.advance(4_000);
    assertEquals(View.GONE, a.headerView.getVisibility());
    assertEquals(View.GONE, a.hudView.getVisibility());
    // Through the window path, OK still reaches the page and does not finish the activity.
    remote(a, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals("javascript:togglePlayPause();", web(a).getLastLoadedUrl());
    assertFalse(a.isFinishing());
    remote(a, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(View.VISIBLE, a.seekToastView.getVisibility());
    // The seek toast hides by itself within 1.5 seconds.
    HomeActivityTest.advance(1_500);
    assertEquals(View.GONE, a.seekToastView.getVisibility());
  }

  @Test
  public void bridgeCallsDriveTheHudAndTheEndOfTheList() {
    TrailerPlayerActivity a = playlist(2);
    TrailerJsBridge bridge = (TrailerJsBridge) web(a).getJavascriptInterface("AndroidBridge");
    bridge.onVideoPlaying();
    assertEquals(View.GONE, a.loadingView.getVisibility());
    // 65 of 200 seconds shows as 01:05 / 03:20. That is 32.5 percent, which the progress bar holds
    // as 325.
    bridge.onTimeProgress(65, 200, 0);
    assertEquals("01:05 / 03:20", a.hudTimeView.getText().toString());
    assertEquals(325, a.hudProgressBar.getProgress());
    assertEquals("\u25B6", a.hudPlayIconView.getText().toString());

    bridge.onVideoError(150); // an embed refusal: the next entry (wrapping) is tried
    // From index 2, the next entry wraps to index 0.
    assertEquals("[1 / 3]  Inception", title(a));
    bridge.onVideoEnded();
    // An ended video advances by one, from index 0 to 1.
    assertEquals(1, a.playlistIndex);
    a.playlistIndex = 2;
    bridge.onVideoEnded(); // the last one ended
    // When the last entry ends, the activity finishes instead of wrapping.
    assertTrue(a.isFinishing());

    TrailerPlayerActivity single = Robolectric.buildActivity(TrailerPlayerActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), TrailerPlayerActivity.class).putExtra("extra_video_id", "xxxxxxxxxxx")).setup().get();
    ((TrailerJsBridge) web(single).getJavascriptInterface("AndroidBridge")).onVideoError(100);
    // With a single video there is no next entry to try, so the error view is shown.
    assertEquals(View.VISIBLE, single.errorView.getVisibility());
  }
}
