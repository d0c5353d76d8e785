/*
 * Opens SeriesDetailActivity for ids carrying a site prefix and checks, against stubbed pages, the
 * seasons, episodes and plot each site yields and the stream each episode resolves to. The static
 * helpers for opening, waiting, counting seasons and clicking come from SeriesDetailActivityTest.
 * play clicks a row, takes the started intent, requires it to target VodActivity and waits until
 * that player is ready, so every returned URL is one that plays. Stub counters confirm which
 * requests a resolution made.
 */
package com.syrerix.code;

import static com.syrerix.code.SeriesDetailActivityTest.clickEpisode;
import static com.syrerix.code.SeriesDetailActivityTest.numbers;
import static com.syrerix.code.SeriesDetailActivityTest.open;
import static com.syrerix.code.SeriesDetailActivityTest.seasons;
import static com.syrerix.code.SeriesDetailActivityTest.started;
import static com.syrerix.code.SeriesDetailActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** The series detail screen through the scraped sites: seasons from 3isk, cimalight and krmzi pages, and their episode streams. */
@RunWith(RobolectricTestRunner.class)
public class SeriesScrapersTest {

  @Before
  public void signedIn() {
    HomeActivityTest.signedInOnATv();
    // Frames must run for the shared helpers' waits to make progress.
    ShadowChoreographer.setPaused(false);
  }

  /** The VodActivity intent of the clicked episode, after the page was resolved to a stream that plays. */
  static Intent play(SeriesDetailActivity a, int position) throws Exception {
    clickEpisode(a.episodesList, position);
    Intent vod = started(a);
    assertEquals(VodActivity.class.getName(), vod.getComponent().getClassName());
    SeriesDetailActivityTest.plays(vod);
    return vod;
  }

  @Test
  public void threeIskSeasonsFromTheSearchAndAStreamThroughTheFormsAndThePlaybackJson() throws Exception {
    // With only a prefixed id and a title, the series is found through the site's search, giving
    // two seasons and the plot.
    SeriesDetailActivity a = open("id", "3isk_sub_kurulus-osman", "title", "المؤسس عثمان");
    assertEquals(List.of("الموسم 1", "الموسم 2"), seasons(a));
    assertEquals(List.of("S1E1", "S1E2", "S1E3"), numbers(a));
    assertEquals("مسلسل المؤسس عثمان قصة تأسيس الدولة العثمانية", a.plotView.getText().toString());
    a.seasonTabs.getChildAt(1).performClick();
    assertEquals(List.of("S2E1", "S2E2"), numbers(a));
    // Season 2 episode 2 resolves through the steps listed below (two form posts, the embed page
    // and the playback JSON), each confirmed by its stub counter.
    Intent vod = play(a, 1);
    assertEquals("https://ukrcdn.club/hls/10202/master.m3u8", vod.getStringExtra("direct_play_url"));
    assertEquals("https://ukrcdn.club/", vod.getStringExtra("http_referer"));
    assertEquals(2, vod.getIntExtra("season_num", 0));
    for (String step : List.of("POST https://3iskk.xyz/3isk-tv/watch.php", "POST https://3iskk.xyz/3isk-tv/go.php",
        "GET https://3iskk.xyz/embed/1/10202/2/", "GET https://ukrcdn.club/api/playback/10202"))
      assertTrue(step, TestSupport.stubCount(step) > 0);
  }

  @Test
  public void threeIskSeriesUrlWithTheMiravdPackedPlayer() throws Exception {
    // With target_url the series page is read directly, and its packed player script yields the
    // HLS URL and its referer.
    SeriesDetailActivity a = open("id", "3isk_sub_al-hofra", "title", "Al Hofra",
        "target_url", "https://3iskk.xyz/3isk-tv/watch/tvshows/al-hofra/");
    assertEquals(List.of("الموسم 1"), seasons(a));
    Intent vod = play(a, 0);
    assertEquals("https://miravd.com/hls/20101/index.m3u8", vod.getStringExtra("direct_play_url"));
    assertEquals("https://miravd.com/", vod.getStringExtra("http_referer"));
  }

  @Test
  public void cimalightPageEpisodesPlayFromTheirEmbedsAndADubbedCategoryWins() throws Exception {
    // From a watch-page target_url, the three episodes resolve through different embed hosts, so
    // position 0 gives HLS and position 1 an MP4.
    SeriesDetailActivity a = open("id", "cimalight_hab", "title", "حب أبيض أسود", "target_url", "https://e.cimalight.co/watch.php?vid=hab01");
    assertEquals(List.of("الموسم 1"), seasons(a));
    assertEquals(List.of("S1E1", "S1E2", "S1E3"), numbers(a));
    assertEquals("https://anafast.cc/hls/hab01/index.m3u8", play(a, 0).getStringExtra("direct_play_url"));
    assertEquals("https://mp4plus.org/v/hab02.mp4", play(a, 1).getStringExtra("direct_play_url"));

    // For this series the second episode's URL is the one from the dubbed category, and the list
    // holds two episodes.
    SeriesDetailActivity dubbed = open("id", "cimalight_ahd", "title", "العهد", "target_url", "https://e.cimalight.co/watch.php?vid=ahd01");
    seasons(dubbed);
    assertEquals("https://e.cimalight.co/watch.php?vid=ahdd02", dubbed.currentEpisodes.get(1).url);
    assertEquals(2, dubbed.currentEpisodes.size());
  }

  @Test
  public void krmziEpisodeUrlLeadsToItsSeriesWhoseSeasonsFollowEpisodeNumbersAndAStreamFromTheOkRuManifest() throws Exception {
    // krmzi_url points at an episode page; the screen moves to its series and groups the episodes
    // into seasons by their numbers.
    SeriesDetailActivity a = open("id", "krmzi_kiralik-ask", "title", "Kiralik Ask", "krmzi_url", "https://krmzi.org/episode/kiralik-ask-season-1-episode-2/");
    assertEquals(List.of("الموسم 1", "الموسم 2"), seasons(a));
    assertEquals(List.of("S1E1", "S1E2", "S1E3"), numbers(a));
    assertEquals("قصة حب تبدأ باتفاق", a.plotView.getText().toString());
    a.seasonTabs.getChildAt(1).performClick();
    assertEquals(List.of("S2E1", "S2E2"), numbers(a));
    // Season 2 episode 2 resolves through the embed page, whose manifest gives the HLS URL.
    assertEquals("https://ok.ru/hls/7100202/manifest.m3u8", play(a, 1).getStringExtra("direct_play_url"));
    assertTrue(TestSupport.stubCount("GET https://ok.ru/videoembed/7100202") > 0);

    // Found by title on the krmzi search; an episode page with no player shows the toast.
    SeriesDetailActivity searched = open("id", "krmzi_yasak-elma", "title", "التفاح الحرام");
    assertEquals(List.of("الموسم 1"), seasons(searched));
    assertEquals(2, searched.currentEpisodes.size());
    // The URL is swapped after loading for an episode page that has no player; waitFor polls
    // because the toast appears only after that page is fetched.
    searched.currentEpisodes.get(0).url = "https://krmzi.org/episode/yasak-elma-season-1-episode-9/";
    clickEpisode(searched.episodesList, 0);
    waitFor("the no-stream toast", () -> "عذراً، تعذر استخراج رابط البث المباشر لهذه الحلقة حالياً".equals(ShadowToast.getTextOfLatestToast()));
  }
}
