/*
 * Robolectric tests of CatalogActivity, opened with a "mode" extra: 1 for movies, 2 for series,
 * and here 3 for live channels. The helpers build the screen and wait for its loads (open), click
 * a category row by its text and wait for the content loader (pick), read the texts laid out in a
 * list (shown) and send a whole key press (press), each running a frame so posted work happens
 * before the asserts. The @Before and @After methods reset the shared preferences and kids mode so
 * each test starts from the same state. The tests cover category order, the grid and search field,
 * D-pad focus, what opening a card starts and records, and moving categories through the options
 * menu.
 */
package com.syrerix.code;

import static com.syrerix.code.HomeActivityTest.frame;
import static com.syrerix.code.HomeActivityTest.stubCount;
import static com.syrerix.code.HomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.series.ApiClient;
import app.series.CatalogItem;
import com.syrerix.model.KidsModeManager;
import com.syrerix.model.WatchProgressManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The movie and series catalogs (Home dock 1 and 2) on the stand-in panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi") // a TV screen: the grid's six columns get their width
public class CatalogActivityTest {
  /**
   * Set by signedIn; the tests write preferences through it and kidsOff uses it.
   */
  private Application app;

  @Before
  public void signedIn() {
    app = HomeActivityTest.signedInOnATv();
    // Clears what earlier tests saved, such as the reorder_cat_ keys written below; commit()
    // rather than apply() so the clear is done before any activity reads it.
    app.getSharedPreferences("app_prefs", 0).edit().clear().commit();
    app.getSharedPreferences(ApiClient.LIBRARY_PREFS, 0).edit().clear().commit();
  }

  @After
  public void kidsOff() {
    // The first test turns kids mode on; without this, later tests would only see the kids
    // categories.
    KidsModeManager.setKidsModeActive(app, false);
  }

  /** The catalog as Home's dock opens it, once its categories and first category's cards are shown. */
  static CatalogActivity open(int mode) throws InterruptedException {
    Intent i = new Intent(Intent.ACTION_VIEW).putExtra("mode", mode);
    CatalogActivity a = Robolectric.buildActivity(CatalogActivity.class, i).setup().get();
    frame();
    // && binds tighter than ||, so the wait ends either when categories, loaded cards and a hidden
    // spinner are all there, or when the empty state shows, which lets an empty first category
    // still return.
    waitFor("the categories and cards", () -> !a.categories.isEmpty() && a.contentLoading.getVisibility() == View.GONE
        && a.contentList.getChildCount() > 0 || a.contentEmpty.getVisibility() == View.VISIBLE);
    frame();
    return a;
  }

  /** The texts of a list's rows as they are on screen (one id looked up in each row). */
  static List<String> shown(RecyclerView list, int id) {
    List<String> out = new ArrayList<>();
    // Only rows laid out as children are read, in child order, so this is what is on screen rather
    // than the adapter's whole data.
    for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
    return out;
  }

  static void press(View v, int keyCode) {
    // Down then up, as a real remote sends them, then a frame so any focus change or posted action
    // runs.
    v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    frame();
  }

  private static void pick(CatalogActivity a, String category) throws InterruptedException {
    for (int i = 0; i < a.categoryListView.getChildCount(); i++) {
      View row = a.categoryListView.getChildAt(i);
      // Only a row laid out on screen can be picked, matched on its exact name.
      if (((TextView) row.findViewById(R.id.tv_category_name)).getText().toString().equals(category)) row.performClick();
    }
    // Waiting for the loader to be FINISHED, not just for the spinner, keeps the asserts from
    // reading the previous category's cards.
    waitFor(category, () -> a.contentLoading.getVisibility() == View.GONE && a.contentLoader.getStatus() == android.os.AsyncTask.Status.FINISHED);
    frame();
  }

  /** The names in the Favorites row of the movie (1) or series (2) catalog. */
  static List<String> favourites(int mode) throws InterruptedException {
    CatalogActivity a = open(mode);
    pick(a, "Favorites");
    return shown(a.contentList, R.id.tv_poster_title);
  }

