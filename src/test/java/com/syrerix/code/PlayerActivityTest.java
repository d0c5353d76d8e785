/*
 * Tests the list player screen. It covers a MENU pop-up whose radio buttons switch between live,
 * movie, series and info lists, each with a category list and a channel list. It also covers
 * zapping, aspect, voice boost, speed, mute, quality, subtitle and audio controls, and direct play
 * from Intent extras. Setup signs in, unpauses the Choreographer and fills the shared Global
 * category lists from ApiClient. Every screen is built through player, which records its
 * controller so the @After method can stop each one and clear the proxy property. Tests drive the
 * screen with key, pick, channels and rows, and wait on request counts or player state before
 * asserting.
 */
package com.syrerix.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.media3.common.Player;
import app.series.ApiClient;
import app.series.StringPair2;
import com.syrerix.model.Category;
import com.syrerix.model.Global;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The list player (pop-up lists, controls, info list and reset), behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
  /**
   * Prefix of the stream URLs the player fetches. The paths after it hold the kind of stream, the
   * account parts and the stream id.
   */
  static final String STREAMS = "https://cdn.streams.example/";

  /** The category lists as a successful activation leaves them (CodeActivationTask), from the panel. */
  static void categories(ArrayList<Category> into, ArrayList<StringPair2> from, int type) {
    // Clears first, so setup running before every test does not pile duplicate categories into the
    // shared lists.
    into.clear();
    for (StringPair2 p : from) {
      Category c = new Category();
      // Ids are parsed as ints, so a non-numeric first value throws NumberFormatException and
      // fails setup.
      c.id = Integer.parseInt(p.first);
      c.title = p.second;
      // The type marks which list a category belongs to: 0 for live, 1 for movies and 2 for
      // series, as the calls in activated pass them.
      c.type = type;
      into.add(c);
    }
  }

  @Before
  public void activated() {
    HomeActivityTest.signedInOnATv();
    // With a player on screen a paused Choreographer holds a layout barrier in the main queue (as on the Radio screen).
    org.robolectric.shadows.ShadowChoreographer.setPaused(false);
    categories(Global.liveList, ApiClient.getLiveCategories(Global.code, Global.mac), 0);
    categories(Global.movieList, ApiClient.getMovieCategories(Global.code, Global.mac), 1);
    categories(Global.serieList, ApiClient.getSeriesCategories(Global.code, Global.mac), 2);
  }

  static final List<org.robolectric.android.controller.ActivityController<PlayerActivity>> started = new ArrayList<>();

  /** Stops the players as leaving the screen does (onStop releases them), so none outlives its test. */
  @After
  public void leaveAndNoProxy() {
    // Only the proxy test sets this property. Clearing it keeps later screens from finishing at
    // once.
    System.clearProperty("http.proxyHost");
    for (org.robolectric.android.controller.ActivityController<PlayerActivity> c : started) c.pause().stop().destroy();
    started.clear();
  }

  static void key(PlayerActivity a, int code) {
    // Sends a full press, down then up, straight to the activity, then runs a frame before the
    // assertions.
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    HomeActivityTest.frame();
  }

  static void ready(PlayerActivity a) throws InterruptedException {
    // Stops waiting on either ready or an error, so an error fails at once through the next
    // assertion instead of running into a timeout.
    HomeActivityTest.waitFor("the player to be ready", () -> a.player.getPlaybackState() == Player.STATE_READY || a.player.getPlayerError() != null);
    assertEquals(null, a.player.getPlayerError());
  }

  static int stub(String text) {
    return HomeActivityTest.stubCount(text);
  }

  /** The texts of a pop-up list's rows as its adapter binds them (name and info). */
  static List<String> rows(ListView list) {
    // Advances by 50 first so pending work runs. The rows are then inflated fresh from the adapter
    // instead of being read from visible children.
    HomeActivityTest.advance(50);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      View r = list.getAdapter().getView(i, null, list);
      // Category rows and channel rows use different view ids, so each row's name and info are
      // taken from whichever pair it has and joined as "name|info".
      TextView name = r.findViewById(R.id.tv_category_name) != null ? r.findViewById(R.id.tv_category_name) : r.findViewById(R.id.tv_channel_name);
      TextView info = r.findViewById(R.id.tv_category_info) != null ? r.findViewById(R.id.tv_category_info) : r.findViewById(R.id.tv_channel_info);
      out.add(name.getText() + "|" + info.getText());
    }
    return out;
  }

  /** MENU opens the pop-up; the radio picks the list, then the category and the channel are clicked. */
  static void pick(PlayerActivity a, View radio, int category, int channel) throws Exception {
    key(a, KeyEvent.KEYCODE_MENU);
    assertEquals(View.VISIBLE, a.popupWindow.getVisibility());
    radio.performClick();
    // With a null view, the position is passed as both position and id.
    a.categoryList.performItemClick(null, category, category);
    // Channels load in the background, so the wait must come before the channel click.
    channels(a);
    a.channelList.performItemClick(null, channel, channel);
    HomeActivityTest.frame();
  }

  static void channels(PlayerActivity a) throws Exception {
    // Polls for up to 15 seconds, running a frame and sleeping 20 ms on each pass.
    long end = System.currentTimeMillis() + 15000;
    while (a.channelItems.isEmpty()) {
      if (System.currentTimeMillis() > end) {
        // On timeout, the message gives the selected category and its channel count, the list
        // mode, the category index and the stacks of AsyncTask threads.
        StringBuilder b = new StringBuilder("no channels: selCat=" + (Global.selCat == null ? null : Global.selCat.id + "/" + Global.selCat.pChannels.size())
            + " listMode=" + a.listMode + " cat=" + a.selectedCategoryIndex);
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
          if (t.getKey().getName().contains("AsyncTask")) b.append("\n").append(t.getKey().getName()).append(java.util.Arrays.toString(t.getValue()));
        throw new AssertionError(b.toString());
      }
      HomeActivityTest.frame();
      Thread.sleep(20);
    }
  }

  static PlayerActivity player(Intent in) {
    // setup takes the screen to resumed, and the controller is kept so the @After method can stop
    // it.
    started.add(Robolectric.buildActivity(PlayerActivity.class, in).setup());
    return started.get(started.size() - 1).get();
  }

  static PlayerActivity player() {
    // A null Intent carries no extras, so the screen starts without direct play.
    return player(null);
  }

  @Test
  public void popupListsPlayALiveChannelAndAMovie() throws Exception {
    PlayerActivity a = player();
    key(a, KeyEvent.KEYCODE_MENU);
    a.liveRadio.performClick();
    assertEquals(View.VISIBLE, a.categoryList.getVisibility());
    // The first live category has no info text, hence nothing after the bar.
    assertEquals("News|", rows(a.categoryList).get(0));
    a.categoryList.performItemClick(null, 0, 0);
    channels(a);
    assertEquals(3, a.channelItems.size());
    // The channel's current EPG entry is filled later by the short EPG request, which the next
    // line checks was made.
    HomeActivityTest.waitFor("the short EPG", () -> a.channelItems.get(0).current != null);
    assertTrue(stub("panel.stub.local/android/live?action=shortepg&hash=&pid=1") > 0);
    assertTrue(rows(a.channelList).get(0), rows(a.channelList).get(0).startsWith("Al Jazeera HD|"));
    // Read before the click, so the wait can see a new request for stream 101.
    int streams = stub(STREAMS + "live/tester/secret123/101");
    a.channelList.performItemClick(null, 0, 0);
    assertEquals("Al Jazeera HD", a.channelName.getText().toString());
    assertEquals("News", a.categoryName.getText().toString());
    HomeActivityTest.waitFor("the stream request", () -> stub(STREAMS + "live/tester/secret123/101") > streams);
    ready(a);
    HomeActivityTest.waitFor("the now-playing line", () -> !a.epgStartCurrent.getText().toString().isEmpty());
    assertEquals(View.VISIBLE, a.epgBar.getVisibility());

    key(a, KeyEvent.KEYCODE_BACK); // the controls close first
    // Movie category 0, item 0 plays stream 1001, and its year and genre appear once the vod bar
    // shows.
    pick(a, a.movieRadio, 0, 0);
    assertEquals("Inception", a.channelName.getText().toString());
    HomeActivityTest.waitFor("the category's movie info", () -> stub("android/movie?action=infoMovie&hash=&pid=11") > 0);
    HomeActivityTest.waitFor("the movie request", () -> stub(STREAMS + "movie/tester/secret123/1001") > 0);
    ready(a);
    HomeActivityTest.waitFor("the movie info", () -> a.vodBar.getVisibility() == View.VISIBLE);
    assertEquals("Year: 2010", a.vodYear.getText().toString());
    assertEquals("Genre: Action, Sci-Fi", a.vodGenre.getText().toString());

    // Series rows get their info too, by category and by the series played.
    key(a, KeyEvent.KEYCODE_BACK);
    // For series, the genre is checked once loaded, and the channel row's info part shows the
    // genre as well.
    pick(a, a.serieRadio, 0, 0);
    HomeActivityTest.waitFor("the series info", () -> "Genre: Drama".equals(a.vodGenre.getText().toString()));
    assertEquals("Year: 2006", a.vodYear.getText().toString());
    assertEquals("Bab Al Hara|Drama", rows(a.channelList).get(0));
  }

  @Test
  public void controlsZapAspectBoostSpeedMuteAndTrackDialogs() throws Exception {
    PlayerActivity a = player();
    a.audioActionButton.performClick(); // nothing playing yet
    assertEquals("No alternate audio tracks found", ShadowToast.getTextOfLatestToast());
    // Live category 1, first channel; BACK then closes the pop-up so that DPAD_UP zaps.
    pick(a, a.liveRadio, 1, 0);
    assertEquals("beIN Sports 1 HD", a.channelName.getText().toString());
    key(a, KeyEvent.KEYCODE_BACK);
    key(a, KeyEvent.KEYCODE_DPAD_UP);
    assertEquals("beIN Sports 2 HD", a.channelName.getText().toString());
    a.nextButton.performClick();
    assertEquals("SSC 1 HD", a.channelName.getText().toString());
    a.nextButton.performClick();
    assertEquals("CH 03", a.channelNumberBadge.getText().toString());
    a.prevButton.performClick();
    key(a, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    assertEquals("beIN Sports 1 HD", a.channelName.getText().toString());
    // After the two steps back the first channel plays again, so its stream has been requested
    // more than once.
    HomeActivityTest.waitFor("the zapped streams", () -> stub(STREAMS + "live/tester/secret123/201") > 1);

    // One click moves the aspect to 16:9 Fit, which also sets the frame's resize mode to FIT.
    a.aspectActionButton.performClick();
    assertEquals("16:9 (Fit)", a.aspectLabel.getText().toString());
    assertEquals(androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT, a.aspectFrame.getResizeMode());
    a.voiceBoostButton.performClick();
    assertEquals("Voice Boost: OFF", a.voiceBoostLabel.getText().toString());
    // One speed click raises playback speed from normal to 1.25.
    a.vodSpeedAction.performClick();
    assertEquals(1.25f, a.player.getPlaybackParameters().speed, 0.001f);
    // Mute sets volume 0, flips the button text to Unmute and shows a notice in aspectToastView.
    a.vodMuteAction.performClick();
    assertEquals("Unmute", a.vodMuteAction.getText().toString());
    assertEquals(0f, a.player.getVolume(), 0f);
    assertEquals("\uD83D\uDD07 Audio Muted", a.aspectToastView.getText().toString());
    // For this live channel, the quality action answers with a toast instead of a dialog.
    a.vodQualityAction.performClick();
    assertEquals("Standard Auto Quality", ShadowToast.getTextOfLatestToast());
    a.subsActionButton.performClick();
    // These dialogs are AppCompat dialogs, so they are read through ShadowDialog rather than
    // ShadowAlertDialog.
    androidx.appcompat.app.AlertDialog subs = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    assertEquals("Off (Disabled)", subs.getListView().getAdapter().getItem(0).toString());
    // Picking the first entry turns subtitles off, updates the label and closes the dialog.
    subs.getListView().performItemClick(null, 0, 0);
    assertEquals("Subtitles (Off)", a.subsLabel.getText().toString());
    assertFalse(subs.isShowing());

    key(a, KeyEvent.KEYCODE_BACK);
    pick(a, a.movieRadio, 0, 0);
    // Waits until the duration is known and above 20 seconds, so the seek to 20000 ms below falls
    // inside it.
    HomeActivityTest.waitFor("the movie's duration", () -> a.durationSeconds > 20);
    a.vodForwardButton.performClick();
    assertEquals(View.VISIBLE, a.centerSeekHud.getVisibility());
    a.player.pause();
    // From 20000 ms, fast-forward must land near 30000 ms, which is a 10 second step checked
    // within 2000 ms.
    a.player.seekTo(20000);
    key(a, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD); // steps from the paused position, to the nearest frame
    assertEquals(30000, a.player.getCurrentPosition(), 2000);
    a.vodAudioAction.performClick();
    androidx.appcompat.app.AlertDialog audio = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    assertTrue(audio.isShowing());
    // The audio dialog lists a single entry for this movie.
    assertEquals(1, audio.getListView().getCount());
  }

  @Test
  public void infoListResetDataAndExitConfirm() throws Exception {
    // A fixed expire date is set before opening, so the info list shows it.
    Global.expire = "2027-01-01";
    PlayerActivity a = player();
    key(a, KeyEvent.KEYCODE_MENU);
    a.infoRadio.performClick();
    List<String> info = rows(a.categoryList);
    // Rows read as "label|value"; the rows at index 3 and 5 are not checked.
    assertEquals("ActiveCode|TESTCODE", info.get(0));
    assertEquals("Expire date|2027-01-01", info.get(1));
    assertEquals("Mac Address|" + Global.mac, info.get(2));
    assertEquals("App ID|com.example.app", info.get(4));
    assertEquals("Reset Data|Click to reset your connection infos", info.get(6));

    key(a, KeyEvent.KEYCODE_BACK);
    assertEquals(View.GONE, a.popupWindow.getVisibility());
    // With the pop-up already closed, BACK asks for confirmation before exiting.
    key(a, KeyEvent.KEYCODE_BACK);
    androidx.appcompat.app.AlertDialog exit = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    assertTrue(exit.isShowing());
    // The negative button cancels, so the dialog closes and the activity stays open.
    exit.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
    HomeActivityTest.frame();
    assertFalse(exit.isShowing());
    assertFalse(a.isFinishing());

    // The code is stored first, so the reset can be seen to overwrite it with an empty string
    // rather than find it already missing.
    Global.edGlobal.putString("active_code", "TESTCODE").commit();
    key(a, KeyEvent.KEYCODE_MENU);
    a.infoRadio.performClick();
    // Row 6 is Reset Data. Clicking it clears the stored code, starts the login screen and
    // finishes this one.
    a.categoryList.performItemClick(null, 6, 6);
    assertEquals("", Global.spGlobal.getString("active_code", null));
    assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    assertTrue(a.isFinishing());
  }

  @Test
  public void aDirectSubtitleIsFetchedAndOfferedInTheSubtitleDialog() throws Exception {
    String sub = "https://opensubtitles-v3.strem.io/subs/tt0468569.ara.srt";
    int fetched = stub("GET " + sub);
    // direct_sub_url adds a subtitle file to the direct stream, and the test waits for both a text
    // track and a request for that file.
    PlayerActivity a = player(new Intent().putExtra("direct_play_url", STREAMS + "movie/tester/secret123/1002").putExtra("direct_sub_url", sub));
    HomeActivityTest.waitFor("the subtitle track", () -> a.player.getCurrentTracks().isTypeSupported(androidx.media3.common.C.TRACK_TYPE_TEXT));
    HomeActivityTest.waitFor("the subtitle request", () -> stub("GET " + sub) > fetched);
    a.vodSubsAction.performClick();
    androidx.appcompat.app.AlertDialog subs = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    // There are two entries: the off choice first, then the fetched subtitle named by its
    // language.
    assertEquals(2, subs.getListView().getCount());
    assertEquals("Arabic", subs.getListView().getAdapter().getItem(1).toString());
  }

  @Test
  public void directPlayFromExtrasAndTheProxyCheck() throws Exception {
    // The plain url and title extras start playback at once, and the screen shows the title with a
    // MOVIES badge.
    Intent in = new Intent().putExtra("url", STREAMS + "movie/tester/secret123/1002").putExtra("title", "The Dark Knight");
    PlayerActivity a = player(in);
    assertEquals("The Dark Knight", a.channelName.getText().toString());
    assertEquals("MOVIES", a.streamTypeBadge.getText().toString());
    assertEquals(View.VISIBLE, a.floatingPlayerBar.getVisibility());
    HomeActivityTest.waitFor("the direct stream", () -> stub(STREAMS + "movie/tester/secret123/1002") > 0);
    ready(a);

    // The media host's HLS ladder: the quality dialog lists its variants.
    PlayerActivity ladder = player(new Intent().putExtra("direct_play_url", "https://cdn.media-host.example/media/1001/master.m3u8"));
    ready(ladder);
    ladder.vodQualityAction.performClick();
    androidx.appcompat.app.AlertDialog quality = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    // The variants are listed highest first, each labelled with its height and bitrate.
    assertEquals("720p (2500 kbps)", quality.getListView().getAdapter().getItem(0).toString());
    assertEquals("360p (800 kbps)", quality.getListView().getAdapter().getItem(1).toString());

    // With http.proxyHost set, a newly built screen shows a toast, finishes, and is left with a
    // null player field.
    System.setProperty("http.proxyHost", "127.0.0.1");
    a = player(in);
    assertEquals("Security Alert: Playback terminated (Proxy/Sniffer detected)", ShadowToast.getTextOfLatestToast());
    assertTrue(a.isFinishing());
    assertEquals(null, a.player);
  }
}
