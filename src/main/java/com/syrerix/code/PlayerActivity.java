/*
 * Full-screen TV player activity: it builds a Media3 ExoPlayer, resolves a live channel or a movie
 * or series title from the global category lists, or takes a URL from the launch intent, and plays
 * it with live-guide or movie overlays on top. onCreate binds the views, attaches the app.ui2
 * listener objects and fills the category list from the Global list chosen by the intent's "mode".
 * onStart creates the player and then either plays the direct URL or calls playChannel(true);
 * onStop saves progress and the playing indices to preferences and releases the player. Remote
 * keys pass through dispatchKeyEvent into onKeyDown, which closes overlays, steps channels by
 * changing currentChannelIndex and calling playChannel(false), or seeks 10 s on movies and series.
 * The many public fields are shared state that the listener classes reach through the activity
 * reference and integer code they are built with.
 */
package com.syrerix.code;

import util.UrlBuilder;

import app.series.ApiClient;
import app.series.EpgEngine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.n_2;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.AspectRatioFrameLayout;

import app.playback.HttpSourceFactory;
import app.playback.PlaybackTracker;

import com.bumptech.glide.Glide;
import com.syrerix.model.Category;
import com.syrerix.model.Channel;
import com.syrerix.model.Global;
import com.syrerix.model.WatchProgressManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.ui.CategoryChannelAdapter;


import app.util.ActivityHelper;

import app.ui2.AudioTrackSelectListener;
import app.ui2.CatalogLoader;
import app.ui2.DialogShowListener;
import app.ui2.ExitDialogClickListener;
import app.ui2.PlayerClickListener2;
import app.ui2.PlayerEventListener;
import app.ui2.PlayerGestureListener;
import app.ui2.PlayerItemClickListener;
import app.ui2.PlayerKeyListener;
import app.ui2.PlayerSeekListener;
import app.ui2.PlayerTickRunnable;
import app.ui2.PlayerTouchListener;
import app.ui2.ProgramInfoTask;
import app.ui2.SubtitleTrackDialogListener;
import app.ui2.TrackQualityClickListener;

/**
 * Implements View.OnKeyListener so both seek bars can hand their key presses to onKey, where a
 * released fast-forward key commits a seek.
 */
public class PlayerActivity extends Activity implements View.OnKeyListener {

    /**
     * What is playing: 0 live, 1 movie, 2 series, -1 before anything has been chosen.
     * playChannel(true) copies it from listMode, and a direct URL takes it from the intent's
     * "mode". isVodMode treats 1 and 2 as on-demand content.
     */
    public int playerMode;

    /**
     * Overlay holding the category, subcategory and channel lists; its visibility decides how
     * dispatchKeyEvent and onKeyDown route remote keys.
     */
    public LinearLayout popupWindow;
    public LinearLayout channelsPopup;

    public ListView categoryList;
    public ListView subcatList;
    public ListView channelList;

    /**
     * Backing lists for the three adapters. They are final so each adapter keeps the same list;
     * callers replace the contents in place and then call notifyDataSetChanged.
     */
    public final ArrayList<Category> categoryItems = new ArrayList<>();
    public final ArrayList<Category> subcatItems   = new ArrayList<>();
    public final ArrayList<Channel>  channelItems  = new ArrayList<>();

    public CategoryChannelAdapter categoryAdapter;
    public CategoryChannelAdapter subcatAdapter;
    public CategoryChannelAdapter channelAdapter;

    /**
     * listMode picks the Global list the popup browses (0 live, 1 movie, 2 series); the selected
     * indices are what the popup points at, while currentChannelIndex and savedCategoryIndex
     * describe what is playing. -1 means nothing chosen.
     */
    public int    listMode, selectedCategoryIndex, selectedChannelIndex, currentChannelIndex, savedCategoryIndex;
    /**
     * Static, so the values are shared by every instance of this activity and outlive it; onCreate
     * resets them to -1.
     */
    public static int subcatIndex, savedSubcatIndex;
    public Channel selectedChannel;
    public Category currentCategory;
    /**
     * Subcategory of the playing channel; currentChannelCount and playChannel(false) read channels
     * from it when currentCategory has subcategories.
     */
    public static Category savedSubcat;
    public Channel  currentChannel;

    /**
     * Milliseconds to resume from. onStart sets it from saved watch progress, onStop overwrites it
     * with getPlaybackPosition and stores it as "player_time".
     */
    public long resumePosition = 0;
    public TextView playLabel, aspectLabel, subsLabel, aspectToastView;
    public AudioManager audioManager;
    /**
     * maxVolume and initialVolume are read from the music stream in onCreate; initialVolume stays
     * -1 until then.
     */
    public int maxVolume, initialVolume = -1;
    public float brightness = -1f;
    public GestureDetector gestureDetector;
    public ImageView channelIcon, operationBg;
    public ImageView operationPercent;
    public TextView channelName, categoryName, currentTime;
    public TextView channelNumberBadge, streamTypeBadge, qualityBadge;
    public SimpleDateFormat df_time;

    /**
     * Live-guide bar, shown only for live categories: current and next programme with their start
     * times and a progress bar.
     */
    public LinearLayout epgBar;
    public ProgressBar epgProgress;
    public TextView epgStartCurrent, epgStartNext, epgCurrent, epgNext;

    /**
     * Movie metadata bar (year, genre, actors); playChannel leaves it INVISIBLE and empty until
     * CatalogLoader fills it.
     */
    public LinearLayout vodBar;
    public TextView vodYear, vodGenre, vodActors;

    public LinearLayout playerControls;
    public SurfaceView videoSurface;
    public ExoPlayer player;
    /**
     * Boxed Boolean; playUrl and the fast-forward key release in onKey set it back to false.
     */
    public Boolean seekPending = false;
    /**
     * Stream length in seconds. 0 means unknown or not yet reported, and every seek path checks
     * for a value above 0 before dividing by it.
     */
    public long durationSeconds = 0;
    /**
     * Time the controls were last shown, in milliseconds. showControls sets it, hideControls sets
     * it to 0, and D-pad presses refresh it while the controls are visible.
     */
    public long controlsShownAt = 0;
    /**
     * Reset at the start of every releasePlayer call, whether or not a player exists.
     */
    public final ActivityHelper sessionGuard = new ActivityHelper();
    /**
     * Key for WatchProgressManager taken from the intent's "media_id"; an empty value means onStop
     * saves no progress.
     */
    public String currentMediaId = "";

    public TextView videoCurrent, videoDuration;
    public SeekBar  playerProgress;
    public ImageView playButton, prevButton, nextButton;
    public ProgressBar loadingBar;

    /**
     * Tabs of the category browser; onCreate checks the one that matches the intent's mode.
     */
    public RadioButton liveRadio, movieRadio, serieRadio, infoRadio;

    public AspectRatioFrameLayout aspectFrame;
    /**
     * Main-thread handler for pendingHideRunnable; cancelPendingHide removes the callback from it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public View playActionButton;
    public View aspectActionButton;
    public View audioActionButton;
    public View subsActionButton;
    public View channelsActionButton;
    public View vodSeekbarLayout;

    /**
     * Kept as a flag even while no player exists, so applyVoiceBoost can apply it when the next
     * stream starts.
     */
    public boolean voiceBoostEnabled = true;
    public LoudnessEnhancer loudnessEnhancer;

    public TextView voiceBoostLabel;
    public View voiceBoostButton;

    public float playbackSpeed = 1.0f;
    /**
     * Paired by index with speedLabels, and both arrays hold five entries. cyclePlaybackSpeed
     * walks them in order and wraps, so 0.75x comes after 2x and is followed by 1x.
     */
    public static final float[] playbackSpeeds = {1.0f, 1.25f, 1.5f, 2.0f, 0.75f};
    public static final String[] speedLabels = {"Speed 1x", "Speed 1.25x", "Speed 1.5x", "Speed 2x", "Speed 0.75x"};
    public int speedIndex = 0;
    /**
     * 12-hour clock for the header; Locale.ENGLISH keeps the AM/PM marker in English whatever the
     * device language.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

    public static final String[] aspectLabels = {"Full Screen (Stretch)", "16:9 (Fit)", "Zoom", "Original"};
    /**
     * Paired by index with aspectLabels through aspectModeIndex; both arrays have four entries,
     * and index 0 (fill) is the starting mode.
     */
    public static final int[] resizeModes = {AspectRatioFrameLayout.RESIZE_MODE_FILL, AspectRatioFrameLayout.RESIZE_MODE_FIT, AspectRatioFrameLayout.RESIZE_MODE_ZOOM, AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH};

    public int aspectModeIndex = 0;

    public TextView vodCapsuleBadge;
    public TextView vodCapsuleTitle;
    public TextView vodScrubberSubtitle;
    public ProgressBar centerSeekProgress;
    public TextView seekDirectionText, seekTargetTime, vodCurrentTime, vodDurationTime;

    /**
     * Overlay that pausePlayback and resumePlayback update through quranStatus;
     * checkAndApplyQuranOverlay sets it to GONE.
     */
    public View quranOverlay;
    public TextView quranStatus;

    /**
     * Toast and seek HUD each have their own handler and runnable, so resetting one timer never
     * cancels the other.
     */
    public final Handler aspectHandler = new Handler(Looper.getMainLooper());
    public PlayerTickRunnable aspectToastHider;

    public final Handler seekHudHandler = new Handler(Looper.getMainLooper());
    public PlayerTickRunnable seekHudHider;

    /**
     * Text buttons on the floating bar shown for movies and series; syncVodControlsData keeps
     * their labels in line with the current state.
     */
    public TextView vodVoiceBoostAction, vodEpisodesAction, vodAspectAction, vodSubsAction, vodQualityAction, vodAudioAction, vodSpeedAction, vodMuteAction;

    public SeekBar vodProgressBar;
    public Button vodPlayPauseButton;
    public View centerSeekHud;
    public View floatingPlayerBar;
    public View headerBar;
    public TextView headerBadge, headerTitle, headerSubtitle, headerClock, p2pBadge;
    public Button vodRewindButton;
    public Button vodForwardButton;
    public View closeButton;
    public boolean muted = false;
    /**
     * Delayed task posted on mainHandler; cancelPendingHide removes it when playback stops or the
     * player is released.
     */
    public PlayerTickRunnable pendingHideRunnable;
    /**
     * Kept so onDestroy clears PlaybackTracker's listener only while it is still this instance's
     * object.
     */
    private n_2 trackerListener;



