package com.syrerix.code;

import static com.syrerix.code.HomeActivityTest.stubCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.tv.TvContract;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.media3.common.Player;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import app.series.MediaHelper;
import app.ui2.TimedString;
import com.syrerix.model.VodItem;
import com.syrerix.model.WatchProgressManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The VOD player as the movie detail screen starts it, behind the licence check. */
@RunWith(RobolectricTestRunner.class)
public class VodActivityTest {
  private static final String INCEPTION = MovieDetailActivityTest.INCEPTION_URL;
  private Application app;

  /** The system's Watch Next table (TvContract), in memory: rows of the columns WatchNextUpdater writes. */
  public static class WatchNextTable extends ContentProvider {
    static final List<ContentValues> rows = new ArrayList<>();

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }

    @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
      MatrixCursor c = new MatrixCursor(projection);
      for (int i = 0; i < rows.size(); i++) if (rows.get(i) != null) c.addRow(new Object[] {i + 1L, rows.get(i).get("internal_provider_id")});
      return c;
    }

    @Override public Uri insert(Uri uri, ContentValues v) {
      rows.add(v);
      return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override public int update(Uri uri, ContentValues v, String sel, String[] args) {
      rows.set(Integer.parseInt(uri.getLastPathSegment()) - 1, v);
      return 1;
    }

    @Override public int delete(Uri uri, String sel, String[] args) {
      rows.set(Integer.parseInt(uri.getLastPathSegment()) - 1, null);
      return 1;
    }
  }

  @Before
  public void signedIn() {
    app = HomeActivityTest.signedInOnATv();
    WatchNextTable.rows.clear();
    Robolectric.setupContentProvider(WatchNextTable.class, TvContract.AUTHORITY);
    MediaHelper.subtitleCache.clear();
  }

  /** The intent the movie detail screen starts for a catalog item, through its Play button. */
  private static Intent fromDetail(Intent detail) {
    MovieDetailActivity d = MovieDetailActivityTest.open(detail);
    d.findViewById(R.id.btn_movie_play).performClick();
    HomeActivityTest.frame();
    return Shadows.shadowOf(d).getNextStartedActivity();
  }

  private static Intent panelMovie() {
    return fromDetail(MovieDetailActivityTest.catalogItem("1001", "Inception", INCEPTION));
  }

  /** Moves the clock (the player's clock too) in 100 ms steps. */
  private static void play(long ms) throws InterruptedException {
    for (long t = 0; t < ms; t += 100) {
      ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
      Thread.sleep(5);
    }
  }

  /** Like TestSupport.waitFor, moving the clock 20 ms a turn: the player's loop runs on it. */
  private static void waitFor(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 20_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
      Thread.sleep(10);
    }
  }

  /** The player ready with no error, and its buttons wired by the runnables setupPlayer posts (the cast button's is the last). */
  static void waitReady(VodActivity a) throws InterruptedException {
    waitFor("the player to be ready", () -> a.player.getPlaybackState() == Player.STATE_READY || a.player.getPlayerError() != null);
    assertEquals(null, a.player.getPlayerError());
    HomeActivityTest.waitFor("the player's buttons", () -> a.playerView.findViewById(R.id.btn_cast_stream).hasOnClickListeners());
  }

  static View row(Dialog d, String text) throws InterruptedException {
    RecyclerView list = d.findViewById(R.id.rv_subtitle_tracks);
    for (int k = 0; k < 20; k++) {
      HomeActivityTest.frame();
      for (int i = 0; i < list.getChildCount(); i++) {
        View v = list.getChildAt(i);
        if (v.findViewById(R.id.tv_sub_name) instanceof TextView t && t.getText().toString().equals(text)) return v;
      }
    }
    throw new AssertionError("no subtitle row " + text);
  }

  static List<String> cueTexts(VodActivity a) {
    List<String> out = new ArrayList<>();
    for (TimedString c : a.subtitleCues) out.add(c.text);
    return out;
  }

  @Test
  public void playsThePanelMovieSavesProgressAndKeepsAWatchNextRow() throws Exception {
    int asked = stubCount("GET " + INCEPTION);
    ActivityController<VodActivity> c = Robolectric.buildActivity(VodActivity.class, panelMovie()).setup();
    VodActivity a = c.get();
    waitReady(a);
    assertTrue(stubCount("GET " + INCEPTION) > asked);
    assertEquals(89_600, a.player.getDuration(), 100);
    play(12_000);
    c.pause();
    WatchProgressManager.Progress p = WatchProgressManager.getProgress(app, "movie_1001");
    assertEquals(12_000, p.positionMs, 600);
    assertFalse(p.isWatched);

    waitFor("the Watch Next row", () -> WatchNextTable.rows.size() == 1);
    ContentValues row = WatchNextTable.rows.get(0);
    assertEquals("Inception", row.getAsString("title"));
    assertEquals("movie_1001", row.getAsString("internal_provider_id"));
    Intent back = Intent.parseUri(row.getAsString("intent_uri"), Intent.URI_INTENT_SCHEME);
    assertEquals(VodActivity.class.getName(), back.getComponent().getClassName());
    assertEquals(INCEPTION, back.getStringExtra("direct_play_url"));

    c.resume();
    play(68_000); // into the last 30 s: the row goes
    c.pause();
    waitFor("the finished row to go", () -> WatchNextTable.rows.get(0) == null);
    assertTrue(WatchProgressManager.getProgress(app, "movie_1001").isWatched);
  }

  @Test
  public void resumeDialogResumesStartsOverOrCloses() throws Exception {
    WatchProgressManager.saveProgress(app, "movie_1001", 20_000, 89_600);
    VodActivity a = Robolectric.buildActivity(VodActivity.class, panelMovie()).setup().get();
    Dialog d = ShadowDialog.getLatestDialog();
    assertEquals("Inception", ((TextView) d.findViewById(R.id.tv_resume_media_title)).getText().toString());
    assertEquals("Stopped at 00:20 of 01:29", ((TextView) d.findViewById(R.id.tv_resume_stopped_at)).getText().toString());
    assertEquals("22%", ((TextView) d.findViewById(R.id.tv_resume_percent)).getText().toString());
    assertEquals(null, a.player); // nothing plays until a choice is made
    d.findViewById(R.id.btn_resume_continue).performClick();
    assertFalse(d.isShowing());
    waitReady(a);
    assertEquals(20_000, a.player.getCurrentPosition(), 200);

    VodActivity b = Robolectric.buildActivity(VodActivity.class, panelMovie()).setup().get();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_resume_start_over).performClick();
    waitReady(b);
    assertEquals(0, b.player.getCurrentPosition(), 200);

    VodActivity c = Robolectric.buildActivity(VodActivity.class, panelMovie()).setup().get();
    ShadowDialog.getLatestDialog().findViewById(R.id.btn_resume_close).performClick();
    assertTrue(c.isFinishing());
  }

  @Test
  public void aResolvedStreamIsFetchedWithItsRefererAndRefusedWithout() throws Exception {
    Intent detail = MovieDetailActivityTest.catalogItem("27205", "Inception", "");
    detail.putExtra("imdb_id", "tt1375666");
    detail.putExtra("is_infinity", true);
    MovieDetailActivity d = MovieDetailActivityTest.open(detail);
    d.findViewById(R.id.btn_movie_play).performClick();
    Intent[] vod = new Intent[1];
    waitFor("the resolved stream", () -> (vod[0] = Shadows.shadowOf(d).getNextStartedActivity()) != null);
    waitReady(Robolectric.buildActivity(VodActivity.class, vod[0]).setup().get());

    vod[0].removeExtra("http_referer");
    VodActivity b = Robolectric.buildActivity(VodActivity.class, vod[0]).setup().get();
    waitFor("the refusal", () -> b.player.getPlayerError() != null);
    assertEquals("Playback Error: Source error", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void nextKeyPlaysTheNextItemOfThePlaylist() throws Exception {
    Intent i = panelMovie();
    ArrayList<VodItem> items = i.getParcelableArrayListExtra("stream_items");
    String second = TestSupport.PANEL + "/movie/tester/secret123/1002.mp4";
    items.add(new VodItem(Uri.parse(second), "The Dark Knight", "movie_1002", ""));
    i.putParcelableArrayListExtra("stream_items", items);
    int asked = stubCount("GET " + second);
    VodActivity a = Robolectric.buildActivity(VodActivity.class, i).setup().get();
    waitReady(a);
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
    waitFor("the second item", () -> a.currentIndex == 1);
    waitFor("its request", () -> stubCount("GET " + second) > asked);
  }

  @Test
  public void subtitlesAreSearchedByImdbIdAndTranslatedThenTurnedOff() throws Exception {
    Intent i = panelMovie();
    i.putExtra("is_infinity", true); // a resolved stream: no subtitle of its own
    i.putExtra("imdb_id", "tt1375666");
    VodActivity a = Robolectric.buildActivity(VodActivity.class, i).setup().get();
    waitReady(a);
    int translated = stubCount("translate.googleapis.com/translate_a/single?client=at");
    a.playerView.findViewById(R.id.btn_custom_subtitle).performClick();
    Dialog d = ShadowDialog.getLatestDialog();
    row(d, "العربية (Arabic)").performClick();
    assertFalse(d.isShowing());
    waitFor("the translated cues", () -> a.subtitleCues.size() == 4);
    assertEquals(List.of("ما هو أكثر الطفيليات صموداً؟", "فكرة.", "الأحلام تبدو حقيقية ونحن بداخلها.", "علينا أن نتعمق أكثر."), cueTexts(a));
    assertEquals("ar", a.subtitleLanguage);
    assertTrue(stubCount("opensubtitles-v3.strem.io/subtitles/movie/tt1375666.json") > 0);
    assertTrue(stubCount("translate.googleapis.com/translate_a/single?client=at") > translated);

    a.playerView.findViewById(R.id.btn_custom_subtitle).performClick();
    row(ShadowDialog.getLatestDialog(), "إيقاف الترجمة (Off)").performClick();
    assertEquals("off", a.subtitleLanguage);
    assertTrue(a.subtitleCues.isEmpty());
  }

  @Test
  public void aMultiTitlesOwnSubtitleIsFetchedOnceThenTakenFromTheCache() throws Exception {
    String sub = "https://opensubtitles-v3.strem.io/subs/tt0468569.ara.srt";
    Intent detail = MovieDetailActivityTest.catalogItem("tt0468569", "The Dark Knight", TestSupport.PANEL + "/movie/tester/secret123/1002.mp4");
    detail.putExtra("is_multi", true);
    detail.putExtra("sub_url", sub);
    VodActivity a = Robolectric.buildActivity(VodActivity.class, fromDetail(detail)).setup().get();
    waitReady(a);
    int fetched = stubCount("GET " + sub);
    a.playerView.findViewById(R.id.btn_custom_subtitle).performClick();
    row(ShadowDialog.getLatestDialog(), "العربية (Arabic)").performClick();
    waitFor("the cues", () -> !a.subtitleCues.isEmpty());
    assertEquals(List.of("لماذا كل هذه الجدية؟"), cueTexts(a));
    assertEquals(fetched + 1, stubCount("GET " + sub));

    a.subtitleCues.clear();
    a.playerView.findViewById(R.id.btn_custom_subtitle).performClick();
    row(ShadowDialog.getLatestDialog(), "العربية (Arabic)").performClick();
    assertEquals(List.of("لماذا كل هذه الجدية؟"), cueTexts(a)); // sub_v6_multi_movie_tt0468569_ar.vtt
    assertEquals(fetched + 1, stubCount("GET " + sub));
  }

  @Test
  public void aPanelMovieHasNoSubtitleMenuAndATitleWithoutSubtitlesSaysSo() throws Exception {
    Intent i = panelMovie();
    VodActivity a = Robolectric.buildActivity(VodActivity.class, i).setup().get();
    waitReady(a);
    a.playerView.findViewById(R.id.btn_custom_subtitle).performClick();
    assertEquals("الترجمة مدمجة مسبقاً على هذا المحتوى", ShadowToast.getTextOfLatestToast());

    i.putExtra("is_infinity", true);
    i.putExtra("imdb_id", "tt0816692"); // no subtitle listed for it
    VodActivity b = Robolectric.buildActivity(VodActivity.class, i).setup().get();
    waitReady(b);
    b.playerView.findViewById(R.id.btn_custom_subtitle).performClick();
    row(ShadowDialog.getLatestDialog(), "English").performClick();
    waitFor("the answer", () -> "لا يوجد ملف ترجمة متاح لهذا المحتوى".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("off", b.subtitleLanguage);
  }

  @Test
  public void aspectAndCastButtonsAndPictureInPicture() throws Exception {
    VodActivity a = Robolectric.buildActivity(VodActivity.class, panelMovie()).setup().get();
    waitReady(a);
    assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, a.playerView.getResizeMode());
    a.playerView.findViewById(R.id.aspect_ratio).performClick();
    assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, a.playerView.getResizeMode());
    assertEquals("Aspect Ratio: 16:9 (Fit)", ShadowToast.getTextOfLatestToast());

    a.playerView.findViewById(R.id.btn_cast_stream).performClick();
    Intent chooser = Shadows.shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(INCEPTION, view.getDataString());
    assertEquals("video/*", view.getType());

    Shadows.shadowOf(app.getPackageManager()).setSystemFeature("android.software.picture_in_picture", true);
    play(500);
    assertTrue(a.player.isPlaying());
    a.onUserLeaveHint();
    assertTrue(a.isInPictureInPictureMode());
  }
}