  @Test
  public void categoriesComeAfterThePseudoRowsInTheSavedOrderOrKidsOnly() throws Exception {
    // Counted before open so the later greater-than check proves a fresh request was made with the
    // account's user name and password.
    int asked = stubCount("action=get_vod_categories");
    CatalogActivity a = open(1);
    assertEquals("Movies", ((TextView) a.findViewById(R.id.tv_catalog_mode_title)).getText().toString());
    assertEquals(List.of("Recently Added", "Continue Watching", "Favorites", "Action", "Drama", "Animation"),
        shown(a.categoryListView, R.id.tv_category_name));
    assertTrue(stubCount("username=tester&password=secret123&action=get_vod_categories") > asked);
    assertTrue(a.categoryListView.getChildAt(0).hasFocus());

    // Saved order: known ids first as saved (unknown and repeated ones ignored), the others after.
    app.getSharedPreferences("app_prefs", 0).edit().putString("reorder_cat_2", "recent,23,99,21,23,").commit();
    CatalogActivity series = open(2);
    assertEquals("Series", ((TextView) series.findViewById(R.id.tv_catalog_mode_title)).getText().toString());
    assertEquals(List.of("Recently Added", "Continue Watching", "Favorites", "Cartoons", "Arabic Series", "Foreign Series", "Turkish Series"),
        shown(series.categoryListView, R.id.tv_category_name));

    // Kids mode drops the pseudo rows and every category but the kids one: Animation for movies,
    // Cartoons for series.
    KidsModeManager.setKidsModeActive(app, true);
    assertEquals(List.of("Animation"), shown(open(1).categoryListView, R.id.tv_category_name));
    assertEquals(List.of("Cartoons"), shown(open(2).categoryListView, R.id.tv_category_name));
  }

  @Test
  public void aCategoryFillsTheGridAndTheSearchFieldFiltersEverythingLoaded() throws Exception {
    // Category 11 is Action, the first real category, which Recently Added loads.
    int asked = stubCount("action=get_vod_streams&category_id=11");
    CatalogActivity a = open(1);
    // "Recently Added" shows the first real category.
    assertEquals(List.of("Inception", "The Dark Knight", "Gladiator"), shown(a.contentList, R.id.tv_poster_title));
    assertTrue(stubCount("action=get_vod_streams&category_id=11") > asked);
    // At open the details panel shows the first card.
    assertEquals("Inception", ((TextView) a.findViewById(R.id.tv_focused_title)).getText().toString());

    pick(a, "Drama");
    List<String> drama = shown(a.contentList, R.id.tv_poster_title);
    assertTrue(drama.toString(), drama.contains("The Message") && !drama.contains("Inception"));
    assertEquals(View.GONE, a.contentEmpty.getVisibility());

    // The search field looks through every card loaded since the screen opened.
    a.searchField.setText("DARK");
    frame();
    assertEquals(List.of("The Dark Knight"), shown(a.contentList, R.id.tv_poster_title));
    a.searchField.setText("no such film");
    frame();
    assertEquals(View.VISIBLE, a.contentEmpty.getVisibility());
    a.searchField.setText("");
    frame();
    assertEquals(drama, shown(a.contentList, R.id.tv_poster_title));

    // Nothing is a favourite yet: the empty state; a long press on a card makes it one.
    pick(a, "Favorites");
    assertEquals(View.VISIBLE, a.contentEmpty.getVisibility());
    assertEquals(0, a.contentList.getChildCount());
    pick(a, "Action");
    // Child 1 of Action is The Dark Knight; a long press adds it and toasts.
    a.contentList.getChildAt(1).performLongClick();
    assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
    pick(a, "Favorites");
    assertEquals(List.of("The Dark Knight"), shown(a.contentList, R.id.tv_poster_title));
    assertEquals(View.GONE, a.contentEmpty.getVisibility());
  }

