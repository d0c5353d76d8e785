/*
 * Opens the movie detail screen with the extras its callers set, and checks what it shows, what it
 * starts and what it stores. The screen first shows the extras; lookups from Cinemeta, Wikipedia
 * and Wikidata, TMDB and IMDb then replace fields, and tests wait on imdbId or on request counts
 * for them. Play, trailer, favourite and download are driven by clicking buttons, and the extras
 * of each started Intent are read back through the Robolectric shadow. Static lookup caches are
 * cleared before each test, so each test makes its own requests.
 */
package com.syrerix.code;

import static com.syrerix.code.HomeActivityTest.stubCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import app.series.MetadataFetcher;
import app.series.TrailerLauncher;
import app.ui.CastMember;
import com.syrerix.model.DownloadEngine;
import com.syrerix.model.DownloadItem;
import com.syrerix.model.VodItem;
import com.syrerix.model.WatchProgressManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The movie detail screen as the catalog, search and EchooMax open it, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest {
  /**
   * Panel stream of movie 1001, passed as stream_url and expected back as direct_play_url.
   */
  static final String INCEPTION_URL = TestSupport.PANEL + "/movie/tester/secret123/1001.mp4";
  private Application app;

  @Before
  public void signedIn() {
    app = HomeActivityTest.signedInOnATv();
    // Static caches are emptied so a result fetched in one test cannot satisfy another test's
    // wait.
    MetadataFetcher.CACHE.clear();
    TrailerLauncher.trailerUrls.clear();
  }

  /** The extras CatalogNavigator sets for a panel movie. */
  static Intent catalogItem(String id, String title, String streamUrl) {
    Intent i = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class);
    i.putExtra("id", id);
    i.putExtra("title", title);
    i.putExtra("stream_url", streamUrl);
    i.putExtra("sub_url", "");
    i.putExtra("sub_en_url", "");
    i.putExtra("backdrop", TestSupport.PANEL + "/logo/vod/" + id);
    // A rating of 8.8 shows as four of five stars.
    i.putExtra("rating", "8.8");
    i.putExtra("year", "2010");
    i.putExtra("genre", "Action, Sci-Fi");
    i.putExtra("plot", "A thief who steals corporate secrets through dream-sharing is given the task of planting an idea.");
    i.putExtra("cast", "Leonardo DiCaprio, Joseph Gordon-Levitt");
    i.putExtra("trailer", "");
    return i;
  }

  static MovieDetailActivity open(Intent i) {
    MovieDetailActivity a = Robolectric.buildActivity(MovieDetailActivity.class, i).setup().get();
    // One frame runs after setup, before the caller reads the screen.
    HomeActivityTest.frame();
    return a;
  }

  private static String text(MovieDetailActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static void click(MovieDetailActivity a, int id) {
    a.findViewById(id).performClick();
    HomeActivityTest.frame();
  }

  private static Intent started(MovieDetailActivity a) {
    // Each call takes the next started Intent; it returns null when nothing else has been started.
    return Shadows.shadowOf(a).getNextStartedActivity();
  }

  @Test
  public void detailsShowTheExtrasThenCinemetaAndImdbEnrichThem() throws Exception {
    // Request counts taken before opening prove that this screen made the lookups checked below.
    int photos = stubCount("v3.sg.media-imdb.com/suggestion/l/leonardo_dicaprio.json");
    int tmdb = stubCount("api.themoviedb.org/3/movie/1001?");
    MovieDetailActivity a = open(catalogItem("1001", "Inception", INCEPTION_URL));
    assertEquals("Inception", text(a, R.id.tv_movie_title));
    assertEquals("★★★★☆", text(a, R.id.tv_movie_stars));
    // Genres from the extras last only until Cinemeta answers, so they are checked only while no
    // IMDb id is known.
    if (a.imdbId.isEmpty()) assertEquals("Action, Sci-Fi", text(a, R.id.tv_movie_genres)); // until Cinemeta answers
    assertEquals("1001", a.tmdbId); // a numeric panel id is taken as the TMDB id

    HomeActivityTest.waitFor("Cinemeta's details", () -> "tt1375666".equals(a.imdbId));
    // A runtime of 148 minutes shows as 2h 28m.
    assertEquals("\uD83D\uDD52 2h 28m", text(a, R.id.tv_movie_duration));
    // Cinemeta's genres replace the ones from the extras and are shown in Arabic.
    assertEquals("أكشن, مغامرة, خيال علمي", text(a, R.id.tv_movie_genres));
    // The fuller plot replaces the shortened plot from the extras.
    assertEquals("A thief who steals corporate secrets through dream-sharing technology is given the task of planting an idea.",
        text(a, R.id.tv_movie_plot));
    // trailerUrl holds the bare YouTube id, not a link.
    assertEquals("YoHD9XEInc0", a.trailerUrl);
    List<CastMember> cast = a.castAdapter.items;
    assertEquals(2, cast.size());
    assertEquals("Leonardo DiCaprio", cast.get(0).name);
    assertEquals("https://images.metahub.space/people/nm0000138/MV5B._V1_QL75_UX280_CR0,0,280,414_.jpg", cast.get(0).avatarUrl);
    // Cast photos are looked up by name on IMDb's suggestion service.
    assertTrue(stubCount("v3.sg.media-imdb.com/suggestion/l/leonardo_dicaprio.json") > photos);
    HomeActivityTest.waitFor("the TMDB lookup", () -> stubCount("api.themoviedb.org/3/movie/1001?") > tmdb); // unknown to TMDB: nothing changes
  }

  @Test
  public void anArabicTitleIsFoundThroughWikipediaAndWikidata() throws Exception {
    Intent i = catalogItem("search_77", "فيلم استهلال", "");
    // With no plot and a non-numeric id, the plot has to come from the Wikipedia article.
    i.removeExtra("plot");
    MovieDetailActivity a = open(i);
    HomeActivityTest.waitFor("the Wikidata IMDb id", () -> "tt1375666".equals(a.imdbId));
    assertTrue(text(a, R.id.tv_movie_plot).startsWith("استهلال فيلم خيال علمي")); // the article's intro
    // The IMDb id is read from the article's Wikidata entity.
    assertTrue(stubCount("www.wikidata.org/wiki/Special:EntityData/Q25188.json") > 0);
    assertEquals("\uD83D\uDD52 2h 28m", text(a, R.id.tv_movie_duration));
  }

  @Test
  public void aTmdbIdBringsRuntimeOverviewCastAndTheImdbId() throws Exception {
    Intent i = new Intent(app, MovieDetailActivity.class); // as EchooMax opens a title
    i.putExtra("id", "329865");
    i.putExtra("tmdb_id", "329865");
    i.putExtra("title", "Arrival");
    i.putExtra("is_multi", true);
    int avatars = stubCount("ui-avatars.com/api/?name=Jeremy+Renner");
    MovieDetailActivity a = open(i);
    HomeActivityTest.waitFor("TMDB's cast", () -> a.castAdapter.getItemCount() == 2);
    // TMDB supplies the IMDb id and the 116-minute runtime, shown as 1h 56m.
    assertEquals("tt2543164", a.imdbId);
    assertEquals("\uD83D\uDD52 1h 56m", text(a, R.id.tv_movie_duration));
    assertTrue(text(a, R.id.tv_movie_plot).startsWith("A linguist works with the military"));
    CastMember amy = (CastMember) a.castAdapter.items.get(0);
    // Profile paths are placed under TMDB's w185 image size.
    assertEquals("https://image.tmdb.org/t/p/w185/pCm3GONb7pjkFl7TyvWuvLbRoDg.jpg", amy.avatarUrl);
    // Without a profile picture the cast card asks ui-avatars for one made from the name.
    HomeActivityTest.waitFor("the generated avatar", () -> stubCount("ui-avatars.com/api/?name=Jeremy+Renner") > avatars);
  }

  @Test
  public void playHandsThePanelStreamToTheVodPlayer() {
    MovieDetailActivity a = open(catalogItem("1001", "Inception", INCEPTION_URL));
    click(a, R.id.btn_movie_play);
    Intent vod = started(a);
    assertEquals(VodActivity.class.getName(), vod.getComponent().getClassName());
    // The VOD player gets the stream as one item in a list. Its stream id and media_id are both
    // "movie_" plus the panel id.
    ArrayList<VodItem> items = vod.getParcelableArrayListExtra("stream_items");
    assertEquals(INCEPTION_URL, items.get(0).getUri().toString());
    assertEquals("movie_1001", items.get(0).getStreamId());
    assertEquals("movie_1001", vod.getStringExtra("media_id"));
    assertEquals(INCEPTION_URL, vod.getStringExtra("direct_play_url"));
    assertEquals("item_type_movie_position", vod.getStringExtra("selected_item_type"));
    // The read's default is true, so the false read back must have been written.
    assertFalse(vod.getBooleanExtra("is_infinity", true));
  }

  @Test
  public void aMultiTitleGoesThroughSecureUrlAndAnEmptyOneIsRefused() {
    Intent i = catalogItem("tt1375666", "Inception", "http://panel.stub.local/movie/tester/secret123/استهلال.mp4");
    i.putExtra("is_multi", true);
    MovieDetailActivity a = open(i);
    click(a, R.id.btn_movie_play);
    Intent vod = started(a);
    // The Arabic path segment reaches the player percent-encoded as UTF-8, and the rest of the
    // address is unchanged.
    assertEquals("http://panel.stub.local/movie/tester/secret123/%D8%A7%D8%B3%D8%AA%D9%87%D9%84%D8%A7%D9%84.mp4",
        vod.getStringExtra("direct_play_url"));
    // Multi titles use the prefix multi_movie_ and also pass on the IMDb id.
    assertEquals("multi_movie_tt1375666", vod.getStringExtra("media_id"));
    assertEquals("tt1375666", vod.getStringExtra("imdb_id"));

    // A stream_url of a single space counts as none: nothing starts and a toast appears.
    MovieDetailActivity none = open(catalogItem("1001", "Inception", " "));
    click(none, R.id.btn_movie_play);
    assertNull(started(none));
    assertEquals("عذراً، هذا الفيلم غير متوفر حالياً على خوادم البث", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void anInfinityTitleIsResolvedToAStreamWithItsReferer() throws Exception {
    Intent i = catalogItem("27205", "Inception", "");
    i.putExtra("imdb_id", "tt1375666");
    i.putExtra("is_infinity", true);
    MovieDetailActivity a = open(i);
    a.findViewById(R.id.btn_movie_play).performClick();
    // The click shows a loading dialog and returns; the player starts once the resolved stream is
    // posted back.
    assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog, until the answer is posted
    Intent[] vod = new Intent[1];
    HomeActivityTest.waitFor("the resolved stream", () -> (vod[0] = started(a)) != null);
    assertEquals(VodActivity.class.getName(), vod[0].getComponent().getClassName());
    assertEquals("https://api.example/vod/tt1375666.mp4", vod[0].getStringExtra("direct_play_url"));
    assertEquals("https://api.example/", vod[0].getStringExtra("http_referer"));
    // Infinity titles use the prefix vod_ with the IMDb id and carry the resolver's referer.
    assertEquals("vod_tt1375666", vod[0].getStringExtra("media_id"));
    assertTrue(vod[0].getBooleanExtra("is_infinity", false));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    assertTrue(stubCount("api.example/embed/resolve?imdb=tt1375666&type=movie") > 0);
  }

  @Test
  public void anEmbedPageTheFinderDoesNotKnowFallsBackToTheCloudPlayer() throws Exception {
    Intent i = catalogItem("155", "The Dark Knight", "https://vidsrc.example/embed/movie/155");
    MovieDetailActivity a = open(i);
    // Play is pressed only after TMDB's IMDb id is known; the fallback passes that id as its title
    // extra.
    HomeActivityTest.waitFor("the TMDB IMDb id", () -> "tt0468569".equals(a.imdbId));
    click(a, R.id.btn_movie_play);
    Intent[] cloud = new Intent[1];
    HomeActivityTest.waitFor("the fallback", () -> (cloud[0] = started(a)) != null);
    assertEquals(EchooCloudPlayerActivity.class.getName(), cloud[0].getComponent().getClassName());
    assertEquals("movie", cloud[0].getStringExtra("type"));
    assertEquals("tt0468569", cloud[0].getStringExtra("title"));
    assertEquals("The Dark Knight", cloud[0].getStringExtra("show_title"));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void trailerPlaysTheKnownIdOrLooksItUpOrSaysItIsUnavailable() throws Exception {
    Intent known = catalogItem("1001", "Inception", INCEPTION_URL);
    known.putExtra("trailer", "https://www.youtube.com/watch?v=YoHD9XEInc0");
    MovieDetailActivity a = open(known);
    // A full YouTube link in the trailer extra is reduced to its video id.
    click(a, R.id.btn_movie_trailer);
    Intent t = started(a);
    assertEquals(TrailerPlayerActivity.class.getName(), t.getComponent().getClassName());
    assertEquals("YoHD9XEInc0", t.getStringExtra("extra_video_id"));
    assertEquals("Inception", t.getStringExtra("extra_title"));

    Intent lookUp = catalogItem("search_9", "Interstellar", "");
    lookUp.putExtra("year", "2014");
    MovieDetailActivity b = open(lookUp);
    b.trailerUrl = ""; // pressed before the details arrive
    click(b, R.id.btn_movie_trailer);
    Intent[] found = new Intent[1];
    // With no trailer known yet, the id is looked up on Cinemeta and the player started once it is
    // found.
    HomeActivityTest.waitFor("the Cinemeta trailer", () -> (found[0] = started(b)) != null);
    assertEquals("zSWdZVtXT7E", found[0].getStringExtra("extra_video_id"));

    MovieDetailActivity c = open(catalogItem("search_10", "Arrival", ""));
    // When no trailer is known or found, a toast appears and nothing starts.
    click(c, R.id.btn_movie_trailer);
    HomeActivityTest.waitFor("the toast", () -> "الإعلان غير متوفر حالياً".equals(ShadowToast.getTextOfLatestToast()));
    assertNull(started(c));
  }

  @Test
  public void favouriteTogglesAndIsKept() throws Exception {
    MovieDetailActivity a = open(catalogItem("1002", "The Dark Knight", ""));
    assertFalse(a.favorite);
    click(a, R.id.btn_movie_fav);
    assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
    assertEquals(0xFFE50914, ((TextView) a.findViewById(R.id.tv_movie_fav_icon)).getCurrentTextColor());
    assertTrue(open(catalogItem("1002", "The Dark Knight", "")).favorite); // kept for the next visit
    assertEquals(List.of("The Dark Knight"), CatalogActivityTest.favourites(1));
    click(a, R.id.btn_movie_fav);
    assertEquals("Removed from Favorites", ShadowToast.getTextOfLatestToast());
    assertFalse(a.favorite);
    assertEquals(List.of(), CatalogActivityTest.favourites(1));
  }

  @Test
  public void downloadRecordsThePanelUrlOfANumericId() throws Exception {
    MovieDetailActivity a = open(catalogItem("1003", "Gladiator", ""));
    click(a, R.id.btn_movie_download);
    assertEquals("Downloading: Gladiator...", ShadowToast.getTextOfLatestToast());
    DownloadItem item = null;
    // Downloads are found by id, "movie_" plus the panel id; item stays null if none matches.
    for (DownloadItem d : DownloadEngine.getInstance(a).getAllDownloads()) if ("movie_1003".equals(d.id)) item = d;
    // Even with an empty stream_url extra, the numeric id still gives the panel's movie URL.
    assertEquals(TestSupport.PANEL + "/movie/tester/secret123/1003.mp4", item.streamUrl);
    assertEquals("movie", item.contentType);

    MovieDetailActivity none = open(catalogItem("search_5", "Gladiator", ""));
    click(none, R.id.btn_movie_download);
    // A non-numeric id with no stream has nothing to download.
    assertEquals("No download stream available", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void playLabelTellsResumeOrWatched() {
    WatchProgressManager.saveProgress(app, "movie_1004", 83_000, 5_000_000);
    // 83,000 ms of 5,000,000 is 83 s, shown as 01:23.
    assertEquals("▶  RESUME (01:23)", text(open(catalogItem("1004", "The Lion King", "")), R.id.tv_btn_movie_play_text));
    WatchProgressManager.saveProgress(app, "movie_1004", 4_900_000, 5_000_000);
    // 4,900,000 of 5,000,000 is 98 % watched, so the title counts as watched.
    assertEquals("▶  PLAY AGAIN (WATCHED ✓)", text(open(catalogItem("1004", "The Lion King", "")), R.id.tv_btn_movie_play_text));
    WatchProgressManager.saveProgress(app, "movie_1005", 9_000, 5_000_000); // under 15 s: from the start
    assertEquals("▶  PLAY", text(open(catalogItem("1005", "Toy Story", "")), R.id.tv_btn_movie_play_text));
  }
}
