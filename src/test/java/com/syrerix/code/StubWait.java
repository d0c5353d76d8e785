package com.syrerix.code;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Waits for the stand-in server (stubs/StubServer.java, started by the build in its own JVM) before anything runs:
 * as surefire's RunListener before the first test, and as {@code main(cls, args...)} before the launcher.
 * The server writes its pid to ${stub.dir}/ready once it answers; a stale file from a dead server is not enough.
 */
public class StubWait extends RunListener {
  @Override
  public void testRunStarted(Description description) throws Exception {
    await();
  }

  public static void await() throws InterruptedException {
    String dir = System.getProperty("stub.dir");
    if (dir == null) return;
    Path ready = Path.of(dir, "ready");
    long end = System.currentTimeMillis() + 60_000;
    while (true) {
      try {
        long pid = Long.parseLong(Files.readString(ready).trim());
        if (ProcessHandle.of(pid).map(ProcessHandle::isAlive).orElse(false)) return;
      } catch (Exception notYet) {
        // no file yet, or a half-written one
      }
      if (System.currentTimeMillis() > end) throw new IllegalStateException("stub server did not start: no live pid in " + ready);
      Thread.sleep(100);
    }
  }

  public static void main(String[] args) throws Exception {
    await();
    Method main = Class.forName(args[0]).getMethod("main", String[].class);
    main.invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
  }
}
