/*
 * Runs the launch check either through main, which turns JUnit failures into short messages and an
 * exit status, or directly as a test. The test finds the launcher activity of the app's own
 * package and starts it. It then runs the main looper while real time passes, and lays out and
 * draws the decor view at a fixed size. dump prints the same view tree that the screenshot is
 * drawn from.
 */
package com.syrerix.code;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a TV would: resolves the manifest's MAIN/LAUNCHER activity, launches it under Robolectric on a
 * 1920x1080 landscape screen, prints the visible view tree with its texts and saves target/screenshots/launch.png.
 * Run by `mvn -q process-test-classes exec:exec@launch` (through StubWait, with the stand-in server up) or
 * `mvn -q test -Dtest=LaunchApp`; its name keeps it out of plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
  /**
   * Used for the measure specs, the layout bounds and the bitmap. At mdpi one dp is one pixel, so
   * these sizes match the w1920dp-h1080dp qualifiers.
   */
  static final int WIDTH = 1920, HEIGHT = 1080;
  /**
   * main prints a failure message that ends with this suffix as one plain line instead of a stack
   * trace.
   */
  static final String NOT_BUILT = " is not in the build yet";

  public static void main(String[] args) {
    Result r = JUnitCore.runClasses(LaunchApp.class);
    for (Failure f : r.getFailures()) {
      // Walks the cause chain; t ends up null unless some cause is a ClassNotFoundException.
      Throwable t = f.getException();
      while (t != null && !(t instanceof ClassNotFoundException)) t = t.getCause();
      // String.valueOf turns a null message into the text "null", so endsWith never throws here.
      String m = String.valueOf(f.getMessage());
      if (m.endsWith(NOT_BUILT)) System.out.println(m);
      else if (t != null) System.out.println("a class the start needs is not in the build yet: " + t.getMessage());
      else System.err.println(f.getTrace());
    }
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void launch() throws Exception {
    // Limiting the query to the app's own package keeps launcher activities of other packages out
    // of the result.
    Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
    if (found.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
    String cls = found.get(0).activityInfo.name;
    Class<? extends Activity> c;
    try {
      // asSubclass throws ClassCastException when the named class is not an Activity; only a
      // missing class becomes the not-built message.
      c = Class.forName(cls).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      throw new AssertionError("launcher activity " + cls + NOT_BUILT);
    }
    System.out.println("launcher activity: " + cls);
    // The launcher intent is passed in, so getIntent() in the activity carries MAIN/LAUNCHER.
    Activity a = Robolectric.buildActivity(c, main).setup().get();
    // let its first background work (tasks, stand-in answers posted back to the main thread) land
    for (int i = 0; i < 20; i++) {
      // Twenty rounds of running posted main-thread work and then sleeping 100 ms give background
      // threads about two seconds to post their results.
      ShadowLooper.idleMainLooper();
      Thread.sleep(100);
    }
    View root = a.getWindow().getDecorView();
    // Exact specs force the decor view to the full screen size, and draw then uses the bounds set
    // by this layout.
    root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, WIDTH, HEIGHT);
    dump(root, 0);
    Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    Path png = Path.of("target", "screenshots", "launch.png").toAbsolutePath();
    Files.createDirectories(png.getParent());
    try (OutputStream out = Files.newOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot: " + png);
  }

  /**
   * Prints one line per visible view, indented two spaces per level, e.g. a TextView with id title
   * and text Home at depth 1 prints as "  TextView #title "Home"". A view that is not VISIBLE is
   * skipped together with its whole subtree.
   */
  static void dump(View v, int depth) {
    if (v.getVisibility() != View.VISIBLE) return;
    StringBuilder s = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      try {
        // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, when the id
        // has no resource name.
        s.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
      } catch (RuntimeException noName) {
        // an id made in code has no resource name
      }
    }
    if (v instanceof TextView) {
      TextView t = (TextView) v;
      s.append(" \"").append(t.getText()).append('"');
      // The hint is printed only when the text is empty, so a filled field prints just its text.
      if (t.getText().length() == 0 && t.getHint() != null) s.append(" hint \"").append(t.getHint()).append('"');
    }
    System.out.println(s);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
    }
  }
}
