/*
 * Drives ProfileActivity under Robolectric with a signed-in user, covering the hand-off to login
 * when the stored code is blank, picking a profile card, the add and edit dialog, and deleting the
 * active profile. Each test starts with the first stored profile active, and the after hook puts
 * ProfileManager's static cached active profile back to the main one. Helpers find cards by their
 * child index in profilesContainer, fetch the latest dialog after idling the main looper, and look
 * up stored profiles by exact name.
 */
package com.syrerix.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.syrerix.model.Global;
import com.syrerix.model.KidsModeManager;
import com.syrerix.model.Profile;
import com.syrerix.model.ProfileManager;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Profile screen behind the licence check (profiles in echoo_profiles_prefs). */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
  /**
   * The application context that every ProfileManager call in these tests receives; it is set
   * before each test.
   */
  private Application app;

  /**
   * Signs in before any activity is built, then makes the first stored profile active; the tests
   * expect that profile to have the id "profile_main" and the name "Main".
   */
  @Before
  public void signedInWithTheMainProfileActive() {
    TestSupport.signIn();
    app = RuntimeEnvironment.getApplication();
    // ProfileManager caches the active profile in a static; the prefs are fresh for each test.
    ProfileManager.setActiveProfile(app, ProfileManager.getProfiles(app).get(0));
  }

  /**
   * The static cache outlives a test, so a rename or delete made in one test would otherwise still
   * be cached in the next.
   */
  @After
  public void leaveTheCachedActiveProfileAsAFreshStartHasIt() {
    ProfileManager.setActiveProfile(app, new Profile("profile_main", "Main", "#E50914", false, ""));
  }

  /**
   * setup() runs create, start and resume, so the profile cards already exist when the activity is
   * returned.
   */
  private ProfileActivity start() {
    return Robolectric.buildActivity(ProfileActivity.class).setup().get();
  }

  /**
   * Cards follow the stored order: index 0 is the main profile, and profiles added later follow
   * it.
   */
  private static View card(ProfileActivity a, int i) {
    return a.profilesContainer.getChildAt(i);
  }

  private static String cardName(ProfileActivity a, int i) {
    return ((TextView) card(a, i).findViewById(R.id.tv_profile_name)).getText().toString();
  }

  /**
   * The click only posts the dialog, so the looper must idle before getLatestDialog can see it;
   * the result is null if no dialog was shown.
   */
  private static Dialog dialog() {
    ShadowLooper.idleMainLooper();
    return ShadowDialog.getLatestDialog();
  }

  /**
   * Reads the stored profiles, not the screen, and returns the first one whose name matches
   * exactly, or null.
   */
  private static Profile stored(String name) {
    for (Profile p : ProfileManager.getProfiles(RuntimeEnvironment.getApplication())) {
      if (p.name.equals(name)) return p;
    }
    return null;
  }

  @Test
  public void withoutACodeTheScreenHandsOverToLogin() {
    // A code made only of spaces counts as no code at all.
    Global.code = "  ";
    // Only create() is run, because the hand-off to login happens in onCreate before start or
    // resume.
    ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).create().get();
    Intent next = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(a.isFinishing());
  }

  @Test
  public void pickingAKidsProfileWelcomesItTurnsKidsModeOnAndOpensHome() {
    // The added kids profile comes after Main, so its card is at index 1.
    ProfileManager.addProfile(app, "Tom", "#34C759", true, "");
    ProfileActivity a = start();
    assertEquals("Tom", cardName(a, 1));
    assertEquals(View.VISIBLE, card(a, 1).findViewById(R.id.tv_profile_kids_badge).getVisibility());

    card(a, 1).performClick();

    // The one click sets the toast, the kids mode flag and the active profile before it starts the
    // home screen.
    assertEquals("Welcome back, Tom!", ShadowToast.getTextOfLatestToast());
    assertTrue(KidsModeManager.isKidsModeActive(app));
    assertEquals("Tom", ProfileManager.getActiveProfile(app).name);
    Intent next = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(a.isFinishing());
  }

  @Test
  public void addingAProfileRefusesAnEmptyNameThenStoresNameKidsAndColour() {
    ProfileActivity a = start();
    a.findViewById(R.id.btn_add_profile).performClick();
    Dialog d = dialog();
    assertEquals("Add Profile", ((TextView) d.findViewById(R.id.tv_dialog_profile_title)).getText().toString());
    assertEquals(View.GONE, d.findViewById(R.id.btn_dialog_profile_delete).getVisibility());

    ((EditText) d.findViewById(R.id.et_profile_name)).setText("   ");
    // A blank name shows the toast, keeps the dialog open and stores nothing, so there is still
    // one profile.
    d.findViewById(R.id.btn_dialog_profile_save).performClick();
    assertEquals("Please enter a profile name", ShadowToast.getTextOfLatestToast());
    assertTrue(d.isShowing());
    assertEquals(1, ProfileManager.getProfiles(app).size());

    ((EditText) d.findViewById(R.id.et_profile_name)).setText(" Lina ");
    ((CheckBox) d.findViewById(R.id.cb_profile_kids)).setChecked(true);
    // The green swatch stores the colour "#34C759".
    d.findViewById(R.id.color_green).performClick();
    d.findViewById(R.id.btn_dialog_profile_save).performClick();

    // The name is trimmed before it is stored, so the padded entry is saved and shown without its
    // spaces.
    assertFalse(d.isShowing());
    assertEquals(2, a.profilesContainer.getChildCount());
    assertEquals("Lina", cardName(a, 1));
    assertEquals(View.VISIBLE, card(a, 1).findViewById(R.id.tv_profile_kids_badge).getVisibility());
    Profile lina = stored("Lina");
    // New ids get the "profile_" prefix; the rest of the id is not checked.
    assertTrue(lina.id.startsWith("profile_"));
    assertTrue(lina.isKids);
    assertEquals("#34C759", lina.color);
  }

  @Test
  public void manageModeShowsEditBadgesAndEditingRenamesTheProfileAndItsAvatar() {
    ProfileActivity a = start();
    // In manage mode the button reads "Done", edit badges show, and a card click opens the edit
    // dialog instead of selecting the profile.
    a.manageProfilesButton.performClick();
    assertEquals("Done", a.manageProfilesButton.getText().toString());
    assertEquals(View.VISIBLE, card(a, 0).findViewById(R.id.tv_profile_edit_badge).getVisibility());

    card(a, 0).performClick();
    Dialog d = dialog();
    assertEquals("Edit Profile", ((TextView) d.findViewById(R.id.tv_dialog_profile_title)).getText().toString());
    EditText name = d.findViewById(R.id.et_profile_name);
    assertEquals("Main", name.getText().toString());
    // The main profile offers no delete button, even when it is being edited.
    assertEquals(View.GONE, d.findViewById(R.id.btn_dialog_profile_delete).getVisibility());
    name.setText("Shahid Night");
    d.findViewById(R.id.btn_dialog_profile_save).performClick();

    assertEquals("Shahid Night", cardName(a, 0));
    ImageView avatar = card(a, 0).findViewById(R.id.iv_profile_icon);
    // The avatar follows the profile's name, so renaming switches the card's icon; the test checks
    // the resource the drawable was built from.
    assertEquals(R.drawable.ic_avatar_shahid, Shadows.shadowOf(avatar.getDrawable()).getCreatedFromResId());
    // A rename keeps the id, so the active profile, which has the same id, also shows the new
    // name.
    assertEquals("profile_main", stored("Shahid Night").id);
    assertEquals("Shahid Night", ProfileManager.getActiveProfile(app).name);
    assertFalse(a.isFinishing());
  }

  @Test
  public void deletingTheActiveProfileFallsBackToTheFirst() throws Exception {
    ProfileManager.addProfile(app, "Guest", "#FF9500", false, "");
    ProfileManager.setActiveProfile(app, stored("Guest"));
    // As after a process restart: the stored id names Guest, the static cache is empty.
    java.lang.reflect.Field cache = ProfileManager.class.getDeclaredField("cachedActiveProfile");
    cache.setAccessible(true);
    cache.set(null, null);
    ProfileActivity a = start();
    a.manageProfilesButton.performClick();
    card(a, 1).performClick();
    Dialog d = dialog();
    View delete = d.findViewById(R.id.btn_dialog_profile_delete);
    // The added profile is not the main one, so its dialog does offer delete.
    assertEquals(View.VISIBLE, delete.getVisibility());

    delete.performClick();

    assertEquals("Profile deleted", ShadowToast.getTextOfLatestToast());
    assertFalse(d.isShowing());
    assertEquals(1, a.profilesContainer.getChildCount());
    List<Profile> left = ProfileManager.getProfiles(app);
    assertEquals(1, left.size());
    // Deleting the active profile makes the first remaining one active, both in the cache and
    // under "active_profile_id" in the prefs.
    assertEquals("profile_main", ProfileManager.getActiveProfile(app).id);
    assertEquals("profile_main",
        app.getSharedPreferences("echoo_profiles_prefs", 0).getString("active_profile_id", null));
  }
}
