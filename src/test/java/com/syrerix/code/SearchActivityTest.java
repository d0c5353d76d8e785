/*
 * Drives SearchActivity under Robolectric from a signed-in TV state, checking that typed,
 * intent-given and spoken queries filter the loaded content index and that clicking a result
 * starts the matching screen. The search helper builds the activity and waits until the loading
 * bar is gone and the static ContentIndex reports loaded. debounce advances the clock past the
 * query delay, shown maps the activity's results to their index names, and key clicks the
 * on-screen key whose label matches. ContentIndex is static and shared between tests, so the first
 * test waits for any earlier preload to end and then empties the index to watch the activity load
 * it again.
 */
package com.syrerix.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;
import app.series.ContentIndex;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The global search (index, keyboard, tabs, intent, voice) and opening a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
  @Before
  public void signedIn() {
    // Runs before each test so every case starts from the same signed-in TV state that
    // HomeActivityTest prepares.
    HomeActivityTest.signedInOnATv();
  }

  static SearchActivity search(Intent intent) throws Exception {
    SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    // Waits on both the hidden loading bar and the static loaded flag, so assertions run only once
    // the screen and the shared index both report done.
    HomeActivityTest.waitFor("the search index", () -> a.loadingBar.getVisibility() == View.GONE && ContentIndex.loaded);
    return a;
  }

  /** Runs the 300 ms debounce and a frame for the result grid to lay out. */
  static void debounce() {
    // 350 ms covers the 300 ms debounce plus about 50 ms for the grid's layout frame.
    HomeActivityTest.advance(350);
  }

  static List<String> shown(SearchActivity a) {
    List<String> names = new ArrayList<>();
    // Each result is cast to CatalogItem, so a result of any other type fails the test with a
    // ClassCastException.
    for (Object o : a.results) names.add(ContentIndex.nameOf((app.series.CatalogItem) o));
    return names;
  }

  static void key(SearchActivity a, String label) {
    // Compares the full key label exactly and clicks the first match; a label not on the current
    // keyboard fails with an AssertionError naming it.
    for (TextView k : a.keyViews) {
      if (k.getText().toString().equals(label)) {
        k.performClick();
        return;
      }
    }
    throw new AssertionError("no key " + label);
  }

  @Test
  public void keyboardTypesTheQueryAndTabsFilterTheIndex() throws Exception {
    // Waits for any preload to finish, then clears the shared static index under the ContentIndex
    // class lock, so this activity must load the index itself and its spinner can be seen.
    HomeActivityTest.waitFor("an earlier preload to end", () -> !ContentIndex.loading);
    synchronized (ContentIndex.class) {
      ContentIndex.items.clear();
      ContentIndex.keys.clear();
      ContentIndex.loaded = false;
    }
    // Built without the search helper, because that helper waits for the bar to hide and here the
    // bar must first be seen visible.
    SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
    assertEquals(View.VISIBLE, a.loadingBar.getVisibility());
    HomeActivityTest.waitFor("the search index", () -> a.loadingBar.getVisibility() == View.GONE);
    // The stub counter proves the load asked the panel for the live streams of category 2.
    assertTrue(TestSupport.stubCount("action=get_live_streams&category_id=2") > 0);

    // Trace: S, P, O and space give "SPO "; two deletes leave "SP"; A gives "SPA", which after the
    // debounce matches only Spacetoon.
    for (String k : new String[] {"S", "P", "O"}) key(a, k);
    a.spaceKey.performClick();
    assertEquals("SPO ", a.queryInput.getText().toString());
    a.deleteKey.performClick();
    a.deleteKey.performClick();
    key(a, "A");
    debounce();
    assertEquals("SPA", a.queryInput.getText().toString());
    assertEquals(List.of("Spacetoon"), shown(a));
    assertEquals("Search Results (1)", a.resultsCountText.getText().toString());
    assertEquals(View.VISIBLE, a.clearButton.getVisibility());

    // The clear key and then text set straight on the input both pass through the debounce before
    // results are read.
    a.clearKey.performClick();
    debounce();
    a.queryInput.setText("the");
    debounce();
    List<String> all = shown(a);
    assertTrue(all.toString(), all.containsAll(List.of("The Message", "The Dark Knight")));
    // The Series tab sets filterType to 2 and drops the movie; Movies brings it back and moves the
    // selection off All; Live has nothing for "the", so the empty state quotes the query.
    a.filterSeriesTab.performClick();
    assertEquals(2, a.filterType);
    assertFalse(shown(a).contains("The Message"));
    a.filterMoviesTab.performClick();
    assertTrue(shown(a).contains("The Message"));
    assertTrue(a.filterMoviesTab.isSelected() && !a.filterAllTab.isSelected());
    a.filterLiveTab.performClick();
    assertEquals(View.VISIBLE, a.emptyState.getVisibility());
    assertEquals("No results found for: \"the\"", a.emptyTitle.getText().toString());

    // The language button toggles: the first press swaps the first key and the label to Arabic,
    // the second restores "A".
    a.keyboardLangButton.performClick();
    assertEquals("ا", a.keyViews.get(0).getText().toString());
    assertEquals("Arabic (عربي)", a.activeLangLabel.getText().toString());
    a.keyboardLangButton.performClick();
    assertEquals("A", a.keyViews.get(0).getText().toString());
  }

  @Test
  public void intentAndVoiceQueriesSearch() throws Exception {
    // The query carries surrounding spaces; the next assertion shows the activity trims them
    // before filling the input and searching.
    Intent in = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "  gladiator ");
    SearchActivity a = search(in);
    assertEquals("gladiator", a.queryInput.getText().toString());
    assertEquals(List.of("Gladiator"), shown(a));

    // The voice button starts speech recognition for a result; feeding back two candidates shows
    // only the first one is searched.
    a.voiceButton.performClick();
    Intent voice = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
    assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
    ArrayList<String> heard = new ArrayList<>(List.of("bab al hara", "bob"));
    Shadows.shadowOf(a).receiveResult(voice, Activity.RESULT_OK,
        new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
    assertEquals(List.of("Bab Al Hara"), shown(a));

    // This intent searches its query first (no match shows the empty state and hides the list) and
    // then starts voice input by itself, so the test polls for the started activity instead of
    // clicking.
    SearchActivity b = search(new Intent("android.media.action.MEDIA_PLAY_FROM_SEARCH").putExtra("query", "zzzz").putExtra("launch_voice", true));
    assertEquals(View.VISIBLE, b.emptyState.getVisibility());
    assertEquals(View.GONE, b.resultsList.getVisibility());
    HomeActivityTest.waitFor("voice input", () -> Shadows.shadowOf(b).peekNextStartedActivityForResult() != null);
    assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, Shadows.shadowOf(b).getNextStartedActivityForResult().intent.getAction());
  }

  @Test
  public void aResultOpensItsScreen() throws Exception {
    // Each row holds the query, the expected screen class, an extra's name and its expected value:
    // one live channel, one series, one movie.
    Object[][] cases = {
        {"al jazeera", LiveActivity.class, "direct_play_url", TestSupport.PANEL + "/live/tester/secret123/101.ts"},
        {"breaking bad", SeriesDetailActivity.class, "title", "Breaking Bad"},
        {"inception", MovieDetailActivity.class, "stream_url", TestSupport.PANEL + "/movie/tester/secret123/1001.mp4"}};
    for (Object[] c : cases) {
      SearchActivity a = search(new Intent().putExtra("query", (String) c[0]));
      // Gives the result list 100 ms to lay out so child 0 exists before it is clicked.
      HomeActivityTest.advance(100);
      a.resultsList.getChildAt(0).performClick();
      Intent next = Shadows.shadowOf(a).getNextStartedActivity();
      assertEquals(((Class<?>) c[1]).getName(), next.getComponent().getClassName());
      assertEquals(c[3], next.getStringExtra((String) c[2]));
    }
  }
}
