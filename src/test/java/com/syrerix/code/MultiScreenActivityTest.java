/*
 * Tests the two-screen live player. On load, each screen plays one of the first channels. Clicking
 * a screen's frame opens a category dialog, then a numbered channel dialog for the chosen
 * category, and the screen that gets a pick also takes the sound. The helpers open the activity,
 * wait for ten channels, read the URI a player is playing, and find each new dialog by comparing
 * the latest AlertDialog with the one before it. The tests also cover going back from the channel
 * list, an empty category under a wrong password, refetching cleared categories, and both screens
 * hiding when no channels load.
 */
package com.syrerix.code;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import androidx.media3.exoplayer.ExoPlayer;
import com.syrerix.model.Global;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Two screens side by side, each playing a channel picked through the panel's categories. */
@RunWith(RobolectricTestRunner.class)
public class MultiScreenActivityTest {
  /**
   * Base of the live URLs the players are expected to play. A channel's URL is this prefix plus
   * its stream id and ".ts", for example 101.ts.
   */
  static final String LIVE = TestSupport.PANEL + "/live/" + TestSupport.USER + "/" + TestSupport.PASS + "/";

  @Before
  public void signedIn() {
    HomeActivityTest.signedInOnATv();
  }

  private static MultiScreenActivity open(Intent intent) throws InterruptedException {
    MultiScreenActivity a = Robolectric.buildActivity(MultiScreenActivity.class, intent).setup().get();
    HomeActivityTest.frame();
    return a;
  }

  private static MultiScreenActivity loaded(Intent intent) throws InterruptedException {
    MultiScreenActivity a = open(intent);
    // Ten is the size of the All Channels list in these tests, so this waits for the whole first
    // load and not a partial one.
    HomeActivityTest.waitFor("the first channels", () -> a.channels.size() == 10);
    return a;
  }

  private static String playing(ExoPlayer p) {
    // Reads the URI from the current media item's local configuration. It fails with a
    // NullPointerException if no item has been set.
    return p.getCurrentMediaItem().localConfiguration.uri.toString();
  }

