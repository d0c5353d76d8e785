/*
 * Drives RadioActivity on a TV-sized landscape screen, covering the category lists that merge
 * directory stations with built-in ones, search with a typing delay or an immediate search action,
 * the player bar's controls, and favourites. Opened controllers go into QuranActivityTest's shared
 * static list so that its close hook destroys them and releases their players. loaded waits
 * between frames for the loading bar to disappear, row scrolls a list so that a view holder exists
 * at a position, and uri reads the player's current media URI. Request counts from
 * HomeActivityTest.stubCount show which directory endpoint each category or search called and how
 * often.
 */
package com.syrerix.code;

import static com.syrerix.code.HomeActivityTest.frame;
import static com.syrerix.code.HomeActivityTest.stubCount;
import static com.syrerix.code.HomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;
import com.syrerix.model.RadioStation;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Radio categories and stations, search, play/pause/mute/stop, favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class RadioActivityTest {

  @Before
  public void signedIn() {
    // Unpausing the Choreographer lets the frame callbacks that lay out the lists run while the
    // tests wait.
    HomeActivityTest.signedInOnATv();
    org.robolectric.shadows.ShadowChoreographer.setPaused(false);
  }

  @After
  public void close() {
    // A fresh instance is enough, because the list of opened controllers is static and shared with
    // QuranActivityTest.
    new QuranActivityTest().close();
  }

  static RadioActivity open() throws InterruptedException {
    ActivityController<RadioActivity> c = Robolectric.buildActivity(RadioActivity.class).setup();
    // The controller is registered before waiting, so the activity is still destroyed after the
    // test if the wait fails.
    QuranActivityTest.opened.add(c);
    RadioActivity a = c.get();
    loaded(a);
    return a;
  }

  /** Waits until the loading spinner is gone (stations or the empty state are shown). */
  static void loaded(RadioActivity a) throws InterruptedException {
    // The first frame lets the load begin; the frame after the wait lays out the new items before
    // any rows are looked up.
    frame();
    waitFor("stations", () -> a.loadingBar.getVisibility() == View.GONE);
    frame();
  }

  static List<String> names(RadioActivity a) {
    List<String> out = new ArrayList<>();
    // Reads the adapter's items rather than the views, so stations scrolled off screen are counted
    // too.
    for (Object o : a.stationAdapter.items) out.add(((RadioStation) o).getName());
    return out;
  }

  static View row(RecyclerView list, int position) {
    // Without the scroll and the frame, the holder at a far position is not bound, and the lookup
    // returns null.
    list.scrollToPosition(position);
    frame();
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  static String uri(androidx.media3.exoplayer.ExoPlayer player) {
    // Fails with a NullPointerException if no media item has been set yet.
    return player.getCurrentMediaItem().localConfiguration.uri.toString();
  }

  @Test
  public void categoriesLoadStationsFromTheDirectoryAndTheBuiltInLists() throws Exception {
    // Taking the count before opening lets the test check that exactly one request was made.
    int top = stubCount("api.radio-browser.info/json/stations/topvote/");
    RadioActivity a = open();
    // No favourites yet: Top Global, the directory's stations by votes.
    assertEquals(1, a.categoryAdapter.selectedIndex);
    assertEquals(top + 1, stubCount("api.radio-browser.info/json/stations/topvote/"));
    List<String> shown = names(a);
    assertEquals(9, shown.size());
    assertEquals("Mishary Alafasi Quran Radio", shown.get(0));
    assertEquals("BBC World Service", shown.get(1));
    assertEquals("(9 محطة)", a.stationCount.getText().toString());
    assertEquals("Mishary Alafasi Quran Radio",
        ((TextView) row(a.stationList, 0).findViewById(R.id.tv_radio_station_name)).getText().toString());

    // Quran: the built-in Quran stations first, then the directory's "quran" tag.
    int tag = stubCount("api.radio-browser.info/json/stations/bytag/quran");
    row(a.categoryList, 3).performClick();
    loaded(a);
    assertEquals(3, a.categoryAdapter.selectedIndex);
    assertEquals(tag + 1, stubCount("api.radio-browser.info/json/stations/bytag/quran"));
    shown = names(a);
    assertEquals("إذاعة القرآن الكريم - القاهرة", shown.get(0));
    assertTrue(shown.containsAll(List.of("Mishary Alafasi Quran Radio", "Quran Radio Cairo")));
    // No name contains "FM", which shows that the Quran category leaves out the general stations.
    assertTrue(shown.stream().noneMatch(n -> n.contains("FM")));

    // A country: the built-in Egyptian stations and the directory's exact country code; the directory's
    // Nogoum FM has the built-in one's stream and is shown once.
    row(a.categoryList, 7).performClick();
    loaded(a);
    // Only requires the endpoint to have been called at least once, not exactly once.
    assertTrue(stubCount("api.radio-browser.info/json/stations/bycountrycodeexact/EG") > 0);
    shown = names(a);
    assertTrue(shown.containsAll(List.of("نجوم إف إم 100.6 - Nogoum FM", "Quran Radio Cairo")));
    // The directory's entry has the same stream as the built-in one and is dropped, so the name
    // appears only once.
    assertEquals(1, shown.stream().filter(n -> n.contains("Nogoum")).count());
    assertTrue(shown.stream().noneMatch(n -> n.contains("Rotana")));
    // The count label always matches the number of stations listed.
    assertEquals("(" + shown.size() + " محطة)", a.stationCount.getText().toString());

    // A genre with nothing in the directory and no built-in list: the empty state.
    row(a.categoryList, 26).performClick();
    loaded(a);
    assertEquals(View.VISIBLE, a.emptyLayout.getVisibility());
    assertEquals(View.GONE, a.stationList.getVisibility());
    assertEquals("لا توجد محطات متاحة في هذا القسم حالياً.", a.emptyMessage.getText().toString());
  }

  @Test
  public void searchFindsStationsByNameAndShowsTheEmptyStateWithoutAMatch() throws Exception {
    RadioActivity a = open();
    int byName = stubCount("api.radio-browser.info/json/stations/byname/bbc");
    // Typing searches 700 ms after the last change.
    a.searchInput.setText("bbc");
    assertEquals(View.VISIBLE, a.searchClear.getVisibility());
    // Worked timing: at 600 ms no request has gone out, and at 800 ms, which is past the 700 ms
    // delay, exactly one has.
    HomeActivityTest.advance(600);
    assertEquals(byName, stubCount("api.radio-browser.info/json/stations/byname/bbc"));
    HomeActivityTest.advance(200);
    loaded(a);
    assertEquals(byName + 1, stubCount("api.radio-browser.info/json/stations/byname/bbc"));
    assertEquals(List.of("إذاعة بي بي سي عربي - BBC Arabic", "BBC World Service"), names(a));
    // During a search the label counts results instead of stations.
    assertEquals("(2 نتيجة)", a.stationCount.getText().toString());

    // The keyboard's search action searches at once; no station matches.
    a.searchInput.setText("zzqx");
    // The search action runs the search at once, with no typing delay.
    a.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    loaded(a);
    assertTrue(stubCount("api.radio-browser.info/json/stations/byname/zzqx") > 0);
    assertEquals(View.VISIBLE, a.emptyLayout.getVisibility());
    assertEquals(View.GONE, a.stationList.getVisibility());
    assertEquals("لم يتم العثور على أي محطة تطابق \"zzqx\"", a.emptyMessage.getText().toString());

    // Clearing the search brings the category back.
    a.searchClear.performClick();
    // The top list holds 9 stations, so waiting for 9 names shows the category has been reloaded.
    waitFor("the category's stations", () -> a.loadingBar.getVisibility() == View.GONE && names(a).size() == 9);
    assertEquals("", a.searchInput.getText().toString());
    assertEquals(View.GONE, a.searchClear.getVisibility());
  }

  @Test
  public void aStationPlaysAndCanBePausedMutedAndStopped() throws Exception {
    RadioActivity a = open();
    String stream = "https://backup.qurango.net/radio/mishary_alafasi";
    int before = stubCount("GET " + stream);
    row(a.stationList, 0).performClick();
    assertEquals(View.VISIBLE, a.playerBar.getVisibility());
    assertEquals("Mishary Alafasi Quran Radio", a.playerStationName.getText().toString());
    assertEquals(stream, uri(a.player));
    assertTrue(a.player.getPlayWhenReady());
    // The row of the playing station is marked as selected.
    assertTrue(row(a.stationList, 0).isSelected());
    // Waits for the stream request before going on, so the load is not cancelled partway through.
    waitFor("the stream request", () -> stubCount("GET " + stream) > before);

    waitFor("playing", () -> a.player.isPlaying());
    // While playing, the icon offers pause; after a pause it shows the play arrow.
    assertEquals(R.drawable.player_pause, HomeActivityTest.drawableRes(a.playPauseIcon));
    a.playPauseButton.performClick();
    assertFalse(a.player.getPlayWhenReady());
    assertEquals(R.drawable.ic_play_arrow, HomeActivityTest.drawableRes(a.playPauseIcon));
    a.playPauseButton.performClick();
    assertTrue(a.player.getPlayWhenReady());

    a.muteButton.performClick();
    // Muting sets the volume to 0, and unmuting sets it back to exactly 1.
    assertEquals(0f, a.player.getVolume(), 0f);
    assertEquals(R.drawable.ic_radio_volume_mute, HomeActivityTest.drawableRes(a.muteButton));
    a.muteButton.performClick();
    assertEquals(1f, a.player.getVolume(), 0f);

    a.stopButton.performClick();
    assertEquals(View.GONE, a.playerBar.getVisibility());
    assertEquals(Player.STATE_IDLE, a.player.getPlaybackState());
    // Stopping also clears the selection on the row.
    assertFalse(row(a.stationList, 0).isSelected());

    // BACK while a station plays stops it and stays on the screen.
    row(a.stationList, 1).performClick();
    waitFor("playing", () -> a.player.isPlaying());
    // BACK stops playback and hides the bar instead of closing the screen.
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(View.GONE, a.playerBar.getVisibility());
    assertFalse(a.player.isPlaying());
    assertFalse(a.isFinishing());
  }

  @Test
  public void favouritesAreKeptAndListedFirst() throws Exception {
    RadioActivity a = open();
    row(a.stationList, 1).performClick();
    // The heart in the player bar favourites the station that is playing.
    a.favoriteButton.performClick();
    assertEquals(R.drawable.ic_radio_heart_filled, HomeActivityTest.drawableRes(a.favoriteButton));
    String saved = a.getSharedPreferences("radio_favorites_prefs", 0).getString("fav_stations_json", "");
    assertTrue(saved.contains("\"name\":\"BBC World Service\""));
    // The saved JSON escapes slashes, so the stream URL is stored with "\/".
    assertTrue(saved.contains("https:\\/\\/stream.live.vc.bbcmedia.co.uk\\/bbc_world_service"));

    // The heart on a row adds that station too; the newest comes first.
    row(a.stationList, 2).findViewById(R.id.iv_radio_favorite).performClick();
    row(a.categoryList, 0).performClick();
    loaded(a);
    // The newest favourite comes first: the station on row 2 was added after the playing one.
    assertEquals(List.of("Quran Radio Cairo", "BBC World Service"), names(a));

    // A new visit opens on the favourites.
    RadioActivity again = open();
    assertEquals(0, again.categoryAdapter.selectedIndex);
    assertEquals(2, names(again).size());

    // Removing both leaves the favourites' own empty message.
    row(again.stationList, 0).findViewById(R.id.iv_radio_favorite).performClick();
    // Removing the first favourite moves the other one up to position 0, so clicking that position
    // twice removes both.
    row(again.stationList, 0).findViewById(R.id.iv_radio_favorite).performClick();
    assertEquals(View.VISIBLE, again.emptyLayout.getVisibility());
    assertTrue(again.emptyMessage.getText().toString().startsWith("لا توجد محطات في المفضلة بعد."));
    // With no favourites left, the prefs hold an empty JSON array.
    assertEquals("[]", again.getSharedPreferences("radio_favorites_prefs", 0).getString("fav_stations_json", ""));
  }
}