    /**
     * Asks before leaving. ExitDialogClickListener gets code 0 for the Ok button and 1 for Cancel,
     * and acts on that code.
     */
    public void onExit() {

        AlertDialog quitDialog = new AlertDialog.Builder(this)
                .create();
        quitDialog.setMessage("Are you sure you want to exit?");
        quitDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", new ExitDialogClickListener(this,0));
        quitDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new ExitDialogClickListener(this,1));
        quitDialog.show();

    }
    /**
     * Splits milliseconds into zero-padded fields and drops the hour field below one hour.
     * Example: 3 725 000 ms gives s = 3725, m = 62, h = 1, then s = 5 and m = 2, so "01:02:05"; 90
     * 000 ms gives "01:30".
     */
    public static String formatTimeMs(long ms) {
        long s = ms / 1000;
        long m = s / 60;
        long h = m / 60;
        s %= 60;
        m %= 60;
        if (h > 0)
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        return String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    /**
     * Unlike formatTimeMs, hours are not padded and the input is in seconds: 3725 gives "1:02:05",
     * 125 gives "02:05". Locale.US keeps the digits Western.
     */
    public static String formatSeconds(long seconds) {
        if (seconds >= 3600)
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The enhancer is created once per player and then only enabled or disabled. voiceBoostEnabled starts
     * true, so the boost is on from the first playback. Failures are logged, never thrown, so
     * playback goes on without the boost.
     */
    public final void applyVoiceBoost() {
        try {
            ExoPlayer activePlayer = player;
            if (activePlayer != null) {
                int sessionId = activePlayer.getAudioSessionId();
                // The LoudnessEnhancer has to be attached to a real audio session; while the
                // player reports an unset or zero session id, nothing is created and the flag is
                // applied on a later call.
                if (sessionId != androidx.media3.common.C.AUDIO_SESSION_ID_UNSET && sessionId != 0) {
                    if (loudnessEnhancer == null) {
                        loudnessEnhancer = new LoudnessEnhancer(sessionId);
                        loudnessEnhancer.setTargetGain(800); // Max 800 mB = +8dB gain
                    }
                    // Runs on every call, so toggleVoiceBoost and playUrl can both reuse the one
                    // enhancer that exists.
                    loudnessEnhancer.setEnabled(voiceBoostEnabled);
                }
            }
        } catch (Exception e) {
            UrlBuilder.logError(e, new StringBuilder("VoiceBoost error: "), "MainActivity");
        }
    }

    /**
     * Load control: playback starts once 500 ms is buffered (1.5 s after a rebuffer), and the
     * buffer is kept between 1.5 s and 8 s, with the time limits taking priority over byte limits.
     * Exceptions are only printed, so player can remain null afterwards.
     */
    public final void initPlayer() {
        try {
            // Releasing first leaves at most one ExoPlayer bound to the surface and audio session.
            if (player != null) releasePlayer();

            // Create DefaultRenderersFactory with Auto Decoder Fallback
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this)
                    .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
                    .setEnableDecoderFallback(true);

            // Custom LoadControl with fast startup and stable buffer limits
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                            1500,  // minBufferMs
                            8000,  // maxBufferMs
                            500,   // bufferForPlaybackMs
                            1500   // bufferForPlaybackAfterRebufferMs
                    )
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build();

            // HTTP data source for the streams
            androidx.media3.datasource.DefaultHttpDataSource.Factory httpDataSourceFactory =
                    new androidx.media3.datasource.DefaultHttpDataSource.Factory()
                            .setUserAgent("SyreRix/Player (AndroidTV; Media3)")
                            .setConnectTimeoutMs(10000)
                            .setReadTimeoutMs(15000)
                            .setAllowCrossProtocolRedirects(true)
                            .setKeepPostFor302Redirects(true);

            // The default media source factory reads streams through the HTTP factory above, which
            // has 10 s connect and 15 s read timeouts.
            androidx.media3.exoplayer.source.DefaultMediaSourceFactory mediaSourceFactory =
                    new androidx.media3.exoplayer.source.DefaultMediaSourceFactory(httpDataSourceFactory);

            player = new ExoPlayer.Builder(this, renderersFactory)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .setLoadControl(loadControl)
                    .build();

            androidx.media3.common.AudioAttributes audioAttributes = new androidx.media3.common.AudioAttributes.Builder()
                    .setUsage(androidx.media3.common.C.USAGE_MEDIA)
                    .setContentType(androidx.media3.common.C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build();
            // Passing true makes ExoPlayer request and handle audio focus itself for media
            // playback.
            player.setAudioAttributes(audioAttributes, true);

            // Track selection: prefer surround audio formats
            player.setTrackSelectionParameters(
                    player.getTrackSelectionParameters()
                            .buildUpon()
                            .setPreferredAudioMimeTypes(
                                    androidx.media3.common.MimeTypes.AUDIO_E_AC3,
                                    androidx.media3.common.MimeTypes.AUDIO_AC3,
                                    androidx.media3.common.MimeTypes.AUDIO_AAC
                            )
                            .build()
            );

            // videoSurface is looked up in onCreate, which runs before onStart calls this method.
            player.setVideoSurfaceView(videoSurface);
            // Keeps the screen awake while the surface is shown, without a separate wake lock.
            videoSurface.getHolder().setKeepScreenOn(true);

            // Reapplies the chosen aspect mode, so a player rebuilt in onStart keeps the user's
            // choice.
            if (aspectFrame != null) {
                aspectFrame.setResizeMode(resizeModes[aspectModeIndex]);
            }

            // The event listener gets this activity and can update its progress views and fields.
            player.addListener(new PlayerEventListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Teardown order: cancel the pending hide task, release the enhancer while its audio session
     * still exists, then stop and release the player. Setting player to null makes playUrl and
     * onStart build a new one.
     */
    public final void releasePlayer() {
        sessionGuard.reset(this);
        if (player != null) {
            cancelPendingHide();
            if (loudnessEnhancer != null) {
                loudnessEnhancer.release();
                loudnessEnhancer = null;
            }
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Returns 0 when the player is paused, buffering or null; onStop stores this value as
     * resumePosition.
     */
    public final long getPlaybackPosition() {
        if (player != null && player.isPlaying()) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Turns the popup indices into Global.selCat, Global.selSubcat and selectedChannel. All three
     * are cleared first, so any early return leaves selectedChannel null, which playChannel(true)
     * treats as nothing to play.
     */
    public final void loadSelectedChannel() {
        Global.selCat    = null;
        Global.selSubcat = null;
        selectedChannel  = null;

        // On a fresh start every index is -1, so this returns at once and no channel is chosen.
        if (selectedCategoryIndex == -1)
            return;

        // listMode picks the source list, and the size check keeps selectedCategoryIndex inside
        // it. Example: listMode 1 with index 2 reads movieList.get(2) only when movieList holds at
        // least three entries.
        if (listMode == 0) {
            if (Global.liveList.size() > selectedCategoryIndex)
                Global.selCat = Global.liveList.get(selectedCategoryIndex);
        } else if (listMode == 1) {
            if (Global.movieList.size() > selectedCategoryIndex)
                Global.selCat = Global.movieList.get(selectedCategoryIndex);
        } else if (listMode == 2) {
            if (Global.serieList.size() > selectedCategoryIndex)
                Global.selCat = Global.serieList.get(selectedCategoryIndex);
        }

        if (Global.selCat == null)
            return;

        // A category with subcategories holds its channels one level down, so the subcategory
        // index must be chosen before a channel can be.
        if (!Global.selCat.pCategories.isEmpty()) {
            if (subcatIndex == -1)
                return;

            Global.selSubcat = Global.selCat.pCategories.get(subcatIndex);

            if (Global.selSubcat.pChannels.isEmpty())
                return;

            if (selectedChannelIndex == -1)
                return;

            selectedChannel = Global.selSubcat.pChannels.get(selectedChannelIndex);

        } else {

            // Categories without subcategories keep their channels directly in pChannels.
            if (Global.selCat.pChannels.isEmpty())
                return;

            if (selectedChannelIndex == -1)
                return;

            selectedChannel = Global.selCat.pChannels.get(selectedChannelIndex);

        }
    }

    /**
     * Immersive-sticky full screen: the status and navigation bars stay hidden and only reappear
     * briefly on a swipe. onResume and focus changes call this again because the system can clear
     * these flags.
     */
    public final void hideSystemUi() {
        try {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
        } catch (Exception e) {
            UrlBuilder.logError(e, new StringBuilder("hideSystemUI error: "), "MainActivity");
        }
    }

    /**
     * 1 is movie and 2 is series; live (0) and the unset value -1 count as live.
     */
    public final boolean isVodMode() {
        return playerMode == 1 || playerMode == 2;
    }

    /**
     * Keeps the three play-state views in step: the live bar icon, the floating-bar text and the
     * status text on the overlay.
     */
    public final void pausePlayback() {
        if (player != null) {
            player.pause();
            playButton.setImageResource(R.drawable.player_play);
            if (vodPlayPauseButton != null) vodPlayPauseButton.setText("▶");
            if (quranStatus != null) quranStatus.setText("موقّف مؤقتاً");
        }
    }

    /**
     * Counterpart of pausePlayback; does nothing when no player exists.
     */
    public final void resumePlayback() {
        if (player != null) {
            player.play();
            playButton.setImageResource(R.drawable.player_pause);
            if (vodPlayPauseButton != null) vodPlayPauseButton.setText("II");
            if (quranStatus != null) quranStatus.setText("جاري الاستماع الآن");
        }
    }

    /**
     * Upper bound for channel-up. Channels come from the saved subcategory when currentCategory
     * has subcategories, and the count is 0 if none is saved. Callers check that currentCategory
     * is not null.
     */
    public final int currentChannelCount() {
        if (!currentCategory.pCategories.isEmpty())
            return savedSubcat != null ? savedSubcat.pChannels.size() : 0;
        return currentCategory.pChannels.size();
    }

    public final void seekTo(long millis) {
        if (player != null) player.seekTo(millis);
    }

    /**
     * Hides the control bars as well, so popup and controls are never shown together;
     * dispatchKeyEvent and onKeyDown route keys by which of them is visible.
     */
    public final void showChannelPopup() {
        if (popupWindow != null)
            popupWindow.setVisibility(View.VISIBLE);

        hideControls();
    }

    /**
     * Item listeners for the category, subcategory and channel lists, told apart by codes 0 to 2
     * and attached in onCreate.
     */
    public final PlayerItemClickListener categoryClickListener = new PlayerItemClickListener(this, 0);

    public final PlayerItemClickListener subcatClickListener = new PlayerItemClickListener(this, 1);

    public final PlayerItemClickListener channelClickListener = new PlayerItemClickListener(this, 2);
    public final PlayerItemClickListener unusedItemListener = new PlayerItemClickListener(this, 3);

    /**
     * Two ways to choose what to play. With true, the popup selection is resolved and copied into
     * the current and saved fields; with false, currentChannelIndex is looked up again inside the
     * saved category or subcategory, which is how channel up and down switch streams. Either way
     * the stream URL is built, playback starts, and guide or catalog data is requested.
     */
    public final void playChannel(Boolean selCurrent) {

        // Stops first, so even when nothing can be resolved below, the previous stream is no
        // longer playing.
        stopPlayback();

        if (selCurrent) {

            loadSelectedChannel();

            if (selectedChannel == null) {

                return;

            }

            // Takes over the popup selection as the playing state; savedSubcat and
            // savedSubcatIndex are static and are shared across instances.
            playerMode = listMode;
            currentCategory = Global.selCat;
            savedCategoryIndex = selectedCategoryIndex;
            savedSubcat = Global.selSubcat;
            savedSubcatIndex = subcatIndex;
            currentChannel = selectedChannel;
            currentChannelIndex = selectedChannelIndex;

        } else if (currentChannelIndex > -1) {
            // Only reached when currentChannelIndex is above -1. With -1 neither branch runs and
            // currentChannel keeps its previous value, which is played again if it is set.
            if (currentCategory == null)
                return;

            if (!currentCategory.pCategories.isEmpty()) {

                if (savedSubcat == null)
                    return;

                if (savedSubcat.pChannels.isEmpty())
                    return;

                // Bounds check: with 10 channels, index 10 returns without playing, while
                // channel-up has already moved the index.
                if (savedSubcat.pChannels.size() > currentChannelIndex) {

                    currentChannel = savedSubcat.pChannels.get(currentChannelIndex);

                } else {

                    return;

                }

            } else {

                if (currentCategory.pChannels.isEmpty())
                    return;

                if (currentCategory.pChannels.size() > currentChannelIndex) {

                    currentChannel = currentCategory.pChannels.get(currentChannelIndex);

                } else {

                    return;

                }

            }

        }

        // Only reached with a null channel when nothing has been played yet and no selection
        // resolved.
        if (currentChannel == null)
            return;

        categoryName.setText(currentCategory.title);
        channelName.setText(currentChannel.title);

        String catTitle = currentCategory != null ? currentCategory.title : "";
        checkAndApplyQuranOverlay(currentChannel.title, catTitle);

        if (channelNumberBadge != null) {
            // Badge numbers from 1: index 4 shows "CH 05".
            channelNumberBadge.setText(String.format(Locale.US, "CH %02d", currentChannelIndex + 1));
        }
        if (streamTypeBadge != null) {
            // Type 0 is live: the seek bar is hidden and prev/next are shown. Other types show the
            // seek bar and label the badge by playerMode.
            if (currentCategory.type == 0) {
                streamTypeBadge.setText("● LIVE");
                streamTypeBadge.setTextColor(Color.parseColor("#E50914"));
                if (vodSeekbarLayout != null) vodSeekbarLayout.setVisibility(View.GONE);
                if (prevButton != null) prevButton.setVisibility(View.VISIBLE);
                if (nextButton != null) nextButton.setVisibility(View.VISIBLE);
            } else {
                streamTypeBadge.setText(playerMode == 2 ? "SERIES" : "MOVIE");
                streamTypeBadge.setTextColor(Color.parseColor("#FFD700"));
                if (vodSeekbarLayout != null) vodSeekbarLayout.setVisibility(View.VISIBLE);
            }
        }
        // Clears the previous stream's position and length so stale values are not shown before
        // the new stream reports its own.
        playerProgress.setProgress(0);
        videoCurrent.setText("00:00");
        videoDuration.setText("00:00");
        if (vodProgressBar != null) vodProgressBar.setProgress(0);
        if (vodCurrentTime != null) vodCurrentTime.setText("00:00");
        if (vodDurationTime != null) vodDurationTime.setText("00:00");
        vodBar.setVisibility(View.GONE);
        epgBar.setVisibility(View.GONE);
        String categoryLogo = "";
        String channelLogo;

        // Fallback logo for Glide. The branch is chosen from the Global selection left by the last
        // loadSelectedChannel call, while the ids come from savedSubcat or currentCategory.
        if (Global.selSubcat != null) {
            categoryLogo = Global.SERVER_URL + "/logo/cat/" + savedSubcat.id;
        } else if (Global.selCat != null) {
            categoryLogo = Global.SERVER_URL + "/logo/cat/" + currentCategory.id;
        }

        // The stream path takes the username, or Global.code when the username is empty, and the
        // password, or a fixed string when it is empty.
        String userLeg = (Global.username != null && !Global.username.isEmpty()) ? Global.username : Global.code;
        String passLeg = (Global.password != null && !Global.password.isEmpty()) ? Global.password : "DEFAULT_PASSWORD_PLACEHOLDER";
        String streamUrl;

        // Live channels get a logo path that EpgEngine.getChannelLogo may replace based on the
        // title, plus a live stream path; every other type gets a poster and a movie path. Both
        // end with the channel id.
        if (currentCategory.type == 0) {
            channelLogo = "https://cdn.streams.example/images/logos/" + currentChannel.id + ".png";
            channelLogo = EpgEngine.getChannelLogo(currentChannel.title, channelLogo);
            streamUrl = "https://cdn.streams.example/live/" + userLeg + "/" + passLeg + "/" + currentChannel.id;
        } else {
            channelLogo = "https://cdn.streams.example/images/posters/" + currentChannel.id + ".jpg";
            streamUrl = "https://cdn.streams.example/movie/" + userLeg + "/" + passLeg + "/" + currentChannel.id;
        }

        // Channel streams are played without a subtitle track.
        playUrl(streamUrl, null);

        // If the channel logo fails to load, Glide loads the category logo instead.
        Glide.with(this).load(channelLogo).error(Glide.with(this).load(categoryLogo)).into(channelIcon);

        // Live: until ProgramInfoTask returns, the guide bar shows the channel title and empty
        // times, and infoTime is reset before the task runs.
        if (Global.selCat.type == 0) {

            vodBar.setVisibility(View.GONE);
            epgCurrent.setText(currentChannel.title != null ? currentChannel.title : "Live");
            epgNext.setText("");
            epgStartCurrent.setText("");
            epgStartNext.setText("");
            epgProgress.setProgress(0);
            epgBar.setVisibility(View.VISIBLE);
            currentChannel.infoTime = 0;
            // Fetch EPG for the channel
            new ProgramInfoTask(PlayerActivity.this, null, currentChannel).execute();

        } else {

            // On demand: the guide bar is hidden and the metadata bar keeps its space (INVISIBLE)
            // with empty fields until CatalogLoader fills them.
            epgBar.setVisibility(View.GONE);
            vodBar.setVisibility(View.INVISIBLE);
            vodYear.setText("");
            vodGenre.setText("");
            vodActors.setText("");
            new CatalogLoader(this).execute();

        }

    }

    /**
     * Copies the title shown in channelName and the current state into the floating bar and
     * header, and updates the header clock. Example: playerMode 2 labels the content "Series",
     * while a Quran match by title or intent overrides the label.
     */
    public void syncVodControlsData() {
        String title = "";
        if (channelName != null && channelName.getText() != null) {
            title = channelName.getText().toString();
        }

        // The category is passed as null, so only the intent flags and title keywords count here.
        boolean isQuran = isQuranContent(title, null);
        String contentType = isQuran ? "القرآن الكريم" : (playerMode == 2 ? "Series" : (playerMode == 0 ? "Live" : "Movie"));

        if (vodCapsuleBadge != null) vodCapsuleBadge.setText(contentType);
        if (vodCapsuleTitle != null) vodCapsuleTitle.setText(title);
        if (vodScrubberSubtitle != null) vodScrubberSubtitle.setText(title);
        if (headerBadge != null) headerBadge.setText(contentType);
        if (headerTitle != null) headerTitle.setText(title);
        if (headerSubtitle != null) headerSubtitle.setText(contentType);
        if (headerClock != null) headerClock.setText(timeFormat.format(new Date()));

        if (vodEpisodesAction != null) {
            vodEpisodesAction.setVisibility(playerMode == 2 ? View.VISIBLE : View.GONE);
        }
        // Bounds guard on the aspect index before it is used with the label array.
        if (vodAspectAction != null && aspectModeIndex < aspectLabels.length) {
            vodAspectAction.setText(aspectLabels[aspectModeIndex]);
        }
        if (vodVoiceBoostAction != null) {
            vodVoiceBoostAction.setText(voiceBoostEnabled ? "Voice Boost: ON" : "Voice Boost: OFF");
        }
        if (vodMuteAction != null) {
            vodMuteAction.setText(muted ? "Unmute" : "Mute");
        }
        if (vodPlayPauseButton != null) {
            // The label comes from the player's real state rather than a stored flag.
            boolean playing = player != null && player.isPlaying();
            vodPlayPauseButton.setText(playing ? "II" : "▶");
        }
    }

    /**
     * Either control set counts as visible: playerControls for live, floatingPlayerBar for movies
     * and series. The header bar is not checked.
     */
    public boolean isControlsVisible() {
        if (playerControls != null && playerControls.getVisibility() == View.VISIBLE) return true;
        return floatingPlayerBar != null && floatingPlayerBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Null title or category counts as empty. toLowerCase only affects the Latin keyword; the
     * Arabic keywords are matched exactly as written.
     */
    public boolean isQuranContent(String title, String category) {
        // 1. Check launcher intent params (highest priority)
        if (getIntent() != null) {
            if ("quran".equalsIgnoreCase(getIntent().getStringExtra("content_type"))) return true;
            if (getIntent().getBooleanExtra("is_quran", false)) return true;
        }
        // 2. Keyword scanner scanning title + category fields for Arabic keywords: قرآن, قران, quran, سورة, تلاوة, القارئ, المصحف, إذاعة
        String t = (title != null) ? title : "";
        String c = (category != null) ? category : "";
        String full = (t + " " + c).toLowerCase();
        return full.contains("قرآن") || full.contains("قران") || full.contains("quran") ||
               full.contains("سورة") || full.contains("تلاوة") || full.contains("القارئ") ||
               full.contains("المصحف") || full.contains("إذاعة");
    }

    /**
     * Whatever the arguments, the overlay only ends up hidden.
     */
    public void checkAndApplyQuranOverlay(String title, String category) {
        if (quranOverlay != null) quranOverlay.setVisibility(View.GONE);
    }

    /**
     * Stops without releasing, so playUrl can reuse the same player. Ends the tracker session that
     * playUrl began, resets the play controls and disables both seek bars. Does nothing when no
     * player exists.
     */
    public final void stopPlayback() {
        if (player != null) {
            cancelPendingHide();
            player.stop();
            PlaybackTracker.getInstance().endSession();
            loadingBar.setVisibility(View.GONE);
            playButton.setImageResource(R.drawable.ic_play_arrow);
            if (playLabel != null) playLabel.setText("Play");
            if (vodPlayPauseButton != null) vodPlayPauseButton.setText("▶");
            playerProgress.setEnabled(false);
            if (vodProgressBar != null) vodProgressBar.setEnabled(false);
        }
    }

    public final void cancelPendingHide() {
        if (pendingHideRunnable != null) {
            mainHandler.removeCallbacks(pendingHideRunnable);
            pendingHideRunnable = null;
        }
    }

    /**
     * Lists every track of every audio group as one flat list. A track is named by its label, else
     * the display name of its language, else a number. selectedIndex is the flat position of the
     * selected track, or -1 so no item is checked. Example: groups with 2 and 1 tracks give
     * positions 0, 1 and 2.
     */
    public void showAudioTrackDialog() {
        if (player == null) return;

        Tracks currentTracks = player.getCurrentTracks();
        ArrayList<Tracks.Group> audioGroups = new ArrayList<>();
        ArrayList<String> audioNames = new ArrayList<>();
        int selectedIndex = -1;

        java.util.Iterator<Tracks.Group> it = currentTracks.getGroups().listIterator(0);
        while (it.hasNext()) {
            Tracks.Group group = it.next();
            if (group.getType() == androidx.media3.common.C.TRACK_TYPE_AUDIO) {
                audioGroups.add(group);
                for (int j = 0; j < group.length; j++) {
                    androidx.media3.common.Format format = group.getTrackFormat(j);
                    String name;
                    if (format.label != null && !format.label.isEmpty()) {
                        name = format.label;
                    } else if (format.language != null && !format.language.isEmpty()) {
                        name = new java.util.Locale(format.language).getDisplayLanguage();
                    } else {
                        // Numbered by position in the flat list: a third unnamed track becomes
                        // "Audio Track 3".
                        name = "Audio Track " + (audioNames.size() + 1);
                    }
                    if (group.isTrackSelected(j)) {
                        selectedIndex = audioNames.size();
                    }
                    audioNames.add(name);
                }
            }
        }

        // With no audio groups no dialog opens, only a toast.
        if (audioNames.isEmpty()) {
            Toast.makeText(this, "No alternate audio tracks found", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Audio Track");
        CharSequence[] itemsArray = audioNames.toArray(new String[0]);
        // The listener gets both the groups and the flat names so it can map a chosen position
        // back to its group and track.
        AudioTrackSelectListener listener = new AudioTrackSelectListener(this, audioGroups, audioNames);
        builder.setSingleChoiceItems(itemsArray, selectedIndex, listener);
        builder.setNegativeButton("Cancel", null);

        AlertDialog dialog = builder.create();
        // DialogShowListener is told which dialog it serves: 0 audio, 1 subtitles, 2 quality.
        dialog.setOnShowListener(new DialogShowListener(dialog, 0));
        dialog.show();
    }

    /**
     * Same flattening as the audio dialog, but "Off" always sits at position 0, so track names
     * start at 1 and selectedIndex stays 0 when no subtitle is selected. The dialog opens even
     * when there are no text tracks, offering only "Off".
     */
    public void showSubtitleTrackDialog() {
        if (player == null) return;

        Tracks currentTracks = player.getCurrentTracks();
        ArrayList<Tracks.Group> subGroups = new ArrayList<>();
        ArrayList<String> subNames = new ArrayList<>();
        int selectedIndex = 0;

        subNames.add("Off (Disabled)");

        java.util.Iterator<Tracks.Group> it = currentTracks.getGroups().listIterator(0);
        while (it.hasNext()) {
            Tracks.Group group = it.next();
            if (group.getType() == androidx.media3.common.C.TRACK_TYPE_TEXT) {
                subGroups.add(group);
                for (int j = 0; j < group.length; j++) {
                    androidx.media3.common.Format format = group.getTrackFormat(j);
                    String name;
                    if (format.label != null && !format.label.isEmpty()) {
                        name = format.label;
                    } else if (format.language != null && !format.language.isEmpty()) {
                        name = new Locale(format.language).getDisplayLanguage();
                    } else {
                        // Uses the list size, which already includes "Off": the first unnamed
                        // subtitle becomes "Subtitle 1".
                        name = "Subtitle " + subNames.size();
                    }
                    if (group.isTrackSelected(j)) {
                        selectedIndex = subNames.size();
                    }
                    subNames.add(name);
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Subtitles");
        CharSequence[] itemsArray = subNames.toArray(new String[0]);
        SubtitleTrackDialogListener listener = new SubtitleTrackDialogListener(this, subGroups, subNames);
        builder.setSingleChoiceItems(itemsArray, selectedIndex, listener);
        builder.setNegativeButton("Cancel", null);

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(dialog, 1));
        dialog.show();
    }

    /**
     * Names video tracks by height and bitrate. Example: height 720 and bitrate 2 500 000 give
     * "720p (2500 kbps)"; an unknown bitrate gives "720p (Auto)". Without a height it falls back
     * to the label, then to "Quality N".
     */
    public void showVideoQualityDialog() {
        if (player == null) return;
        Tracks currentTracks = player.getCurrentTracks();
        ArrayList<Tracks.Group> videoGroups = new ArrayList<>();
        ArrayList<String> qualityNames = new ArrayList<>();
        int selectedIndex = -1;

        java.util.Iterator<Tracks.Group> it = currentTracks.getGroups().listIterator(0);
        while (it.hasNext()) {
            Tracks.Group group = it.next();
            if (group.getType() == androidx.media3.common.C.TRACK_TYPE_VIDEO) {
                videoGroups.add(group);
                for (int j = 0; j < group.length; j++) {
                    androidx.media3.common.Format format = group.getTrackFormat(j);
                    String name;
                    if (format.height > 0) {
                        name = UrlBuilder.appendAll(new StringBuilder().append(format.height).append("p ("),
                                format.bitrate > 0 ? (format.bitrate / 1000) + " kbps" : "Auto", ")");
                    } else if (format.label != null && !format.label.isEmpty()) {
                        name = format.label;
                    } else {
                        name = "Quality " + (qualityNames.size() + 1);
                    }
                    if (group.isTrackSelected(j)) {
                        selectedIndex = qualityNames.size();
                    }
                    qualityNames.add(name);
                }
            }
        }
        // No video groups: a toast is shown instead of a dialog.
        if (qualityNames.isEmpty()) {
            Toast.makeText(this, "Standard Auto Quality", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Select Video Quality");
        CharSequence[] qualityItems = qualityNames.toArray(new String[0]);
        TrackQualityClickListener qualityListener = new TrackQualityClickListener(this, videoGroups, qualityNames);
        dialogBuilder.setSingleChoiceItems(qualityItems, selectedIndex, qualityListener);
        dialogBuilder.setNegativeButton("Cancel", null);

        AlertDialog dialog = dialogBuilder.create();
        dialog.setOnShowListener(new DialogShowListener(dialog, 2));
        dialog.show();
    }

    /**
     * Advances and wraps the speed index. Example: from index 3 (2x), (3 + 1) % 5 = 4 picks 0.75x,
     * and the next press gives 0 (1x). The speed is applied only when a player exists, and the
     * message goes to the shared toast view.
     */
    public void cyclePlaybackSpeed() {
        speedIndex = (speedIndex + 1) % playbackSpeeds.length;
        playbackSpeed = playbackSpeeds[speedIndex];
        if (player != null) {
            player.setPlaybackParameters(new PlaybackParameters(playbackSpeed));
        }
        if (vodSpeedAction != null) {
            vodSpeedAction.setText(speedLabels[speedIndex]);
        }
        String toastText = "⚡ Playback Speed: " + speedLabels[speedIndex];
        showAspectToast(toastText);
    }

    /**
     * Runs before the focused view gets the key. While an overlay is open, only Back is sent ahead
     * to onKeyDown, so D-pad keys still move focus inside the overlay.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // Back closes an open overlay first
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && (isControlsVisible() || (popupWindow != null && popupWindow.getVisibility() == View.VISIBLE))
                    && onKeyDown(keyCode, event)) {
                return true;
            }
            // With no overlay shown, remote keys go straight to onKeyDown
            if (!isControlsVisible() && (popupWindow == null || popupWindow.getVisibility() != View.VISIBLE)) {
                // With nothing on screen these keys go to onKeyDown before any focused view can
                // take them; keys it does not handle fall through to the normal dispatch below.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_MENU:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    case KeyEvent.KEYCODE_MEDIA_REWIND:
                    case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                        if (onKeyDown(keyCode, event)) {
                            return true;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        // Unhandled keys take the normal path through the focused view and then the activity's key
        // callbacks.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Exactly one control set is shown: movies and series get the floating bar with the header,
     * refreshed through syncVodControlsData, while live gets playerControls. The timestamp marks
     * when the controls appeared.
     */
    public void showControls() {
        controlsShownAt = System.currentTimeMillis();
        if (isVodMode()) {
            if (playerControls != null) playerControls.setVisibility(View.GONE);
            if (floatingPlayerBar != null) floatingPlayerBar.setVisibility(View.VISIBLE);
            if (headerBar != null) headerBar.setVisibility(View.VISIBLE);
            syncVodControlsData();
        } else {
            if (floatingPlayerBar != null) floatingPlayerBar.setVisibility(View.GONE);
            if (headerBar != null) headerBar.setVisibility(View.GONE);
            if (playerControls != null) playerControls.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both control sets and the header and sets the timestamp to 0.
     */
    public void hideControls() {
        controlsShownAt = 0;
        if (playerControls != null) playerControls.setVisibility(View.GONE);
        if (floatingPlayerBar != null) floatingPlayerBar.setVisibility(View.GONE);
        if (headerBar != null) headerBar.setVisibility(View.GONE);
    }

    /**
     * Mutes through the player's own volume (0 or 1), leaving the system volume unchanged.
     */
    public void toggleMute() {
        muted = !muted;
        if (player != null) player.setVolume(muted ? 0 : 1);
        if (vodMuteAction != null) vodMuteAction.setText(muted ? "Unmute" : "Mute");
        String msg = muted ? "🔇 Audio Muted" : "🔊 Audio Unmuted";
        showAspectToast(msg);
    }

    /**
     * The flag flips even when no player exists; applyVoiceBoost then does nothing now, and
     * playUrl applies the flag to the next stream.
     */
    public void toggleVoiceBoost() {
        voiceBoostEnabled = !voiceBoostEnabled;
        applyVoiceBoost();

        if (voiceBoostLabel != null) {
            voiceBoostLabel.setText(voiceBoostEnabled ? "Voice Boost: ON" : "Voice Boost: OFF");
        }
        if (vodVoiceBoostAction != null) {
            vodVoiceBoostAction.setText(voiceBoostEnabled ? "Voice Boost: ON" : "Voice Boost: OFF");
        }

        String toastMsg = voiceBoostEnabled ? "🗣️ Voice Boost: ON (+8dB Dialogue Clarity)" : "🗣️ Voice Boost: OFF";
        showAspectToast(toastMsg);
    }

    /**
     * Cycles four modes and wraps: from index 3 ("Original") the next press gives 0 ("Full Screen
     * (Stretch)").
     */
    public void toggleAspectRatio() {
        aspectModeIndex = (aspectModeIndex + 1) % aspectLabels.length;
        if (aspectFrame != null) {
            aspectFrame.setResizeMode(resizeModes[aspectModeIndex]);
        }
        if (aspectLabel != null) {
            aspectLabel.setText(aspectLabels[aspectModeIndex]);
        }
        if (vodAspectAction != null) {
            vodAspectAction.setText(aspectLabels[aspectModeIndex]);
        }
        String toastText = "Aspect Ratio: " + aspectLabels[aspectModeIndex];
        showAspectToast(toastText);
    }

    /**
     * Shared toast view for aspect, speed, mute, voice-boost and resume messages. Each call
     * cancels the pending hide before posting a new one, so a message stays 2 s after the latest
     * call.
     */
    public void showAspectToast(String message) {
        if (aspectToastView == null) return;
        aspectToastView.setText(message);
        aspectToastView.setVisibility(View.VISIBLE);
        aspectToastView.setAlpha(1.0f);
        if (aspectToastHider != null) aspectHandler.removeCallbacks(aspectToastHider);
        aspectToastHider = new PlayerTickRunnable(this, 1);
        aspectHandler.postDelayed(aspectToastHider, 2000);
    }

    /**
     * The label always reads 10 s, the step onKeyDown uses. Example: 90 000 of 600 000 ms shows
     * "01:30 / 10:00" and 90 000 × 100 / 600 000 = 15 %. Without a duration the bar is hidden. The
     * HUD hides 1.5 s after the last seek.
     */
    public final void showSeekHud(boolean isForward, long positionMs, long durationMs) {
        if (centerSeekHud == null) return;
        centerSeekHud.setVisibility(View.VISIBLE);
        if (seekDirectionText != null) {
            String dir = isForward ? "⏩ +10s" : "⏪ -10s";
            seekDirectionText.setText(dir);
        }
        if (seekTargetTime != null) {
            String currentStr = formatTimeMs(positionMs);
            String totalStr = formatTimeMs(durationMs > 0 ? durationMs : 0);
            seekTargetTime.setText(currentStr + " / " + totalStr);
        }
        if (centerSeekProgress != null) {
            if (durationMs > 0) {
                int perc = (int) (positionMs * 100 / durationMs);
                centerSeekProgress.setProgress(perc);
                centerSeekProgress.setVisibility(View.VISIBLE);
            } else {
                centerSeekProgress.setVisibility(View.GONE);
            }
        }
        if (seekHudHider != null) seekHudHandler.removeCallbacks(seekHudHider);
        seekHudHider = new PlayerTickRunnable(this, 0);
        seekHudHandler.postDelayed(seekHudHider, 1500);
    }

    /**
     * Binds every view and listener, rebuilds the info list, resets all indices to -1 and fills
     * the category list for the intent's mode. The player is not created here; onStart does that.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        //region **Init widgets**
        TextView textLog = (TextView)findViewById(R.id.textlog);

        // Fed by onTouchEvent; the gesture listener receives this activity.
        gestureDetector = new GestureDetector(this, new PlayerGestureListener(this));
        // 24-hour clock format using the default locale, unlike the 12-hour English timeFormat
        // used in the header.
        df_time = new SimpleDateFormat("HH:mm");

        operationBg = (ImageView) findViewById(R.id.operation_bg);
        operationPercent = (ImageView) findViewById(R.id.operation_percent);
        volumeBrightnessOverlay = findViewById(R.id.operation_volume_brightness);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Starting volume and brightness values for the gestures; brightness starts at 0.5
        // whatever the screen is set to.
        initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        brightness = 0.5f;

        // Screen size is stored globally; each of the three lists gets a third of the width.
        Global.scrWidth  = getResources().getDisplayMetrics().widthPixels;
        Global.scrHeight = getResources().getDisplayMetrics().heightPixels;

        popupWindow = (LinearLayout) findViewById(R.id.popupwin);
        channelsPopup = (LinearLayout) findViewById(R.id.pop_channels);

        RadioGroup rg_listview = (RadioGroup) findViewById(R.id.main_list);

        categoryList    = (ListView) findViewById(R.id.cat_list);
        subcatList      = (ListView) findViewById(R.id.subcat_list);
        channelList     = (ListView) findViewById(R.id.chn_list);

        ViewGroup.LayoutParams params;

        // Example: on a 1920 px wide screen each list is 640 px wide.
        params = categoryList.getLayoutParams();
        params.width  = Global.scrWidth / 3;
        categoryList.setLayoutParams(params);

        params = subcatList.getLayoutParams();
        params.width  = Global.scrWidth / 3;
        subcatList.setLayoutParams(params);

        params = channelList.getLayoutParams();
        params.width  = Global.scrWidth / 3;
        channelList.setLayoutParams(params);

        channelIcon = (ImageView) findViewById(R.id.channel_icon);
        // Clipping to the outline lets a rounded background shape the channel icon.
        channelIcon.setClipToOutline(true);
        channelName = (TextView) findViewById(R.id.channel_name);
        categoryName = (TextView) findViewById(R.id.package_name);
        currentTime = (TextView) findViewById(R.id.current_time);

        epgBar = (LinearLayout) findViewById(R.id.epg_bar);
        epgProgress = (ProgressBar) findViewById(R.id.epg_progressbar);
        epgStartCurrent = (TextView) findViewById(R.id.epg_start_current);
        epgStartNext = (TextView) findViewById(R.id.epg_start_next);
        epgCurrent = (TextView) findViewById(R.id.epg_current);
        epgNext = (TextView) findViewById(R.id.epg_next);

        vodBar = (LinearLayout) findViewById(R.id.vod_bar);
        vodYear = (TextView) findViewById(R.id.vod_year);
        vodGenre = (TextView) findViewById(R.id.vod_genre);
        vodActors = (TextView) findViewById(R.id.vod_actors);

        playerControls = (LinearLayout) findViewById(R.id.rlPlayerContorls);
        videoCurrent = (TextView) findViewById(R.id.tvVideoCurrent);
        videoDuration = (TextView) findViewById(R.id.tvVideoDuration);
        playerProgress = (SeekBar) findViewById(R.id.sbPlayerProgress);
        playButton  = (ImageView) findViewById(R.id.btnPlay);
        prevButton  = (ImageView) findViewById(R.id.btnPrev);
        nextButton  = (ImageView) findViewById(R.id.btnNext);
        loadingBar  = (ProgressBar) findViewById(R.id.pbLoading);
        aspectFrame   = (AspectRatioFrameLayout) findViewById(R.id.aspectRatioFrameLayout);
        // Applies mode 0 (fill) before the first player exists; initPlayer applies the current
        // mode again.
        if (aspectFrame != null) {
            aspectFrame.setResizeMode(resizeModes[aspectModeIndex]);
        }
        aspectToastView  = (TextView) findViewById(R.id.tv_aspect_toast);
        channelNumberBadge = (TextView) findViewById(R.id.tv_channel_number_badge);
        streamTypeBadge  = (TextView) findViewById(R.id.tv_stream_type_badge);
        qualityBadge     = (TextView) findViewById(R.id.tv_quality_badge);

        playActionButton = findViewById(R.id.btn_action_play);
        playLabel        = (TextView) findViewById(R.id.tv_action_play_label);
        aspectActionButton = findViewById(R.id.btn_action_aspect);
        aspectLabel      = (TextView) findViewById(R.id.tv_aspect_label);
        audioActionButton = findViewById(R.id.btn_action_audio);
        subsActionButton = findViewById(R.id.btn_action_subs);
        subsLabel        = (TextView) findViewById(R.id.tv_subs_label);
        channelsActionButton = findViewById(R.id.btn_action_channels);

        vodSeekbarLayout = findViewById(R.id.layout_vod_seekbar);
        findViewById(R.id.layout_player_actions);

        centerSeekHud = findViewById(R.id.ll_center_seek_hud);
        seekDirectionText = (TextView) findViewById(R.id.tv_seek_direction);
        seekTargetTime = (TextView) findViewById(R.id.tv_seek_target_time);
        centerSeekProgress = (ProgressBar) findViewById(R.id.pb_center_seek);

        // PlayerClickListener2 chooses its action from the integer. Across this method the codes 0
        // to 23 are each given to one view, so a new button needs a code of its own.
        if (playActionButton != null) playActionButton.setOnClickListener(new PlayerClickListener2(this, 0));
        if (aspectActionButton != null) aspectActionButton.setOnClickListener(new PlayerClickListener2(this, 1));
        if (audioActionButton != null) audioActionButton.setOnClickListener(new PlayerClickListener2(this, 2));

        voiceBoostButton = findViewById(R.id.btn_action_voice_boost);
        voiceBoostLabel = (TextView) findViewById(R.id.tv_voice_boost_label);
        if (voiceBoostButton != null) voiceBoostButton.setOnClickListener(new PlayerClickListener2(this, 3));

        if (subsActionButton != null) subsActionButton.setOnClickListener(new PlayerClickListener2(this, 16));
        if (channelsActionButton != null) channelsActionButton.setOnClickListener(new PlayerClickListener2(this, 17));

        floatingPlayerBar = findViewById(R.id.ll_vod_floating_player_bar);
        vodCapsuleBadge = (TextView) findViewById(R.id.tv_vod_capsule_badge);
        vodCapsuleTitle = (TextView) findViewById(R.id.tv_vod_capsule_title);
        vodScrubberSubtitle = (TextView) findViewById(R.id.tv_vod_scrubber_sub_title);
        vodCurrentTime = (TextView) findViewById(R.id.tv_vod_current_time);
        vodDurationTime = (TextView) findViewById(R.id.tv_vod_duration_time);
        vodProgressBar = (SeekBar) findViewById(R.id.sb_vod_progress);
        vodRewindButton = (Button) findViewById(R.id.btn_vod_rewind);
        vodPlayPauseButton = (Button) findViewById(R.id.btn_vod_play_pause);
        vodForwardButton = (Button) findViewById(R.id.btn_vod_forward);
        vodMuteAction = (TextView) findViewById(R.id.btn_vod_action_mute);
        vodSubsAction = (TextView) findViewById(R.id.btn_vod_action_subs);
        vodQualityAction = (TextView) findViewById(R.id.btn_vod_action_quality);
        vodAudioAction = (TextView) findViewById(R.id.btn_vod_action_audio);
        vodSpeedAction = (TextView) findViewById(R.id.btn_vod_action_speed);
        vodVoiceBoostAction = (TextView) findViewById(R.id.btn_vod_action_voice_boost);
        vodAspectAction = (TextView) findViewById(R.id.btn_vod_action_aspect);
        vodEpisodesAction = (TextView) findViewById(R.id.btn_vod_action_episodes);

        headerBar = findViewById(R.id.ll_player_top_header);
        headerBadge = (TextView) findViewById(R.id.tv_player_header_badge);
        headerTitle = (TextView) findViewById(R.id.tv_player_header_title);
        headerSubtitle = (TextView) findViewById(R.id.tv_player_header_subtitle);
        headerClock = (TextView) findViewById(R.id.tv_player_header_clock);
        p2pBadge = (TextView) findViewById(R.id.tv_p2p_mesh_badge);

        // The listener is attached before start(); onDestroy clears it only if it is still this
        // object.
        PlaybackTracker tracker = PlaybackTracker.getInstance();
        trackerListener = new n_2(this);
        tracker.listener = trackerListener;
        tracker.start();

        closeButton = findViewById(R.id.btn_player_close);
        quranOverlay = findViewById(R.id.ll_quran_player_overlay);
        TextView quranTitle = (TextView) findViewById(R.id.tv_quran_title);
        quranStatus = (TextView) findViewById(R.id.tv_quran_status);

        if (closeButton != null) closeButton.setOnClickListener(new PlayerClickListener2(this, 4));
        if (vodRewindButton != null) vodRewindButton.setOnClickListener(new PlayerClickListener2(this, 5));
        if (vodPlayPauseButton != null) vodPlayPauseButton.setOnClickListener(new PlayerClickListener2(this, 6));
        if (vodForwardButton != null) vodForwardButton.setOnClickListener(new PlayerClickListener2(this, 7));
        if (vodMuteAction != null) vodMuteAction.setOnClickListener(new PlayerClickListener2(this, 8));
        if (vodSubsAction != null) vodSubsAction.setOnClickListener(new PlayerClickListener2(this, 9));
        if (vodQualityAction != null) vodQualityAction.setOnClickListener(new PlayerClickListener2(this, 10));
        if (vodAudioAction != null) vodAudioAction.setOnClickListener(new PlayerClickListener2(this, 11));
        if (vodSpeedAction != null) vodSpeedAction.setOnClickListener(new PlayerClickListener2(this, 12));
        if (vodVoiceBoostAction != null) vodVoiceBoostAction.setOnClickListener(new PlayerClickListener2(this, 13));
        if (vodAspectAction != null) vodAspectAction.setOnClickListener(new PlayerClickListener2(this, 14));
        if (vodEpisodesAction != null) vodEpisodesAction.setOnClickListener(new PlayerClickListener2(this, 15));
        if (vodProgressBar != null) {
            vodProgressBar.setOnSeekBarChangeListener(new PlayerSeekListener(this, 0));
            // Passing this routes the seek bar's keys to onKey, which sends key-down to onKeyDown.
            vodProgressBar.setOnKeyListener(this);
        }
        hideSystemUi();

        if (prevButton != null) prevButton.setOnClickListener(new PlayerClickListener2(this, 18));

        if (nextButton != null) nextButton.setOnClickListener(new PlayerClickListener2(this, 19));

        // Touch listeners with codes 0 to 4 for the live bar, the floating bar and the play, prev
        // and next buttons.
        playerControls.setOnTouchListener(new PlayerTouchListener(this, 0));
        if (floatingPlayerBar != null) {
            floatingPlayerBar.setOnTouchListener(new PlayerTouchListener(this, 1));
        }

        playButton.setOnTouchListener(new PlayerTouchListener(this, 2));

        prevButton.setOnTouchListener(new PlayerTouchListener(this, 3));

        nextButton.setOnTouchListener(new PlayerTouchListener(this, 4));

        playerProgress.setOnSeekBarChangeListener(new PlayerSeekListener(this, 1));
        playerProgress.setOnKeyListener(this);

        // Looked up here so that onStart's initPlayer can bind the video to it.
        videoSurface = (SurfaceView)findViewById(R.id.sfVideoPlayer);

        liveRadio  = (RadioButton)findViewById(R.id.btnLive);
        liveRadio.setOnClickListener(new PlayerClickListener2(this, 20));

        movieRadio  = (RadioButton)findViewById(R.id.btnMovie);
        movieRadio.setOnClickListener(new PlayerClickListener2(this, 21));

        serieRadio  = (RadioButton)findViewById(R.id.btnSerie);
        serieRadio.setOnClickListener(new PlayerClickListener2(this, 22));

        // Rebuilt from scratch on every create, so entries are not added twice. Each Category is
        // used as a label/value row: title is the label, genre the value, id 0.
        Global.infoList.clear();

        Category category;

        category = new Category();
        category.id = 0;
        category.title = "ActiveCode";
        category.genre = Global.code;
        Global.infoList.add(category);

        category = new Category();
        category.id = 0;
        category.title = "Expire date";
        category.genre = Global.expire;
        Global.infoList.add(category);

        category = new Category();
        category.id = 0;
        category.title = "Mac Address";
        category.genre = Global.mac;
        Global.infoList.add(category);

        category = new Category();
        category.id = 0;
        category.title = "Device Manufacturer";
        category.genre = Build.MANUFACTURER.toUpperCase();
        Global.infoList.add(category);

        category = new Category();
        category.id = 0;
        category.title = "App ID";
        category.genre = "com.example.app";
        Global.infoList.add(category);

        category = new Category();
        category.id = 0;
        category.title = "App Version";
        category.genre = "2.0.0";
        Global.infoList.add(category);

        category = new Category();
        category.id = 0;
        category.title = "Reset Data";
        category.genre = "Click to reset your connection infos";
        Global.infoList.add(category);

        infoRadio  = (RadioButton)findViewById(R.id.btnInfo);
        infoRadio.setOnClickListener(new PlayerClickListener2(this, 23));

        // Key listeners with codes 0 to 2 handle list navigation in the popup.
        categoryList.setOnItemClickListener(categoryClickListener);
        categoryList.setOnKeyListener(new PlayerKeyListener(this, 0));

        subcatList.setOnItemClickListener(subcatClickListener);
        subcatList.setOnKeyListener(new PlayerKeyListener(this, 1));

        channelList.setOnItemClickListener(channelClickListener);
        channelList.setOnKeyListener(new PlayerKeyListener(this, 2));

        // Both category lists use adapter layout 0 and the channel list uses 1; single-choice mode
        // keeps the picked row highlighted.
        categoryAdapter = new CategoryChannelAdapter(this, categoryItems, 0);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        subcatAdapter = new CategoryChannelAdapter(this, subcatItems, 0);
        subcatList.setAdapter(subcatAdapter);
        subcatList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        channelAdapter = new CategoryChannelAdapter(this, channelItems, 1);
        channelList.setAdapter(channelAdapter);
        channelList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        //endregion

        listMode                 = -1;
        // Everything starts unselected (-1). The static subcategory indices have to be reset here
        // as well, because they keep their values from earlier instances. listMode is set again
        // below from the intent.
        playerMode               = -1;
        selectedCategoryIndex    = -1;
        savedCategoryIndex       = -1;
        subcatIndex              = -1;
        savedSubcatIndex         = -1;
        selectedChannelIndex     = -1;
        currentChannelIndex      = -1;
        resumePosition           = 0;

        loadingBar.setVisibility(View.GONE);
        playerControls.setVisibility(View.GONE);

        Intent intent = getIntent();

        // The popup and all three lists start hidden, and nothing plays until a channel is picked
        // or a direct URL arrives.
        popupWindow.setVisibility(View.GONE);

        categoryList.setVisibility(View.GONE);
        subcatList.setVisibility(View.GONE);
        channelList.setVisibility(View.GONE);

        // "mode" 1 shows movies, 2 shows series, and any other value or a missing extra shows
        // live; the matching Global list is copied into the category adapter.
        int mode = 0;

        if (intent != null && intent.hasExtra("mode")) {
            mode = intent.getIntExtra("mode", 0);
        }

        if (mode == 1) {
            listMode = 1;
            movieRadio.setChecked(true);
            categoryItems.clear();
            categoryItems.addAll(Global.movieList);
        } else if (mode == 2) {
            listMode = 2;
            serieRadio.setChecked(true);
            categoryItems.clear();
            categoryItems.addAll(Global.serieList);
        } else {
            listMode = 0;
            liveRadio.setChecked(true);
            categoryItems.clear();
            categoryItems.addAll(Global.liveList);
        }

        categoryAdapter.notifyDataSetChanged();

        // Shows the global message on every create.
        Toast.makeText(this, Global.msg, Toast.LENGTH_LONG).show();

    }

    /**
     * Creates the player if needed, resets progress views, begins a tracker session keyed from the
     * URL, builds the media item with an optional subtitle, picks an HLS or default source, then
     * prepares and plays. Exceptions are only printed, so a failure leaves the loading bar
     * visible.
     */
    public final void playUrl(String url, String subUrl) {
        try {
            if (player == null) initPlayer();

            loadingBar.setVisibility(View.VISIBLE);

            videoCurrent.setText("00:00");
            videoDuration.setText("00:00");
            playerProgress.setProgress(0);
            if (vodCurrentTime != null) vodCurrentTime.setText("00:00");
            if (vodDurationTime != null) vodDurationTime.setText("00:00");
            if (vodProgressBar != null) vodProgressBar.setProgress(0);
            // Clears seek state so the new stream starts with no pending seek and no known length.
            seekPending = false;
            durationSeconds = 0;

            // Shows pause controls right away because play() is called below.
            playButton.setImageResource(R.drawable.ic_pause);
            if (playLabel != null) playLabel.setText("Pause");
            if (vodPlayPauseButton != null) vodPlayPauseButton.setText("II");

            // HTTP data source factory with custom User-Agent
            androidx.media3.datasource.DefaultHttpDataSource.Factory httpFactory =
                    new androidx.media3.datasource.DefaultHttpDataSource.Factory()
                            .setUserAgent("SyreRix/Player (AndroidTV; Media3)")
                            .setConnectTimeoutMs(8000)
                            .setReadTimeoutMs(10000)
                            .setAllowCrossProtocolRedirects(true)
                            .setKeepPostFor302Redirects(true);

            // HLS extractor factory: TS flags 9 = allow non-IDR keyframes | detect access units
            androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory hlsExtrFactory =
                    new androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory(
                            9,
                            true // expose CEA-608 captions when missing declarations
                    );

            // Wrap the HTTP data source factory for HLS
            HttpSourceFactory httpSourceFactory = new HttpSourceFactory(httpFactory);

            // The session ends in stopPlayback, which playChannel calls before coming here.
            String sessionId = PlaybackTracker.mediaIdOf(url);
            PlaybackTracker.getInstance().beginSession(sessionId, null);

            // Chunkless preparation lets the HLS source prepare from playlist data alone when the
            // playlist declares its formats, which speeds up start-up.
            androidx.media3.exoplayer.hls.HlsMediaSource.Factory hlsFactory =
                    new androidx.media3.exoplayer.hls.HlsMediaSource.Factory(httpSourceFactory)
                            .setExtractorFactory(hlsExtrFactory)
                            .setAllowChunklessPreparation(true);

            androidx.media3.common.MediaItem.Builder mediaItemBuilder = new androidx.media3.common.MediaItem.Builder()
                    .setUri(android.net.Uri.parse(url));

            // Attach an Arabic subtitle if one is provided
            if (subUrl != null && !subUrl.trim().isEmpty() && !subUrl.equalsIgnoreCase("null")) {
                // Only a non-blank subtitle URL that is not the text "null" is attached. ".vtt" at
                // the end, in any case, selects WebVTT; anything else is read as SubRip. The track
                // is marked as Arabic and default.
                String mimeType = androidx.media3.common.MimeTypes.APPLICATION_SUBRIP;
                if (subUrl.toLowerCase().endsWith(".vtt")) {
                    mimeType = androidx.media3.common.MimeTypes.TEXT_VTT;
                }

                mediaItemBuilder.setSubtitleConfigurations(java.util.Collections.singletonList(
                        new androidx.media3.common.MediaItem.SubtitleConfiguration.Builder(android.net.Uri.parse(subUrl.trim()))
                                .setMimeType(mimeType)
                                .setLanguage("ar")
                                .setLabel("Arabic")
                                .setSelectionFlags(androidx.media3.common.C.SELECTION_FLAG_DEFAULT)
                                .build()
                ));
            }

            // ".m3u8" anywhere in the URL, in any case, picks HLS. The live settings keep playback
            // 3 s behind the live edge by adjusting speed between 0.97x and 1.03x.
            if (url.toLowerCase().contains(".m3u8")) {
                mediaItemBuilder.setLiveConfiguration(
                        new androidx.media3.common.MediaItem.LiveConfiguration.Builder()
                                .setTargetOffsetMs(3000) // target live offset
                                .setMinPlaybackSpeed(0.97f)
                                .setMaxPlaybackSpeed(1.03f)
                                .build()
                );
                androidx.media3.exoplayer.source.MediaSource mediaSource = hlsFactory.createMediaSource(mediaItemBuilder.build());
                player.setMediaSource(mediaSource);
            } else {
                // Other URLs go through the default factory, which works out the container type
                // from the URI; this factory uses the shorter 8 s/10 s timeouts built above.
                androidx.media3.common.MediaItem mediaItem = mediaItemBuilder.build();

                androidx.media3.exoplayer.source.MediaSource progressiveMediaSource =
                        new androidx.media3.exoplayer.source.DefaultMediaSourceFactory(httpFactory)
                                .createMediaSource(mediaItem);
                player.setMediaSource(progressiveMediaSource);
            }

            // prepare() comes before play() so loading starts right away; play() then begins as
            // soon as enough is buffered.
            player.prepare();
            player.play();

            // Reuses the enhancer if it exists, else creates it once the player reports a valid
            // audio session.
            applyVoiceBoost();
        } catch (Exception e) {
            // Failures are printed only; the UI keeps the reset values set above.
            e.printStackTrace();
        }
    }

    /**
     * Runs on every start, including returns from the background, because onStop released the
     * player.
     */
    @Override
    public final void onStart() {
        super.onStart();

        // When ApiClient reports a proxy, the activity ends before any player is built.
        if (ApiClient.isProxyDetected(this)) {
            Toast.makeText(this, "Security Alert: Playback terminated (Proxy/Sniffer detected)",
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        initPlayer();

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("media_id")) {
            currentMediaId = intent.getStringExtra("media_id");
            // Resumes only past 15 s and not within the last 30 s of a known length. Example: 2
            // 400 000 of 2 700 000 ms is below 2 670 000, so it resumes and shows "Resuming from
            // 40:00"; 2 690 000 would not. With an unknown length, any position past 15 s resumes.
            WatchProgressManager.Progress savedProgress = WatchProgressManager.getProgress(this, currentMediaId);
            if (savedProgress != null && savedProgress.positionMs > 15000) {
                if (savedProgress.durationMs <= 0 || savedProgress.positionMs < savedProgress.durationMs - 30000) {
                    resumePosition = savedProgress.positionMs;
                    showAspectToast("Resuming from " + formatTimeMs(resumePosition));
                }
            }
        } else {
            currentMediaId = "";
        }

        // Extras are checked in order: "direct_play_url", then "url", then "stream_url"; only the
        // first one present is read.
        String directUrl = null;
        if (intent != null) {
            if (intent.hasExtra("direct_play_url")) {
                directUrl = intent.getStringExtra("direct_play_url");
            } else if (intent.hasExtra("url")) {
                directUrl = intent.getStringExtra("url");
            } else if (intent.hasExtra("stream_url")) {
                directUrl = intent.getStringExtra("stream_url");
            }
        }

        if (directUrl != null && !directUrl.trim().isEmpty()) {
            String playUrl = ApiClient.resolveUrl(this, directUrl);
            // The subtitle extra goes through the same resolver and may be missing; playUrl
            // ignores blank or "null" values.
            String subUrl = ApiClient.resolveUrl(this, intent.getStringExtra("direct_sub_url"));

            String title = null;
            if (intent.hasExtra("direct_title")) {
                title = intent.getStringExtra("direct_title");
            } else if (intent.hasExtra("title")) {
                title = intent.getStringExtra("title");
            }

            String poster = intent.getStringExtra("poster");
            // Defaults to 1, so a direct URL without "mode" is treated as a movie and gets the
            // floating controls.
            playerMode = intent.getIntExtra("mode", 1);

            if (popupWindow != null) popupWindow.setVisibility(View.GONE);

            if (title != null && channelName != null) {
                channelName.setText(title);
            }
            if (poster != null && !poster.isEmpty() && channelIcon != null) {
                Glide.with(this).load(poster).into(channelIcon);
            }

            if (streamTypeBadge != null) {
                streamTypeBadge.setText(playerMode == 2 ? "SERIES" : "MOVIES");
            }
            if (channelNumberBadge != null) {
                channelNumberBadge.setVisibility(View.GONE);
            }

            if (vodSeekbarLayout != null) {
                vodSeekbarLayout.setVisibility(View.VISIBLE);
            }

            String quranCategory = null;
            checkAndApplyQuranOverlay(title, quranCategory);

            // Controls are shown before playback so the floating bar appears while the stream
            // loads.
            showControls();
            playUrl(playUrl, subUrl);
        } else {
            // On the first start every index is -1, so loadSelectedChannel returns early and
            // nothing plays until a channel is picked in the popup.
            playChannel(true);
        }
    }

    /**
     * Order matters: positions are read before stopping, progress and indices are saved, and only
     * then is the player stopped and released.
     */
    @Override
    public final void onStop() {
        super.onStop();

        // A paused player gives 0 here, so resumePosition becomes 0.
        resumePosition = getPlaybackPosition();

        // Watch progress is saved only for a known media id and when both position and length are
        // above 0.
        if (player != null && currentMediaId != null && !currentMediaId.isEmpty()) {
            long pos = player.getCurrentPosition();
            long dur = player.getDuration();
            if (dur > 0 && pos > 0) {
                WatchProgressManager.saveProgress(this, currentMediaId, pos, dur);
            }
        }

        // Stored with apply(), which writes in the background without blocking onStop.
        Global.edGlobal.putInt("player_mode", playerMode);
        Global.edGlobal.putInt("player_cat", savedCategoryIndex);
        Global.edGlobal.putInt("player_subcat", savedSubcatIndex);
        Global.edGlobal.putInt("player_chn", currentChannelIndex);
        Global.edGlobal.putLong("player_time", resumePosition);
        Global.edGlobal.apply();

        stopPlayback();

        releasePlayer();
    }

    @Override
    public final void onResume() {
        // Full screen is reapplied after returning from the background.
        super.onResume();
        hideSystemUi();
    }

    @Override
    public final void onDestroy() {
        // Clears the listener only when it is still this instance's, so a newer instance's
        // listener stays in place.
        PlaybackTracker tracker = PlaybackTracker.getInstance();
        if (tracker.listener == trackerListener) tracker.listener = null;
        super.onDestroy();
    }

    /**
     * Same order as the Back case in onKeyDown, except that the last step stops, releases and
     * finishes without asking.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.getVisibility() == View.VISIBLE) {
            popupWindow.setVisibility(View.GONE);
            return;
        }
        if (isControlsVisible()) {
            hideControls();
            return;
        }
        stopPlayback();
        releasePlayer();
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies full screen when focus returns, for example after a dialog closes.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    /**
     * Needs API 26 or higher and device support. The ratio follows the surface size once it is
     * laid out, else 16:9. Errors from enterPictureInPictureMode, such as an unsupported ratio,
     * are caught and the activity stays full screen.
     */
    public void enterPipMode() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            try {
                if (!getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                    return;
                }
                android.util.Rational aspectRatio = new android.util.Rational(16, 9);
                if (videoSurface != null && videoSurface.getWidth() > 0 && videoSurface.getHeight() > 0) {
                    aspectRatio = new android.util.Rational(videoSurface.getWidth(), videoSurface.getHeight());
                }
                enterPictureInPictureMode(new android.app.PictureInPictureParams.Builder()
                        .setAspectRatio(aspectRatio)
                        .build());
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, android.content.res.Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Overlays are hidden in the small window, where they cannot be used.
        if (isInPictureInPictureMode) {
            hideControls();
            // Hide popups
            if (popupWindow != null) popupWindow.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Picture-in-picture starts only while a stream is actively playing when the user leaves.
        if (player != null && player.isPlaying()) {
            enterPipMode();
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Key-down goes to onKeyDown. Releasing fast-forward commits a seek to the seek bar's
        // percentage. Example: durationSeconds 3600 and progress 25 give 900 s, so the player
        // seeks to 900 000 ms. Key-up returns false so the view still handles the release.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            return onKeyDown(keyCode, keyEvent);
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD && durationSeconds > 0) {
                seekPending = false;
                int targetSec = (int) (durationSeconds * playerProgress.getProgress() / 100L);
                seekTo(targetSec * 1000);
                showControls();
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returning true consumes the key and false leaves it to the focused view; every case that
        // ends with break is consumed by the return true at the end.
        switch (keyCode)
        {
            // First the channel popup closes, then the controls hide, and only then the exit
            // confirm opens.
            case KeyEvent.KEYCODE_BACK:
                if (popupWindow != null && popupWindow.getVisibility() == View.VISIBLE) {
                    popupWindow.setVisibility(View.GONE);
                    return true;
                }
                if (isControlsVisible()) {
                    hideControls();
                    return true;
                }
                // With nothing left to close, Back opens the exit dialog and is consumed.
                onExit();
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                // While the popup is open, up is left to the list to move the selection.
                if (popupWindow.getVisibility()== View.VISIBLE) {
                    return false;
                }

                // With controls visible, up moves focus between buttons instead of changing the
                // channel.
                if (isControlsVisible()) {
                    controlsShownAt = System.currentTimeMillis(); // don't hide, reset timer
                    return false; // don't consume, let system move focus
                }

                //Channel Up

                if (currentCategory != null && currentChannelIndex + 1 < currentChannelCount()) {

                    // Channel up stops at the last channel: with 12 channels, index 11 does not
                    // advance. playChannel(false) looks up the new index in the saved category.
                    currentChannelIndex++;

                    playChannel(false);

                    showControls();

                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (popupWindow.getVisibility()==View.VISIBLE) {
                    return false;
                }

                if (isControlsVisible()) {
                    controlsShownAt = System.currentTimeMillis(); // don't hide, reset timer
                    return false; // don't consume, let system move focus
                }

                // Channel down stops at index 0.
                if (currentChannelIndex > 0) {
                    currentChannelIndex--;
                    playChannel(false);
                    showControls();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left on movies and series rewinds 10 s, not below 0, and sets both bars to a
                // percentage. Example: at 95 s of 600 s, 85 000 × 100 / 600 000 = 14. The key is
                // consumed even without a known length.
                if (isVodMode()) {
                    if (isControlsVisible()) {
                        controlsShownAt = System.currentTimeMillis();
                        return false;
                    }
                    if (player != null && durationSeconds > 0) {
                        long nextPos = Math.max(player.getCurrentPosition() - 10000, 0);
                        seekTo(nextPos);
                        int progress = (int) (nextPos * 100L / (durationSeconds * 1000L));
                        if (playerProgress != null) playerProgress.setProgress(progress);
                        if (vodProgressBar != null) vodProgressBar.setProgress(progress);
                        showSeekHud(false, nextPos, durationSeconds * 1000L);
                    }
                    return true;
                }
                // Left on live with nothing shown opens the channel popup.
                if (isControlsVisible()) {
                    return false;
                }
                // With nothing showing, left opens the channel popup.
                if (popupWindow != null && popupWindow.getVisibility() != View.VISIBLE) {
                    showChannelPopup();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right on movies and series moves 10 s ahead, clamped to the length.
                if (isVodMode()) {
                    if (isControlsVisible()) {
                        controlsShownAt = System.currentTimeMillis();
                        return false;
                    }
                    if (player != null && durationSeconds > 0) {
                        long nextPos = Math.min(player.getCurrentPosition() + 10000, durationSeconds * 1000L);
                        seekTo(nextPos);
                        int progress = (int) (nextPos * 100L / (durationSeconds * 1000L));
                        if (playerProgress != null) playerProgress.setProgress(progress);
                        if (vodProgressBar != null) vodProgressBar.setProgress(progress);
                        showSeekHud(true, nextPos, durationSeconds * 1000L);
                    }
                    return true;
                }
                if (isControlsVisible()) {
                    return false;
                }
                // Right on live with nothing shown raises the device volume, with a click sound.
                audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                break;
            // Play resumes a paused player; when already playing the key is consumed without
            // showing controls; with no player, the current channel is started again.
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (player != null && !player.isPlaying()) {
                    resumePlayback();
                } else if (player != null) {
                    return true;
                } else {
                    playChannel(false);
                }
                showControls();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                if (player != null && player.isPlaying()) {
                    pausePlayback();
                    showControls();
                }
                break;
            // After a stop or at the end of a stream the player is idle or ended, so play/pause
            // reloads the current channel instead of resuming.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (player != null && player.isPlaying()) {
                    pausePlayback();
                } else if (player == null || player.getPlaybackState() == Player.STATE_IDLE || player.getPlaybackState() == Player.STATE_ENDED) {
                    playChannel(false);
                } else {
                    resumePlayback();
                }
                showControls();
                break;
            // Stop only acts on a playing stream, and the player instance stays for reuse.
            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (player != null && player.isPlaying()) {
                    stopPlayback();
                }
                break;
            // Menu toggles the channel popup.
            case KeyEvent.KEYCODE_MENU:
                if (popupWindow.getVisibility() == View.VISIBLE) {
                    popupWindow.setVisibility(View.GONE);
                } else {
                    showChannelPopup();
                }
                break;
            // Same step as channel up, without the overlay checks.
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                if (currentCategory != null && currentChannelIndex + 1 < currentChannelCount()) {
                    currentChannelIndex++;
                    playChannel(false);
                    showControls();
                }
                break;
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            // Live: center toggles the controls. Movies and series: the first press shows them and
            // focuses play/pause, and later presses return false so the focused button gets the
            // click.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (popupWindow != null && popupWindow.getVisibility() == View.VISIBLE) {
                    return false;
                }
                if (!isVodMode()) {
                    if (isControlsVisible()) {
                        hideControls();
                        return true;
                    } else {
                        showControls();
                        return true;
                    }
                } else {
                    if (!isControlsVisible()) {
                        showControls();
                        if (vodPlayPauseButton != null) {
                            vodPlayPauseButton.requestFocus();
                        }
                        return true;
                    }
                    return false;
                }

            // Same handling as center for the Enter key.
            case KeyEvent.KEYCODE_ENTER:
                if (popupWindow != null && popupWindow.getVisibility() == View.VISIBLE) {
                    return false;
                }
                if (!isVodMode()) {
                    if (isControlsVisible()) {
                        hideControls();
                        return true;
                    } else {
                        showControls();
                        return true;
                    }
                } else {
                    if (!isControlsVisible()) {
                        showControls();
                        if (vodPlayPauseButton != null) {
                            vodPlayPauseButton.requestFocus();
                        }
                        return true;
                    }
                    return false;
                }

            // Same step as channel down.
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                if (currentChannelIndex > 0) {
                    currentChannelIndex--;
                    playChannel(false);
                    showControls();
                }
                break;
            // Fast-forward and rewind step 10 s in any mode, but only once a length is known.
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                if (player != null && durationSeconds > 0) {
                    long nextFwd = Math.min(player.getCurrentPosition() + 10000, durationSeconds * 1000L);
                    seekTo(nextFwd);
                    showControls();
                    int progressPerc = (int) (nextFwd * 100L / (durationSeconds * 1000L));
                    if (playerProgress != null) playerProgress.setProgress(progressPerc);
                    if (vodProgressBar != null) vodProgressBar.setProgress(progressPerc);
                    showSeekHud(true, nextFwd, durationSeconds * 1000L);
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (player != null && durationSeconds > 0) {
                    long nextRew = Math.max(player.getCurrentPosition() - 10000, 0);
                    seekTo(nextRew);
                    showControls();
                    int progressPerc = (int) (nextRew * 100L / (durationSeconds * 1000L));
                    if (playerProgress != null) playerProgress.setProgress(progressPerc);
                    if (vodProgressBar != null) vodProgressBar.setProgress(progressPerc);
                    showSeekHud(false, nextRew, durationSeconds * 1000L);
                }
                break;
            // Unlisted keys are left to the default handling.
            default:
                return false;
        }

        return true;
    }

    /**
     * Volume/brightness overlay, bound in onCreate and hidden when a touch ends.
     */
    public View volumeBrightnessOverlay;


    @Override
    public boolean onTouchEvent(android.view.MotionEvent motionEvent) {
        //把操作交给gestureDetector处理
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The overlay is hidden on release before the detector gets the event; the detector's
            // result decides whether the touch is consumed.
            volumeBrightnessOverlay.setVisibility(View.INVISIBLE);
        }
        return gestureDetector.onTouchEvent(motionEvent);
    }

}
