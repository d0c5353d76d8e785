/*
 * Plays a list of video streams full screen in a Media3 ExoPlayer, with resume, watch-progress
 * saving, picture-in-picture and a subtitle overlay drawn from parsed text files. onCreate turns
 * intent extras into the parallel lists vodItems and mediaItems. It then either builds the player
 * at once or first shows a resume dialog when more than ten seconds were saved for the current
 * stream. setupPlayer picks request headers, builds the player and hooks listener objects to it.
 * Subtitle files are parsed into subtitleCues, and updateSubtitleCues pushes the one cue matching
 * the current position to the SubtitleView, so it has to run repeatedly as playback advances.
 */
package com.syrerix.code;

import app.series.WatchNextUpdater;
import app.series.ApiClient;
import app.series.MediaHelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.c_2;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.text.Cue;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrerix.model.VodItem;
import com.syrerix.model.WatchProgressManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import android.app.PictureInPictureParams;

import app.ui.ContentAdapter;

import app.util.ActivityHelper;

import app.ui2.VodSetupTask;
import app.ui2.ActionDialogListener;
import app.ui2.SubtitleFetchTask;
import app.ui2.SubtitleTranslateTask;
import app.ui2.VodSelectClickListener;
import app.ui2.FocusScaleListener3;
import app.ui2.VodCancelListener;
import app.ui2.VodVisibilityListener;
import app.ui2.VodPlayerListener;
import app.ui2.StringPair;
import app.ui2.TimedString;

/**
 * Every helper object built here receives this activity, and the shared player state lives in
 * public fields, so their meaning must stay stable.
 */
public class VodActivity extends Activity {
  public static final int POSITION_ZERO;
  public PlayerView playerView;
  public ExoPlayer player;
  /**
   * Filled in onCreate with one entry per vodItems entry in the same order, so one index addresses
   * the same stream in both lists; currentIndex relies on this.
   */
  public final ArrayList<MediaItem> mediaItems = new ArrayList<>();
  public final ArrayList<VodItem> vodItems = new ArrayList<>();
  /**
   * Index of the playing stream in both lists; onCreate clamps an out-of-range extra to 0, so a
   * value of 5 with three items starts at the first item.
   */
  public int currentIndex = 0;
  /**
   * Replaced by the "selected_item_type" extra when that is non-empty; a value containing "multi"
   * marks the session as multi-stream.
   */
  public String selectedItemType = "item_type_movie_position";
  public boolean isMultiStream = false;
  public boolean isInfinity = false;
  /**
   * Start position passed to setMediaItems in setupPlayer; onCreate sets it to 0 when no resume
   * dialog is shown.
   */
  public long startPositionMs = 0L;
  public final ActivityHelper activityHelper = new ActivityHelper();
  /**
   * Cues in file order, each with a start, text and end in milliseconds; updateSubtitleCues
   * assumes the start times ascend.
   */
  public ArrayList<TimedString> subtitleCues = new ArrayList<>();
  /**
   * Bound to the main looper, so posted work may touch views.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Posted once in onCreate and removed in onDestroy, so it is not left queued after the activity
   * is destroyed.
   */
  public final VodSetupTask uiRunnable = new VodSetupTask(this, 3);
  /**
   * "off" hides the overlay; any other value shows cues when there are any.
   */
  public String subtitleLanguage = "off";

  /**
   * Multiplies the default subtitle text fraction; the constructor sets it to 1.0.
   */
  public final float subtitleSizeScale;
  /**
   * ARGB text colour; -1 is 0xFFFFFFFF, opaque white.
   */
  public final int subtitleTextColor;

  static {
    POSITION_ZERO = 0;
  }

  /**
   * Writes the text as UTF-8, creating missing parent directories first; any exception is
   * swallowed, so callers get no signal of failure.
   */
  public static void writeTextFile(VodActivity activity, File file, String text) {
    try {
      if (file.getParentFile() != null && !file.getParentFile().exists()) {
        file.getParentFile().mkdirs();
      }
      OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
      outputStreamWriter.write(text);
      outputStreamWriter.flush();
      outputStreamWriter.close();
    } catch (Exception e) {
    }
  }

