/*
 * Shared Robolectric helpers and tests for HomeActivity: the login hand-off, dashboard texts,
 * profile chip, D-pad moves along the 16-entry dock, back-to-exit, search index preloading and the
 * update prompt. signedInOnATv prepares state that other test classes reuse, and it pauses the
 * choreographer, so nothing draws or animates until frame(), advance() or waitFor() move the main
 * looper's clock. waitFor polls a condition between frames under a 20-second wall-clock limit,
 * because background work finishes on real threads while UI results only land as frames run. Tests
 * that count network calls compare stubCount before and after an action.
 */
package com.syrerix.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import app.series.CatalogItem;
import app.series.ContentIndex;
import com.syrerix.model.Global;
import com.syrerix.model.KidsModeManager;
import com.syrerix.model.Profile;
import com.syrerix.model.ProfileManager;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Home screen behind the licence check (the hero banner: HomeHeroTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
  /**
   * Reselected after every test, so a test that switches profiles cannot carry its active profile
   * into the next one.
   */
  static final Profile MAIN = new Profile("profile_main", "Main", "#E50914", false, "");
  private Application app;

  /** Signed in as the main profile, kids mode off, on a D-pad device (not in touch mode). */
  static Application signedInOnATv() {
    TestSupport.signIn();
    Application app = RuntimeEnvironment.getApplication();
    ProfileManager.setActiveProfile(app, MAIN);
    KidsModeManager.setKidsModeActive(app, false);
    // Outside touch mode, D-pad focus and selection behave as on a TV; the dock test's hasFocus()
    // checks depend on it.
    InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    // The logo pulses without end: frames run only as a test moves the clock (frame(), waitFor).
    ShadowChoreographer.setPaused(true);
    return app;
  }

  @Before
  public void signedIn() {
    app = signedInOnATv();
  }

  @After
  public void mainProfileAgain() {
    ProfileManager.setActiveProfile(app, MAIN);
  }

  static ActivityController<HomeActivity> home() {
    // setup() runs create, start and resume; the extra frame then lays out and draws the window
    // once before tests look at it.
    ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
    frame();
    return c;
  }

  /** Moves the clock one frame: the window lays out and draws, and the messages behind it run. */
  static void frame() {
    // Idles the main looper by exactly one choreographer frame delay, so each call moves time by
    // one frame interval.
    ShadowLooper.idleMainLooper(ShadowChoreographer.getFrameDelay().toMillis(), TimeUnit.MILLISECONDS);
  }

  /**
   * Moves the clock frame by frame (in one jump the queue would sit behind the pulse's pending layout and
   * delayed messages would run late, all at the end).
   */
  static void advance(long ms) {
    // Runs whole frames until at least ms has passed: with a frame delay of 10 ms, advance(25)
    // runs frames at t = 0, 10 and 20, moving the clock 30 ms.
    for (long t = 0; t < ms; t += ShadowChoreographer.getFrameDelay().toMillis()) frame();
  }

  /** Like TestSupport.waitFor, a frame at a time (posted results wait behind the next frame's layout). */
  static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
    // The limit is wall-clock time, not looper time, because the background threads being waited
    // on run in real time.
    long end = System.currentTimeMillis() + 20_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
      frame();
      // The short sleep gives background threads real time to post their results between frames.
      Thread.sleep(20);
    }
  }

  /** Half a second of frames, for a background result that should change nothing. */
  static void settle() throws InterruptedException {
    // 25 frames with 20 ms sleeps between them: about 500 ms of real time but only 25 frame delays
    // of looper time.
    for (int i = 0; i < 25; i++) {
      frame();
      Thread.sleep(20);
    }
  }

  static int stubCount(String text) {
    try {
      // Checked exceptions from TestSupport are rethrown unchecked, so this helper can be called
      // inside the BooleanSupplier lambdas given to waitFor.
      return TestSupport.stubCount(text);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  static int drawableRes(ImageView v) {
    // Reads the resource the drawable was created from, so avatar and dot images can be compared
    // by resource id.
    return Shadows.shadowOf(v.getDrawable()).getCreatedFromResId();
  }

  static String text(HomeActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static void press(HomeActivity a, int keyCode) {
    // Both down and up are sent, as a remote would; a frame follows so focus changes and work
    // posted by the key handling run before the test checks.
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    frame();
  }

  private static Intent started(HomeActivity a) {
    // Takes the next started intent, or null when nothing was started since the last call, which
    // the dock test uses for the toast-only entry.
    return Shadows.shadowOf(a).getNextStartedActivity();
  }

  @Test
  public void withoutACodeHomeHandsOverToLogin() {
    // A blank code sends Home to the login screen; only create() is run because the activity
    // finishes at once.
    Global.code = " ";
    HomeActivity a = Robolectric.buildActivity(HomeActivity.class).create().get();
    assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
    assertTrue(a.isFinishing());
  }

  @Test
  public void dashboardShowsClockDateAndExpiry() {
    Global.expire = "1767268800"; // seconds: 2026-01-01 12:00 UTC
    ActivityController<HomeActivity> c = home();
    HomeActivity a = c.get();
    assertTrue(text(a, R.id.tv_home_clock), text(a, R.id.tv_home_clock).matches("\\d\\d:\\d\\d [AP]M"));
    assertEquals(new SimpleDateFormat("EEEE, dd MMMM", Locale.ENGLISH).format(new Date()), text(a, R.id.tv_home_date));
    assertEquals("Exp: 2026-01-01", text(a, R.id.tv_home_code_expire));
    // The same instant in milliseconds must show the same date, and a blank or literal "null"
    // shows Active; pause and resume make Home read Global.expire again each round.
    for (String[] shown : new String[][] {{"1767268800000", "Exp: 2026-01-01"}, {" ", "Exp: Active"}, {"null", "Exp: Active"}}) {
      Global.expire = shown[0];
      c.pause().resume();
      assertEquals(shown[1], text(a, R.id.tv_home_code_expire));
    }
  }

  @Test
  public void profileChipShowsTheActiveProfile() {
    ActivityController<HomeActivity> c = home();
    HomeActivity a = c.get();
    ImageView avatar = a.findViewById(R.id.iv_home_profile_avatar);
    assertEquals("Main", text(a, R.id.tv_home_profile_name));
    assertEquals(R.drawable.ic_avatar_netflix, drawableRes(avatar));
    Object[][] shown = {
        {new Profile("p1", "Shahid Fan", "#E50914", false, ""), "Shahid Fan", R.drawable.ic_avatar_shahid},
        {new Profile("p2", "Sara", "#007aff", false, ""), "Sara", R.drawable.ic_avatar_netflix_blue},
        {new Profile("p3", "", "#E50914", false, ""), "Main", R.drawable.ic_avatar_netflix}};
    for (Object[] s : shown) {
      ProfileManager.setActiveProfile(app, (Profile) s[0]);
      c.pause().resume();
      assertEquals(s[1], text(a, R.id.tv_home_profile_name));
      assertEquals(s[2], drawableRes(avatar));
    }
    // Kids mode overrides whichever profile is active: the name, the avatar and the featured badge
    // all change.
    KidsModeManager.setKidsModeActive(app, true);
    c.pause().resume();
    assertEquals("Kids", text(a, R.id.tv_home_profile_name));
    assertEquals(R.drawable.ic_avatar_kids, drawableRes(avatar));
    assertEquals("\uD83D\uDC66 KIDS ZONE", text(a, R.id.tv_badge_featured));
  }

  @Test
  public void dpadMovesAlongTheDockAndUpArmsTheProfileChip() {
    HomeActivity a = home().get();
    View chip = a.findViewById(R.id.ll_home_profile_chip);
    assertEquals(0, a.dockIndex);
    assertTrue(a.dockButtons[0].isSelected());
    // Left at the first entry does not wrap; the index stays 0.
    press(a, KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals(0, a.dockIndex);
    press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
    press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(2, a.dockIndex);
    assertTrue(a.dockButtons[2].isSelected() && a.dockButtons[2].hasFocus());
    assertFalse(a.dockButtons[0].isSelected());
    press(a, KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals(1, a.dockIndex);
    // 16 presses from index 1 would pass the end, but the index stops at 15, the last dock entry.
    for (int i = 0; i < 16; i++) press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
    assertEquals(15, a.dockIndex);

    // Up moves selection and focus from the dock to the profile chip, and the dock entry loses its
    // selected state.
    press(a, KeyEvent.KEYCODE_DPAD_UP);
    assertTrue(chip.isSelected() && chip.hasFocus());
    assertFalse(a.dockButtons[15].isSelected());
    press(a, KeyEvent.KEYCODE_DPAD_CENTER);
    assertEquals(ProfileActivity.class.getName(), started(a).getComponent().getClassName());

    // Down returns to the dock entry that was selected before going up.
    press(a, KeyEvent.KEYCODE_DPAD_DOWN);
    assertFalse(chip.isSelected());
    assertTrue(a.dockButtons[15].isSelected());
    press(a, KeyEvent.KEYCODE_DPAD_LEFT);
    assertEquals(14, a.dockIndex);
    // Entry 14 starts no activity and only shows a toast.
    press(a, KeyEvent.KEYCODE_DPAD_CENTER);
    assertNull(started(a));
    assertEquals("Refreshing list...", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void eachDockEntryOpensItsScreenWithItsExtras() {
    HomeActivity a = home().get();
    Object[][] dock = {
        {LiveActivity.class}, {CatalogActivity.class, "mode", 1}, {CatalogActivity.class, "mode", 2},
        {MultiActivity.class, "type", "movies"}, {MultiActivity.class, "type", "series"}, {EchooMaxActivity.class},
        {RadioActivity.class}, {QuranActivity.class}, {KidsActivity.class}, {SportsGuideActivity.class},
        {MultiScreenActivity.class}, {DownloadsActivity.class}, {SearchActivity.class}, {SettingsActivity.class},
        {null}, {ProfileActivity.class}};
    for (int i = 0; i < dock.length; i++) {
      // Each round moves right once then presses center, so entry i is reached after i moves; the
      // row's shape picks the check: null for the toast-only entry, one class for no extras, or
      // class, key and value for one extra.
      if (i > 0) press(a, KeyEvent.KEYCODE_DPAD_RIGHT);
      press(a, KeyEvent.KEYCODE_DPAD_CENTER);
      Intent next = started(a);
      assertEquals(i, a.dockIndex);
      if (dock[i][0] == null) {
        assertNull(next);
        assertEquals("Refreshing list...", ShadowToast.getTextOfLatestToast());
      } else if (dock[i].length == 1) {
        assertEquals(((Class<?>) dock[i][0]).getName(), next.getComponent().getClassName());
        // Extras may be missing or present but empty; either counts as none.
        assertTrue("dock " + i, next.getExtras() == null || next.getExtras().isEmpty());
      } else {
        assertEquals(((Class<?>) dock[i][0]).getName(), next.getComponent().getClassName());
        assertEquals("dock " + i, dock[i][2], next.getExtras().get((String) dock[i][1]));
      }
    }
  }

  @Test
  public void secondBackWithinTheWindowExits() {
    HomeActivity a = home().get();
    // The first back only shows a toast; a second one within the window finishes the activity.
    press(a, KeyEvent.KEYCODE_BACK);
    assertEquals("Press BACK again to exit", ShadowToast.getTextOfLatestToast());
    assertFalse(a.isFinishing());
    press(a, KeyEvent.KEYCODE_BACK);
    assertTrue(a.isFinishing());
  }

  @Test
  public void searchIndexIsPreloadedFromThePanel() throws Exception {
    // A Home from an earlier test may still be preloading, so that load has to end before the
    // shared index is cleared.
    waitFor("an earlier preload to end", () -> !ContentIndex.loading);
    synchronized (ContentIndex.class) {
      ContentIndex.items.clear();
      ContentIndex.keys.clear();
      // loaded goes back to false so the new Home runs a fresh preload instead of finding the
      // index already built.
      ContentIndex.loaded = false;
    }
    int before = stubCount("action=get_live_streams&category_id=");
    home();
    waitFor("the preload", () -> ContentIndex.loaded && !ContentIndex.loading);
    Set<String> names = new HashSet<>();
    for (CatalogItem item : ContentIndex.items) names.add(ContentIndex.nameOf(item));
    assertEquals(names.toString(), 22, ContentIndex.items.size()); // the stand-in's 10 channels, 7 movies, 5 series
    assertTrue(names.toString(), names.containsAll(Set.of("Al Jazeera HD", "The Message", "Breaking Bad")));
    assertEquals("Grendizer", ContentIndex.nameOf(ContentIndex.search(2, "grendizer").get(0)));
    assertTrue(stubCount("action=get_live_streams&category_id=") >= before + 4); // one per live category
    assertTrue(stubCount("username=tester&password=secret123&action=get_vod_streams&category_id=13") > 0);
    assertTrue(stubCount("action=get_series&category_id=23") > 0);
  }

  @Test
  public void updatePromptOnlyForAVersionAbove100() throws Exception {
    // An update.json written under the stub directory replaces the default response for
    // api.example, here with version 100, which must not prompt.
    Path override = Path.of(System.getProperty("stub.dir"), "data", "api.example", "www", "update.json");
    Files.createDirectories(override.getParent());
    Files.writeString(override, "{\"version_code\": 100, \"version_name\": \"1.0.0\", \"download_url\": \"https://api.example/apk/a.apk\"}");
    try {
      int before = stubCount("api.example/update.json");
      home();
      // The request is only waited for after 2.5 s of frames have run.
      advance(2500);
      waitFor("the update check", () -> stubCount("api.example/update.json") > before);
      // settle gives the response time to be handled, so a dialog would be showing by now if one
      // were coming.
      settle();
      assertNull(ShadowAlertDialog.getLatestAlertDialog());
    } finally {
      // Deleting the override in finally restores the default response for the second half and for
      // other tests.
      Files.deleteIfExists(override);
    }
    // Without the override the default response is used, and its version leads to the dialog.
    home();
    advance(2500);
    waitFor("the update prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(d.isShowing());
    assertEquals("Update available (v1.0.1)", Shadows.shadowOf(d).getTitle().toString());
    assertEquals("Faster channel switching and bug fixes.", Shadows.shadowOf(d).getMessage().toString());
  }
}
