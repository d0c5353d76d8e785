/*
 * Starts the login screen under Robolectric. It checks that activating a stored code or a typed
 * code, or restoring by device, ends in a refusal, with the screen still usable and nothing
 * started. Requests to the activation host are counted before and after, to prove how many were
 * made.
 */
package com.syrerix.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.syrerix.model.Global;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The launcher screen and the licence check, which the stand-in activation server always refuses. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
  private static final String REFUSED = "Activation refused: this code is not valid for this device.";

  /**
   * Global's static session fields are reset before each test, so a status left by another test
   * does not decide assertStaysOnLogin.
   */
  @Before
  public void freshSession() {
    Global.code = "";
    Global.msg = "";
    Global.status = -1;
  }

  private LoginActivity start() {
    return Robolectric.buildActivity(LoginActivity.class).setup().get();
  }

  private static String status(LoginActivity a) {
    return a.statusText.getText().toString();
  }

  /**
   * Shared by every refusal case. A status of -1 is the value freshSession sets, so it shows that
   * no answer changed the status.
   */
  private static void assertStaysOnLogin(LoginActivity a) {
    assertTrue(a.activateButton.isEnabled());
    assertTrue(a.restoreButton.isEnabled());
    assertEquals(View.GONE, a.loadingBar.getVisibility());
    assertFalse(a.isFinishing());
    assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    assertEquals(-1, Global.status);
  }

  @Test
  public void storedCodeIsReactivatedSilentlyAndRefused() throws Exception {
    // commit writes synchronously, so the code is stored before the screen is created and reads
    // it.
    RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0).edit()
        .putString("active_code", "STORED42").commit();
    int before = TestSupport.stubCount("activation.example/activation/activate");
    LoginActivity a = start();
    assertEquals("STORED42", a.activationCodeInput.getText().toString());
    TestSupport.waitFor("the refusal", () -> status(a).equals(REFUSED));
    assertStaysOnLogin(a);
    // Exactly one activation request is made: the silent reactivation at start.
    assertEquals(before + 1, TestSupport.stubCount("activation.example/activation/activate"));
  }

  @Test
  public void emptyCodeIsRejectedWithoutAsking() throws Exception {
    LoginActivity a = start();
    int before = TestSupport.stubCount("activation.example");
    // Spaces alone count as empty: the screen shows the empty-code message and sends no request.
    a.activationCodeInput.setText("   ");
    a.activateButton.performClick();
    assertEquals(a.getString(R.string.activate_code_empty), status(a));
    assertEquals(View.VISIBLE, a.statusText.getVisibility());
    assertEquals(before, TestSupport.stubCount("activation.example"));
  }

  @Test
  public void enteredCodeIsRefusedAndTheButtonsComeBack() throws Exception {
    LoginActivity a = start();
    a.activationCodeInput.setText("ABC-123");
    a.activateButton.performClick();
    // While the request runs, the button stays disabled and the status says the code is being
    // activated.
    assertFalse(a.activateButton.isEnabled());
    assertEquals(a.getString(R.string.activating), status(a));
    TestSupport.waitFor("the refusal", () -> status(a).equals(REFUSED));
    assertStaysOnLogin(a);
  }

  @Test
  public void restoreFindsNoSubscriptionForThisDevice() throws Exception {
    LoginActivity a = start();
    a.restoreButton.performClick();
    assertEquals(a.getString(R.string.restoring), status(a));
    TestSupport.waitFor("the restore answer", () -> status(a).startsWith("No active subscription found for this device"));
    assertStaysOnLogin(a);
    // Restore asks the device endpoint rather than the activate endpoint.
    assertTrue(TestSupport.stubCount("activation.example/activation/device") > 0);
  }

  @Test
  public void offlineDownloadsOpenWithoutActivation() {
    LoginActivity a = start();
    a.findViewById(R.id.btn_offline_downloads).performClick();
    Intent next = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals(DownloadsActivity.class.getName(), next.getComponent().getClassName());
  }
}
