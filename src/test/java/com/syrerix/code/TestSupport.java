package com.syrerix.code;

import static org.junit.Assert.fail;

import android.content.Context;
import com.syrerix.model.Global;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Shared test helpers: waiting on the main looper, the stand-in server's request log, a session behind the licence check. */
final class TestSupport {
  /** The stand-in panel (stubs/data/panel.stub.local) and its test account. */
  static final String PANEL = "http://panel.stub.local";
  static final String USER = "tester";
  static final String PASS = "secret123";

  private TestSupport() {}

  /** Runs the main looper until the condition holds (background tasks post their results to it). */
  static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 20_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
      ShadowLooper.idleMainLooper();
      Thread.sleep(20);
    }
  }

  /** The stand-in server's request log: one "METHOD https://host/path?query" line per request since it started. */
  static String stubRequests() throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/__stub/requests").openConnection();
    c.setConnectTimeout(5000);
    c.setReadTimeout(5000);
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** How many logged requests contain the text. */
  static int stubCount(String text) throws Exception {
    int n = 0;
    for (String line : stubRequests().split("\n")) if (line.contains(text)) n++;
    return n;
  }

  /** A session as a successful activation leaves it (test code only: the app never skips the check). */
  static void signIn() {
    Context app = RuntimeEnvironment.getApplication();
    Global.spGlobal = app.getSharedPreferences("user_info", 0);
    Global.edGlobal = Global.spGlobal.edit();
    Global.code = "TESTCODE";
    Global.mac = "00:1A:79:00:00:01";
    Global.username = USER;
    Global.password = PASS;
    Global.SERVER_URL = PANEL;
    Global.expire = "";
  }
}
