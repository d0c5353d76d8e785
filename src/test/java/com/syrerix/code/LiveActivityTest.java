/*
 * Drives the live TV screen under Robolectric from a signed-in state. Helpers open the screen and
 * wait for its categories, send remote keys, collect the visible texts and pick options from its
 * menu dialog. Requests are checked with stubCount, so most tests take a count first or check only
 * that a count is above zero. Expected programme titles come straight from the panel's short EPG
 * and are compared with what the screen shows. EpgEngine's static fields and the app_prefs
 * preferences are shared state; the tests read them, and the guide sync test resets them.
 */
package com.syrerix.code;

import static com.syrerix.code.HomeActivityTest.settle;
import static com.syrerix.code.HomeActivityTest.stubCount;
import static com.syrerix.code.HomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.media3.common.Player;
import androidx.media3.ui.AspectRatioFrameLayout;
import app.playback.PlaybackTracker;
import app.series.ApiClient;
import app.series.CatalogItem;
import app.series.ContentIndex;
import app.series.EpgEngine;
import app.ui.MenuItem;
import com.syrerix.model.KidsModeManager;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Live TV behind the licence check, against the stand-in panel and XMLTV guide. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
  /**
   * Base of every live stream address: a channel's URL is this plus its id and extension, e.g.
   * LIVE + "201.ts".
   */
  private static final String LIVE = TestSupport.PANEL + "/live/" + TestSupport.USER + "/" + TestSupport.PASS + "/";
  private Application app;

  @Before
  public void signedIn() {
    app = HomeActivityTest.signedInOnATv();
    ShadowChoreographer.setPaused(false); // nothing pulses here: frames run as the looper idles
  }

  @After
  public void kidsOff() {
    // Runs after every test, so kids mode switched on by one test is off again before the next one
    // starts.
    KidsModeManager.setKidsModeActive(app, false);
  }

  /**
   * Returns once the categories are loaded and, while the drawer shows, the category column has
   * rows. With the drawer hidden, as on a direct play, no rows are required.
   */
  static LiveActivity open(Intent intent) throws InterruptedException {
    ActivityController<LiveActivity> c = Robolectric.buildActivity(LiveActivity.class, intent).setup();
    LiveActivity a = c.get();
    waitFor("the categories", () -> a.categories.size() > 0
        && (a.drawerLayout.getVisibility() != View.VISIBLE || a.categoryList.getChildCount() > 0));
    return a;
  }

  static LiveActivity open() throws InterruptedException {
    return open(new Intent(app(), LiveActivity.class));
  }

  static Application app() {
    return org.robolectric.RuntimeEnvironment.getApplication();
  }

  /** A remote key: the screen first, then (as the window does with an arrow nobody took) focus moves. */
  static void press(LiveActivity a, int code) {
    // dispatchKeyEvent returns false when no handler took the key. An arrow key then moves focus
    // by focus search; any other key maps to direction 0 and moves nothing.
    if (!a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code))) {
      int dir = code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
          : code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
      View f = a.getWindow().getDecorView().findFocus();
      View next = dir == 0 || f == null ? null : f.focusSearch(dir);
      if (next != null) next.requestFocus(dir);
    }
    // The key-up is sent whether or not the key-down was handled, and then one frame runs.
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    HomeActivityTest.frame();
  }

  /** Moves the category column's focus down to the named category; the screen loads it 300 ms later. */
  static void pick(LiveActivity a, String category) throws InterruptedException {
    waitFor("the focus on the categories", () -> a.categoryList.findFocus() != null);
    // Each category is an (id, name) pair. Pressing stops at the named category, or after as many
    // presses as there are categories.
    for (int i = 0; i < a.categories.size() && !category.equals(a.categories.get(a.categoryAdapter.getSelectedPosition()).second); i++) {
      press(a, KeyEvent.KEYCODE_DPAD_DOWN);
    }
    String id = a.categories.get(a.categoryAdapter.getSelectedPosition()).first;
    // Waits out the delayed load until this id is current, its channels are filled and its first
    // channel is chosen.
    waitFor(category + "'s channels", () -> id.equals(a.currentCategoryId) && !a.channels.isEmpty() && a.currentChannel != null);
  }

  static List<String> texts(View v) {
    List<String> out = new ArrayList<>();
    // Collects the texts of shown, non-empty TextViews depth first in child order. For a channel
    // row this gives number, name, programme.
    if (v instanceof TextView && v.isShown() && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
    return out;
  }

  /**
   * The short-circuit calls requestFocus on the first row only while nothing in the channel list
   * has focus, and retries it on each poll until it succeeds.
   */
  static void toChannels(LiveActivity a) throws InterruptedException {
    // the menu opens from the first channel's row
    waitFor("the focus on the channels", () -> a.channelList.findFocus() != null || a.channelList.getChildAt(0).requestFocus());
  }

  static String text(LiveActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  static void choose(LiveActivity a, String option) {
    ViewGroup menu = (ViewGroup) a.optionsDialog.findViewById(android.R.id.content);
    List<View> found = new ArrayList<>();
    // The double cast passes the List where an ArrayList is required. FIND_VIEWS_WITH_TEXT matches
    // any text that contains the option, ignoring case, so "Add to Favorites" finds "★ Add to
    // Favorites". When nothing matches, get(0) throws.
    menu.findViewsWithText((ArrayList<View>) (Object) found, option, View.FIND_VIEWS_WITH_TEXT);
    found.get(0).performClick();
    HomeActivityTest.frame();
  }

  static JSONArray shortEpg(String id) throws Exception {
    // Asks the panel directly, not through the app, so tests can compare the screen with the
    // panel's own listings; at most 10 listings are requested.
    HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.PANEL + "/player_api.php?username=" + TestSupport.USER
        + "&password=" + TestSupport.PASS + "&action=get_short_epg&stream_id=" + id + "&limit=10").openConnection();
    c.setConnectTimeout(5000);
    c.setReadTimeout(5000);
    try (InputStream in = c.getInputStream()) {
      return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("epg_listings");
    }
  }

  static String b64(JSONObject listing) throws Exception {
    // Listing titles are Base64; decoded as UTF-8 they give the text the screen should show.
    return new String(Base64.getDecoder().decode(listing.getString("title")), StandardCharsets.UTF_8);
  }

  static void guideLoaded() throws InterruptedException {
    // Checks both flags, so the wait ends only when the guide is loaded and no parse is running.
    waitFor("the XMLTV guide", () -> EpgEngine.loaded && !EpgEngine.parsing);
  }

  @Test
  public void job16CategoriesComeAfterHistoryAndFavouritesInTheSavedOrder() throws Exception {
    // The saved order is category ids joined by commas, with a trailing comma. Here Entertainment
    // (4) and Sports (2) come right after the two fixed rows, and the other categories follow.
    app.getSharedPreferences("app_prefs", 0).edit().putString("echoo_cat_order_live", "history,favorites,4,2,").apply();
    // Counted before opening, so the assertion below proves that this open asked again.
    int asked = stubCount("action=get_live_categories");
    LiveActivity a = open();
    assertTrue(stubCount("action=get_live_categories") > asked);
    assertEquals(Arrays.asList("WATCHING HISTORY", "FAVORITE", "Entertainment", "Sports", "News", "Kids"), texts(a.categoryList));
    assertEquals("history", a.currentCategoryId); // the first row is loaded: nothing watched yet
    assertTrue(a.channels.isEmpty());
  }

  @Test
  public void kidsModeKeepsOnlyKidsCategories() throws Exception {
    // Switched on before the screen opens, so its first category load is already filtered.
    KidsModeManager.setKidsModeActive(app, true);
    LiveActivity a = open();
    assertEquals(Arrays.asList("Kids"), texts(a.categoryList));
    waitFor("the kids channels", () -> a.channels.size() == 2);
  }

  @Test
  public void job17ChannelsOfACategoryWithTheirProgrammeAndTheSearchIndex() throws Exception {
    LiveActivity a = open();
    pick(a, "News");
    assertTrue(stubCount("action=get_live_streams&category_id=1") > 0);
    waitFor("the rows", () -> a.channelList.getChildCount() == 3);
    List<String> shows = Arrays.asList("News Hour", "Inside Story", "Counting the Cost", "The Stream");
    // The programme is the third text of a row and may arrive after the number and the name.
    waitFor("row 0's programme", () -> shows.contains(texts(a.channelList.getChildAt(0)).get(2)));
    assertEquals(Arrays.asList("001", "Al Jazeera HD"), texts(a.channelList.getChildAt(0)).subList(0, 2));
    // Loading the category also filled the search index, where the BBC Arabic channel has id 103.
    assertEquals("103", ContentIndex.search(3, "bbc arabic").get(0).id);
  }

  @Test
  public void job18PlaysTheFirstChannelFromThePanelAndRecordsIt() throws Exception {
    LiveActivity a = open();
    pick(a, "Sports");
    // The first Sports channel, 201, is chosen and played at its .ts address.
    assertEquals(LIVE + "201.ts", a.currentChannel.url);
    waitFor("the stream request", () -> stubCount("/live/tester/secret123/201.ts") > 0);
    assertEquals("201", PlaybackTracker.getInstance().mediaId);
    assertEquals("201", ApiClient.getHistory(a, false).get(0).id);
    press(a, KeyEvent.KEYCODE_BACK); // the info bar shows once the drawer is closed
    press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
    // The info bar numbers a channel by its position in the category, three digits wide, so
    // channel 201 shows as 001.
    assertEquals("001", text(a, R.id.tv_info_chn_num));
    assertEquals("beIN Sports 1 HD", text(a, R.id.tv_info_chn_name));
  }

  @Test
  public void aChannelGoneFromThePanelIsRetriedAsM3u8AndWithoutExtensionThenLeft() throws Exception {
    Intent i = new Intent(app, LiveActivity.class).putExtra("direct_id", "999").putExtra("direct_title", "Old Channel");
    LiveActivity a = open(i);
    // The player asks each address a few times before it reports the error.
    waitFor("two retries", () -> a.playbackAttempts == 2
        && stubCount("/live/tester/secret123/999") > stubCount("/live/tester/secret123/999."));
    // Every request for 999.ts or 999.m3u8 also contains /999. So in the wait above, a count for
    // /999 greater than the count for /999. proves there was a request with no extension.
    assertTrue(stubCount("/live/tester/secret123/999.ts") > 0);
    assertTrue(stubCount("/live/tester/secret123/999.m3u8") > 0);
    // After the .ts and .m3u8 tries, the channel is left on its address without an extension.
    assertEquals(LIVE + "999", a.currentChannel.streamUrl);
  }

  @Test
  public void job19ZapsWithChannelKeysArrowsAndNumbers() throws Exception {
    LiveActivity a = open();
    pick(a, "News");
    press(a, KeyEvent.KEYCODE_BACK);
    assertEquals(View.GONE, a.drawerLayout.getVisibility());
    // Order in News: Al Jazeera HD (0), Sky News Arabia (1), BBC Arabic (2). Channel up and arrow
    // up both step to the next index and wrap from 2 to 0; channel down steps back from 0 to 2.
    press(a, KeyEvent.KEYCODE_CHANNEL_UP);
    assertEquals("Sky News Arabia", a.currentChannel.name);
    press(a, KeyEvent.KEYCODE_DPAD_UP);
    assertEquals("BBC Arabic", a.currentChannel.name);
    press(a, KeyEvent.KEYCODE_DPAD_UP); // wraps
    assertEquals("Al Jazeera HD", a.currentChannel.name);
    press(a, KeyEvent.KEYCODE_CHANNEL_DOWN);
    assertEquals("BBC Arabic", a.currentChannel.name);
    // A digit first shows as a toast and is taken after a pause. Advancing 1600 ms lets channel 2,
    // which is index 1, play.
    press(a, KeyEvent.KEYCODE_2);
    assertEquals("Channel: 2", ShadowToast.getTextOfLatestToast());
    HomeActivityTest.advance(1600);
    assertEquals("Sky News Arabia", a.currentChannel.name);
    assertEquals("002", text(a, R.id.tv_info_chn_num));
    waitFor("the stream request", () -> stubCount("/live/tester/secret123/102.ts") > 0);
    press(a, KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals(View.VISIBLE, a.drawerLayout.getVisibility());
    // Opening the drawer with the left arrow keeps the channel list's selection on the playing
    // channel.
    assertEquals(1, a.channelAdapter.selectedPosition);
    press(a, KeyEvent.KEYCODE_BACK);
    // With the drawer closed, the menu key opens it again.
    press(a, KeyEvent.KEYCODE_MENU);
    assertEquals(View.VISIBLE, a.drawerLayout.getVisibility());
  }

  @Test
  public void job20InfoBarShowsNowAndNextFromTheShortEpg() throws Exception {
    LiveActivity a = open();
    pick(a, "News");
    JSONArray epg = shortEpg("101");
    // Listing 0 is the programme on now, and listing 1 is the next one.
    String now = b64(epg.getJSONObject(0));
    waitFor("the short EPG", () -> text(a, R.id.tv_info_epg_title).equals(now));
    assertEquals(b64(epg.getJSONObject(1)), text(a, R.id.tv_info_next_title));
    // start_timestamp is in seconds, so it is multiplied by 1000 for Date.
    assertEquals(EpgEngine.timeFormat.format(new java.util.Date(epg.getJSONObject(1).getLong("start_timestamp") * 1000)),
        text(a, R.id.tv_info_next_time));
    assertTrue(stubCount("action=get_short_epg&stream_id=101&limit=10") > 0);
    assertEquals(now, a.currentChannel.epgTitle); // the channel row's programme
  }

  @Test
  public void theInfoBarFallsBackToTheGuideWhenThePanelHasNoShortEpg() throws Exception {
    LiveActivity a = open();
    // Waited for before picking, so the guide is in place when channel 302 plays.
    guideLoaded();
    pick(a, "Kids");
    // The panel returns no listings for 302, so any title shown must come from the guide.
    assertEquals(0, shortEpg("302").length());
    press(a, KeyEvent.KEYCODE_BACK);
    // From the first Kids channel, 301, channel up moves to 302.
    press(a, KeyEvent.KEYCODE_CHANNEL_UP);
    List<String> shows = Arrays.asList("Ben 10", "Adventure Time", "The Powerpuff Girls");
    waitFor("the guide's programme", () -> shows.contains(text(a, R.id.tv_info_epg_title)));
    assertTrue(shows.contains(text(a, R.id.tv_info_next_title)));
    assertFalse(text(a, R.id.tv_info_next_time).isEmpty());
  }

  @Test
  public void job21DrawerGuideColumnAndLogos() throws Exception {
    LiveActivity a = open();
    guideLoaded();
    pick(a, "News");
    assertEquals("Al Jazeera HD", text(a, R.id.tv_drawer_epg_chn_name));
    // More than 20 programmes, while the short EPG asks for at most 10.
    waitFor("the programmes", () -> a.epgAdapter.getItemCount() > 20);
    int now = 0;
    // The entry marked selected is taken as the one on now; if several are marked, the last one
    // wins.
    for (int i = 0; i < a.epgAdapter.items.size(); i++) if (((MenuItem) a.epgAdapter.items.get(i)).selected) now = i;
    assertTrue(Arrays.asList("News Hour", "Inside Story", "Counting the Cost", "The Stream")
        .contains(((MenuItem) a.epgAdapter.items.get(now)).title));
    // The first News channel's logo comes from an external image host rather than from the panel.
    waitFor("the logo", () -> stubCount("dtil.tmsimg.com/assets/s159135") > 0);
    press(a, KeyEvent.KEYCODE_DPAD_DOWN); // Kids: Spacetoon has the panel's own logo
    press(a, KeyEvent.KEYCODE_DPAD_DOWN);
    press(a, KeyEvent.KEYCODE_DPAD_DOWN);
    waitFor("the panel logo", () -> stubCount("/logo/chn/301") > 0);
  }

  @Test
  public void job22ChannelMenuAddsAndRemovesFavouritesAndSwitchesVoiceBoost() throws Exception {
    LiveActivity a = open();
    pick(a, "Sports");
    waitFor("the rows", () -> a.channelList.getChildCount() > 0);
    toChannels(a);
    press(a, KeyEvent.KEYCODE_MENU);
    assertTrue(texts(a.optionsDialog.getWindow().getDecorView()).contains("\u2605 Add to Favorites"));
    choose(a, "Add to Favorites");
    assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
    // settle lets the favourite save finish before it is read back.
    HomeActivityTest.settle();
    assertEquals("201", ApiClient.getFavorites(a).get(0).id);
    toChannels(a); // the favourites row's refresh may take the focus
    press(a, KeyEvent.KEYCODE_MENU);
    choose(a, "Remove from Favorites");
    assertTrue(ApiClient.getFavorites(a).isEmpty());
    toChannels(a);
    press(a, KeyEvent.KEYCODE_MENU);
    // Choosing the option while it reads ON switches voice boost off.
    choose(a, "Voice Boost: ON");
    // The read's default is true, so the false read back must have been written.
    assertFalse(app.getSharedPreferences("app_prefs", 0).getBoolean("voice_boost_enabled", true));
    assertEquals("\ud83d\udde3\ufe0f Voice Boost: OFF", ShadowToast.getTextOfLatestToast());
    // The dialog reference is cleared once an option closes the dialog.
    assertNull(a.optionsDialog);
  }

  @Test
  public void job23CategoryMenuMovesCategoriesAndSavesTheOrder() throws Exception {
    LiveActivity a = open();
    pick(a, "Kids");
    press(a, KeyEvent.KEYCODE_MENU);
    // The order starts as News, Sports, Kids, Entertainment, so moving Kids up swaps it with
    // Sports.
    choose(a, "Move Up");
    assertEquals(Arrays.asList("WATCHING HISTORY", "FAVORITE", "News", "Kids", "Sports", "Entertainment"), texts(a.categoryList));
    choose(a, "Move to Top"); // the dialog stays open for more moves
    // Kids is now the first movable category, so one more move up is refused with a toast.
    choose(a, "Move Up");
    assertEquals("Category is already at the top", ShadowToast.getTextOfLatestToast());
    choose(a, "Move Down");
    assertEquals(Arrays.asList("WATCHING HISTORY", "FAVORITE", "News", "Kids", "Sports", "Entertainment"), texts(a.categoryList));
    // Moving Kids to the top again gives Kids, News, Sports, Entertainment, saved as ids 3,1,2,4
    // after the two fixed rows.
    choose(a, "Move to Top");
    assertEquals("history,favorites,3,1,2,4,", app.getSharedPreferences("app_prefs", 0).getString("echoo_cat_order_live", ""));
    choose(a, "Cancel");
    assertNull(a.optionsDialog);
    // A long click opens the same menu on a row; on the fixed FAVORITE row the menu refuses moves.
    a.categoryList.getChildAt(1).performLongClick(); // FAVORITE

    assertTrue(texts(a.optionsDialog.getWindow().getDecorView()).contains("(Standard categories cannot be moved)"));
  }

  @Test
  public void job24AspectKeysQualityLabelVoiceBoostAndTheVideoSurface() throws Exception {
    LiveActivity a = open();
    pick(a, "News");
    AspectRatioFrameLayout frame = a.findViewById(R.id.aspectRatioFrameLayout);
    press(a, KeyEvent.KEYCODE_PROG_GREEN);
    // The green key sets Fit and names it in a toast.
    assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, frame.getResizeMode());
    assertEquals("Aspect Ratio: 16:9 (Fit)", ShadowToast.getTextOfLatestToast());
    a.findViewById(R.id.tv_info_quality).performClick();
    // Clicking the quality label steps the resize mode on, here to Zoom.
    assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, frame.getResizeMode());
    press(a, KeyEvent.KEYCODE_PROG_BLUE); // in the drawer
    assertFalse(a.voiceBoostEnabled);
    press(a, KeyEvent.KEYCODE_BUTTON_X);
    // The read's default is false, so the true read back was written by the X button.
    assertTrue(app.getSharedPreferences("app_prefs", 0).getBoolean("voice_boost_enabled", false));
    a.findViewById(R.id.sv_live_video).performClick();
    // Clicking the video surface stops playback: the player is idle and the tracker holds no
    // media.
    assertEquals(Player.STATE_IDLE, a.player.getPlaybackState());
    assertNull(PlaybackTracker.getInstance().mediaId);
  }

  @Test
  public void job25DirectPlayByTitleWithTagsStrippedAndById() throws Exception {
    LiveActivity a = open();
    pick(a, "Kids"); // Live's channels go into the search index
    // The title carries an added "(Live)" tag, yet the screen still finds channel 302, closes the
    // drawer and plays it.
    a.onNewIntent(new Intent(app, LiveActivity.class).putExtra("direct_title", "CARTOON NETWORK ARABIC HD (Live)"));
    assertEquals(View.GONE, a.drawerLayout.getVisibility());
    assertEquals("302", a.currentChannel.id);
    waitFor("the stream request", () -> stubCount("/live/tester/secret123/302.ts") > 0);

    Intent pick = new Intent(app, LiveActivity.class).putExtra("direct_id", "202").putExtra("direct_title", "beIN Sports 2 HD")
        .putExtra("direct_cat_id", "2");
    LiveActivity b = open(pick);
    // A direct id that comes with a category loads that category as well; 202 follows 201 in
    // Sports, so its index is 1.
    assertEquals(LIVE + "202.ts", b.currentChannel.url);
    waitFor("the category of the pick", () -> "2".equals(b.currentCategoryId) && b.channels.size() == 3);
    assertEquals(1, b.currentChannelIndex);
  }

  @Test
  public void job26EpgSyncDownloadsAndParsesTheGuide() throws Exception {
    waitFor("an earlier guide sync to end", () -> !EpgEngine.refreshing && !EpgEngine.parsing);
    // Cleared so that the guide left by an earlier test is not what the checks below find.
    EpgEngine.loaded = false;
    EpgEngine.lastRefreshMillis = 0;
    EpgEngine.programsByChannel.clear();
    int asked = stubCount("iptvx.one/epg/epg.xml.gz");
    open();
    guideLoaded();
    assertTrue(stubCount("iptvx.one/epg/epg.xml.gz") > asked);
    // The saved compressed guide must be larger than 1 MiB, 1024 × 1024 = 1,048,576 bytes.
    assertTrue(new File(app.getFilesDir(), "iptvx_epg.xml.gz").length() > 1024 * 1024);
    List<MenuItem> day = EpgEngine.getSchedule("MBC 2", "");
    assertTrue(day.size() >= 17); // 2-hour films over the kept 42 hours
    assertTrue(Arrays.asList("Inception", "Gladiator").contains(day.get(0).title));
    assertEquals("mbc2.ae", EpgEngine.resolveChannelId("MBC 2 HD"));
  }
}
