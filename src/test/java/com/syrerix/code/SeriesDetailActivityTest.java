/*
 * Opens SeriesDetailActivity under Robolectric with catalog-style extras and checks where its
 * seasons and episodes come from, which season is preselected, what the episode, play, download,
 * trailer and favourite controls start or store, and the fallbacks when sources lack data. The
 * static helpers are also used by SeriesScrapersTest: open builds the intent, waitFor pumps frames
 * on the main looper until a condition holds or 30 s pass, and seasons, clickEpisode and started
 * all wait through it. Setup signs in and unpauses the choreographer so frames run; teardown turns
 * kids mode back off after the one test that turns it on.
 */
package com.syrerix.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.series.ApiClient;
import app.series.Episode;
import com.syrerix.model.DownloadEngine;
import com.syrerix.model.DownloadItem;
import com.syrerix.model.KidsModeManager;
import com.syrerix.model.VodItem;
import com.syrerix.model.WatchProgressManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The series detail screen behind the licence check: seasons, pills, play, play/resume, downloads. */
@RunWith(RobolectricTestRunner.class)
public class SeriesDetailActivityTest {
  /**
   * The application returned by the sign-in, used by the managers that take a context and by the
   * teardown.
   */
  private Application app;

  @Before
  public void signedIn() {
    app = HomeActivityTest.signedInOnATv();
    // With the choreographer unpaused, frame callbacks run when the looper is idled, which frame
    // and waitFor depend on.
    ShadowChoreographer.setPaused(false);
  }

  @After
  public void grownUpsAgain() {
    // Runs after every test so the kids-mode case does not carry into later tests.
    KidsModeManager.setKidsModeActive(app, false);
  }

