/*
 * Tests the music screen, where a page in a WebView calls a MusicJsBridge registered as "Android"
 * to play, pause, seek and stop tracks on the screen's player. open builds the activity one
 * lifecycle step at a time, so the first URL loaded into the WebView can be captured, and then
 * returns the bridge. page swaps the activity's webView field for a PageScripts view that records
 * each javascript: URL, so tests can check which callbacks the screen sends back to the page. The
 * @After method tears the screen down so its player does not outlive the test.
 */
package com.syrerix.code;

import static com.syrerix.code.HomeActivityTest.stubCount;
import static com.syrerix.code.HomeActivityTest.waitFor;
import static com.syrerix.code.RadioActivityTest.uri;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import app.ui2.MusicJsBridge;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWebView;

/** The music page in a WebView drives the screen's player through its JS bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class MusicActivityTest {
  static final String TRACK = "https://api.example/music/tracks/1.mp3";
  private ActivityController<MusicActivity> screen;
  private String pageLoaded;

  @Before
  public void signedIn() {
    HomeActivityTest.signedInOnATv();
    // As the comment in PlayerActivityTest notes, a paused Choreographer holds up the main queue
    // while a player is on screen.
    ShadowChoreographer.setPaused(false);
  }

  @After
  public void close() {
    // The null check covers a test that fails before open. Otherwise the screen goes through
    // pause, stop and destroy in that order.
    if (screen != null) screen.pause().stop().destroy();
  }

  /** Started from an Intent (nothing in the app starts it); returns the bridge the page calls as "Android". */
  MusicJsBridge open() {
    // create alone runs onCreate, and the URL that onCreate loads is read before start and the
    // later lifecycle steps.
    screen = Robolectric.buildActivity(MusicActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class)).create();
    // Before the progress reports start loading their scripts into it.
    pageLoaded = Shadows.shadowOf(screen.get().webView).getLastLoadedUrl();
    screen.start().postCreate(null).resume().visible();
    // The cast fails if the object registered under "Android" is not a MusicJsBridge.
    return (MusicJsBridge) Shadows.shadowOf(screen.get().webView).getJavascriptInterface("Android");
  }

  /** Stands in for the page's view once it has loaded, keeping each script the screen hands it. */
  static final class PageScripts extends WebView {
    /**
     * Copy-on-write, so the test can stream over the list while new scripts keep arriving.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();

    PageScripts(Context context) {
      super(context);
    }

    @Override
    public void loadUrl(String url) {
      calls.add(url);
    }

    /**
     * Adds the javascript: prefix, so callers pass the bare script and need an exact match.
     */
    boolean called(String js) {
      return calls.contains("javascript:" + js);
    }
  }

  PageScripts page() {
    PageScripts page = new PageScripts(screen.get());
    // From here on, scripts the screen sends reach this recorder. Anything sent before the swap is
    // not captured.
    screen.get().webView = page;
    return page;
  }

  @Test
  public void thePageDrivesThePlayerThroughTheBridge() throws Exception {
    MusicJsBridge bridge = open();
    MusicActivity a = screen.get();
    ShadowWebView web = Shadows.shadowOf(a.webView);
    assertEquals(MusicActivity.MUSIC_PAGE_URL, pageLoaded);
    assertTrue(a.webView.getSettings().getJavaScriptEnabled());
    assertEquals(View.VISIBLE, a.loadingBar.getVisibility());
    // Calls the installed client's onPageFinished by hand, and the loading bar must then be
    // hidden.
    web.getWebViewClient().onPageFinished(a.webView, MusicActivity.MUSIC_PAGE_URL);
    assertEquals(View.GONE, a.loadingBar.getVisibility());
    PageScripts page = page();

    int before = stubCount("GET " + TRACK);
    // The four-argument form takes title, artist, URL and artwork in that order, and they become
    // the media item's URI and metadata.
    bridge.playTrack("Track One", "Artist A", TRACK, "https://i.ytimg.com/vi/dQw4w9WgXcQ/hqdefault.jpg");
    assertEquals(TRACK, uri(a.musicPlayer));
    MediaMetadata meta = a.musicPlayer.getCurrentMediaItem().mediaMetadata;
    assertEquals("Track One", meta.title.toString());
    assertEquals("Artist A", meta.artist.toString());
    assertEquals("https://i.ytimg.com/vi/dQw4w9WgXcQ/hqdefault.jpg", meta.artworkUri.toString());
    waitFor("the track request", () -> stubCount("GET " + TRACK) > before);
    // Playing requires both isPlaying and a known duration, so the progress report checked below
    // carries real numbers.
    waitFor("playing", () -> a.musicPlayer.isPlaying() && a.musicPlayer.getDuration() > 0);
    // The page hears of it: state, playing, and the 400 ms progress report.
    assertTrue(page.called("if(window.onAudioStateChange)window.onAudioStateChange('ready');"));
    assertTrue(page.called("if(window.onAudioPlayingChange)window.onAudioPlayingChange(true);"));
    waitFor("a progress report", () -> page.calls.stream().anyMatch(js -> js.matches(
        "javascript:if\\(window\\.onAudioProgress\\)window\\.onAudioProgress\\(\\d+,\\d+,true\\);")));

    bridge.togglePlayPause();
    assertFalse(a.musicPlayer.getPlayWhenReady());
    // seekTo takes milliseconds and lands at 500. seekDelta(-10) from 500 ms ends at 0, so its
    // step is larger than 500 ms and the position is clamped at the start.
    bridge.seekTo(500);
    assertEquals(500, a.musicPlayer.getCurrentPosition());
    bridge.seekDelta(-10);
    assertEquals(0, a.musicPlayer.getCurrentPosition());
    bridge.togglePlayPause();
    assertTrue(a.musicPlayer.getPlayWhenReady());
    // stopAudio leaves the player in STATE_IDLE, not paused.
    bridge.stopAudio();
    assertEquals(Player.STATE_IDLE, a.musicPlayer.getPlaybackState());

    // The older two-argument call gives the URL first.
    bridge.playTrack(TRACK, "Track One");
    assertEquals(TRACK, uri(a.musicPlayer));
    assertEquals("Track One", a.musicPlayer.getCurrentMediaItem().mediaMetadata.title.toString());

    // closeApp from the page finishes the activity.
    bridge.closeApp();
    assertTrue(a.isFinishing());
  }

  @Test
  public void aTrackThatCannotBeLoadedIsReportedToThePage() throws Exception {
    MusicJsBridge bridge = open();
    MusicActivity a = screen.get();
    PageScripts page = page();
    // This track fails to load. The test waits for the error callback to the page and checks only
    // how it starts, not its message.
    bridge.playTrack("Gone", "Nobody", "https://api.example/music/tracks/9.mp3", "");
    waitFor("the page told", () -> page.calls.stream().anyMatch(js -> js.startsWith("javascript:if(window.onAudioError)window.onAudioError('")));
    assertTrue(page.called("if(window.onAudioStateChange)window.onAudioStateChange('idle');"));
    assertEquals(Player.STATE_IDLE, a.musicPlayer.getPlaybackState());
  }
}