  private static AlertDialog nextDialog(AlertDialog before) throws InterruptedException {
    // ShadowAlertDialog keeps only the latest dialog, so a new one is detected by identity against
    // the dialog shown before. Passing null accepts any first dialog.
    HomeActivityTest.waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  private static String[] items(AlertDialog d) {
    // Converts the dialog's items to Strings so that whole arrays can be compared with
    // assertArrayEquals.
    CharSequence[] c = Shadows.shadowOf(d).getItems();
    String[] s = new String[c.length];
    for (int i = 0; i < c.length; i++) s[i] = c[i].toString();
    return s;
  }

  @Test
  public void eachScreenPlaysTheChannelPickedFromACategory() throws Exception {
    HomeActivity home = HomeActivityTest.home().get();
    // The screen is reached through the Home dock button, and the Intent that click starts is then
    // used to build it.
    home.findViewById(R.id.btn_dock_multiscreen).performClick();
    Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
    assertEquals(MultiScreenActivity.class.getName(), intent.getComponent().getClassName());

    MultiScreenActivity a = loaded(intent);
    assertEquals("Al Jazeera HD", a.firstChannelLabel.getText().toString());
    assertEquals("Sky News Arabia", a.secondChannelLabel.getText().toString());
    // Stream ids 101 and 102 are the first two channels, one for each screen.
    assertEquals(LIVE + "101.ts", playing(a.firstPlayer));
    assertEquals(LIVE + "102.ts", playing(a.secondPlayer));
    // The first screen starts with the sound at volume 1, and the second starts muted at 0.
    assertEquals(1.0f, a.firstPlayer.getVolume(), 0);
    assertEquals(0.0f, a.secondPlayer.getVolume(), 0);
    HomeActivityTest.waitFor("Home's preload", () -> !app.series.ContentIndex.loading); // it asks for the same category
    // This count is read only after Home's preload has ended, so the +1 check below counts only
    // the picker's request.
    int sports = TestSupport.stubCount("action=get_live_streams&category_id=2");

    // Clicking a screen's frame opens the category dialog for that screen.
    a.secondFrame.performClick();
    AlertDialog categories = nextDialog(null);
    assertArrayEquals(new String[] {"All Channels", "News", "Sports", "Kids", "Entertainment"}, items(categories));
    // Index 2 is the third entry of the list checked above.
    Shadows.shadowOf(categories).clickOnItem(2);
    AlertDialog picker = nextDialog(categories);
    assertEquals("Sports", Shadows.shadowOf(picker).getTitle().toString());
    // The picker numbers its channel rows from 1.
    assertArrayEquals(new String[] {"1. beIN Sports 1 HD", "2. beIN Sports 2 HD", "3. SSC 1 HD"}, items(picker));
    assertEquals(sports + 1, TestSupport.stubCount("action=get_live_streams&category_id=2"));

    // Index 1 is the second row, so the second screen switches to stream 202 while the first keeps
    // 101.
    Shadows.shadowOf(picker).clickOnItem(1);
    HomeActivityTest.frame();
    assertEquals("beIN Sports 2 HD", a.secondChannelLabel.getText().toString());
    assertEquals(LIVE + "202.ts", playing(a.secondPlayer));
    assertEquals(LIVE + "101.ts", playing(a.firstPlayer));
    // The picked screen takes the focus and with it the sound.
    assertTrue(a.secondFrame.hasFocus());
    // screenOneActive false records that the second screen is now the active one, and the volumes
    // swap to match.
    assertFalse(a.screenOneActive);
    assertEquals(0.0f, a.firstPlayer.getVolume(), 0);
    assertEquals(1.0f, a.secondPlayer.getVolume(), 0);
    assertEquals("\ud83d\udd0a Audio", a.secondAudioLabel.getText().toString());
    assertEquals("\ud83d\udd07 Muted", a.firstAudioLabel.getText().toString());
  }

  @Test
  public void pickersGoBackReloadCategoriesAndReportEmptyGroups() throws Exception {
    MultiScreenActivity a = loaded(null);
    a.firstFrame.performClick();
    AlertDialog categories = nextDialog(null);
    Shadows.shadowOf(categories).clickOnItem(0);
    AlertDialog all = nextDialog(categories);
    assertEquals("All Channels", Shadows.shadowOf(all).getTitle().toString());
    assertEquals(10, items(all).length);
    assertEquals("10. Rotana Cinema", items(all)[9]);
    // The negative button goes back to a new category dialog instance, which is why nextDialog can
    // find it by identity.
    all.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    AlertDialog back = nextDialog(all);
    assertEquals(5, items(back).length);

    // The panel refuses the account: a category's channels come back empty and no picker opens.
    Global.password = "wrong";
    Shadows.shadowOf(back).clickOnItem(1);
    // The toast names the category. The latest dialog being unchanged shows that no channel picker
    // opened.
    HomeActivityTest.waitFor("the empty group", () -> "No channels in News".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(back, ShadowAlertDialog.getLatestAlertDialog());

    // Without categories the choose button fetches them first (ChannelLoadTask3).
    Global.password = TestSupport.PASS;
    // Clearing the activity's category list makes the next frame click fetch categories again,
    // seen as one more categories request.
    a.categories.clear();
    int fetched = TestSupport.stubCount("action=get_live_categories");
    a.firstFrame.performClick();
    AlertDialog again = nextDialog(back);
    assertEquals(5, items(again).length);
    assertEquals(fetched + 1, TestSupport.stubCount("action=get_live_categories"));
  }

  @Test
  public void withoutChannelsBothScreensHide() throws Exception {
    // The wrong password is set before opening, so the first channel load comes back empty.
    Global.password = "wrong";
    MultiScreenActivity a = open(null);
    HomeActivityTest.waitFor("the notice", () -> "No channels available".equals(ShadowToast.getTextOfLatestToast()));
    // After the notice both screen views are hidden and the channel list stays empty.
    assertEquals(View.GONE, a.firstScreenView.getVisibility());
    assertEquals(View.GONE, a.secondScreenView.getVisibility());
    assertTrue(a.channels.isEmpty());
  }
}