  /**
   * Removes HTML-style tags and brace blocks, then trims; for example "<i>{\an8}Hi</i> " becomes
   * "Hi". Null gives an empty string, so callers can test isEmpty.
   */
  public static String stripMarkup(String text) {
    if (text == null) {
      return "";
    }
    return text.replaceAll("<[^>]*>", "").replaceAll("\\{[^}]*\\}", "").trim();
  }

  /**
   * Splits milliseconds into hours, minutes and seconds and drops the hour field when it is zero:
   * 3725000 gives "01:02:05", 125000 gives "02:05". Locale.US keeps ASCII digits whatever the
   * device locale.
   */
  public static String formatTime(long millis) {
    long seconds = (millis / 1000) % 60;
    long minutes = (millis / 60000) % 60;
    long hours = millis / 3600000;
    return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}) : String.format(Locale.US, "%02d:%02d", new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)});
  }

  /**
   * Accepts SRT or VTT times with a comma or a dot before the fraction. "00:01:02,500" becomes 0 +
   * 60000 + 2500 = 62500, and the two-part "01:02.5" gives the same. Any other shape or a bad
   * number yields 0.
   */
  public static long parseTimestamp(String timestamp) {
    try {
      String[] parts = timestamp.replace(',', '.').split(":");
      if (parts.length == 3) {
        return (((long) Long.parseLong(parts[0])) * 3600000) + (((long) Long.parseLong(parts[1])) * 60000) + ((long) (Double.parseDouble(parts[2]) * 1000));
      }
      if (parts.length == 2) {
        return (((long) Long.parseLong(parts[0])) * 60000) + ((long) (Double.parseDouble(parts[1]) * 1000));
      }
    } catch (Exception e) {
    }
    return 0;
  }

  /**
   * Reads an SRT or WebVTT file into TimedString cues in file order. A timing line sets start and
   * end, and the non-blank lines after it are joined with newlines. A blank or all-digit line,
   * another timing line or the end of the file closes the cue. A cue is kept only when start is at
   * least 0, end is after start and the stripped text is not empty. A missing file gives an empty
   * list, and a read error gives whatever cues were collected before it.
   */
  public static ArrayList parseSubtitleFile(File file) {
    ArrayList cues = new ArrayList();
    if (file != null && file.exists()) {
      try {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
        try {
          StringBuilder builder = new StringBuilder();
          long start = -1;
          long end = -1;
          while (true) {
            String line = reader.readLine();
            if (line == null) {
              break;
            }
            String trimmed = line.trim();
            // A new timing line first flushes any text still pending under the previous timing.
            if (trimmed.contains("-->")) {
              if (start >= 0 && end > start && builder.length() > 0) {
                String text = stripMarkup(builder.toString());
                if (!text.isEmpty()) {
                  cues.add(new TimedString(start, text, end));
                }
                builder.setLength(0);
              }
              String[] times = trimmed.split("-->");
              if (times.length >= 2) {
                start = parseTimestamp(times[0].trim());
                // Only the first token after the arrow is a time; VTT cue settings after it, such
                // as "align:start", are dropped by the whitespace split.
                end = parseTimestamp(times[1].trim().split("\\s+")[0]);
              }
            } else {
              // Blank lines and bare numbers act as separators, so SRT index lines never reach the
              // text; a text line made only of digits is handled the same way.
              if (trimmed.isEmpty() || trimmed.matches("\\d+")) {
                if (start >= 0 && end > start && builder.length() > 0) {
                  String text = stripMarkup(builder.toString());
                  if (!text.isEmpty()) {
                    cues.add(new TimedString(start, text, end));
                  }
                  builder.setLength(0);
                  // A finished cue needs a new timing line before more text counts
                  start = -1;
                  end = -1;
                }
              } else {
                // Header and NOTE lines are left out of the cue text.
                if (trimmed.startsWith("WEBVTT") || trimmed.startsWith("NOTE")) {
                  continue;
                } else {
                  if (builder.length() > 0) {
                    builder.append("\n");
                  }
                  builder.append(trimmed);
                }
              }
            }
          }
          // Flushes the last cue, which has no trailing blank line when the file ends right after
          // its text.
          if (start >= 0 && end > start && builder.length() > 0) {
            String text = stripMarkup(builder.toString());
            if (!text.isEmpty()) {
              cues.add(new TimedString(start, text, end));
            }
          }
          reader.close();
        } catch (Throwable error) {
          try {
            reader.close();
          } catch (Throwable closeError) {
            try {
              error.addSuppressed(closeError);
            } catch (Exception e) {
            }
          }
          throw error;
        }
      } catch (Exception e) {
      }
    }
    return cues;
  }

  /**
   * Replaces any styling from the subtitle data with a fixed style. 0.0533 is the SubtitleView
   * default text fraction, so a scale of 1.0 keeps the default size. The caption style puts the
   * text colour on a transparent background with a black outline (edge type 1). Does nothing
   * without a player view.
   */
  public final void applySubtitleStyle() {
    PlayerView view = this.playerView;
    if (view == null) {
      return;
    }
    try {
      SubtitleView subtitleView = view.getSubtitleView();
      if (subtitleView != null) {
        subtitleView.setApplyEmbeddedStyles(false);
        subtitleView.setApplyEmbeddedFontSizes(false);
        subtitleView.setFractionalTextSize(0.0533f * this.subtitleSizeScale);
        subtitleView.setStyle(new CaptionStyleCompat(this.subtitleTextColor, 0, 0, 1, -16777216, null));
        // Raises the text by 8% of the view height above the bottom edge.
        subtitleView.setBottomPaddingFraction(0.08f);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Switches the overlay to a local subtitle file. The language is stored before parsing, so
   * updateSubtitleButton shows the on icon unless it is "off". Cues are pushed at once instead of
   * waiting for the next refresh. A null or missing file leaves the current state untouched, and
   * an exception shows a toast with its message.
   */
  public final void enableSubtitles(File file, String language, String label) {
    if (file == null) {
      return;
    }
    if (!file.exists()) {
      return;
    }
    try {
      subtitleLanguage = language;
      subtitleCues = parseSubtitleFile(file);
      applySubtitleStyle();
      updateSubtitleCues();
      updateSubtitleButton();
      Toast.makeText(this, "\u062a\u0645 \u062a\u0641\u0639\u064a\u0644 \u0627\u0644\u062a\u0631\u062c\u0645\u0629: " + label, Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
      Toast.makeText(this, "\u062e\u0637\u0623 \u0641\u064a \u0639\u0631\u0636 \u0627\u0644\u062a\u0631\u062c\u0645\u0629: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Shows a toast naming the label, then starts SubtitleFetchTask with this activity, the target
   * file, both strings and the label; the work runs in that task after this returns.
   */
  public final void fetchSubtitle(String first, String second, String label, File file) {
    Toast.makeText(this, "\u062c\u0627\u0631\u064a \u062a\u0641\u0639\u064a\u0644 \u0627\u0644\u062a\u0631\u062c\u0645\u0629 (" + label + ")...", Toast.LENGTH_SHORT).show();
    new SubtitleFetchTask(this, file, first, second, label).execute(new Void[0]);
  }

  /**
   * Builds a fresh player for mediaItems, starting at currentIndex and startPositionMs. Any old
   * player is released first, so no two players hold decoders at once. Requests carry a fixed
   * desktop browser user agent, 15-second connect and read timeouts and, when one is found,
   * Referer and Origin headers. Call this only after both item lists are filled.
   */
  public final void setupPlayer() {
    String referer = null;
    String origin = null;
    this.activityHelper.reset(this);
    if (this.player != null) {
      this.player.release();
      this.player = null;
    }
    DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true).setConnectTimeoutMs(15000).setReadTimeoutMs(15000).setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
    HashMap<String, String> hashMap = new HashMap<>();
    if (getIntent() != null) {
      referer = getIntent().getStringExtra("http_referer");
    }
    if (TextUtils.isEmpty(referer)) {
      // Pick the headers from the first stream host that is known
      Iterator it = this.vodItems.iterator();
      while (it.hasNext()) {
        VodItem next = (VodItem) it.next();
        if (next.getUri() != null) {
          String uri = next.getUri().toString();
          // The first group of host substrings is tested before the others, so a URI that matches
          // two groups gets the first group's headers; items with no URI or no match are passed
          // over.
          if (!uri.contains("grzcdn") && !uri.contains("miravd")) {
            if (uri.contains("ukrcdn") || uri.contains("3isk")) {
              hashMap.put("Referer", "https://ukrcdn.club/");
              origin = "https://ukrcdn.club";
              break;
            } else if (uri.contains("visionaryfounderslab") || uri.contains("vaplayer") || uri.contains("nextgencloudfabric")) {
              hashMap.put("Referer", "https://nextgencloudfabric.com/");
              origin = "https://nextgencloudfabric.com";
              break;
            }
          } else {
            hashMap.put("Referer", "https://miravd.com/");
            origin = "https://miravd.com";
            break;
          }
        }
      }
    } else {
      hashMap.put("Referer", referer);
      origin = referer;
      if (referer.endsWith("/")) {
        origin = referer.substring(0, referer.length() - 1);
      }
    }
    if (origin != null) {
      hashMap.put("Origin", origin);
    }
    if (!hashMap.isEmpty()) {
      httpFactory.setDefaultRequestProperties(hashMap);
    }
    DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(this, httpFactory);
    DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(this).setDataSourceFactory(dataSourceFactory);
    // Mode 2 prefers extension decoders over platform ones, and decoder fallback tries another
    // decoder when one fails to initialise.
    DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(getApplicationContext()).setExtensionRendererMode(2).setEnableDecoderFallback(true);
    ExoPlayer exoPlayer = new ExoPlayer.Builder(this).setMediaSourceFactory(mediaSourceFactory).setRenderersFactory(renderersFactory).setSeekBackIncrementMs(15000).setSeekForwardIncrementMs(15000).build();
    this.player = exoPlayer;
    // Track type 3 is text, so embedded subtitle tracks are never selected and subtitles come only
    // from parsed files; audio prefers E-AC-3, then AC-3, then AAC.
    exoPlayer.setTrackSelectionParameters(exoPlayer.getTrackSelectionParameters().buildUpon().setTrackTypeDisabled(3, true).setPreferredAudioMimeTypes(new String[]{"audio/eac3", "audio/ac3", "audio/mp4a-latm"}).build());
    // Media usage with the movie content type; true lets the player manage audio focus.
    this.player.setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(3).build(), true);
    this.player.setPlayWhenReady(true);
    // Needs currentIndex to fall inside mediaItems; onCreate clamps it earlier.
    this.player.setMediaItems(this.mediaItems, this.currentIndex, this.startPositionMs);
    this.player.prepare();
    if (this.playerView != null) {
      this.playerView.setPlayer(this.player);
      this.playerView.showController();
      if (this.playerView != null) {
        // Resize mode 3 stretches the video to fill the view without keeping its aspect ratio.
        this.playerView.setResizeMode(3);
        // The setup tasks are posted rather than run directly, so they run on a later main-thread
        // pass after the player is attached, in the posted order 1, 0, 2.
        this.playerView.post(new VodSetupTask(this, 1));
      }
      if (this.playerView != null) {
        this.playerView.post(new VodSetupTask(this, 0));
      }
      if (this.playerView != null) {
        this.playerView.post(new VodSetupTask(this, 2));
      }
      this.playerView.setControllerVisibilityListener(new VodVisibilityListener(this));
    }
    this.player.addListener(new VodPlayerListener(this));
  }

  /**
   * Stores position and duration for the current stream once playback is past 5 seconds and the
   * duration is known; an unset or live duration is not positive and stops here. Past 10 seconds,
   * with a non-empty stream id and API 26 or later, it also starts a WatchNextUpdater thread. For
   * example, a position of 7000 ms saves locally but starts no update.
   */
  public final void saveWatchProgress() {
    if (this.player == null) {
      return;
    }
    if (this.vodItems.isEmpty()) {
      return;
    }
    if (this.currentIndex >= this.vodItems.size()) {
      return;
    }
    long position = this.player.getCurrentPosition();
    long duration = this.player.getDuration();
    if (position <= 5000) {
      return;
    }
    if (duration <= 0) {
      return;
    }
    VodItem item = (VodItem) this.vodItems.get(this.currentIndex);
    WatchProgressManager.saveProgress(this, item.getStreamId(), position, duration);
    String streamId = item.getStreamId();
    String title = item.getTitle();
    String uri = item.getUri().toString();
    if (streamId == null) {
      return;
    }
    if (streamId.isEmpty()) {
      return;
    }
    if (position < 10000) {
      return;
    }
    if (Build.VERSION.SDK_INT >= 26) {
      new Thread(new WatchNextUpdater(duration, position, this, streamId, uri, title)).start();
    }
  }

  /**
   * Works like fetchSubtitle but starts SubtitleTranslateTask with three strings; the toast
   * appears before the task starts.
   */
  public final void prepareSubtitleTrack(String first, String second, String third, String label, File file) {
    Toast.makeText(this, "\u062c\u0627\u0631\u064a \u062a\u062d\u0636\u064a\u0631 \u0627\u0644\u062a\u0631\u062c\u0645\u0629 (" + label + ")...", Toast.LENGTH_SHORT).show();
    new SubtitleTranslateTask(this, file, first, second, third, label).execute(new Void[0]);
  }

  /**
   * Makes the custom subtitle button visible and usable on every call and picks the on or off icon
   * from subtitleLanguage; null or "off" in any case shows the off icon. The click listener is
   * replaced each time, not added to.
   */
  public final void updateSubtitleButton() {
    if (this.playerView == null) {
      return;
    }
    View button = this.playerView.findViewById(R.id.btn_custom_subtitle);
    if (button == null) {
      return;
    }
    button.setVisibility(View.VISIBLE);
    button.setEnabled(true);
    button.setFocusable(true);
    button.setClickable(true);
    button.setAlpha(1.0f);
    if (button instanceof ImageView) {
      boolean subtitlesOn = (this.subtitleLanguage == null || "off".equalsIgnoreCase(this.subtitleLanguage)) ? false : true;
      ((ImageView) button).setImageResource(subtitlesOn ? androidx.media3.ui.R.drawable.exo_styled_controls_subtitle_on : androidx.media3.ui.R.drawable.exo_styled_controls_subtitle_off);
    }
    button.setOnClickListener(new c_2(this, 8));
  }

  /**
   * Shows the cue whose range covers the current position, inclusive at both ends. With cues
   * 1000–3000 and 5000–7000, a position of 4000 skips the first, stops at the second and clears
   * the text while the view stays visible. With no cues, or with language "off", the view is also
   * hidden.
   */
  public final void updateSubtitleCues() {
    if (this.playerView == null) {
      return;
    }
    if (this.player == null) {
      return;
    }
    SubtitleView subtitleView = this.playerView.getSubtitleView();
    if (subtitleView == null) {
      return;
    }
    if (!this.subtitleCues.isEmpty() && !"off".equalsIgnoreCase(this.subtitleLanguage)) {
      long position = this.player.getCurrentPosition();
      TimedString current = null;
      for (int i = 0; i < this.subtitleCues.size(); i++) {
        TimedString cue = (TimedString) this.subtitleCues.get(i);
        if (position >= cue.timestamp && position <= cue.expiresAt) {
          current = cue;
          break;
        }
        // Cues are in time order, so no later one can match
        if (cue.timestamp > position) {
          break;
        }
      }
      if (current != null) {
        String text = current.text;
        if (!TextUtils.isEmpty(text)) {
          subtitleView.setCues(Collections.singletonList(new Cue.Builder().setText(text).build()));
          subtitleView.setVisibility(View.VISIBLE);
          return;
        }
      }
      subtitleView.setCues(Collections.emptyList());
      return;
    }
    subtitleView.setCues(Collections.emptyList());
    subtitleView.setVisibility(View.GONE);
  }

  /**
   * Reads the intent and fills vodItems and mediaItems, sets the flags, then either shows the
   * resume dialog or calls setupPlayer. It finishes early when a proxy is detected or no stream is
   * found. A null intent returns without finishing and without a player.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Posted before the content view exists; the runnable runs on the main thread after onCreate
    // returns.
    this.handler.post(this.uiRunnable);
    // 128 keeps the screen on and 1024 makes the window full screen.
    getWindow().addFlags(128);
    getWindow().setFlags(1024, 1024);
    setContentView(R.layout.fragment_vod_tv);
    this.playerView = findViewById(R.id.player_view);
    if (this.playerView != null) {
      this.playerView.setKeepScreenOn(true);
      this.playerView.setShowSubtitleButton(true);
      this.playerView.setControllerShowTimeoutMs(5000);
    }
    // Checked before any extras are read, so a positive result finishes the activity before a
    // player is built.
    if (ApiClient.isProxyDetected(this)) {
      Toast.makeText(this, "Security Alert: Playback terminated (Proxy/Sniffer detected)", Toast.LENGTH_LONG).show();
      finish();
      return;
    }
    Intent intent = getIntent();
    if (intent == null) {
      return;
    }
    this.vodItems.clear();
    ArrayList parcelableArrayListExtra = intent.getParcelableArrayListExtra("stream_items");
    // Without an item list, a single direct URL makes one item titled "Video" by default; its
    // stream id falls back to the URL, so progress is keyed by URL when media_id is absent.
    if (parcelableArrayListExtra == null || parcelableArrayListExtra.isEmpty()) {
      String stringExtra = intent.getStringExtra("direct_play_url");
      String stringExtra2 = intent.getStringExtra("direct_title");
      String stringExtra3 = intent.getStringExtra("direct_sub_url");
      String stringExtra4 = intent.getStringExtra("media_id");
      if (!TextUtils.isEmpty(stringExtra)) {
        this.vodItems.add(new VodItem(Uri.parse(stringExtra), stringExtra2 != null ? stringExtra2 : "Video", stringExtra4 != null ? stringExtra4 : stringExtra, stringExtra3));
      }
    } else {
      this.vodItems.addAll(parcelableArrayListExtra);
    }
    int intExtra = intent.getIntExtra("stream_position", 0);
    this.currentIndex = intExtra;
    if (intExtra < 0 || intExtra >= this.vodItems.size()) {
      this.currentIndex = 0;
    }
    String stringExtra5 = intent.getStringExtra("selected_item_type");
    if (!TextUtils.isEmpty(stringExtra5)) {
      this.selectedItemType = stringExtra5;
    }
    boolean multi;
    // Multi-stream when the is_multi extra is true, the item type contains "multi", or media_id
    // starts with "multi_". For example, media_id "multi_7" with no other flags gives true.
    // Together with isInfinity, this flag unlocks the subtitle language dialog.
    if (!intent.getBooleanExtra("is_multi", false)) {
      String str = this.selectedItemType;
      if ((str == null || !str.contains("multi")) && (intent.getStringExtra("media_id") == null || !intent.getStringExtra("media_id").startsWith("multi_"))) {
        multi = false;
      } else {
        multi = true;
      }
    } else {
      multi = true;
    }
    this.isMultiStream = multi;
    this.isInfinity = intent.getBooleanExtra("is_infinity", false);
    // Checked after the flags are set, so an intent with no stream finishes instead of building an
    // empty player.
    if (this.vodItems.isEmpty()) {
      Toast.makeText(this, "No playable stream found", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    intent.getStringExtra("direct_sub_url");
    intent.getStringExtra("direct_sub_en_url");
    VodItem currentItem = null;
    if (this.vodItems != null && this.currentIndex >= 0 && this.currentIndex < this.vodItems.size()) {
      currentItem = (VodItem) this.vodItems.get(this.currentIndex);
    }
    TextUtils.isEmpty(currentItem != null ? currentItem.getSubUrl() : null);
    this.mediaItems.clear();
    // Each URL goes through ApiClient.resolveUrl, and an empty result keeps the original; a null
    // URI becomes an empty string. The media id is the stream id, or the final URI when the stream
    // id is null.
    for (int i = 0; i < this.vodItems.size(); i++) {
      VodItem item = (VodItem) this.vodItems.get(i);
      Uri itemUri = item.getUri();
      String url;
      if (itemUri != null) url = itemUri.toString();
      else url = "";
      String resolvedUrl = ApiClient.resolveUrl(this, url);
      if (!TextUtils.isEmpty(resolvedUrl)) {
        url = resolvedUrl;
      }
      Uri uri = Uri.parse(url);
      this.mediaItems.add(new MediaItem.Builder().setUri(uri).setMediaId(item.getStreamId() != null ? item.getStreamId() : uri.toString()).build());
    }
    if (!this.vodItems.isEmpty() && this.currentIndex < this.vodItems.size()) {
      VodItem item = (VodItem) this.vodItems.get(this.currentIndex);
      WatchProgressManager.Progress progress = WatchProgressManager.getProgress(this, item.getStreamId());
      long positionMs = progress != null ? progress.positionMs : 0L;
      long durationMs = progress != null ? progress.durationMs : 0L;
      // With more than 10 seconds of saved progress the player is not built here; the dialog's
      // button listeners receive the activity, the dialog and, for resume, the saved position.
      if (positionMs > 10000) {
        String title = item.getTitle();
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_resume_playback);
        if (dialog.getWindow() != null) {
          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
          // 480 dp converted to pixels for the width; -2 wraps the height.
          int width = (int) (480.0f * getResources().getDisplayMetrics().density);
          dialog.getWindow().setLayout(width, -2);
        }
        dialog.setCancelable(true);
        TextView titleView = dialog.findViewById(R.id.tv_resume_media_title);
        TextView stoppedAtView = dialog.findViewById(R.id.tv_resume_stopped_at);
        TextView percentView = dialog.findViewById(R.id.tv_resume_percent);
        ProgressBar progressBar = dialog.findViewById(R.id.pb_resume_progress);
        Button resumeButton = dialog.findViewById(R.id.btn_resume_continue);
        Button startOverButton = dialog.findViewById(R.id.btn_resume_start_over);
        Button closeButton = dialog.findViewById(R.id.btn_resume_close);
        if (titleView != null && title != null) {
          titleView.setText(title);
        }
        String positionText = formatTime(positionMs);
        if (stoppedAtView != null) {
          if (durationMs > 0) {
            stoppedAtView.setText("Stopped at " + positionText + " of " + formatTime(durationMs));
          } else {
            stoppedAtView.setText("Stopped at " + positionText);
          }
        }
        int percent = 0;
        if (durationMs > 0) {
          // 1800000 of 3600000 gives 50; min caps a saved position beyond the duration at 100.
          percent = (int) Math.min(100, (positionMs * 100) / durationMs);
        }
        if (percentView != null) {
          percentView.setText(percent > 0 ? percent + "%" : "");
        }
        if (progressBar != null) {
          // At least 5, so the bar shows some fill even at 0%.
          progressBar.setProgress(Math.max(5, percent));
        }
        if (resumeButton != null) {
          resumeButton.setText("\u25b6   Resume Watching  " + "(" + positionText + ")");
          resumeButton.setOnClickListener(new VodSelectClickListener(this, dialog, positionMs));
          resumeButton.setOnFocusChangeListener(new FocusScaleListener3(0));
        }
        if (startOverButton != null) {
          startOverButton.setOnClickListener(new ActionDialogListener(this, dialog, 1));
          startOverButton.setOnFocusChangeListener(new FocusScaleListener3(1));
        }
        if (closeButton != null) {
          closeButton.setOnClickListener(new ActionDialogListener(this, dialog, 2));
        }
        dialog.setOnCancelListener(new VodCancelListener(this));
        dialog.show();
        // Focus starts on resume, so a remote's centre key picks it.
        if (resumeButton != null) {
          resumeButton.requestFocus();
        }
        return;
      }
      // No resumable progress, so playback starts from the beginning.
      this.startPositionMs = 0L;
      setupPlayer();
    }
  }

  /**
   * Removes the posted runnable, then saves progress while the player still exists, then releases
   * it; saving has to come first because it reads the player.
   */
  @Override
  public final void onDestroy() {
    super.onDestroy();
    this.handler.removeCallbacks(this.uiRunnable);
    saveWatchProgress();
    this.activityHelper.reset(this);
    if (this.player != null) {
      this.player.release();
      this.player = null;
    }
  }

  /**
   * Offers a language list only in multi-stream or infinity sessions; other sessions get a toast,
   * and nothing happens without a player. The list starts with "off", then each entry of
   * MediaHelper.languageNames in that map's iteration order, and ContentAdapter also receives the
   * dialog. If the list view is missing, the dialog shows with only its close button.
   */
  public void showSubtitleTrackDialog() {
    if (this.player == null) {
      return;
    }
    if (this.isMultiStream || this.isInfinity) {
      Dialog dialog = new Dialog(this);
      dialog.requestWindowFeature(1);
      dialog.setContentView(R.layout.dialog_subtitle_tracks);
      Window window = dialog.getWindow();
      if (window != null) {
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(-2, -2);
      }
      View closeButton = dialog.findViewById(R.id.btn_dialog_close);
      if (closeButton != null) {
        closeButton.setOnClickListener(new ActionDialogListener(this, dialog, 0));
      }
      RecyclerView trackList = dialog.findViewById(R.id.rv_subtitle_tracks);
      if (trackList != null) {
        trackList.setLayoutManager(new LinearLayoutManager(this));
        ArrayList tracks = new ArrayList();
        tracks.add(new StringPair("off", "\u0625\u064a\u0642\u0627\u0641 \u0627\u0644\u062a\u0631\u062c\u0645\u0629 (Off)"));
        Iterator iterator = MediaHelper.languageNames.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry entry = (Map.Entry) iterator.next();
          String key = (String) entry.getKey();
          String value = (String) entry.getValue();
          tracks.add(new StringPair(key, value));
        }
        trackList.setAdapter(new ContentAdapter(this, tracks, dialog));
        dialog.show();
        trackList.requestFocus();
        return;
      }
      dialog.show();
      return;
    }
    Toast.makeText(this, "\u0627\u0644\u062a\u0631\u062c\u0645\u0629 \u0645\u062f\u0645\u062c\u0629 \u0645\u0633\u0628\u0642\u0627\u064b \u0639\u0644\u0649 \u0647\u0630\u0627 \u0627\u0644\u0645\u062d\u062a\u0648\u0649", Toast.LENGTH_SHORT).show();
  }

  /**
   * Sets the final subtitle fields: default size scale 1.0 and white text.
   */
  public VodActivity() {
    this.subtitleSizeScale = 1.0f;
    this.subtitleTextColor = -1;
  }

  /**
   * The player view gets each key first, so D-pad and media keys drive the controller; keys it
   * does not handle fall back to the activity.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (this.playerView != null && this.playerView.dispatchKeyEvent(event)) {
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  /**
   * Enters picture-in-picture on API 26 or later when the device has the feature. It uses the
   * player view's current aspect ratio, or 16:9 before layout. The platform throws for ratios
   * outside its allowed range; the catch drops that and any other failure, so the activity stays
   * full screen.
   */
  public void enterPipMode() {
    if (Build.VERSION.SDK_INT < 26) {
      return;
    }
    try {
      if (!getPackageManager().hasSystemFeature("android.software.picture_in_picture")) {
        return;
      }
      Rational aspectRatio = new Rational(16, 9);
      if (this.playerView != null && this.playerView.getWidth() > 0 && this.playerView.getHeight() > 0) {
        aspectRatio = new Rational(this.playerView.getWidth(), this.playerView.getHeight());
      }
      enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(aspectRatio).build());
    } catch (Exception e) {
      e.getMessage();
    }
  }

  /**
   * Progress is saved on every pause. In picture-in-picture the activity is paused but still
   * visible, so playback continues; otherwise the view and the player pause.
   */
  @Override
  public final void onPause() {
    super.onPause();
    saveWatchProgress();
    if (Build.VERSION.SDK_INT >= 24 && isInPictureInPictureMode()) {
      return;
    }
    if (this.playerView != null) {
      this.playerView.onPause();
    }
    if (this.player != null) {
      this.player.pause();
    }
  }

  /**
   * Hides and disables the controls in the picture-in-picture window and brings them back on
   * return.
   */
  @Override
  public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
    super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    if (this.playerView != null) {
      if (isInPictureInPictureMode) {
        this.playerView.hideController();
        this.playerView.setUseController(false);
      } else {
        this.playerView.setUseController(true);
        this.playerView.showController();
      }
    }
  }

  /**
   * Restarts playback each time the activity comes back, including a video the user paused before
   * leaving.
   */
  @Override
  public final void onResume() {
    super.onResume();
    if (this.playerView != null) {
      this.playerView.onResume();
    }
    if (this.player != null) {
      if (!this.player.isPlaying()) {
        this.player.play();
      }
    }
  }

  /**
   * Saves again and pauses even when picture-in-picture kept playback going through onPause, so
   * playback stops once the activity is no longer visible.
   */
  @Override
  public final void onStop() {
    super.onStop();
    saveWatchProgress();
    if (this.player != null) {
      this.player.pause();
    }
  }

  /**
   * Runs when the user leaves through Home or a similar action; only a playing player enters
   * picture-in-picture, so a paused video lets the activity go to the background.
   */
  @Override
  public final void onUserLeaveHint() {
    super.onUserLeaveHint();
    if (this.player != null && this.player.isPlaying()) {
      enterPipMode();
    }
  }

}
