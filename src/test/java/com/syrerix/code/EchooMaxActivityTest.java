/*
 * Drives EchooMaxActivity under Robolectric on a landscape 1920x1080 configuration against canned
 * TMDB responses, checking its shelves, hero banner, genre grid, paging, search and detail
 * launches. open() builds the activity and blocks in shelves() until all six adapters hold items.
 * After a tab or clear click, shelves() instead waits until every adapter's items list has been
 * replaced. grid() waits for both loading indicators to hide before reading the catalog titles.
 * Progress only happens as frame() and waitFor move the paused clock, and stubCount readings taken
 * around an action show which request URLs were fetched.
 */
package com.syrerix.code;

import static com.syrerix.code.CatalogActivityTest.shown;
import static com.syrerix.code.HomeActivityTest.frame;
import static com.syrerix.code.HomeActivityTest.stubCount;
import static com.syrerix.code.HomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import app.ui2.PosterAdapter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** EchooMax (Home dock 5), a TMDB browser, on the TMDB stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class EchooMaxActivityTest {
  /**
   * Appended to each request text counted with stubCount, so a count only matches requests that
   * carry this key parameter at the end of the query.
   */
  private static final String KEY = "api_key=YOUR_TMDB_API_KEY";

  @Before
  public void signedIn() {
    HomeActivityTest.signedInOnATv();
  }

  /**
   * Builds and sets up the activity, then blocks until its first load has filled every shelf, so
   * each test starts from fully loaded shelves.
   */
  static EchooMaxActivity open() throws InterruptedException {
    EchooMaxActivity a = Robolectric.buildActivity(EchooMaxActivity.class).setup().get();
    // Passing null makes shelves wait for non-empty lists rather than for replaced ones.
    shelves(a, null);
    return a;
  }

  /** Waits for all six shelves to be filled (again, after the tab is clicked). */
  static void shelves(EchooMaxActivity a, View tab) throws InterruptedException {
    // The six adapters in a fixed order, so each index in before lines up with the same shelf in
    // the wait below.
    PosterAdapter[] shelves = {a.nowPlayingAdapter, a.popularAdapter, a.upcomingAdapter, a.topRatedAdapter, a.actionAdapter, a.animationAdapter};
    List<Object> before = new ArrayList<>();
    // Stores the items list object itself, not a copy of its contents: a reload is detected by the
    // adapter holding a different list instance, which is why identity (==) is compared below.
    for (PosterAdapter p : shelves) before.add(p.items);
    // The click comes only after the snapshot, so a list swapped in by the click can never be
    // taken for the old one.
    if (tab != null) tab.performClick();
    waitFor("the shelves", () -> {
      // With no tab, a shelf is ready once non-empty; with a tab, once its list reference differs
      // from the snapshot. If five shelves have new lists but the animation shelf still holds its
      // old one, the condition stays false and waitFor keeps stepping frames.
      for (int i = 0; i < shelves.length; i++) if (tab == null ? shelves[i].items.isEmpty() : shelves[i].items == before.get(i)) return false;
      return true;
    });
    // One more frame so the RecyclerViews lay out the new items before tests read their children
    // through shown().
    frame();
  }

  static List<String> grid(EchooMaxActivity a) throws InterruptedException {
    // Ready when both spinners are hidden and either some items arrived or no pages remain; the
    // second case lets a search with no results (empty list, hasMorePages false) count as finished
    // instead of timing out.
    waitFor("the grid", () -> a.loadingProgress.getVisibility() == View.GONE && a.gridLoadingMore.getVisibility() == View.GONE
        && (!a.catalogAdapter.items.isEmpty() || !a.hasMorePages));
    frame();
    List<String> titles = new ArrayList<>();
    // Titles come from the adapter's data, not from laid-out views, so rows scrolled out of view
    // are included too.
    for (int i = 0; i < a.catalogAdapter.items.size(); i++) titles.add(a.catalogAdapter.items.get(i).title);
    return titles;
  }

  static String text(EchooMaxActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void tabsFillTheShelvesAndTheHero() throws Exception {
    // Count taken before opening, so the later comparison shows open() itself made a now_playing
    // request.
    int asked = stubCount("api.themoviedb.org/3/movie/now_playing?" + KEY);
    EchooMaxActivity a = open();
    assertEquals(List.of("Harbor Lights", "Iron Convoy", "The Quiet Orbit"), shown(a.rvNowPlaying, R.id.tv_title));
    assertEquals(List.of("Falcon Ridge", "Moonlit Garden"), shown(a.rvUpcoming, R.id.tv_title));
    assertEquals(View.GONE, a.rvUpcoming.getChildAt(0).findViewById(R.id.ll_imdb_badge).getVisibility()); // no votes yet
    assertEquals(List.of("The Godfather", "The Dark Knight"), shown(a.rvTopRated, R.id.tv_title).subList(0, 2));
    assertEquals(List.of("Desert Storm Rising", "Iron Convoy", "The Dark Knight", "John Wick"), shown(a.rvAction, R.id.tv_title));
    assertTrue(stubCount("api.themoviedb.org/3/movie/now_playing?" + KEY) > asked);
    assertEquals("Harbor Lights", text(a, R.id.tv_hero_title));
    assertEquals("★ 7.1 IMDb", text(a, R.id.tv_hero_rating_badge));
    // The poster request can come after the titles are bound, so it is waited for rather than
    // asserted at once.
    waitFor("the posters", () -> stubCount("image.tmdb.org/t/p/w500/p900201.jpg") > 0);

    // Switching tabs reuses the same six adapters; shelves() waits until each has received a new
    // list.
    shelves(a, a.tabTvShows);
    assertEquals("Airing Today (حلقات اليوم)", text(a, R.id.tv_header_now_playing));
    assertEquals(List.of("One Piece", "Night Market", "Demon Slayer"), shown(a.rvNowPlaying, R.id.tv_title));
    assertEquals(List.of("Stranger Things", "One Piece", "Night Market", "Demon Slayer", "Caravan Road"), shown(a.rvUpcoming, R.id.tv_title));
    assertEquals(List.of("One Piece", "Attack on Titan", "Demon Slayer"), shown(a.rvAnimation, R.id.tv_title)); // Japanese only
    assertEquals("Action & Adventure", a.genreNames.get(1));
    assertEquals("Harbor Lights", text(a, R.id.tv_hero_title)); // the hero stays once set

    shelves(a, a.tabTrending);
    assertEquals("Trending Today (الرائج اليوم عالمياً)", text(a, R.id.tv_header_now_playing));
    assertEquals("Stranger Things", shown(a.rvNowPlaying, R.id.tv_title).get(0)); // movies and shows together
    assertTrue(shown(a.rvPopular, R.id.tv_title).size() > 10);
  }

  @Test
  public void genreChipsAndTheMoreButtonsOpenAGenreGrid() throws Exception {
    EchooMaxActivity a = open();
    a.genresList.getChildAt(4).performClick(); // Comedy
    assertEquals("Comedy - تصفح كامل الكتالوج", text(a, R.id.tv_grid_title));
    assertEquals(List.of("Toy Story", "Forrest Gump", "3 Idiots"), grid(a));
    assertTrue(stubCount("3/discover/movie?with_genres=35&sort_by=popularity.desc&page=1&" + KEY) > 0);
    assertEquals(View.GONE, a.shelvesContainer.getVisibility());
    // Unlike a tab switch, opening a genre grid replaces the hero: Toy Story, the grid's first
    // title, is shown.
    assertEquals("Toy Story", text(a, R.id.tv_hero_title));

    a.moreAnimationButton.performClick();
    assertEquals(16, a.genreId);
    assertEquals("The Lion King", grid(a).get(0));
    // Each more button reloads the grid for its own genre; grid() waits for the new results before
    // the titles are compared.
    a.moreActionButton.performClick();
    assertEquals(List.of("Desert Storm Rising", "Iron Convoy", "The Dark Knight", "Inception"), grid(a).subList(0, 4));

    a.genresList.getChildAt(0).performClick(); // All: back to the shelves
    assertFalse(a.gridMode);
    assertEquals(View.VISIBLE, a.shelvesContainer.getVisibility());

    shelves(a, a.tabTvShows);
    a.moreActionButton.performClick();
    // On the TV tab the same Action button gives a different genreId than on movies, so the id
    // depends on the active tab.
    assertEquals(10759, a.genreId);
    assertEquals(List.of("Game of Thrones", "Stranger Things", "One Piece"), grid(a).subList(0, 3));
  }

  @Test
  public void aFullShelfPagesAsTheGridScrollsAndBackLeavesItFirst() throws Exception {
    EchooMaxActivity a = open();
    a.morePopularButton.performClick();
    assertEquals("Popular (الأكثر شهرة عالمياً) - كامل الكتالوج", text(a, R.id.tv_grid_title));
    // The first page gives 20 titles.
    assertEquals(20, grid(a).size());
    assertTrue(stubCount("3/movie/popular?page=1&" + KEY) > 0);
    View content = a.scrollView.getChildAt(0);
    // Scrolling to the bottom of the ScrollView's content asks for the next page: 20 from page 1
    // plus 5 from page 2 make 25.
    a.scrollView.scrollTo(0, content.getHeight());
    List<String> all = grid(a);
    assertEquals(25, all.size());
    assertEquals("Moonlit Garden", all.get(24));
    assertTrue(a.hasMorePages);
    frame();
    // The frame before lets the content grow to its new height, so this scroll reaches the new
    // bottom and asks for page 3.
    a.scrollView.scrollTo(0, a.scrollView.getChildAt(0).getHeight());
    assertEquals(25, grid(a).size());
    assertFalse(a.hasMorePages); // page 3 came back empty
    assertTrue(stubCount("3/movie/popular?page=3&" + KEY) > 0);

    // The first back leaves grid mode and shows the shelves; only a second back, from shelf mode,
    // finishes the activity.
    a.backButton.performClick();
    assertFalse(a.gridMode);
    assertEquals(View.VISIBLE, a.shelvesContainer.getVisibility());
    assertFalse(a.isFinishing());
    a.backButton.performClick();
    assertTrue(a.isFinishing());
  }

  @Test
  public void typedSpokenAndEnteredSearchesFillTheGrid() throws Exception {
    EchooMaxActivity a = open();
    // Typing alone starts a search once the watcher's delay has passed; no action key is needed.
    a.searchInput.setText("dark kni");
    HomeActivityTest.advance(900); // the watcher waits 800 ms after the last change
    assertEquals("نتائج البحث عن: \"dark kni\"", text(a, R.id.tv_grid_title));
    assertEquals(List.of("The Dark Knight"), grid(a));

    // Only people match: they are left out, and the grid stays empty.
    a.searchInput.setText("nolan");
    // Here the search is started by the IME search action instead of by the watcher's delay.
    a.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    assertEquals(List.of(), grid(a));
    assertFalse(a.hasMorePages);
    assertTrue(stubCount("3/search/multi?query=nolan&page=1&" + KEY) > 0);

    // The clear button is handled like a tab: shelves() waits until every shelf has a new list
    // after the click, and the input is emptied.
    shelves(a, a.clearSearchButton);
    assertEquals("", a.searchInput.getText().toString());
    assertEquals(View.VISIBLE, a.shelvesContainer.getVisibility());

    a.voiceButton.performClick();
    // The voice button starts a speech-recognition activity for result; the test feeds the result
    // back itself.
    ShadowActivity.IntentForResult voice = Shadows.shadowOf(a).getNextStartedActivityForResult();
    assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
    assertEquals(3003, voice.requestCode);
    ArrayList<String> heard = new ArrayList<>(List.of("spirited", "spirit"));
    // Two candidates come back, and only the first, spirited, lands in the input and drives the
    // grid.
    Shadows.shadowOf(a).receiveResult(voice.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
    assertEquals("spirited", a.searchInput.getText().toString());
    assertEquals(List.of("Spirited Away"), grid(a));
  }

  @Test
  public void heroAndPostersOpenTheirDetailScreenWithTheImdbId() throws Exception {
    EchooMaxActivity a = open();
    a.heroBanner.performClick();
    // The launch follows an external_ids lookup (asserted below), so the test waits for a started
    // activity instead of reading it at once.
    waitFor("the detail screen", () -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
    Intent movie = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals(MovieDetailActivity.class.getName(), movie.getComponent().getClassName());
    // id carries the IMDb id when one exists, while tmdb_id keeps the numeric TMDB id.
    assertEquals("tt9002010", movie.getStringExtra("id"));
    assertEquals("900201", movie.getStringExtra("tmdb_id"));
    assertEquals("Harbor Lights", movie.getStringExtra("title"));
    assertEquals("https://image.tmdb.org/t/p/original/b900201.jpg", movie.getStringExtra("backdrop"));
    assertEquals("Drama, Romance", movie.getStringExtra("genre"));
    assertEquals("", movie.getStringExtra("stream_url")); // TMDB lists carry no streams
    assertTrue(movie.getBooleanExtra("is_multi", false));
    assertTrue(stubCount("3/movie/900201/external_ids?" + KEY) > 0);

    // Without an IMDb id the TMDB id stands in.
    a.rvNowPlaying.getChildAt(1).performClick();
    waitFor("the detail screen", () -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
    movie = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals("900202", movie.getStringExtra("id"));
    // The fallback also leaves imdb_id unset.
    assertNull(movie.getStringExtra("imdb_id"));

    // After switching to TV shows, a poster opens SeriesDetailActivity instead, with both tmdb_id
    // and imdb_id extras.
    shelves(a, a.tabTvShows);
    a.rvPopular.getChildAt(0).performClick();
    waitFor("the detail screen", () -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
    Intent show = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals(SeriesDetailActivity.class.getName(), show.getComponent().getClassName());
    assertEquals("1399", show.getStringExtra("tmdb_id"));
    assertEquals("tt0944947", show.getStringExtra("imdb_id"));
    assertEquals("Game of Thrones", show.getStringExtra("title"));
    assertEquals("https://image.tmdb.org/t/p/w500/p1399.jpg", show.getStringExtra("poster"));
    assertTrue(stubCount("3/tv/1399/external_ids?" + KEY) > 0);
  }
}
