/*
 * Drives the Settings activity under Robolectric and counts its requests in the request log. The
 * tests cover the account labels, the update check and download, cache sizing and clearing, the
 * parental PIN dialog, the speed test with its quality caps, and logout. Each test builds the
 * activity through settings(), which waits until the silent update check it starts has been logged
 * and has written its status. Tests that change the served update answer or the static speed-test
 * hosts undo the change in finally. The @After resets the PIN and the install permission, because
 * both outlive a single test.
 */
package com.syrerix.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.syrerix.model.Global;
import com.syrerix.model.KidsModeManager;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Settings screen behind the licence check: account, update, cache, PIN, speed test, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
  /**
   * These are request-log fragments: the update answer that each build fetches, and the package
   * that answer points to. Counts are taken on these substrings.
   */
  private static final String UPDATE = "api.example/update.json";
  private static final String PACKAGE = "api.example/apk/EchooTV-1.0.1.apk";
  private Application app;

  @Before
  public void signedIn() {
    app = HomeActivityTest.signedInOnATv();
  }

  @After
  public void defaultPinAndNoInstallPermission() {
    // Restores the default PIN, which the change-PIN test replaces with 1234. Without this, later
    // tests' "Default: 0000" status and their verifyPin checks would depend on run order.
    KidsModeManager.setKidsPin(app, "0000");
    // The auto-update test relies on this being false, so that it lands on the unknown-sources
    // screen rather than the installer.
    Shadows.shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false); // a static the shadow keeps
  }

  /** Settings as Home's dock opens it (a plain intent), its silent update check answered. */
  private static SettingsActivity settings(Intent intent) throws InterruptedException {
    // The count is taken before the build, because setup() starts the check and the request may be
    // logged before the next line runs. Counting afterwards could wait forever for a request
    // already made.
    int before = HomeActivityTest.stubCount(UPDATE);
    SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    HomeActivityTest.waitFor("the update check", () -> HomeActivityTest.stubCount(UPDATE) > before);
    // Either prefix means the check has finished. Odd or failed answers also end on the up-to-date
    // text, as upToDateOrFailedCheckHidesTheInstallButton shows.
    HomeActivityTest.waitFor("its result", () -> text(a, R.id.tv_update_status).startsWith("New version")
        || text(a, R.id.tv_update_status).startsWith("Your application"));
    return a;
  }

  private static String text(SettingsActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static void click(SettingsActivity a, int id) {
    a.findViewById(id).performClick();
    HomeActivityTest.frame();
  }

  @Test
  public void accountShowsCodeMacAndExpiry() throws Exception {
    // Global fields are static, so the expiry set here is what the activity built next reads.
    Global.expire = "2027-01-31";
    SettingsActivity a = settings(new Intent());
    assertEquals("Echoo v2.0.0 (Build 100)", text(a, R.id.tv_settings_top_ver));
    assertEquals("Active Code: TESTCODE", text(a, R.id.tv_settings_code));
    // The MAC must be six colon-separated upper-case hex pairs, so a bad format fails here rather
    // than in the label compare.
    assertTrue(Global.mac, Global.mac.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
    assertEquals("Device MAC: " + Global.mac, text(a, R.id.tv_settings_mac));
    assertEquals("Expiration Date: 2027-01-31", text(a, R.id.tv_settings_expire));
    // With both fields empty, the labels fall back: the code shows N/A and the expiry shows Active
    // instead of a blank.
    Global.expire = "";
    Global.code = "";
    a = settings(new Intent());
    assertEquals("Active Code: N/A", text(a, R.id.tv_settings_code));
    assertEquals("Expiration Date: Active", text(a, R.id.tv_settings_expire));
  }

  @Test
  public void updateIsCheckedDownloadedAndHandedToTheInstaller() throws Exception {
    SettingsActivity a = settings(new Intent());
    // The served answer, version 1.0.1 with notes, is newer than build 100. The status therefore
    // carries the notes on a second line, and the install button is shown.
    assertEquals("New version v1.0.1 is available!\nFaster channel switching and bug fixes.", text(a, R.id.tv_update_status));
    View install = a.findViewById(R.id.btn_install_update);
    assertEquals(View.VISIBLE, install.getVisibility());
    assertEquals("Download & Install v1.0.1", text(a, R.id.btn_install_update));
    // The package URL is kept on the activity with https prefixed to the host path, and the
    // download below fetches it.
    assertEquals("https://" + PACKAGE, a.updatePackageUrl);

    int checks = HomeActivityTest.stubCount(UPDATE);
    // There is no frame after this click, so the button's busy state is read synchronously before
    // the background check returns.
    a.findViewById(R.id.btn_check_update).performClick();
    assertEquals("Checking...", text(a, R.id.btn_check_update));
    assertFalse(a.findViewById(R.id.btn_check_update).isEnabled());
    // The button is re-enabled only when this second check completes, which shows up as exactly
    // one more logged request.
    HomeActivityTest.waitFor("the check on the button", () -> a.findViewById(R.id.btn_check_update).isEnabled());
    assertEquals(checks + 1, HomeActivityTest.stubCount(UPDATE));

    // With install permission granted, the finished download goes to the installer intent. Without
    // it, the activity opens the unknown-sources screen instead, as the next test shows.
    Shadows.shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
    int downloads = HomeActivityTest.stubCount(PACKAGE);
    click(a, R.id.btn_install_update);
    assertEquals(View.VISIBLE, a.findViewById(R.id.ll_update_progress).getVisibility());
    // The test waits on a started activity rather than on text, since launching the installer is
    // the last step after the file is written.
    HomeActivityTest.waitFor("the installer", () -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
    assertEquals(downloads + 1, HomeActivityTest.stubCount(PACKAGE));
    Intent view = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("application/vnd.android.package-archive", view.getType());
    // The file is handed out through the app's content provider under downloads, with a numbered
    // update file name. The read grant flag lets the installer open it.
    assertTrue(view.getData().toString(), view.getData().toString().matches("content://com\\.syrerix\\.code\\.provider/downloads/EchooTV_Update_\\d+\\.apk"));
    assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    assertEquals("Download complete! Launching installer...", text(a, R.id.tv_update_progress_percent));
    assertEquals(100, ((android.widget.ProgressBar) a.findViewById(R.id.pb_update_progress)).getProgress());
    // The URI's last segment is the file name inside the external Download dir, so the file can be
    // reopened here. Parsing it as a zip with a manifest shows that package bytes were saved, not
    // an error page.
    File apk = new File(a.getExternalFilesDir("Download"), view.getData().getLastPathSegment());
    try (ZipFile zip = new ZipFile(apk)) {
      assertTrue(zip.getEntry("META-INF/MANIFEST.MF") != null);
    }
  }

  @Test
  public void autoUpdateExtraDownloadsAtOnceAndAsksForUnknownSourcesFirst() throws Exception {
    int downloads = HomeActivityTest.stubCount(PACKAGE);
    // This extra makes the activity start the download without a click once the check finds the
    // update.
    SettingsActivity a = settings(new Intent().putExtra("auto_update", true));
    HomeActivityTest.waitFor("the download", () -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
    assertEquals(downloads + 1, HomeActivityTest.stubCount(PACKAGE));
    // The default here is true, so this passes only if the extra was rewritten to false, not
    // removed.
    assertFalse(a.getIntent().getBooleanExtra("auto_update", true));
    Intent next = Shadows.shadowOf(a).getNextStartedActivity();
    // Install permission is false, reset in @After. So instead of the installer, the activity asks
    // the user to allow unknown sources for its own package and shows a toast.
    assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, next.getAction());
    assertEquals(Uri.parse("package:com.syrerix.code"), next.getData());
    assertEquals("Please allow app installation from unknown sources", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void aPackageThatCannotBeFetchedIsReportedAsAFailedDownload() throws Exception {
    // Writes an update answer into the server's data dir for the api host, overriding the default
    // update.json for this test only. The finally block deletes it so later tests get the default
    // again.
    Path override = Path.of(System.getProperty("stub.dir"), "data", "api.example", "www", "update.json");
    Files.createDirectories(override.getParent());
    // Version 102 points at a package on another host that cannot be fetched. The request is still
    // made and logged once.
    Files.writeString(override, "{\"version_code\": 102, \"version_name\": \"1.0.2\", \"url\": \"https://cdn.example/EchooTV-1.0.2.apk\"}");
    try {
      SettingsActivity a = settings(new Intent());
      assertEquals("Download & Install v1.0.2", text(a, R.id.btn_install_update));
      int before = HomeActivityTest.stubCount("cdn.example/EchooTV-1.0.2.apk");
      a.findViewById(R.id.btn_install_update).performClick();
      assertEquals("Downloading...", text(a, R.id.btn_install_update));
      // On failure, the button text reverts to "Install Update" rather than the original "Download
      // & Install" label. The button is re-enabled so a retry is possible.
      HomeActivityTest.waitFor("the download", () -> text(a, R.id.btn_install_update).equals("Install Update"));
      assertEquals(before + 1, HomeActivityTest.stubCount("cdn.example/EchooTV-1.0.2.apk"));
      assertEquals("Download failed. Please check your internet connection.", text(a, R.id.tv_update_progress_percent));
      assertTrue(a.findViewById(R.id.btn_install_update).isEnabled());
      // Null confirms that neither the installer nor the unknown-sources screen was opened after
      // the failed download.
      assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    } finally {
      Files.deleteIfExists(override);
    }
  }

  @Test
  public void upToDateOrFailedCheckHidesTheInstallButton() throws Exception {
    Path override = Path.of(System.getProperty("stub.dir"), "data", "api.example", "www", "update.json");
    Files.createDirectories(override.getParent());
    // There are three answers. The first has code 100, equal to the app's build, and names its
    // package under download_url. The second has code 101 but no package URL. The third is not
    // JSON at all. Each must end up shown as up to date.
    for (String answer : new String[] {"{\"version_code\": 100, \"download_url\": \"https://api.example/apk/a.apk\"}",
        "{\"version_code\": 101, \"version_name\": \"1.0.1\"}", "<html>busy</html>"}) {
      Files.writeString(override, answer);
      try {
        SettingsActivity a = settings(new Intent());
        // The answer is passed as the failure message, so a failing case names itself. The status
        // shows the app's own version, v2.0.0, as the latest.
        assertEquals(answer, "Your application is up to date (Latest Version: v2.0.0).", text(a, R.id.tv_update_status));
        assertEquals(View.GONE, a.findViewById(R.id.btn_install_update).getVisibility());
        // Clicking the hidden button still runs its handler. The handler refuses with a toast
        // because no package URL was kept.
        click(a, R.id.btn_install_update);
        assertEquals("No update package available to download", ShadowToast.getTextOfLatestToast());
      } finally {
        Files.deleteIfExists(override);
      }
    }
    // Checked once after all three cases: the URL given under download_url was never fetched.
    assertEquals(0, HomeActivityTest.stubCount("api.example/apk/a.apk"));
  }

  @Test
  public void cacheSizeIsShownAndClearEmptiesTheCaches() throws Exception {
    // 1536 bytes in the internal cache plus 1024 in a subfolder of the external cache make 2560
    // bytes placed by the test. Putting part of it in a subfolder checks that directorySize
    // recurses.
    Files.write(new File(app.getCacheDir(), "poster.bin").toPath(), new byte[1536]);
    File sub = new File(app.getExternalCacheDir(), "img");
    sub.mkdirs();
    Files.write(new File(sub, "a.bin").toPath(), new byte[1024]);
    SettingsActivity a = settings(new Intent());
    HomeActivityTest.waitFor("the cache size", () -> text(a, R.id.tv_cache_size).startsWith("Cache Size:"));
    // The code cache is counted too, and it may already hold files. So the expected size is
    // computed with directorySize rather than hard-coded, with 2560 as a floor.
    long expected = SettingsActivity.directorySize(app.getCacheDir()) + SettingsActivity.directorySize(app.getExternalCacheDir())
        + SettingsActivity.directorySize(app.getCodeCacheDir());
    assertTrue(expected >= 2560);
    assertEquals("Cache Size: " + SettingsActivity.formatSize(expected), text(a, R.id.tv_cache_size));

    a.findViewById(R.id.btn_clear_cache).performClick();
    // The label and button change synchronously on click. The clear then finishes in the
    // background and re-enables the button when done.
    assertEquals("Clearing cache...", text(a, R.id.tv_cache_size));
    assertFalse(a.findViewById(R.id.btn_clear_cache).isEnabled());
    HomeActivityTest.waitFor("the clear", () -> a.findViewById(R.id.btn_clear_cache).isEnabled());
    assertEquals("Cache Size: 0.0 B (Clean)", text(a, R.id.tv_cache_size));
    assertEquals("Cache cleared successfully", ShadowToast.getTextOfLatestToast());
    // Only the two caches filled above are checked as empty; the code cache is left out of this
    // sum.
    assertEquals(0, SettingsActivity.directorySize(app.getCacheDir()) + SettingsActivity.directorySize(app.getExternalCacheDir()));
  }

  @Test
  public void sizesAreFormattedByTheirUnit() {
    // Zero and negative sizes both show as 0.0 B, and sizes below 1024 show as whole bytes.
    // 1536/1024 gives 1.5 KB. 5 MiB plus 104858 bytes is 5.1 MiB. 3221225472 is exactly 3 × 1024³,
    // shown with two decimals as 3.00 GB.
    long[] sizes = {0, -5, 1023, 1536, 5 * 1048576L + 104858, 3221225472L};
    String[] shown = {"0.0 B", "0.0 B", "1023 B", "1.5 KB", "5.1 MB", "3.00 GB"};
    for (int i = 0; i < sizes.length; i++) assertEquals(shown[i], SettingsActivity.formatSize(sizes[i]));
  }

  @Test
  public void changePinRefusesAWrongCurrentPinBadLengthAndMismatchThenSaves() throws Exception {
    SettingsActivity a = settings(new Intent());
    assertEquals("PIN Protected (Default: 0000)", text(a, R.id.tv_pin_status));
    click(a, R.id.btn_change_pin);
    Dialog d = ShadowDialog.getLatestDialog();
    assertTrue(d.isShowing());
    TextView error = d.findViewById(R.id.tv_pin_error);
    // Each row holds the current PIN, the new PIN, the confirmation and the expected error. The
    // rows cover a wrong current PIN, new PINs of length 3 and 5, and a mismatched confirmation.
    String[][] refused = {{"1111", "1234", "1234", "Incorrect current PIN"}, {"0000", "123", "123", "New PIN must be exactly 4 digits"},
        {"0000", "12345", "12345", "New PIN must be exactly 4 digits"}, {"0000", "1234", "1243", "New PINs do not match"}};
    for (String[] r : refused) {
      fill(d, r[0], r[1], r[2]);
      assertEquals(r[3], error.getText().toString());
      assertEquals(View.VISIBLE, error.getVisibility());
      assertTrue(d.isShowing());
      // After every refusal the stored PIN is still the default, so a refused save writes nothing.
      assertTrue(KidsModeManager.verifyPin(app, "0000"));
    }
    // Spaces before and after the new PIN are accepted, so the entries must be trimmed before the
    // length and match checks. The dialog closes on success.
    fill(d, "0000", " 1234", "1234 ");
    assertFalse(d.isShowing());
    assertEquals("Parental PIN updated successfully!", ShadowToast.getTextOfLatestToast());
    assertTrue(KidsModeManager.verifyPin(app, "1234"));
    // The status label changes from the default text once a PIN other than 0000 is stored.
    assertEquals("PIN Protected (Custom PIN Set)", text(a, R.id.tv_pin_status));
  }

  /**
   * The dialog stays open after a refusal, so the same dialog is refilled and saved again for each
   * case.
   */
  private static void fill(Dialog d, String current, String pin, String confirm) {
    ((EditText) d.findViewById(R.id.et_pin_current)).setText(current);
    ((EditText) d.findViewById(R.id.et_pin_new)).setText(pin);
    ((EditText) d.findViewById(R.id.et_pin_confirm)).setText(confirm);
    d.findViewById(R.id.btn_pin_save).performClick();
  }

  @Test
  public void speedTestMeasuresTheFirstHostThatAnswersAndItsCapIsApplied() throws Exception {
    SettingsActivity a = settings(new Intent());
    // The first entry of speedTestUrls asks for 15000000 bytes. Exactly one request to it shows
    // that no fallback was needed.
    int before = HomeActivityTest.stubCount("speed.cloudflare.com/__down?bytes=15000000");
    a.findViewById(R.id.btn_run_speed_test).performClick();
    assertEquals("Testing...", text(a, R.id.btn_run_speed_test));
    HomeActivityTest.waitFor("the speed test", () -> text(a, R.id.btn_run_speed_test).equals("Retest"));
    assertEquals(before + 1, HomeActivityTest.stubCount("speed.cloudflare.com/__down?bytes=15000000"));
    // busy is the activity's flag while a test runs, and it must be cleared by the time the button
    // reads Retest.
    assertFalse(a.busy);
    // The status is the speed with one decimal, followed by one of four bands.
    assertTrue(text(a, R.id.tv_speed_status), text(a, R.id.tv_speed_status).matches("\\d+\\.\\d Mbps - (Excellent|Good|Fair|Slow)"));
    String cap = text(a, R.id.tv_speed_recommendation);
    // The cap text is read from the screen. It must then be echoed in both toasts and saved as the
    // value for each network type.
    assertTrue(cap, cap.startsWith("Recommended quality cap: "));

    click(a, R.id.btn_apply_wifi);
    assertEquals("Applied to Wi-Fi: " + cap, ShadowToast.getTextOfLatestToast());
    click(a, R.id.btn_apply_ethernet);
    assertEquals("Applied to Ethernet: " + cap, ShadowToast.getTextOfLatestToast());
    // Both caps are stored in the app_settings preferences under separate keys, each holding the
    // whole recommendation text.
    assertEquals(cap, app.getSharedPreferences("app_settings", 0).getString("wifi_quality_cap", null));
    assertEquals(cap, app.getSharedPreferences("app_settings", 0).getString("ethernet_quality_cap", null));
  }

  @Test
  public void speedTestFallsBackHostByHostThenReportsNoSpeed() throws Exception {
    // speedTestUrls is a static array shared by all tests. A copy is kept here and written back in
    // finally.
    String[] urls = SettingsActivity.speedTestUrls.clone();
    try {
      // The first two hosts are pointed at paths that fail, so the run must fall through to the
      // third. One logged request each to the second and third hosts shows they were tried in
      // turn.
      SettingsActivity.speedTestUrls[0] = "https://speed.cloudflare.com/__down?bytes=none";
      SettingsActivity.speedTestUrls[1] = "https://proof.ovh.net/files/missing.dat";
      SettingsActivity a = settings(new Intent());
      int tele2 = HomeActivityTest.stubCount("http://speedtest.tele2.net/10MB.zip");
      int ovh = HomeActivityTest.stubCount("proof.ovh.net/files/missing.dat");
      click(a, R.id.btn_run_speed_test);
      HomeActivityTest.waitFor("the speed test", () -> !a.busy);
      assertEquals(tele2 + 1, HomeActivityTest.stubCount("http://speedtest.tele2.net/10MB.zip"));
      assertEquals(ovh + 1, HomeActivityTest.stubCount("proof.ovh.net/files/missing.dat"));

      // With the third host broken as well, no host answers. The result falls to 0.0 Mbps, the
      // Slow band and the Auto SD cap.
      SettingsActivity.speedTestUrls[2] = "http://speedtest.tele2.net/missing.zip";
      click(a, R.id.btn_run_speed_test);
      HomeActivityTest.waitFor("the second test", () -> !a.busy);
      assertEquals("0.0 Mbps - Slow", text(a, R.id.tv_speed_status));
      assertEquals("Recommended quality cap: Auto (SD / Low Latency)", text(a, R.id.tv_speed_recommendation));
    } finally {
      // Copies the saved entries back into the same array, so later tests see the original hosts.
      System.arraycopy(urls, 0, SettingsActivity.speedTestUrls, 0, urls.length);
    }
  }

  @Test
  public void logoutClearsTheStoredCodeAndOpensLoginInANewTask() throws Exception {
    // The code is stored first so that its removal by logout can be observed. user_info is the
    // preferences file that TestSupport.signIn binds to Global.spGlobal.
    Global.edGlobal.putString("active_code", "TESTCODE").commit();
    SettingsActivity a = settings(new Intent());
    click(a, R.id.btn_settings_logout);
    assertNull(app.getSharedPreferences("user_info", 0).getString("active_code", null));
    assertEquals("", Global.code);
    Intent login = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    // Exactly these two flags are set: Login starts in a fresh task with the old back stack
    // cleared, and Settings finishes itself.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    assertTrue(a.isFinishing());
  }
}