  @Test
  public void dpadMovesBetweenTheCategoriesAndTheGrid() throws Exception {
    CatalogActivity a = open(1);
    // RIGHT on the first category moves focus to the grid's first card.
    press(a.categoryListView.getChildAt(0), KeyEvent.KEYCODE_DPAD_RIGHT);
    assertTrue(a.contentList.getChildAt(0).hasFocus());
    // A focused card fills the details panel.
    a.contentList.getChildAt(2).requestFocus();
    frame();
    assertEquals("Gladiator", ((TextView) a.findViewById(R.id.tv_focused_title)).getText().toString());
    // Star, rating, two spaces, a bullet, two spaces, year.
    assertEquals("\u2b50 8.5  \u2022  2000", ((TextView) a.findViewById(R.id.tv_focused_rating)).getText().toString());
    // LEFT on a card of the first column hands focus back to the selected category.
    press(a.contentList.getChildAt(2), KeyEvent.KEYCODE_DPAD_LEFT);
    assertTrue(a.contentList.getChildAt(2).hasFocus());
    a.contentList.getChildAt(0).requestFocus();
    press(a.contentList.getChildAt(0), KeyEvent.KEYCODE_DPAD_LEFT);
    // Waited for rather than asserted at once, since the category row can take focus after the
    // key's frame.
    waitFor("the category row to take focus", () -> a.categoryListView.getChildAt(0).hasFocus());
  }

