package com.syrerix.code;

import static com.syrerix.code.HomeActivityTest.frame;
import static com.syrerix.code.HomeActivityTest.stubCount;
import static com.syrerix.code.HomeActivityTest.waitFor;
import static com.syrerix.code.RadioActivityTest.row;
import static com.syrerix.code.RadioActivityTest.uri;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.media3.common.Player;
import app.series.QuranStore;
import app.ui2.PlayerSeekListener;
import com.syrerix.model.QuranRadio;
import com.syrerix.model.QuranReciter;
import com.syrerix.model.VodItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Surahs by a chosen reciter, Quran radio, the docked player's controls, search and fullscreen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class QuranActivityTest {

  @Before
  public void signedIn() {
    HomeActivityTest.signedInOnATv();
    ShadowChoreographer.setPaused(false);
    // The store is process-wide: a new one per test, as in a new process.
    QuranStore.instance = null;
  }

  static final List<ActivityController<?>> opened = new ArrayList<>();

  /** Closes what a test opened, releasing its player. */
  @After
  public void close() {
    opened.forEach(c -> c.pause().stop().destroy());
    opened.clear();
  }

  /** Opens the screen and waits for both mp3quran loads (reciters hide the spinner, radios follow). */
  static QuranActivity open() throws InterruptedException {
    int radios = stubCount("mp3quran.net/api/v3/radios?language=ar");
    ActivityController<QuranActivity> c = Robolectric.buildActivity(QuranActivity.class).setup();
    opened.add(c);
    QuranActivity a = c.get();
    frame();
    waitFor("the reciters and radios", () -> a.loadingBar.getVisibility() == View.GONE
        && stubCount("mp3quran.net/api/v3/radios?language=ar") > radios && a.radios.size() > 22);
    frame();
    return a;
  }

  static String text(android.widget.TextView v) {
    return v.getText().toString();
  }

  /**
   * Clicks and checks the player got the surah and the stand-in its request (each request waits for the one
   * before: a load the player cancels mid host lookup would leave the JVM a cached failed lookup).
   */
  static void played(QuranActivity a, View button, String url) throws InterruptedException {
    int before = stubCount("GET " + url);
    button.performClick();
    assertEquals(url, uri(a.player));
    waitFor(url, () -> stubCount("GET " + url) > before);
  }

  static int reciterPosition(QuranActivity a, int id) {
    for (int i = 0; i < a.filteredReciters.size(); i++) if (a.filteredReciters.get(i).getId() == id) return i;
    throw new AssertionError("no reciter " + id);
  }

  @Test
  public void aSurahPlaysInTheChosenRecitersVoiceAndTheChoiceIsKept() throws Exception {
    int reciters = stubCount("mp3quran.net/api/v3/reciters?language=ar");
    QuranActivity a = open();
    assertTrue(stubCount("mp3quran.net/api/v3/reciters?language=ar") > reciters);
    assertEquals(114, a.filteredSurahs.size());
    assertEquals("(114 سورة)", text(a.countBadge));
    assertEquals("مشاري راشد العفاسي", text(a.activeReciterName));

    // The reciter pill opens the reciters: the built-in ones and one per recitation from mp3quran.
    a.reciterPill.performClick();
    assertEquals(2, a.currentTab);
    assertEquals("(40 قارئ)", text(a.countBadge));
    QuranReciter mujawwad = a.filteredReciters.get(reciterPosition(a, 201));
    assertEquals("عبد الباسط عبد الصمد (حفص عن عاصم - مجود)", mujawwad.getName());
    row(a.gridView, reciterPosition(a, 201)).performClick();
    assertEquals(1, a.currentTab);
    assertEquals(mujawwad.getName(), text(a.activeReciterName));
    assertEquals(201, a.getSharedPreferences("quran_prefs", 0).getInt("selected_reciter_id", 0));

    played(a, row(a.gridView, 0), "https://server13.mp3quran.net/husr/001.mp3");
    assertEquals(View.VISIBLE, a.playerDock.getVisibility());
    assertEquals("سورة الفاتحة", text(a.playerSurahName));
    assertTrue(text(a.playerReciterName).startsWith(mujawwad.getName() + " • "));

    // A new process restores the saved reciter once mp3quran's list is in.
    QuranStore.instance = null;
    QuranActivity again = open();
    assertEquals(201, again.store.getSelectedReciter().getId());
    assertEquals(mujawwad.getName(), text(again.activeReciterName));
    long marked = ((List<?>) again.store.reciters).stream().filter(r -> ((QuranReciter) r).isSelected()).count();
    assertEquals(1, marked);
  }

  @Test
  public void quranRadiosMergeMp3quranWithTheBuiltInListAndPlay() throws Exception {
    QuranActivity a = open();
    a.radiosTabButton.performClick();
    assertEquals(3, a.currentTab);
    assertEquals(View.GONE, a.reciterPill.getVisibility());
    // 22 built-in radios; mp3quran adds the two whose streams are new.
    assertEquals("(24 إذاعة)", text(a.countBadge));
    QuranRadio added = a.filteredRadios.get(22);
    assertEquals("إذاعة عبد الله الجهني", added.getName());
    assertEquals("قراء", added.getCategory());
    assertEquals("إذاعة مباشرة", a.filteredRadios.get(23).getCategory());

    played(a, row(a.gridView, 22), added.getUrl());
    assertEquals(added.getName(), text(a.playerSurahName));
    assertEquals("بث صوتي مباشر 24/7 • قراء", text(a.playerReciterName));
    assertEquals(View.GONE, a.nextButton.getVisibility());
    assertEquals(View.GONE, a.progressSeekBar.getVisibility());
  }

  @Test
  public void playerControlsSearchAndFullscreen() throws Exception {
    QuranActivity a = open();
    // Search on the surahs tab: by name or number; no match shows the empty text.
    a.searchField.setText("يوسف");
    assertEquals("(1 سورة)", text(a.countBadge));
    assertEquals(View.VISIBLE, a.searchClearButton.getVisibility());
    a.searchField.setText("36");
    assertEquals("Ya-Sin", a.filteredSurahs.get(0).getEnglishName());
    a.searchField.setText("zzz");
    assertEquals(View.VISIBLE, a.emptyText.getVisibility());
    a.searchClearButton.performClick();
    assertEquals(114, a.filteredSurahs.size());
    assertEquals(View.GONE, a.emptyText.getVisibility());

    String afs = "https://server8.mp3quran.net/afs/";
    played(a, row(a.gridView, 0), afs + "001.mp3");
    played(a, a.nextButton, afs + "002.mp3");
    played(a, a.previousButton, afs + "001.mp3");
    played(a, a.previousButton, afs + "114.mp3");
    played(a, a.previousButton, afs + "113.mp3");

    // Play/pause and seek on the loaded surah (113).
    waitFor("playing", () -> a.player.isPlaying() && a.player.getDuration() > 0);
    a.playPauseContainer.performClick();
    assertFalse(a.player.getPlayWhenReady());
    assertEquals("▶", text(a.playPauseIcon));
    PlayerSeekListener seek = new PlayerSeekListener(a, 2);
    seek.onStartTrackingTouch(a.progressSeekBar);
    a.progressSeekBar.setProgress(500);
    seek.onStopTrackingTouch(a.progressSeekBar);
    assertEquals(a.player.getDuration() / 2, a.player.getCurrentPosition(), 30);

    // Repeat: a surah that ends starts again instead of the next one.
    a.repeatButton.performClick();
    assertTrue(a.isPaused);
    assertEquals("🔂", text(a.repeatButton));
    assertEquals("تم تفعيل تكرار السورة", ShadowToast.getTextOfLatestToast());
    a.playPauseContainer.performClick();
    waitFor("the surah to start again", () -> a.player.getCurrentPosition() < 300 && a.player.isPlaying());
    assertEquals("https://server8.mp3quran.net/afs/113.mp3", uri(a.player));

    // Fullscreen hands the surah to the video player; local playback pauses.
    a.fullscreenButton.performClick();
    Intent vod = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals(VodActivity.class.getName(), vod.getComponent().getClassName());
    assertEquals("item_type_quran_position", vod.getStringExtra("selected_item_type"));
    assertEquals("https://server8.mp3quran.net/afs/113.mp3", vod.getStringExtra("direct_play_url"));
    assertEquals("سورة الفلق - مشاري راشد العفاسي", vod.getStringExtra("direct_title"));
    ArrayList<VodItem> items = vod.getParcelableArrayListExtra("stream_items");
    assertEquals(1, items.size());
    assertFalse(a.player.getPlayWhenReady());

    a.stopButton.performClick();
    assertEquals(View.GONE, a.playerDock.getVisibility());
    assertNull(a.currentSurah);
    assertEquals(Player.STATE_IDLE, a.player.getPlaybackState());
  }
}
