/*
 * Exercises the multi-hub browsing screen in movie and series modes, under Robolectric on a
 * landscape TV-sized configuration. Each test opens the screen through open, which builds it with
 * a "type" extra and then waits in settle until the loading bar is gone. tab clicks a hub tab and
 * settles again, and header reads the title text. The tests compare the card titles shown and the
 * request counts before and after each action, and check the Intents that card clicks start for
 * the movie and series detail screens.
 */
package com.syrerix.code;

import static com.syrerix.code.CatalogActivityTest.shown;
import static com.syrerix.code.HomeActivityTest.frame;
import static com.syrerix.code.HomeActivityTest.stubCount;
import static com.syrerix.code.HomeActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** The Multi-Movies and Multi-Series hubs (Home dock 3 and 4) on the hub catalog's stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class MultiActivityTest {
  /**
   * Runs the shared sign-in setup before each test, since every test here opens the hub screen on
   * that state.
   */
  @Before
  public void signedIn() {
    HomeActivityTest.signedInOnATv();
  }

  /**
   * Builds the screen with the "type" extra ("movies" or "series" in these tests) and runs it
   * through setup. It then waits for the first load, so callers can read the cards straight away.
   */
  static MultiActivity open(String type) throws InterruptedException {
    MultiActivity a = Robolectric.buildActivity(MultiActivity.class, new Intent().putExtra("type", type)).setup().get();
    settle(a);
    return a;
  }

  /** Waits for the hub's load to end (cards or the empty text). */
  static void settle(MultiActivity a) throws InterruptedException {
    // A GONE loading bar covers both outcomes of a load: cards shown or the empty text shown. The
    // frame after it runs before callers read the list's children.
    waitFor("the hub", () -> a.loadingBar.getVisibility() == View.GONE);
    frame();
  }

  /**
   * Clicks the tab view at that child index and waits for that hub's load to end. Index 7 is used
   * below for a hub with no items.
   */
  static void tab(MultiActivity a, int index) throws InterruptedException {
    a.tabsLayout.getChildAt(index).performClick();
    settle(a);
  }

  static String header(MultiActivity a) {
    return ((TextView) a.findViewById(R.id.tv_multi_header_title)).getText().toString();
  }

  @Test
  public void hubTabsLoadTheirCatalogAndAnEmptyHubSaysSo() throws Exception {
    // Reads this hub's catalog request count before opening, so the later check can show that
    // opening asked exactly once more.
    int netflix = stubCount("api.example/player_api.php?action=get_hub_catalog&hub=netflix&type=movies");
    MultiActivity a = open("movies");
    // Opening lands on the first hub tab, whose name the header shows in brackets after the mode.
    assertEquals("Multi-Movies (Netflix)", header(a));
    assertEquals(List.of("Red Notice", "The Gray Man", "Extraction"), shown(a.itemsList, R.id.tv_multi_title));
    // Only the first two cards are checked for a rating text, because the third card's rating is
    // "0" and its rating container is hidden instead.
    assertEquals(List.of("6.3", "6.5"), shown(a.itemsList, R.id.tv_multi_rating).subList(0, 2));
    assertEquals(View.GONE, a.itemsList.getChildAt(2).findViewById(R.id.ll_multi_rating_container).getVisibility()); // rating "0"
    assertEquals(netflix + 1, stubCount("hub=netflix&type=movies"));
    // DOWN on a hub tab goes into the cards.
    a.tabsLayout.getChildAt(0).requestFocus();
    // DPAD_DOWN while the first tab has focus must move focus into the first card, which is
    // checked through hasFocus on the list's first child.
    CatalogActivityTest.press(a.tabsLayout.getChildAt(0), KeyEvent.KEYCODE_DPAD_DOWN);
    assertTrue(a.itemsList.getChildAt(0).hasFocus());

    tab(a, 1);
    assertEquals("Multi-Movies (Shahid)", header(a));
    // selectedHub holds the display form of the hub name, not the lower-case form used in the
    // request query.
    assertEquals("Shahid", a.selectedHub);
    assertEquals(List.of("Kira & El Gin"), shown(a.itemsList, R.id.tv_multi_title));
    assertTrue(stubCount("hub=shahid&type=movies") > 0);

    tab(a, 7); // Hulu has nothing in the catalog
    // An empty hub leaves no card views, and it shows the empty text with its fixed message.
    assertEquals(0, a.itemsList.getChildCount());
    assertEquals(View.VISIBLE, a.emptyText.getVisibility());
    assertEquals("Nothing to show", a.emptyText.getText().toString());

    // Refresh asks again for the hub shown; back closes the screen.
    int hulu = stubCount("hub=hulu&type=movies");
    // Refresh is checked by the request count for the hub currently shown rising by exactly one.
    a.findViewById(R.id.btn_multi_refresh).performClick();
    settle(a);
    assertEquals(hulu + 1, stubCount("hub=hulu&type=movies"));
    assertFalse(a.isFinishing());
    // isFinishing was false just before this click, so the finish comes from the back button.
    a.findViewById(R.id.btn_multi_back).performClick();
    assertTrue(a.isFinishing());

    // A second screen opened in series mode starts on the same first hub, but with the series
    // catalog.
    MultiActivity series = open("series");
    assertEquals("Multi-Series (Netflix)", header(series));
    assertEquals(List.of("Money Heist", "Dark"), shown(series.itemsList, R.id.tv_multi_title));
  }

  @Test
  public void anItemOpensItsDetailScreenWithTheLinksThatTheCodePicks() throws Exception {
    MultiActivity a = open("movies");
    // Each row holds the extras expected for one movie card, in list order. The empty strings
    // check that missing subtitle links arrive as empty extras, because a null extra would fail
    // the assertEquals against "".
    String[][] movies = {
        // id, stream_url, sub_url, sub_en_url
        {"nf101", "https://api.example/hub/media/nf101.mp4", "https://api.example/hub/subs/nf101-ar.vtt", "https://api.example/hub/subs/nf101-en.vtt"},
        {"nf102", "https://api.example/hub/media/nf102.mp4", "https://api.example/hub/subs/nf102-ar.vtt", ""},
        {"nf103", "https://api.example/hub/media/nf103.mp4", "", ""}};
    for (int i = 0; i < movies.length; i++) {
      a.itemsList.getChildAt(i).performClick();
      // getNextStartedActivity consumes the recorded Intent, so each pass of the loop reads the
      // Intent that its own click started.
      Intent next = Shadows.shadowOf(a).getNextStartedActivity();
      assertEquals(MovieDetailActivity.class.getName(), next.getComponent().getClassName());
      assertEquals(movies[i][0], next.getStringExtra("id"));
      assertEquals(movies[i][1], next.getStringExtra("stream_url"));
      assertEquals(movies[i][2], next.getStringExtra("sub_url"));
      assertEquals(movies[i][3], next.getStringExtra("sub_en_url"));
      // is_multi defaults to false here when absent, so true proves that the hub set the extra.
      assertTrue(next.getBooleanExtra("is_multi", false));
    }

    MultiActivity series = open("series");
    series.itemsList.getChildAt(0).performClick();
    Intent next = Shadows.shadowOf(series).getNextStartedActivity();
    // Series cards open the series detail screen instead, and they carry the title, the wide
    // backdrop and the plot as extras.
    assertEquals(SeriesDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("nfs201", next.getStringExtra("id"));
    assertEquals("Money Heist", next.getStringExtra("title"));
    assertEquals("https://api.example/hub/img/nf201-wide.png", next.getStringExtra("backdrop"));
    assertEquals("Robbers take over the Royal Mint of Spain.", next.getStringExtra("plot"));
    assertTrue(next.getBooleanExtra("is_multi", false));
    // Its seasons come from the series API by that id, and an episode plays its stream.
    ShadowChoreographer.setPaused(false);
    SeriesDetailActivity detail = Robolectric.buildActivity(SeriesDetailActivity.class, next).setup().get();
    assertEquals(List.of("Season 1", "Season 2"), SeriesDetailActivityTest.seasons(detail));
    SeriesDetailActivityTest.clickEpisode(detail.episodesList, 1);
    Intent vod = SeriesDetailActivityTest.started(detail);
    String stream = "https://cdn.streamworker.example/series/nfs201/1/2.mp4";
    // The expected direct_play_url contains nfs201, the same id passed in the "id" extra above.
    assertEquals(stream, vod.getStringExtra("direct_play_url"));
    // Counts GET requests for that stream before calling plays, so the later check shows that
    // playback actually fetched it.
    int asked = stubCount("GET " + stream);
    SeriesDetailActivityTest.plays(vod);
    assertTrue(stubCount("GET " + stream) > asked);
    // series_id "0" and no name: the item id and the series name.
    series.itemsList.getChildAt(1).performClick();
    // Reads the Intent started by this second click on the same series screen; the previous Intent
    // was already consumed.
    next = Shadows.shadowOf(series).getNextStartedActivity();
    assertEquals("nf202", next.getStringExtra("id"));
    assertEquals("Dark", next.getStringExtra("title"));
    assertEquals("https://api.example/hub/img/nf202.png", next.getStringExtra("backdrop"));
  }
}