  @Test
  public void openingACardStartsTheDetailScreenWithItsExtrasAndRecordsIt() throws Exception {
    CatalogActivity a = open(1);
    // Child 2 is Gladiator, id 1003.
    a.contentList.getChildAt(2).performClick();
    Intent next = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals(MovieDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("1003", next.getStringExtra("id"));
    assertEquals("Gladiator", next.getStringExtra("title"));
    // Built from the panel host, the account's user name and password, the id and the container
    // extension.
    assertEquals("http://panel.stub.local/movie/tester/secret123/1003.mkv", next.getStringExtra("stream_url"));
    assertEquals("http://panel.stub.local/logo/vod/1003", next.getStringExtra("backdrop"));
    assertEquals("8.5", next.getStringExtra("rating"));
    assertEquals("2000", next.getStringExtra("year"));
    assertEquals("Action, Drama", next.getStringExtra("genre")); // the panel's details, as for series
    assertEquals("A Roman general is betrayed and fights his way back as a gladiator.", next.getStringExtra("plot"));
    assertEquals("Russell Crowe, Joaquin Phoenix", next.getStringExtra("cast"));
    assertEquals("owK1qxDselE", next.getStringExtra("trailer"));
    // Entry 0 of the history is the card opened last.
    CatalogItem opened = ApiClient.getHistory(app, true).get(0);
    assertEquals("1003", opened.id);
    assertTrue(opened.isMovie);
    // Opened and stopped short of the end: in Continue Watching; watched to the end: not.
    WatchProgressManager.saveProgress(app, WatchProgressManager.getMovieKey("1003"), 600_000, 9_000_000);
    pick(a, "Continue Watching");
    assertEquals(List.of("Gladiator"), shown(a.contentList, R.id.tv_poster_title));
    WatchProgressManager.markWatched(app, WatchProgressManager.getMovieKey("1003"), true);
    pick(a, "Continue Watching");
    assertEquals(View.VISIBLE, a.contentEmpty.getVisibility());

    CatalogActivity series = open(2);
    series.contentList.getChildAt(0).performClick();
    next = Shadows.shadowOf(series).getNextStartedActivity();
    assertEquals(SeriesDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("3001", next.getStringExtra("id"));
    assertEquals("Bab Al Hara", next.getStringExtra("title"));
    assertEquals("Life in a Damascus neighbourhood in the 1930s.", next.getStringExtra("plot"));
    assertEquals("Abbas Alnouri, Samer Al Masri", next.getStringExtra("cast"));
    assertEquals("Drama", next.getStringExtra("genre"));
    assertTrue(ApiClient.getHistory(app, true).get(0).isSeries);
    // A Turkish drama's seasons and episode streams come from the scraped sites, found by its name.
    pick(series, "Turkish Series");
    series.contentList.getChildAt(0).performClick();
    // Lets the Choreographer run frames again so the detail screen can lay out its seasons and
    // episodes.
    org.robolectric.shadows.ShadowChoreographer.setPaused(false);
    // Robolectric records the started intent without starting it, so the detail screen is built
    // from that intent here.
    SeriesDetailActivity turkish = Robolectric.buildActivity(SeriesDetailActivity.class, Shadows.shadowOf(series).getNextStartedActivity()).setup().get();
    assertEquals(List.of("الموسم 1"), SeriesDetailActivityTest.seasons(turkish));
    SeriesDetailActivityTest.clickEpisode(turkish.episodesList, 0);
    String stream = "https://miravd.com/hls/20101/index.m3u8";
    Intent vod = SeriesDetailActivityTest.started(turkish);
    assertEquals(stream, vod.getStringExtra("direct_play_url"));
    // Counted before playing so the check below proves playback requested the episode stream.
    int asked = stubCount("GET " + stream);
    SeriesDetailActivityTest.plays(vod);
    assertTrue(stubCount("GET " + stream) > asked);

    // Any other mode lists live channels and plays one directly.
    CatalogActivity live = open(3);
    assertEquals("Al Jazeera HD", ((TextView) live.contentList.getChildAt(0).findViewById(R.id.tv_channel_name)).getText().toString());
    live.contentList.getChildAt(0).performClick();
    next = Shadows.shadowOf(live).getNextStartedActivity();
    assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("101", next.getStringExtra("direct_id"));
    assertEquals("Al Jazeera HD", next.getStringExtra("direct_title"));
    assertEquals("http://panel.stub.local/live/tester/secret123/101.ts", next.getStringExtra("direct_play_url"));
  }

  @Test
  public void theOptionsMenuMovesACategoryAndTheOrderIsKept() throws Exception {
    CatalogActivity a = open(1);
    // Index 4 is Drama: three pseudo rows, then Action, then Drama.
    View drama = a.categoryListView.getChildAt(4);
    drama.requestFocus();
    press(drama, KeyEvent.KEYCODE_MENU);
    Dialog menu = ShadowDialog.getLatestDialog();
    assertTrue(menu.isShowing());
    ViewGroup rows = (ViewGroup) menu.findViewById(android.R.id.content);
    ViewGroup card = (ViewGroup) rows.getChildAt(0);
    assertEquals("Category: Drama", ((TextView) card.getChildAt(0)).getText().toString());
    // In the dialog's card, child 0 is the title, child 1 Move Up and child 3 Move to Top.
    card.getChildAt(1).performClick(); // Move Up
    // Lets the 500 ms move animation finish before the rows are read.
    HomeActivityTest.advance(500); // the row's move animation
    assertTrue(menu.isShowing()); // it stays open for the next move
    assertEquals(List.of("Recently Added", "Continue Watching", "Favorites", "Drama", "Action", "Animation"),
        shown(a.categoryListView, R.id.tv_category_name));

    // Move to Top, then Move Up at the top: refused, the dialog stays.
    a.showCategoryMenu(a.categories.get(5));
    card = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    card.getChildAt(3).performClick();
    HomeActivityTest.advance(500);
    a.showCategoryMenu(a.categories.get(3));
    Dialog again = ShadowDialog.getLatestDialog();
    ((ViewGroup) ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
    assertEquals("Category is already at the top", ShadowToast.getTextOfLatestToast());
    assertTrue(again.isShowing());
    // Indexes 3 to 5 are the real categories, after the three pseudo rows.
    assertEquals(List.of("Animation", "Drama", "Action"), shown(a.categoryListView, R.id.tv_category_name).subList(3, 6));

    // The pseudo rows cannot move; the next visit keeps the saved order.
    a.showCategoryMenu(a.categories.get(0));
    card = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    assertEquals("(Standard categories cannot be moved)", ((TextView) card.getChildAt(1)).getText().toString());
    // A fresh screen reads the order saved by the moves above.
    assertEquals(List.of("Animation", "Drama", "Action"), shown(open(1).categoryListView, R.id.tv_category_name).subList(3, 6));
  }
}
