/*
 * Covers KidsActivity's PIN keypad and what kids mode leaves of the Live and Catalog category
 * lists. kids() opens the screen with a plain intent: while kids mode is off the screen opens its
 * keypad at once, and while it is on a keypad only appears on leaving or toggling. type() clicks
 * digit buttons through KEYS and then idles the main looper, so the dialog's handling of a full
 * PIN runs before any assertion. The After method turns kids mode off and resets the PIN, so each
 * test starts from the same stored state.
 */
package com.syrerix.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;
import app.series.StringPair2;
import com.syrerix.model.KidsModeManager;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Kids Zone on/off behind its PIN, and what kids mode keeps of the Live and Catalog categories. */
@RunWith(RobolectricTestRunner.class)
public class KidsActivityTest {
  /**
   * Dot views in order, so dots() reads the four as one string filled from the left.
   */
  private static final int[] DOTS = {R.id.tv_pin_dot_0, R.id.tv_pin_dot_1, R.id.tv_pin_dot_2, R.id.tv_pin_dot_3};
  /**
   * Indexed by digit value, so KEYS[c - '0'] is the button for character c; for '7', '7' - '0' is
   * 7.
   */
  private static final int[] KEYS = {R.id.btn_key_0, R.id.btn_key_1, R.id.btn_key_2, R.id.btn_key_3, R.id.btn_key_4,
      R.id.btn_key_5, R.id.btn_key_6, R.id.btn_key_7, R.id.btn_key_8, R.id.btn_key_9};
  private Application app;

  @Before
  public void signedIn() {
    app = HomeActivityTest.signedInOnATv();
  }

  @After
  public void kidsModeOff() {
    KidsModeManager.setKidsModeActive(app, false);
    KidsModeManager.setKidsPin(app, "0000");
  }

  /** Kids Zone as Home's dock opens it: a plain intent. */
  private static KidsActivity kids() {
    KidsActivity a = Robolectric.buildActivity(KidsActivity.class, new Intent()).setup().get();
    // A frame lets the keypad that opens on start show before the test looks for it.
    HomeActivityTest.frame();
    return a;
  }

  private static Dialog keypad() {
    // The latest dialog is taken to be the keypad; the check fails if none is open or it was
    // dismissed.
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue("the PIN keypad is open", d != null && d.isShowing());
    return d;
  }

  private static void type(Dialog d, String digits) {
    for (char c : digits.toCharArray()) d.findViewById(KEYS[c - '0']).performClick();
    // Idling runs anything the clicks posted, such as checking a complete PIN and clearing the
    // dots.
    ShadowLooper.idleMainLooper();
  }

  private static String dots(Dialog d) {
    StringBuilder sb = new StringBuilder();
    for (int id : DOTS) sb.append(((TextView) d.findViewById(id)).getText());
    return sb.toString();
  }

  private static String text(KidsActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void inactiveZoneOpensItsKeypadAndTheRightPinTurnsKidsModeOn() {
    KidsActivity a = kids();
    assertEquals("Kids Zone is Inactive", text(a, R.id.tv_kids_status));
    assertEquals("Enter Kids Zone", text(a, R.id.btn_kids_toggle));
    Dialog d = keypad();
    type(d, "12");
    // Two digits fill two dots; delete then removes only the last one.
    assertEquals("●●○○", dots(d));
    d.findViewById(R.id.btn_key_del).performClick();
    assertEquals("●○○○", dots(d));
    // After the remaining 1, typing 234 completes four digits, 1234, which is wrong: the dots
    // clear and kids mode stays off.
    type(d, "234");
    assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast());
    assertEquals("○○○○", dots(d));
    assertFalse(KidsModeManager.isKidsModeActive(app));
    assertFalse(a.isFinishing());

    // 0000 matches the stored PIN, the value the After method resets to.
    type(d, "0000");
    assertTrue(KidsModeManager.isKidsModeActive(app));
    assertEquals("Kids Zone Activated", ShadowToast.getTextOfLatestToast());
    assertFalse(d.isShowing());
    assertTrue(a.isFinishing());
  }

