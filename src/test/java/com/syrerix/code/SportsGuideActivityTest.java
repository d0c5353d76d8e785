/*
 * Drives the sports fixtures guide under Robolectric. A load fetches fixtures from the sports API
 * and lays them out in rows_data as date headers followed by match rows. League tabs filter those
 * rows; a second open is served from the static cache, and refresh fetches again. Clicking a match
 * opens a channel picker, and picking a channel finishes the guide and starts Live. Live gets the
 * channel's play data when the channel is found in the loaded content index. The @Before loads
 * that index and empties the static match cache, so each test begins with a fresh fetch.
 */
package com.syrerix.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.series.ContentIndex;
import app.series.SportsGuideManager;
import app.ui2.MatchViewHolder;
import com.syrerix.model.Global;
import com.syrerix.model.SportMatch;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ESPN fixtures guide (dates, league tabs, cache, refresh) and match -> channel -> Live. */
@RunWith(RobolectricTestRunner.class)
public class SportsGuideActivityTest {
  /**
   * Prefix of every request the guide makes to the sports API. Counting it measures whole loads,
   * which make ten requests each.
   */
  static final String ESPN = "site.api.espn.com/apis/site/v2/sports/";

  @Before
  public void signedInWithTheIndexLoaded() throws Exception {
    Application app = HomeActivityTest.signedInOnATv();
    // The index is loaded and awaited first because the channel picker looks channels up in it.
    ContentIndex.loadContent(app, Global.code, Global.mac, null);
    HomeActivityTest.waitFor("the search index", () -> ContentIndex.loaded && !ContentIndex.loading);
    // cachedMatches and lastFetchTime are static, so both are reset here. Otherwise a guide opened
    // in an earlier test could be served from cache without any requests.
    SportsGuideManager.cachedMatches = new ArrayList();
    SportsGuideManager.lastFetchTime = 0;
  }

  static SportsGuideActivity guide() throws Exception {
    SportsGuideActivity a = Robolectric.buildActivity(SportsGuideActivity.class).setup().get();
    // The loading indicator going GONE marks the end of the fetch and of building rows_data.
    HomeActivityTest.waitFor("the fixtures", () -> a.pb_loading.getVisibility() == View.GONE);
    return a;
  }

