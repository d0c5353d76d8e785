/*
 * Exercises the download engine against stubbed HTTP media endpoints, then the Downloads screen
 * that lists its items. Each test resets the engine singleton by reflection in freshEngine, so it
 * starts from a new engine. The helpers reach into the engine's private executor: hold() queues
 * blocking tasks so that the state saved before a download runs can be read, and the last test
 * shuts the executor down to drain it. A download counts as ended only once both its saved status
 * and its posted notification have left the in-progress form. File contents are compared through
 * one marker byte per TS-sized chunk.
 */
package com.syrerix.code;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.syrerix.model.DownloadEngine;
import com.syrerix.model.DownloadItem;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** The download engine (direct files and HLS from the media stand-in) and the Downloads screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsActivityTest {
  /**
   * Base URL of the stubbed media host; tests append an id, a playlist path or a segment folder to
   * it.
   */
  static final String MEDIA = "https://cdn.media-host.example/media/";
  /**
   * One chunk of the stubbed media bodies, 64 packets of 188 bytes, so 12032 bytes; size checks
   * count in chunks, e.g. 8 chunks is 96256 bytes.
   */
  static final int TS = 188 * 64;
  private Application app;
  private DownloadEngine engine;

  /** The engine is one per process; each test has its own application, so it starts from a fresh engine. */
  @Before
  public void freshEngine() throws Exception {
    // Sets up the signed-in TV state shared with HomeActivityTest before the engine is built.
    HomeActivityTest.signedInOnATv();
    app = RuntimeEnvironment.getApplication();
    // Clearing the static field makes getInstance build a new engine tied to this test's
    // application; otherwise a previous test's engine would keep its old application and items.
    Field f = DownloadEngine.class.getDeclaredField("instance");
    f.setAccessible(true);
    f.set(null, null);
    engine = DownloadEngine.getInstance(app);
  }

  /** Holds the engine's two workers until the latch is let go. */
  private CountDownLatch hold() throws Exception {
    CountDownLatch hold = new CountDownLatch(1);
    // Queues one blocking task per worker, so later downloads wait behind them until countDown. An
    // interrupt is swallowed so the task just ends.
    for (int i = 0; i < 2; i++) pool().execute(() -> { try { hold.await(); } catch (InterruptedException e) { } });
    return hold;
  }

  private ExecutorService pool() throws Exception {
    // Private executor read by reflection, so tests can hold it or shut it down and wait for it.
    Field pool = DownloadEngine.class.getDeclaredField("executor");
    pool.setAccessible(true);
    return (ExecutorService) pool.get(engine);
  }

  private DownloadItem item(String id) {
    // Linear search by id over the engine's list; null when absent, which the delete checks rely
    // on.
    for (DownloadItem i : engine.getAllDownloads()) if (i.id.equals(id)) return i;
    return null;
  }

  /**
   * Polls until the status is at or past STATUS_COMPLETED and the notification text no longer has
   * the progress form "N% - M MB"; the failed downloads in these tests also pass this check.
   */
  private DownloadItem finished(String id) throws InterruptedException {
    // The engine saves the end state before it posts the last notification.
    TestSupport.waitFor(id + " to finish", () -> item(id) != null && item(id).status >= DownloadItem.STATUS_COMPLETED
        && !notification(id).extras.getString(Notification.EXTRA_TEXT).contains("% - "));
    // A fresh lookup after the wait, so the caller sees the saved end state.
    return item(id);
  }

  private static Notification notification(String id) {
    NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService("notification");
    ShadowNotificationManager s = Shadows.shadowOf(nm);
    // Looks the notification up under Math.abs(id.hashCode()); it is found only if the engine
    // posts under that same id, otherwise the result is null.
    return s.getNotification(Math.abs(id.hashCode()));
  }

  private static byte[] marks(File f) throws Exception {
    byte[] b = Files.readAllBytes(f.toPath());
    // Integer division drops any trailing partial chunk.
    byte[] m = new byte[b.length / TS];
    // Takes byte 4 of each chunk, the first byte after the 4-byte packet header, giving one mark
    // per chunk in file order.
    for (int i = 0; i < m.length; i++) m[i] = b[i * TS + 4];
    return m;
  }

  @Test
  public void engineDownloadsADirectFileAndAnHlsPlaylistWithProgressNotifications() throws Exception {
    // Hit counts are read first, because the stub counters are shared, so the later checks compare
    // deltas.
    int probes = TestSupport.stubCount("/media/1001.ts"), low = TestSupport.stubCount("/media/5002/360p/");
    // Both workers are held while the starting state is read: the engine saves it before it queues the task.
    CountDownLatch hold = hold();
    // The URL is padded with spaces, yet the download below completes from the same path, so the
    // engine trims it.
    engine.startDownload("movie_1001", "Inception: Part 1/2", "", " " + MEDIA + "1001.ts ", "movie");
    // Readable only because the workers are still held and the engine has saved this state
    // already.
    assertEquals(DownloadItem.STATUS_DOWNLOADING, item("movie_1001").status);
    assertEquals("0% - 0 MB", notification("movie_1001").extras.getString(Notification.EXTRA_TEXT));
    // Releasing the latch lets the queued direct download run; the HLS download goes to the same
    // pool.
    hold.countDown();
    engine.startDownload("series_3001_s1e2", "S1E2 - Episode 2", "", MEDIA + "5002/master.m3u8", "series");

    File dir = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    DownloadItem direct = finished("movie_1001");
    assertEquals(DownloadItem.STATUS_COMPLETED, direct.status);
    // ':' and '/' in the title become '_' in the file name, so the title cannot create a
    // subfolder.
    assertEquals(new File(dir, "Inception_ Part 1_2.ts").getAbsolutePath(), direct.localFilePath);
    assertEquals(8 * TS, new File(direct.localFilePath).length());
    assertEquals(8 * TS, direct.fileSizeBytes);
    // The cast keeps only the low 8 bits, matching the single marker byte in the eighth chunk.
    assertEquals((byte) 1001, marks(new File(direct.localFilePath))[7]);
    assertEquals(probes + 2, TestSupport.stubCount("/media/1001.ts")); // the type probe, then the file

    // Master -> its first variant (720p) -> the four segments, joined in order into one .ts file.
    DownloadItem hls = finished("series_3001_s1e2");
    assertEquals(DownloadItem.STATUS_COMPLETED, hls.status);
    assertEquals(new File(dir, "S1E2 - Episode 2.ts").getAbsolutePath(), hls.localFilePath);
    assertArrayEquals(new byte[] {0, 1, 2, 3}, marks(new File(hls.localFilePath)));
    // Progress reaches exactly 100 on completion.
    assertEquals(100, hls.progressPercent);
    // The 360p variant is never fetched, because only the first variant listed in the master is
    // used.
    assertEquals(low, TestSupport.stubCount("/media/5002/360p/"));

    Notification done = notification("series_3001_s1e2");
    assertEquals("S1E2 - Episode 2", done.extras.getString(Notification.EXTRA_TITLE));
    // The joined file is four chunks, about 0.05 MB, shown with one decimal as 0.0.
    assertEquals("Download complete (0.0 MB)", done.extras.getString(Notification.EXTRA_TEXT));
    assertEquals("echoo_download_channel", done.getChannelId());
    NotificationManager nm = (NotificationManager) app.getSystemService("notification");
    // The channel is created with this description the first time a notification is posted.
    assertEquals("Download progress", nm.getNotificationChannel("echoo_download_channel").getDescription());
  }

  @Test
  public void failedDownloadsAndDeleteEndInTheirState() throws Exception {
    // Deleted while it waits for a worker: the worker neither lists it again nor leaves its file.
    CountDownLatch hold = hold();
    engine.startDownload("movie_1002", "The Dark Knight", "", MEDIA + "1002.ts", "movie");
    // Deleted while it sits queued behind the held workers.
    engine.deleteDownload("movie_1002");
    hold.countDown();
    engine.startDownload("movie_9", "Missing", "", MEDIA + "9.ts", "movie");
    engine.startDownload("movie_8", "Unknown", "", MEDIA + "8/master.m3u8", "movie");
    // A URL that is blank after trimming is refused without saving an item.
    engine.startDownload("blank", "Blank", "", "  ", "movie");
    assertNull(item("blank"));
    DownloadItem missing = finished("movie_9");
    assertEquals(DownloadItem.STATUS_FAILED, missing.status);
    // The reason is passed as the assertion message, so a failure shows the actual text.
    assertTrue(missing.failureReason, missing.failureReason.startsWith("HTTP 404"));
    assertEquals("Download failed: " + missing.failureReason,
        notification("movie_9").extras.getString(Notification.EXTRA_TEXT));
    // A 404 on the master playlist reports the playlist stage, not the segment stage.
    assertEquals("HTTP 404 on playlist fetch", finished("movie_8").failureReason);
    // A segment that the host has lost fails the download; it is not joined without it.
    engine.startDownload("movie_1101", "The Message", "", MEDIA + "1101/master.m3u8", "movie");
    assertEquals("HTTP 404 on segment fetch", finished("movie_1101").failureReason);

    // Hosts of the stream worker are rewritten to its one address before anything is fetched.
    engine.startDownload("movie_1003", "Gladiator", "", "https://edge-7.sslip.io/media/1003.ts", "movie");
    // Checked right away without waiting: the rewritten URL is stored with the item when it is
    // queued.
    assertEquals("https://cdn.streamworker.example/media/1003.ts", item("movie_1003").streamUrl);

    // Delete removes both the saved item and its notification.
    engine.deleteDownload("movie_9");
    assertNull(item("movie_9"));
    assertNull(notification("movie_9"));

    // shutdown still runs the queued tasks; awaitTermination waits up to 20 s, so the deleted
    // movie_1002 task has run before the checks below.
    pool().shutdown();
    assertTrue(pool().awaitTermination(20, TimeUnit.SECONDS));
    assertNull(item("movie_1002"));
    assertNull(notification("movie_1002"));
    // The task for a deleted item leaves no output file behind.
    assertFalse(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "The Dark Knight.ts").exists());
  }

  private static View card(DownloadsActivity a, int position) {
    // Returns null for positions not laid out, so assertNotNull names the missing card.
    RecyclerView.ViewHolder h = a.downloadsList.findViewHolderForAdapterPosition(position);
    assertNotNull("card " + position, h);
    return h.itemView;
  }

  private static String text(View card, int id) {
    return ((TextView) card.findViewById(id)).getText().toString();
  }

  @Test
  public void downloadsScreenPlaysFinishedFilesShowsProgressAndDeletes() throws Exception {
    engine.startDownload("movie_1001", "Inception", "", MovieDetailActivityTest.INCEPTION_URL, "movie");
    String path = finished("movie_1001").localFilePath;
    // Saved straight through updateItem with no download behind it, to give a card in progress.
    DownloadItem running = new DownloadItem("series_3101_s1e1", "S1E1 - Pilot", "", MEDIA + "x.ts", "series");
    running.status = DownloadItem.STATUS_DOWNLOADING;
    running.progressPercent = 42;
    engine.updateItem(running);
    DownloadItem empty = new DownloadItem("movie_1202", "Toy Story", "", MEDIA + "1202.ts", "movie");
    empty.status = DownloadItem.STATUS_COMPLETED;
    // A zero-length file, so the completed item has a path but nothing playable.
    File emptyFile = new File(app.getFilesDir(), "empty.ts");
    emptyFile.createNewFile();
    empty.localFilePath = emptyFile.getAbsolutePath();
    engine.updateItem(empty);

    HomeActivity home = HomeActivityTest.home().get();
    home.findViewById(R.id.btn_dock_downloads).performClick();
    Intent open = Shadows.shadowOf(home).getNextStartedActivity();
    assertEquals(DownloadsActivity.class.getName(), open.getComponent().getClassName());
    DownloadsActivity a = Robolectric.buildActivity(DownloadsActivity.class, open).setup().get();
    HomeActivityTest.frame();
    // The count includes the running item; "2 ready" counts the two completed ones.
    assertEquals("3 items", a.countText.getText().toString());
    assertEquals("2 ready \u2022 0.3 MB used", a.storageText.getText().toString());
    assertEquals(View.GONE, a.emptyView.getVisibility());
    // Newest first: the empty file, the running episode, the finished movie.
    View done = card(a, 2), progress = card(a, 1), broken = card(a, 0);
    assertEquals("Inception", text(done, R.id.tv_download_title));
    assertEquals("Ready to Play \u2714", text(done, R.id.tv_download_status));
    assertEquals("Downloading 42%", text(progress, R.id.tv_download_status));
    assertEquals(View.VISIBLE, progress.findViewById(R.id.pb_download_item_progress).getVisibility());

    progress.performClick();
    // A tap on an unfinished card only shows a toast with its percent.
    assertEquals("Download in progress (42%)", ShadowToast.getTextOfLatestToast());
    broken.performClick();
    assertEquals("File not found on storage", ShadowToast.getTextOfLatestToast());
    // The empty file neither opens the player nor starts any activity.
    assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    done.performClick();
    Intent play = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals(VodActivity.class.getName(), play.getComponent().getClassName());
    // The player receives a file URI, not the original stream URL.
    assertEquals(Uri.fromFile(new File(path)).toString(), play.getStringExtra("direct_play_url"));
    // The media id gets an offline_ prefix.
    assertEquals("offline_movie_1001", play.getStringExtra("media_id"));
    assertEquals("Inception", play.getStringExtra("direct_title"));
    // The player opens the file itself: ready, with no request for it to any server.
    SeriesDetailActivityTest.plays(play);
    // No stub hit for the file's path shows it was played locally.
    assertEquals(0, TestSupport.stubCount(path));

    // Delete asks first; Cancel keeps the card, Delete removes the entry and its file.
    done.findViewById(R.id.btn_download_delete).performClick();
    AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
    // Cancel closes the dialog without deleting.
    ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    assertEquals(3, engine.getAllDownloads().size());
    done.findViewById(R.id.btn_download_delete).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    HomeActivityTest.frame();
    assertEquals("Download deleted", ShadowToast.getTextOfLatestToast());
    assertEquals("2 items", a.countText.getText().toString());
    assertEquals(2, a.adapter.getItemCount());
    // Confirming deletes the file on storage as well as the entry.
    assertTrue(!new File(path).exists());
    List<DownloadItem> left = engine.getAllDownloads();
    // The remaining items keep their newest-first order.
    assertEquals("movie_1202", left.get(0).id);
    assertEquals("series_3101_s1e1", left.get(1).id);
  }
}