  @Test
  public void activeZoneAsksThePinToLeaveAndItsToggleTurnsKidsModeOff() {
    KidsModeManager.setKidsPin(app, "4321");
    KidsModeManager.setKidsModeActive(app, true);
    KidsActivity a = kids();
    assertEquals("Kids Zone is Active", text(a, R.id.tv_kids_status));
    assertEquals("Exit Kids Zone", text(a, R.id.btn_kids_toggle));
    assertEquals("no keypad of its own while active", null, ShadowDialog.getLatestDialog());

    // Back while active opens an exit keypad instead of finishing the screen.
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    Dialog exit = keypad();
    assertFalse(a.isFinishing());
    // 0000 no longer matches once the PIN is 4321, so the keypad stays open.
    type(exit, "0000");
    assertEquals("Incorrect PIN", ShadowToast.getTextOfLatestToast());
    assertTrue(exit.isShowing());
    exit.findViewById(R.id.btn_pin_cancel).performClick();
    assertFalse(exit.isShowing() || a.isFinishing());

    // The on-screen back button opens a new keypad dialog, not the cancelled one.
    a.findViewById(R.id.btn_kids_back).performClick();
    Dialog again = keypad();
    assertNotSame(exit, again);
    type(again, "4321");
    assertTrue("leaving the screen keeps kids mode on", KidsModeManager.isKidsModeActive(app));
    assertTrue(a.isFinishing());

    KidsActivity b = kids();
    // The toggle, unlike back, turns kids mode off after the right PIN.
    b.findViewById(R.id.btn_kids_toggle).performClick();
    type(keypad(), "4321");
    assertFalse(KidsModeManager.isKidsModeActive(app));
    assertEquals("Kids Zone Deactivated", ShadowToast.getTextOfLatestToast());
    assertTrue(b.isFinishing());
  }

  @Test
  public void cancellingTheKeypadLeavesAnInactiveZone() {
    KidsActivity a = kids();
    keypad().findViewById(R.id.btn_pin_cancel).performClick();
    assertFalse(KidsModeManager.isKidsModeActive(app));
    assertTrue(a.isFinishing());
  }

  @Test
  public void kidsModeKeepsOnlyKidsCategoriesInLiveAndCatalog() throws Exception {
    KidsModeManager.setKidsModeActive(app, true);
    LiveActivity live = Robolectric.buildActivity(LiveActivity.class, new Intent()).setup().get();
    // Category lists load in the background, so each screen waits until its list is non-empty.
    HomeActivityTest.waitFor("live categories", () -> !live.categories.isEmpty());
    assertEquals(List.of("Kids"), names(live.categories));
    CatalogActivity movies = Robolectric.buildActivity(CatalogActivity.class, new Intent().putExtra("mode", 1)).setup().get();
    HomeActivityTest.waitFor("movie categories", () -> !movies.categories.isEmpty());
    assertEquals(List.of("Animation"), names(movies.categories));
    CatalogActivity series = Robolectric.buildActivity(CatalogActivity.class, new Intent().putExtra("mode", 2)).setup().get();
    HomeActivityTest.waitFor("series categories", () -> !series.categories.isEmpty());
    assertEquals(List.of("Cartoons"), names(series.categories));

    // An override categories.json with only non-kids live categories, removed again in finally.
    Path override = Path.of(System.getProperty("stub.dir"), "data", "panel.stub.local", "categories.json");
    Files.createDirectories(override.getParent());
    Files.writeString(override, "{\"live\": [{\"category_id\": \"1\", \"category_name\": \"News\"}, {\"category_id\": \"2\", \"category_name\": \"Sports\"}]}");
    try {
      LiveActivity none = Robolectric.buildActivity(LiveActivity.class, new Intent()).setup().get();
      HomeActivityTest.waitFor("live categories without a kids one", () -> !none.categories.isEmpty());
      assertEquals("with no kids category the first stays alone", List.of("News"), names(none.categories));
    } finally {
      Files.deleteIfExists(override);
    }
  }

  @Test
  public void kidsCategoryNamesAndPinRules() {
    for (String kids : new String[] {"KIDS", "Children TV", "Cartoon Network", "Anime", "Disney+", "MBC 3", "Baby TV",
        "Nickelodeon Junior", "قنوات الأطفال", "كرتون", "طيور الجنة"}) {
      assertTrue(kids, KidsModeManager.isKidsCategory(kids));
    }
    for (String other : new String[] {"News", "Sports", "MBC 1", "Drama", "", null}) {
      assertFalse(String.valueOf(other), KidsModeManager.isKidsCategory(other));
    }
    // Surrounding spaces are ignored when the PIN is checked.
    assertTrue(KidsModeManager.verifyPin(app, " 0000 "));
    KidsModeManager.setKidsPin(app, null);
    assertTrue("a null PIN keeps the stored one", KidsModeManager.verifyPin(app, "0000"));
    KidsModeManager.setKidsPin(app, "9876");
    assertFalse(KidsModeManager.verifyPin(app, "0000"));
    // A null entry never matches a stored PIN.
    assertFalse(KidsModeManager.verifyPin(app, null));
    assertTrue(KidsModeManager.verifyPin(app, "9876"));
  }

  private static List<String> names(List<StringPair2> categories) {
    List<String> out = new ArrayList<>();
    for (StringPair2 c : categories) out.add(c.name);
    return out;
  }
}