  /** The date header the guide gives a kick-off of today + day at the UTC time. */
  static String header(int day, String utc) throws Exception {
    // The kick-off is parsed as UTC but formatted in the default time zone. So a kick-off near
    // midnight UTC can fall under a neighbouring day's header.
    SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US);
    in.setTimeZone(TimeZone.getTimeZone("UTC"));
    // LocalDate.now(UTC) plus day gives the date part. For example, day 1 with 19:45 parses
    // tomorrow's UTC date at T19:45Z.
    return new SimpleDateFormat("MMM dd, EEE", Locale.US).format(in.parse(LocalDate.now(ZoneOffset.UTC).plusDays(day) + "T" + utc + "Z"));
  }

  /** The match row showing the home team, scrolled into view. */
  static MatchViewHolder row(SportsGuideActivity a, String home) {
    for (int i = 0; i < a.rows_data.size(); i++) {
      Object r = a.rows_data.get(i);
      if (r instanceof SportMatch && ((SportMatch) r).homeTeam.equals(home)) {
        // Scrolling first makes the RecyclerView bind the row. A position with no bound view has
        // no view holder, and the lookup below would return null.
        a.rv_matches.scrollToPosition(i);
        HomeActivityTest.advance(50);
        return (MatchViewHolder) a.rv_matches.findViewHolderForAdapterPosition(i);
      }
    }
    throw new AssertionError("no match of " + home + " in " + a.rows_data);
  }

  static List<String> headers(SportsGuideActivity a) {
    List<String> h = new ArrayList<>();
    // Date headers sit in rows_data as plain Strings between SportMatch entries, so the headers
    // are the String entries in order.
    for (Object r : a.rows_data) if (r instanceof String) h.add((String) r);
    return h;
  }

  static void tab(SportsGuideActivity a, String slug) {
    for (int i = 0; i < a.leagues_list.size(); i++) {
      // A slug not found in leagues_list leaves the selection unchanged, and the method returns
      // without failing.
      if (((app.ui2.LeagueItem) a.leagues_list.get(i)).slug.equals(slug)) {
        a.rv_leagues.scrollToPosition(i);
        HomeActivityTest.advance(50);
        // Clicking the bound tab item selects the league, and the second advance lets the filtered
        // rows be laid out.
        a.rv_leagues.findViewHolderForAdapterPosition(i).itemView.performClick();
        HomeActivityTest.advance(50);
        return;
      }
    }
  }

  @Test
  public void fixturesByDateWithLeagueTabsCacheAndRefresh() throws Exception {
    int before = HomeActivityTest.stubCount(ESPN);
    SportsGuideActivity a = guide();
    // One load makes ten requests to the sports API, and one of them is the basketball scoreboard.
    assertEquals(before + 10, HomeActivityTest.stubCount(ESPN));
    assertTrue(HomeActivityTest.stubCount(ESPN + "basketball/nba/scoreboard") > 0);
    List<String> h = headers(a);
    // There are 11 match rows plus one row per date header. The first row is yesterday's 16:30
    // header and the last header is two days ahead at 20:00.
    assertEquals(11 + h.size(), a.rows_data.size());
    assertEquals(header(-1, "16:30"), a.rows_data.get(0));
    assertEquals(header(2, "20:00"), h.get(h.size() - 1));
    assertTrue(h.contains(header(1, "19:45")));

    MatchViewHolder live = row(a, "Real Madrid");
    assertEquals("Manchester City", live.awayName.getText().toString());
    // The live match shows its score and a LIVE label with the minute. The finished match keeps
    // its score but hides the status. The coming match hides the score and shows Pending with its
    // kick-off date and time.
    assertEquals("1 : 1", live.score.getText().toString());
    assertTrue(live.status.getText().toString(), live.status.getText().toString().matches("● LIVE \\d+'"));
    assertEquals("Champions League", live.league.getText().toString());
    MatchViewHolder done = row(a, "Manchester United");
    assertEquals("3 : 0", done.score.getText().toString());
    assertEquals(View.GONE, done.status.getVisibility());
    MatchViewHolder next = row(a, "Juventus");
    assertEquals(View.GONE, next.score.getVisibility());
    assertEquals("Pending", next.status.getText().toString());
    assertEquals(LocalDate.now(ZoneOffset.UTC).plusDays(1) + " 19:45", next.datetime.getText().toString());

    tab(a, "eng.1");
    assertEquals("eng.1", a.selectedLeagueSlug);
    List<String> homes = new ArrayList<>();
    for (Object r : a.rows_data) if (r instanceof SportMatch) homes.add(((SportMatch) r).homeTeam);
    // A league tab keeps only that league's matches, in list order.
    assertEquals(List.of("Manchester United", "Liverpool", "Arsenal"), homes);
    tab(a, "sau.pro");
    // Index 0 is a date header, so this league's first match sits at index 1.
    assertEquals("Al Hilal", ((SportMatch) a.rows_data.get(1)).homeTeam);
    tab(a, "uefa.europa");
    // A league with no fixtures shows the empty view.
    assertEquals(View.VISIBLE, a.ll_empty.getVisibility());

    SportsGuideActivity again = guide();
    // The second guide is served from the static cache: no new requests and the same match count.
    assertEquals(before + 10, HomeActivityTest.stubCount(ESPN));
    assertEquals(a.matches_data.size(), again.matches_data.size());
    again.findViewById(R.id.btn_sports_refresh).performClick();
    assertEquals("Refreshing live scores...", ShadowToast.getTextOfLatestToast());
    HomeActivityTest.waitFor("the refresh", () -> again.pb_loading.getVisibility() == View.GONE);
    // Refresh bypasses the cache and makes ten more requests.
    assertEquals(before + 20, HomeActivityTest.stubCount(ESPN));
  }

  /** Clicks the match row, then the named channel in the picker; returns what was started. */
  static Intent pick(String home, String channel) throws Exception {
    SportsGuideActivity a = guide();
    row(a, home).itemView.performClick();
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue(d.isShowing());
    RecyclerView pills = d.findViewById(R.id.rv_dialog_channels);
    HomeActivityTest.advance(50);
    List<String> names = new ArrayList<>();
    // Only children already laid out in the picker are scanned; the advance before the loop lets
    // the list lay them out.
    for (int i = 0; i < pills.getChildCount(); i++) {
      View p = pills.getChildAt(i);
      String name = ((TextView) p.findViewById(R.id.tv_channel_name)).getText().toString();
      names.add(name);
      if (name.equals(channel)) {
        p.performClick();
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        return next;
      }
    }
    // The failure lists every channel seen, so a wrong expected name is easy to spot.
    throw new AssertionError(channel + " not in " + names);
  }

  @Test
  public void matchChannelPickerTunesLive() throws Exception {
    Intent exact = pick("Real Madrid", "beIN Sports 1 HD");
    // The play URL joins the panel address, user name, password and channel id as
    // live/<user>/<pass>/<id>.ts. The id is 201 and the category id is 2.
    assertEquals(TestSupport.PANEL + "/live/tester/secret123/201.ts", exact.getStringExtra("direct_play_url"));
    assertEquals("beIN Sports 1 HD", exact.getStringExtra("direct_title"));
    assertEquals("201", exact.getStringExtra("direct_id"));
    assertEquals("2", exact.getStringExtra("direct_cat_id"));
    assertEquals("Tuning into: beIN Sports 1 HD", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void channelLookupStripsTagsThenTriesAliases() throws Exception {
    // The first two picks resolve to ids 202 and 203. The third finds no channel, yet Live is
    // still started with the title and without a play URL.
    assertEquals("202", pick("Paris Saint-Germain", "beIN Sports 2 FHD").getStringExtra("direct_id"));
    assertEquals("203", pick("Al Hilal", "SSC Extra 1 HD").getStringExtra("direct_id"));
    Intent none = pick("Juventus", "DAZN Serie A");
    assertEquals("DAZN Serie A", none.getStringExtra("direct_title"));
    assertNull(none.getStringExtra("direct_play_url"));
  }
}