  /** The screen as the catalog opens it: the extras given as name/value pairs (booleans as Boolean). */
  static SeriesDetailActivity open(Object... extras) {
    // The intent targets the activity class from the test application context, as a launch from
    // the catalog would.
    Intent intent = new Intent(RuntimeEnvironment().getApplicationContext(), SeriesDetailActivity.class);
    // Arguments are read two at a time, name then value; an odd count throws
    // ArrayIndexOutOfBoundsException, and a value that is neither Boolean nor String fails the
    // String cast.
    for (int i = 0; i < extras.length; i += 2) {
      if (extras[i + 1] instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
      else intent.putExtra((String) extras[i], (String) extras[i + 1]);
    }
    return Robolectric.buildActivity(SeriesDetailActivity.class, intent).setup().get();
  }

  /**
   * Returns Robolectric's test application; the method's name matches the RuntimeEnvironment
   * class, so the body has to use the fully qualified class name.
   */
  private static Application RuntimeEnvironment() {
    return org.robolectric.RuntimeEnvironment.getApplication();
  }

  static void frame() {
    // Idles the main looper for one choreographer frame delay, running posted work that is due and
    // letting a frame draw.
    ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), TimeUnit.MILLISECONDS);
  }

  static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
    // A wall-clock limit of 30 s; each pass checks the condition, runs one frame and sleeps 20 ms
    // so background threads can post their results.
    long end = System.currentTimeMillis() + 30_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
      frame();
      Thread.sleep(20);
    }
  }

  /** The season pills' texts once the seasons are in. */
  static List<String> seasons(SeriesDetailActivity a) throws InterruptedException {
    // Pills appear only after the seasons load, so reading them earlier would give an empty list.
    waitFor("season pills", () -> a.seasonTabs.getChildCount() > 0);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < a.seasonTabs.getChildCount(); i++) out.add(((TextView) a.seasonTabs.getChildAt(i)).getText().toString());
    return out;
  }

  /** Clicks the episode row at position, as the D-pad centre key does. */
  static void clickEpisode(RecyclerView list, int position) throws InterruptedException {
    waitFor("episode row " + position, () -> {
      // Scrolls on each pass because RecyclerView binds holders only for laid-out rows; the holder
      // turns non-null once the row is on screen.
      list.scrollToPosition(position);
      return list.findViewHolderForAdapterPosition(position) != null;
    });
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
  }

  static Intent started(android.app.Activity a) throws InterruptedException {
    // A one-element array lets the lambda keep the intent it polled, since getNextStartedActivity
    // removes it and a second read would return the next one or null.
    Intent[] next = new Intent[1];
    waitFor("a started activity", () -> (next[0] = Shadows.shadowOf(a).getNextStartedActivity()) != null);
    return next[0];
  }

  /** The started VodActivity once its player is ready (no player error). */
  static VodActivity plays(Intent vod) throws InterruptedException {
    VodActivity v = Robolectric.buildActivity(VodActivity.class, vod).setup().get();
    VodActivityTest.waitReady(v);
    return v;
  }

  static List<String> numbers(SeriesDetailActivity a) {
    List<String> out = new ArrayList<>();
    // Labels such as S1E2 let whole lists be compared by season and episode number in one
    // assertion.
    for (Episode e : a.currentEpisodes) out.add("S" + e.season + "E" + e.number);
    return out;
  }

  @Test
  public void job38_seasonsComeFromThePanelsSeriesInfo() throws Exception {
    SeriesDetailActivity a = open("id", "3001", "title", "Bab Al Hara", "genre", "Drama");
    // Series 3001 on the stubbed panel has two seasons; season 1 shows first with three episodes,
    // and the first episode's URL is built on the panel's series path.
    assertEquals(List.of("Season 1", "Season 2"), seasons(a));
    assertEquals(List.of("S1E1", "S1E2", "S1E3"), numbers(a));
    assertEquals("http://panel.stub.local/series/tester/secret123/5001.mp4", a.currentEpisodes.get(0).url);
    assertTrue(TestSupport.stubCount("action=get_series_info&series_id=3001") > 0);
  }

  @Test
  public void job39_aSeasonPillShowsItsEpisodesAndTheLastWatchedSeasonIsPreselected() throws Exception {
    // Saving season 2, episode 2 as last watched makes the screen preselect the second pill (index
    // 1), list its episodes and name that episode on Play.
    WatchProgressManager.saveLastWatchedSeries(app, "3001", 2, 2);
    SeriesDetailActivity a = open("id", "3001", "title", "Bab Al Hara");
    seasons(a);
    assertEquals(1, a.selectedSeason);
    assertEquals(List.of("S2E1", "S2E2"), numbers(a));
    assertEquals("Play · Season 2 Ep 2", a.playText.getText().toString());
    // Clicking the first pill replaces both the episode list and the adapter's contents.
    a.seasonTabs.getChildAt(0).performClick();
    assertEquals(List.of("S1E1", "S1E2", "S1E3"), numbers(a));
    assertEquals(3, a.episodesList.getAdapter().getItemCount());
  }

  @Test
  public void job40_aDirectEpisodePlaysTheSeasonAsAPlaylist() throws Exception {
    SeriesDetailActivity a = open("id", "3001", "title", "Bab Al Hara");
    seasons(a);
    // Position 1 is season 1's second episode: the whole season goes as three VodItems with
    // position 1, while the URL, season and episode numbers and the last-watched marker follow
    // that episode.
    clickEpisode(a.episodesList, 1);
    Intent vod = started(a);
    assertEquals(VodActivity.class.getName(), vod.getComponent().getClassName());
    ArrayList<VodItem> items = vod.getParcelableArrayListExtra("stream_items");
    assertEquals(3, items.size());
    assertEquals(1, vod.getIntExtra("stream_position", -1));
    assertEquals("http://panel.stub.local/series/tester/secret123/5002.mp4", vod.getStringExtra("direct_play_url"));
    assertEquals("item_type_episode_position", vod.getStringExtra("selected_item_type"));
    assertEquals(1, vod.getIntExtra("season_num", 0));
    assertEquals(2, vod.getIntExtra("episode_num", 0));
    assertEquals("https://ukrcdn.club/", vod.getStringExtra("http_referer"));
    assertEquals(2, WatchProgressManager.getLastWatchedEpisode(app, "3001", 0));
    // plays also builds the VodActivity from this intent and waits until its player is ready.
    plays(vod);

    // Behind a proxy nothing plays and the last-watched marker stays.
    System.setProperty("https.proxyHost", "proxy.invalid");
    try {
      clickEpisode(a.episodesList, 2);
      assertEquals("Security Alert: Proxy or network sniffer detected!", ShadowToast.getTextOfLatestToast());
    } finally {
      System.clearProperty("https.proxyHost");
    }
    // No activity was started and the marker still points at episode 2, not the clicked episode 3.
    assertEquals(null, Shadows.shadowOf(a).getNextStartedActivity());
    assertEquals(2, WatchProgressManager.getLastWatchedEpisode(app, "3001", 0));
  }

  @Test
  public void job41_playResumesTheLastWatchedEpisodeOfTheSeason() throws Exception {
    // Last watched is season 1 episode 3, so Play starts that episode at position 2 of the
    // season's list.
    WatchProgressManager.saveLastWatchedSeries(app, "3001", 1, 3);
    SeriesDetailActivity a = open("id", "3001", "title", "Bab Al Hara");
    seasons(a);
    a.playButton.performClick();
    Intent vod = started(a);
    assertEquals("http://panel.stub.local/series/tester/secret123/5003.mp4", vod.getStringExtra("direct_play_url"));
    assertEquals(2, vod.getIntExtra("stream_position", -1));
  }

  @Test
  public void job42_downloadDialogStartsTheChosenEpisodes() throws Exception {
    SeriesDetailActivity a = open("id", "3001", "title", "Bab Al Hara");
    seasons(a);
    a.downloadButton.performClick();
    Dialog d = ShadowDialog.getLatestDialog();
    assertNotNull(d);
    LinearLayout tabs = d.findViewById(R.id.ll_dl_season_tabs);
    // The dialog has its own two season tabs; confirming with nothing selected only shows a toast
    // and leaves the dialog open.
    assertEquals(2, tabs.getChildCount());
    assertEquals("الموسم 2", ((TextView) tabs.getChildAt(1)).getText().toString());
    TextView count = d.findViewById(R.id.tv_dl_selected_count);
    d.findViewById(R.id.btn_dl_confirm).performClick();
    assertEquals("يرجى تحديد حلقة واحدة على الأقل", ShadowToast.getTextOfLatestToast());
    // Select all counts the three season-1 episodes; deselect all brings the count back to zero.
    d.findViewById(R.id.btn_dl_select_all).performClick();
    assertEquals("تم تحديد 3 حلقة", count.getText().toString());
    d.findViewById(R.id.btn_dl_deselect_all).performClick();
    assertEquals("تم تحديد 0 حلقة", count.getText().toString());
    // Switching to the second tab and clicking row 1 selects S2E2; confirm then closes the dialog
    // and queues that single download.
    tabs.getChildAt(1).performClick();
    RecyclerView rows = d.findViewById(R.id.rv_dialog_dl_episodes);
    clickEpisode(rows, 1);
    assertEquals("تم تحديد 1 حلقة", count.getText().toString());
    d.findViewById(R.id.btn_dl_confirm).performClick();
    assertFalse(d.isShowing());
    assertEquals("تم بدء تحميل 1 حلقة بنجاح في الخلفية", ShadowToast.getTextOfLatestToast());
    DownloadItem item = null;
    // The download id joins the series id with season and episode; the loop keeps the last
    // matching item.
    for (DownloadItem i : DownloadEngine.getInstance(app).getAllDownloads()) if (i.id.equals("series_3001_s2e2")) item = i;
    assertNotNull(item);
    assertEquals("Bab Al Hara - S2E2 (Episode 2)", item.title);
    assertEquals("series", item.contentType);
  }

  @Test
  public void job38_laterSourcesAnswerWhenThePanelHasNoSeasonsAndNoSourceGivesTheToast() throws Exception {
    // With is_multi set, the seasons, episode URL and Arabic subtitle come from the stubbed
    // series-info source, whose request the counter confirms.
    SeriesDetailActivity multi = open("id", "7001", "is_multi", true, "title", "Dunes of Gold");
    assertEquals(List.of("Season 1", "Season 2"), seasons(multi));
    assertEquals("https://cdn.streamworker.example/series/7001/1/1.mp4", multi.currentEpisodes.get(0).url);
    assertEquals("https://cdn.streamworker.example/series/7001/1/1.ar.vtt", multi.currentEpisodes.get(0).arabicSub);
    assertTrue(TestSupport.stubCount("cdn.series-api.example/player_api.php?action=series_info&id=7001") > 0);
    clickEpisode(multi.episodesList, 0);
    VodActivity episode = plays(started(multi));
    // Choosing the Arabic row in the player's subtitle dialog loads the episode's subtitle file,
    // whose single cue is then checked.
    episode.playerView.findViewById(R.id.btn_custom_subtitle).performClick();
    VodActivityTest.row(ShadowDialog.getLatestDialog(), "العربية (Arabic)").performClick();
    waitFor("the episode's Arabic cue", () -> !episode.subtitleCues.isEmpty());
    assertEquals(List.of("الحلقة 1 - Arrival"), VodActivityTest.cueTexts(episode));

    // TMDB, from an IMDb id through find: season 0 is left out, a season without episode details gets placeholders.
    SeriesDetailActivity tmdb = open("id", "tt0903747", "is_infinity", true, "title", "Breaking Bad");
    // Episode 2 carries its real title, while episode 3 has an Arabic placeholder title and the
    // first episode's image is a full image URL built from a path.
    assertEquals(List.of("Season 1", "Season 2"), seasons(tmdb));
    assertEquals("Cat's in the Bag...", tmdb.currentEpisodes.get(1).title);
    assertEquals("الحلقة 3", tmdb.currentEpisodes.get(2).title);
    assertEquals("https://image.tmdb.org/t/p/w500/1396s1e1.jpg", tmdb.currentEpisodes.get(0).image);
    // The second pill gives season 2's two episodes, and the series plot holds the Arabic overview
    // from the lookup.
    tmdb.seasonTabs.getChildAt(1).performClick();
    assertEquals(List.of("S2E1", "S2E2"), numbers(tmdb));
    assertEquals("مدرس كيمياء يتحول إلى صانع مخدرات.", tmdb.seriesData.detail);
    assertTrue(TestSupport.stubCount("api.themoviedb.org/3/find/tt0903747") > 0);

    // With no flag and an IMDb-style id, seasons and titles come from the meta lookup counted
    // below, here a single season.
    SeriesDetailActivity cinemeta = open("id", "tt0944947", "title", "Game of Thrones");
    assertEquals(List.of("Season 1"), seasons(cinemeta));
    assertEquals("The Kingsroad", cinemeta.currentEpisodes.get(1).title);
    assertTrue(TestSupport.stubCount("v3-cinemeta.strem.io/meta/series/tt0944947.json") > 0);

    // Outside the kids profile, a series no source knows gets one season of placeholders that have no stream.
    SeriesDetailActivity placeholders = open("id", "9998", "title", "Nobody Knows This Show");
    assertEquals(List.of("Season 1"), seasons(placeholders));
    // Eight placeholder episodes are made; clicking one shows the no-stream toast instead of
    // starting playback.
    assertEquals(8, placeholders.currentEpisodes.size());
    clickEpisode(placeholders.episodesList, 0);
    assertEquals("Stream URL not available", ShadowToast.getTextOfLatestToast());

    // With kids mode on, an unknown id gets no placeholder season: only the toast appears, and no
    // pills are added.
    KidsModeManager.setKidsModeActive(app, true);
    SeriesDetailActivity unknown = open("id", "9999", "title", "Nobody Knows This Show");
    waitFor("the no-seasons toast", () -> "No seasons found for this series".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(0, unknown.seasonTabs.getChildCount());
  }

  @Test
  public void job40_anInfinityEpisodeIsResolvedOrFallsBackToTheCloudPlayer() throws Exception {
    // With is_infinity and a tmdb_id, the episode is resolved by IMDb id, season and episode, and
    // VodActivity gets the resolved stream, its referer and the is_infinity flag.
    SeriesDetailActivity a = open("id", "tt0903747", "tmdb_id", "1396", "is_infinity", true, "title", "Breaking Bad");
    seasons(a);
    clickEpisode(a.episodesList, 1);
    Intent vod = started(a);
    assertEquals(VodActivity.class.getName(), vod.getComponent().getClassName());
    assertEquals("https://cdn.streams.example/tv/tt0903747/1/2/index.m3u8", vod.getStringExtra("direct_play_url"));
    assertEquals("https://cdn.streams.example/", vod.getStringExtra("http_referer"));
    assertTrue(vod.getBooleanExtra("is_infinity", false));
    assertEquals(2, vod.getIntExtra("episode_num", 0));
    assertTrue(TestSupport.stubCount("api.example/embed/resolve?imdb=tt0903747&type=tv&s=1&e=2") > 0);
    plays(vod);

    // No source for S2E2: the cloud player gets the series.
    a.seasonTabs.getChildAt(1).performClick();
    clickEpisode(a.episodesList, 1);
    Intent cloud = started(a);
    // The cloud player gets type tv, the tmdb_id rather than the IMDb id, the season and episode
    // numbers and the show title.
    assertEquals(EchooCloudPlayerActivity.class.getName(), cloud.getComponent().getClassName());
    assertEquals("tv", cloud.getStringExtra("type"));
    assertEquals("1396", cloud.getStringExtra("id"));
    assertEquals(2, cloud.getIntExtra("season", 0));
    assertEquals(2, cloud.getIntExtra("episode", 0));
    assertEquals("Breaking Bad", cloud.getStringExtra("show_title"));
  }

  @Test
  public void job42_trailerAndFavouriteWorkAsOnMovies() throws Exception {
    // The trailer extra is a full watch URL; the trailer player receives only its video id.
    SeriesDetailActivity a = open("id", "3001", "title", "Bab Al Hara", "trailer", "https://www.youtube.com/watch?v=dQw4w9WgXcQ");
    a.trailerButton.performClick();
    Intent trailer = started(a);
    assertEquals(TrailerPlayerActivity.class.getName(), trailer.getComponent().getClassName());
    assertEquals("dQw4w9WgXcQ", trailer.getStringExtra("extra_video_id"));
    // The favourite button toggles: the first click stores 3001 as a series favourite listed among
    // the catalog's type-2 favourites, and the second removes it.
    a.favButton.performClick();
    assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
    assertTrue(ApiClient.isFavorite(app, "3001", true));
    assertEquals(List.of("Bab Al Hara"), CatalogActivityTest.favourites(2));
    a.favButton.performClick();
    assertEquals("Removed from Favorites", ShadowToast.getTextOfLatestToast());
    assertFalse(ApiClient.isFavorite(app, "3001", true));
    assertEquals(List.of(), CatalogActivityTest.favourites(2));
  }
}
