/*
 * Runs the full-screen live TV screen: an ExoPlayer drawing to a SurfaceView, a side drawer with
 * category, channel and programme-guide lists, and a bottom info bar. onCreate builds the player
 * and the three lists, handles any direct-play intent, and then starts a background load task.
 * Every channel change goes through playChannel, which fills in a stream URL if needed, records
 * the watch, restarts the player, shows the info bar and starts an EPG fetch. dispatchKeyEvent
 * routes remote keys by whether the options dialog or the drawer is showing. It shares
 * currentChannelIndex, the channels list and the adapter positions with the scroll and step
 * helpers, while main-looper handlers time the hiding of overlays and number entry.
 */
package com.syrerix.code;

import app.series.ApiClient;
import app.series.CatalogItem;
import app.series.ContentIndex;
import app.series.EpgEngine;
import app.series.EpgEntry;
import app.series.StringPair2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.LoudnessEnhancer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.g_2;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.playback.HttpSourceFactory;
import app.playback.PlaybackTracker;

import com.bumptech.glide.Glide;
import com.syrerix.model.Global;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import app.load.LoadTask;

import app.tasks.ChannelMenuListener;

import app.ui.FocusHighlightListener;
import app.ui.GuideListAdapter;
import app.ui.LiveChannelAdapter;
import app.ui.MediaAdapter;
import app.ui.MenuItem;

import app.ui2.ActionClickListener;
import app.ui2.CategoryMoveHandler;
import app.ui2.DialogDismissListener;
import app.ui2.FocusRunnable;
import app.ui2.LiveActivityRef;
import app.ui2.LiveClickListener;
import app.ui2.LiveDataTask;
import app.ui2.LiveLoadTask;
import app.ui2.LivePlayerListener;
import app.ui2.LiveInputRunnable;
import app.ui2.IndexPredicate;

public class LiveActivity extends Activity {

    public SurfaceView videoSurface;
    public ExoPlayer player;
    public AspectRatioFrameLayout aspectRatioLayout;
    /**
     * One index serves both aspectRatioLabels and resizeModes. It starts at 0, so the first mode
     * applied in onCreate is RESIZE_MODE_FILL.
     */
    public int aspectRatioIndex = 0;

    /**
     * Entry i must describe resizeModes[i], because toggleAspectRatio reads the toast text from
     * this array with the same index it applies to the layout.
     */
    public static final String[] aspectRatioLabels = {
            "Full Screen (Stretch)", "16:9 (Fit)", "Zoom", "Original"
    };

    /**
     * toggleAspectRatio cycles through these in order, wrapping on this array's length. A new mode
     * needs a label at the same index in aspectRatioLabels, or the toast lookup goes out of
     * bounds.
     */
    public static final int[] resizeModes = {
            AspectRatioFrameLayout.RESIZE_MODE_FILL,
            AspectRatioFrameLayout.RESIZE_MODE_FIT,
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM,
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
    };

    public LinearLayout drawerLayout;
    public RecyclerView categoryList;
    public RecyclerView channelList;

    public RecyclerView epgProgramList;
    public ImageView epgLogoView;
    public TextView epgChannelNameView;
    public GuideListAdapter epgAdapter;

    public MediaAdapter categoryAdapter;
    public LiveChannelAdapter channelAdapter;
    /**
     * Category rows, where first is the id and second the display name. The category adapter gets
     * this same instance, and saveCategoryOrder, getCurrentCategoryName and the key handling all
     * index it by the adapter's selected position.
     */
    public final ArrayList<StringPair2> categories = new ArrayList<>();
    /**
     * Rows of the category being shown. selectCategory clears and refills this instance in place,
     * and the channel adapter holds the same list, so an index here equals an adapter position and
     * currentChannelIndex.
     */
    public final ArrayList<CatalogItem> channels = new ArrayList<>();
    public final ArrayList itemCache = new ArrayList<>();
    public final HashSet uniqueKeys = new HashSet<>();

    public LinearLayout infoBarLayout;
    public TextView infoChannelNumView;
    public ImageView infoChannelLogoView;
    public TextView infoChannelNameView;
    public TextView infoQualityView;
    /**
     * Only playChannel sets this. onResume restarts playback only when it is non-null, and
     * showNextChannelInfo does nothing while it is null.
     */
    public CatalogItem currentChannel = null;
    /**
     * Zero-based position in channels. The info bar shows it plus one, and stepChannel wraps it
     * around the list size.
     */
    public int currentChannelIndex = 0;
    public TextView infoEpgTitleView;
    public TextView infoEpgTimeView;
    public ProgressBar infoEpgProgressBar;
    public TextView infoNextTitleView;
    public TextView infoNextTimeView;
    /**
     * playChannel resets this to zero each time a channel starts.
     */
    public int playbackAttempts = 0;

    /**
     * handleDirectPlay sets these three from the launching intent, after a title search may have
     * replaced the values.
     */
    public String directChannelId = null;
    public String directTitle = null;
    public String directCategoryId = null;

    /**
     * Every handler here uses the main looper, so posted runnables run on the UI thread and may
     * touch views. Each is paired with a runnable field, so a pending callback can be removed
     * before it is rescheduled.
     */
    public final Handler infoHandler = new Handler(Looper.getMainLooper());
    public LiveInputRunnable infoHideRunnable;
    public final Handler drawerHandler = new Handler(Looper.getMainLooper());
    public Runnable drawerHideRunnable;
    public final Handler overlayHandler = new Handler(Looper.getMainLooper());
    public Runnable overlayRunnable;

    /**
     * Set to true when a channel scroll is asked for while channels is empty, and set back to
     * false as soon as a scroll actually runs.
     */
    public boolean channelScrollPending = false;
    /**
     * Starts empty. selectCategory updates it before any loading, for the built-in favorites and
     * history ids as well.
     */
    public String currentCategoryId = "";
    /**
     * Digits typed on the remote collect here. showChannelNumber appends one per key press.
     */
    public final StringBuilder numberInput = new StringBuilder();
    public final Handler numberHandler = new Handler(Looper.getMainLooper());
    public final LiveInputRunnable numberHideRunnable = new LiveInputRunnable(this, 0);

    /**
     * Select-key state. longPressHandled swallows the key-up after a long press opened a menu.
     * pendingLongPress is the 450 ms timer posted on key-down in the drawer. selectKeyPending
     * swallows the key-up of the press that opened the drawer, so that press does not also pick a
     * row.
     */
    public boolean longPressHandled = false;
    public final Handler keyHandler = new Handler(Looper.getMainLooper());
    public LiveInputRunnable pendingLongPress = null;
    public boolean selectKeyPending = false;

    /**
     * The single options dialog, or null. While it is showing, dispatchKeyEvent passes every key
     * to the dialog and handles only Back itself.
     */
    public Dialog optionsDialog = null;
    /**
     * onCreate loads this from "voice_boost_enabled", defaulting to true. toggleVoiceBoost flips
     * it and writes it back.
     */
    public boolean voiceBoostEnabled = true;
    /**
     * Created on first use once the player reports a usable audio session, and released in
     * onDestroy.
     */
    public LoudnessEnhancer loudnessEnhancer;

    /**
     * Builds the enhancer the first time a real session id is available, then applies
     * voiceBoostEnabled on every call. playChannel and toggleVoiceBoost both call it, so turning
     * the switch off only disables the effect and does not remove it. Any exception from the audio
     * effect is logged and ignored.
     */
    public final void updateLoudnessEnhancer() {
        try {
            if (player != null) {
                int sessionId = player.getAudioSessionId();
                // With no session id assigned yet, nothing is created, and a later call from the
                // next playChannel or toggle tries again.
                if (sessionId != C.AUDIO_SESSION_ID_UNSET && sessionId != 0) {
                    if (loudnessEnhancer == null) {
                        loudnessEnhancer = new LoudnessEnhancer(sessionId);
                        // Target gain is in millibels, so 800 means +8 dB, the figure shown in the
                        // channel menu and the toast.
                        loudnessEnhancer.setTargetGain(800);
                    }
                    loudnessEnhancer.setEnabled(voiceBoostEnabled);
                }
            }
        } catch (Exception e) {
            Log.e("LiveActivity", "VoiceBoost error: " + e.getMessage());
        }
    }

    /**
     * Saves category ids in their current list order, each followed by a comma. For example, ids
     * favorites, history and 12 become "favorites,history,12,". apply() writes to disk
     * asynchronously.
     */
    public static void saveCategoryOrder(LiveActivity activity) {
        StringBuilder sb = new StringBuilder();
        for (StringPair2 cat : activity.categories) {
            sb.append(cat.first).append(",");
        }
        SharedPreferences prefs = activity.getSharedPreferences("app_prefs", MODE_PRIVATE);
        prefs.edit().putString("echoo_cat_order_live", sb.toString()).apply();
    }

    /**
     * The order of steps matters. Views are found before the player is bound to videoSurface and
     * before adapters are built. The direct-play check runs only after the drawer, lists and info
     * bar exist, because it hides the drawer and calls playChannel, which fills the info bar.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);

        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        voiceBoostEnabled = prefs.getBoolean("voice_boost_enabled", true);
        App app = App.instance;
        if (app != null) {
            // EPG data is refreshed only when the application instance exists, and refreshIfStale
            // decides whether a reload is due.
            EpgEngine.refreshIfStale(app);
        }

        aspectRatioLayout = findViewById(R.id.aspectRatioFrameLayout);
        if (aspectRatioLayout != null) {
            // Applies the mode at index 0 so the layout matches aspectRatioIndex before the first
            // toggle.
            aspectRatioLayout.setResizeMode(resizeModes[aspectRatioIndex]);
        }

        videoSurface = findViewById(R.id.sv_live_video);
        drawerLayout = findViewById(R.id.ll_live_drawer);
        categoryList = findViewById(R.id.rv_live_categories);
        channelList = findViewById(R.id.rv_live_channels);
        
        // ربط Views الخاصة بقوائم EPG
        LinearLayout epgLeftDrawerLayout = findViewById(R.id.ll_drawer_epg);
        epgLogoView = findViewById(R.id.iv_drawer_epg_logo);
        epgChannelNameView = findViewById(R.id.tv_drawer_epg_chn_name);
        epgProgramList = findViewById(R.id.rv_drawer_epg_programs);
        
        // ربط Views الخاصة بشريط المعلومات السفلي
        infoBarLayout = findViewById(R.id.ll_live_info_bar);
        infoChannelNumView = findViewById(R.id.tv_info_chn_num);
        infoChannelLogoView = findViewById(R.id.iv_info_chn_logo);
        infoChannelNameView = findViewById(R.id.tv_info_chn_name);
        infoQualityView = findViewById(R.id.tv_info_quality);
        if (infoQualityView != null) {
            infoQualityView.setOnClickListener(new LiveClickListener(this, 0));
        }
        infoEpgTitleView = findViewById(R.id.tv_info_epg_title);
        infoEpgTimeView = findViewById(R.id.tv_info_epg_time);
        infoEpgProgressBar = findViewById(R.id.pb_info_epg_progress);
        infoNextTitleView = findViewById(R.id.tv_info_next_title);
        infoNextTimeView = findViewById(R.id.tv_info_next_time);

        videoSurface.setOnClickListener(new LiveClickListener(this, 1));

        try {
            // With decoder fallback on, the player tries a lower-priority decoder when the
            // preferred one fails to initialise, instead of failing playback.
            RenderersFactory renderersFactory = new DefaultRenderersFactory(this)
                    .setEnableDecoderFallback(true);
            // Buffers are kept short for live streams. Playback starts with 400 ms buffered,
            // resumes after a stall with 1000 ms, and holds between 1 s and 5 s. Time thresholds
            // take priority over the byte-size target.
            LoadControl loadControl = new DefaultLoadControl.Builder()
                    .setBufferDurationsMs(1000, 5000, 400, 1000)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build();

            // Every stream request sends this user agent, waits up to 8 s to connect and 10 s to
            // read, follows redirects between http and https, and keeps POST across 302 redirects.
            DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory()
                    .setUserAgent("REDLINECLIENT G90 V10.36")
                    .setConnectTimeoutMs(8000)
                    .setReadTimeoutMs(10000)
                    .setAllowCrossProtocolRedirects(true)
                    .setKeepPostFor302Redirects(true);

            // The HTTP factory is wrapped in HttpSourceFactory before it reaches the media source
            // factory, so all stream loading goes through that wrapper.
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(
                    new HttpSourceFactory(httpDataSourceFactory));

            player = new ExoPlayer.Builder(this, renderersFactory)
                    .setMediaSourceFactory(mediaSourceFactory)
                    .setLoadControl(loadControl)
                    .build();

            // The player draws video into the surface view. Setting keep-screen-on on the holder
            // stops the display from sleeping while the surface is shown.
            player.setVideoSurfaceView(videoSurface);

            android.view.SurfaceHolder holder = videoSurface.getHolder();
            if (holder != null) {
                holder.setKeepScreenOn(true);
            }

            // LivePlayerListener receives the player's events for this activity.
            player.addListener(new LivePlayerListener(this));

        } catch (Exception e) {
            // If building fails, player stays null. Every later player use checks for null, so the
            // screen still opens, without video.
            e.printStackTrace();
        }

        // ========================================================================
        // إعداد قائمة الفئات القائمة (Categories)
        // ========================================================================
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the categories instance itself, so edits to that list show once the
        // adapter is notified.
        categoryAdapter = new MediaAdapter(categories,
                new LiveActivityRef(this, 3),
                new LiveActivityRef(this, 4));

        // Three LiveActivityRef instances with different numbers are attached to this adapter, and
        // the handlers that read them pick their behaviour by that number.
        categoryAdapter.extra = new LiveActivityRef(this, 5);

        categoryList.setAdapter(categoryAdapter);

        // ========================================================================
        // إعداد قائمة القنوات (Channels)
        // ========================================================================
        channelList.setLayoutManager(new LinearLayoutManager(this));
        // In the end, items is the channels list itself, so refilling channels in selectCategory
        // changes the rows this adapter shows.
        LiveChannelAdapter adapter = new LiveChannelAdapter();
        adapter.items = new ArrayList<>();
        adapter.epgSource = "";
        adapter.selectedPosition = 0;
        adapter.context = this;
        if (channels != null) {
            adapter.items = channels;
        }
        // clickListener, focusListener and longClickListener each get their own LiveActivityRef
        // number.
        adapter.clickListener = new LiveActivityRef(this, 6);
        adapter.focusListener = new LiveActivityRef(this, 7);
        channelAdapter = adapter;

        channelAdapter.longClickListener = new LiveActivityRef(this, 0);
        channelList.setAdapter(channelAdapter);

        // إعداد قائمة برامج البث
        if (epgProgramList != null) {
            // The programme list is set up only when the layout contains it, and
            // scrollEpgToCurrent and updateEpgHeader both check for null.
            epgProgramList.setLayoutManager(new LinearLayoutManager(this));
            epgAdapter = new GuideListAdapter(this);
            epgAdapter.extra = new LiveActivityRef(this, 1);
            epgAdapter.payload = new LiveActivityRef(this, 2);
            epgProgramList.setAdapter(epgAdapter);
        }

        // فحص نية التشغيل المباشر من Intent
        handleDirectPlay(getIntent());

        // The load task starts after any direct play, so a channel may already be playing while
        // categories and channels are still loading.
        new LoadTask(this, 2).execute();
    }

    /**
     * Reads the direct-play extras and returns when title, id and URL are all blank. If there is a
     * title but no id, it looks the title up in ContentIndex, and the first hit replaces every
     * field. It hides the drawer and plays a temporary item only when an id or URL is present
     * after that.
     */
    public final void handleDirectPlay(Intent intent) {
        if (intent == null) return;
        String url = intent.getStringExtra("direct_play_url");
        String title = intent.getStringExtra("direct_title");
        String channelId = intent.getStringExtra("direct_id");
        String catId = intent.getStringExtra("direct_cat_id");
        String icon = intent.getStringExtra("direct_icon");

        if ((title == null || title.trim().isEmpty()) &&
            (channelId == null || channelId.trim().isEmpty()) &&
            (url == null || url.trim().isEmpty())) return;

        boolean hasChannelId = channelId != null && !channelId.trim().isEmpty();

        // Only when no id was given does the title search run, and an explicit id always wins over
        // the title.
        if (!hasChannelId && title != null && !title.trim().isEmpty()) {
            List<CatalogItem> searchResults = ContentIndex.search(3, title);
            if (searchResults.isEmpty()) {
                // Retries with a looser title. For example, "News 24 HD (Live)" loses the whole
                // words HD and Live, ignoring case, giving "News 24  ()". Brackets, dashes and
                // underscores then become spaces, and the trimmed result is "News 24".
                String cleanedTitle = title.replaceAll("(?i)\\b(hd|fhd|uhd|4k|sd|live)\\b", "");
                cleanedTitle = cleanedTitle.replaceAll("[\\(\\)\\[\\]\\-_]", " ").trim();
                if (!cleanedTitle.isEmpty()) {
                    searchResults = ContentIndex.search(3, cleanedTitle);
                }
            }
            // The top result overrides the intent's URL and icon as well, not just the id.
            if (!searchResults.isEmpty()) {
                CatalogItem top = searchResults.get(0);
                channelId = top.id;
                catId = top.categoryId;
                title = top.name;
                icon = top.icon;
                url = top.url;
            }
        }

        this.directTitle = title;
        this.directChannelId = channelId;
        this.directCategoryId = catId;

        // The drawer is hidden even when nothing ends up playing below.
        if (drawerLayout != null) {
            drawerLayout.setVisibility(View.GONE);
        }

        if ((channelId != null && !channelId.trim().isEmpty()) || (url != null && !url.trim().isEmpty())) {
            // Blank values get fixed defaults: name "Live Channel", id "direct_channel", and empty
            // URL, category and icon. An empty URL makes playChannel build one from the id. The
            // item always plays at index 0.
            CatalogItem tempItem = new CatalogItem();
            tempItem.name = (title != null && !title.trim().isEmpty()) ? title.trim() : "Live Channel";
            tempItem.url = (url != null) ? url.trim() : "";
            tempItem.id = (channelId != null && !channelId.trim().isEmpty()) ? channelId.trim() : "direct_channel";
            tempItem.categoryId = (catId != null) ? catId.trim() : "";
            tempItem.icon = (icon != null) ? icon : "";
            tempItem.watched = true;

            playChannel(tempItem, 0);
        }
    }

    /**
     * Handles the built-in ids "favorites" and "history" at once from ApiClient. Every other id
     * goes to LiveLoadTask, which gets both focus flags. For a built-in list that has rows, the
     * first row is selected and its EPG header loaded. It plays only when nothing is playing yet,
     * and it scrolls only when asked or when the channel column already had focus. An empty list
     * still replaces the adapter rows but changes nothing else.
     */
    public final void selectCategory(StringPair2 category, boolean focusChannels) {
        if (category == null) return;
        String catId = category.first;
        currentCategoryId = catId;
        // The focus state is read before the rows change, because swapping the list contents can
        // move focus.
        boolean isChannelsFocused = isListFocused(channelList);

        if ("favorites".equals(catId)) {
            ArrayList<CatalogItem> favs = ApiClient.getFavorites(this);
            channels.clear();
            channels.addAll(favs);
            
            if (channelAdapter != null) channelAdapter.epgSource = "FAVORITE";
            channelAdapter.setItems(channels);
            
            if (!channels.isEmpty()) {
                channelAdapter.setSelectedPosition(0);
                if (currentChannel == null) playChannel(channels.get(0), 0);
                updateEpgHeader(channels.get(0));
                if (focusChannels || isChannelsFocused) scrollChannelsTo(0);
            }
        } else if ("history".equals(catId)) {
            // Only history entries marked watched are listed, so a history of three entries with
            // one watched shows one row.
            ArrayList<CatalogItem> hist = ApiClient.getHistory(this, false);
            channels.clear();
            for (CatalogItem item : hist) {
                if (item.watched) channels.add(item);
            }
            
            if (channelAdapter != null) channelAdapter.epgSource = "WATCHING HISTORY";
            channelAdapter.setItems(channels);
            
            if (!channels.isEmpty()) {
                channelAdapter.setSelectedPosition(0);
                if (currentChannel == null) playChannel(channels.get(0), 0);
                updateEpgHeader(channels.get(0));
                if (focusChannels || isChannelsFocused) scrollChannelsTo(0);
            }
        } else {
            // The task gets the category and both flags, so it can repeat the select, play and
            // scroll steps once the data arrives.
            new LiveLoadTask(this, category, focusChannels, isChannelsFocused).execute();
        }
    }

    /**
     * Makes this item current and resets the attempt count. It makes sure the item has a stream
     * URL, records the watch, and restarts the player on the new URL. It then shows the info bar
     * and starts an EPG fetch for the current category name.
     */
    public final void playChannel(CatalogItem item, int index) {
        if (item == null) return;
        currentChannel = item;
        currentChannelIndex = index;
        playbackAttempts = 0;

        String url = item.url;
        if (url == null || url.trim().isEmpty() || !url.startsWith("http")) {
            String user = Global.username != null && !Global.username.isEmpty() ? Global.username : Global.code;
            String pass = Global.password != null && !Global.password.isEmpty() ? Global.password : "YOUR_PASSWORD";
            String host = Global.SERVER_URL != null && !Global.SERVER_URL.isEmpty() ? Global.SERVER_URL : "https://cdn.example";
            url = host + "/live/" + user + "/" + pass + "/" + item.id + ".ts";
            // The built URL is written back to the item, so the next play of this item skips this
            // step.
            item.url = url;
        }
        item.streamUrl = url;

        // The watch is recorded before playback and whatever the player state, so a channel still
        // enters history when player is null.
        ApiClient.recordWatch(this, item);

        try {
            if (player != null) {
                if (item.id != null) {
                    PlaybackTracker.getInstance().start(item.id, item.name);
                }
                // setMediaItem replaces the previous stream. prepare and play then start the new
                // one, and the voice boost is re-applied for the player's current audio session.
                MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
                player.setMediaItem(mediaItem);
                player.prepare();
                player.play();
                updateLoudnessEnhancer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The number shown is one-based, so the row at index 0 displays "001".
        showInfoBar(item, index + 1);
        
        // جلب وتحديث بيانات EPG بشكل خلفي
        String groupTitle = getCurrentCategoryName();
        // The fetch runs in the background with mode 1 and the current category name as its group
        // title.
        new LiveDataTask(this, item, groupTitle, 1).execute();
    }

    /**
     * True when the list or any of its children holds focus, and false for null. This tells which
     * drawer column is active.
     */
    public static boolean isListFocused(RecyclerView list) {
        if (list == null) return false;
        if (list.isFocused()) return true;
        return list.findFocus() != null;
    }

    /**
     * Keys are checked in a fixed order. While the options dialog is open, only Back is handled
     * here. Select key-ups are handled next, then key-downs: keys that act in any state first, and
     * drawer or full-screen keys after them. Anything not consumed goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        // Other keys go on to the dialog, so D-pad and select work on its option views.
        if (optionsDialog != null && optionsDialog.isShowing()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    optionsDialog.dismiss();
                    optionsDialog = null;
                    return true;
                }
            }
            return super.dispatchKeyEvent(event);
        }

        // The select action runs on key-up, so a short press can be told apart from a long press
        // that opened a menu.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                // Releasing before 450 ms cancels the scheduled long-press action, which makes
                // this a short press.
                if (pendingLongPress != null) {
                    keyHandler.removeCallbacks(pendingLongPress);
                    pendingLongPress = null;
                }
                if (longPressHandled) {
                    longPressHandled = false;
                    return true;
                }
                // This key-up belongs to the press that just opened the drawer, so it is swallowed
                // and does not pick the highlighted row.
                if (selectKeyPending) {
                    selectKeyPending = false;
                    return true;
                }
                
                // On the category column, select loads that category and asks for focus to move to
                // channels. On the channel or guide column, select cancels the drawer's hide
                // timer, closes the drawer and plays the highlighted channel. A position out of
                // range does nothing but still consumes the key.
                if (drawerLayout != null && drawerLayout.getVisibility() == View.VISIBLE) {
                    if (isListFocused(categoryList)) {
                        int pos = categoryAdapter != null ? categoryAdapter.getSelectedPosition() : 0;
                        if (pos >= 0 && pos < categories.size()) {
                            selectCategory(categories.get(pos), true);
                        }
                        return true;
                    }
                    if (isListFocused(channelList) || isListFocused(epgProgramList)) {
                        int pos = channelAdapter != null ? channelAdapter.selectedPosition : 0;
                        if (pos >= 0 && pos < channels.size()) {
                            if (drawerHideRunnable != null) drawerHandler.removeCallbacks(drawerHideRunnable);
                            drawerLayout.setVisibility(View.GONE);
                            playChannel(channels.get(pos), pos);
                        }
                        return true;
                    }
                }
            }
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back closes the drawer first, and only when the drawer is hidden does it leave the
            // screen.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (drawerLayout != null && drawerLayout.getVisibility() == View.VISIBLE) {
                    drawerLayout.setVisibility(View.GONE);
                    return true;
                }
                finish();
                return true;
            }

            // Channel up moves to the next index in list order and channel down to the previous
            // one, wrapping at either end, in both drawer states.
            if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP || keyCode == KeyEvent.KEYCODE_PAGE_UP) {
                stepChannel(1);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN || keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {
                stepChannel(-1);
                return true;
            }

            // Top-row and numpad digits both become 0 to 9. For example, KEYCODE_NUMPAD_7 minus
            // KEYCODE_NUMPAD_0 gives 7.
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                showChannelNumber(keyCode - KeyEvent.KEYCODE_0);
                return true;
            }
            if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
                showChannelNumber(keyCode - KeyEvent.KEYCODE_NUMPAD_0);
                return true;
            }

            // The audio-track, window and green keys all cycle the aspect ratio.
            if (keyCode == KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK || keyCode == KeyEvent.KEYCODE_WINDOW || keyCode == KeyEvent.KEYCODE_PROG_GREEN) {
                toggleAspectRatio();
                return true;
            }

            if (drawerLayout != null && drawerLayout.getVisibility() == View.VISIBLE) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    // Schedules the long-press menu; the key-up cancels it for a short press
                    event.startTracking();
                    // Only the first down event schedules the timer, so auto-repeat while the key
                    // is held does not restart the 450 ms delay.
                    if (event.getRepeatCount() == 0) {
                        longPressHandled = false;
                        if (pendingLongPress != null) keyHandler.removeCallbacks(pendingLongPress);
                        pendingLongPress = new LiveInputRunnable(this, 2);
                        keyHandler.postDelayed(pendingLongPress, 450);
                    }
                    return true;
                }
                // Right moves focus from categories to the channel row in use, and from channels
                // to the programme now airing. Left reverses this. Left and right on other columns
                // fall through to normal focus search.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (isListFocused(categoryList)) {
                        scrollChannelsTo(channelAdapter != null ? channelAdapter.selectedPosition : 0);
                        return true;
                    } else if (isListFocused(channelList)) {
                        scrollEpgToCurrent();
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (isListFocused(epgProgramList)) {
                        scrollChannelsTo(channelAdapter != null ? channelAdapter.selectedPosition : 0);
                        return true;
                    } else if (isListFocused(channelList)) {
                        scrollCategoriesTo(categoryAdapter != null ? categoryAdapter.getSelectedPosition() : 0);
                        return true;
                    }
                } else {
                    // Menu, info, Y and yellow open the options for the focused column. X and blue
                    // toggle voice boost.
                    if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_INFO) {
                        openFocusedMenu();
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_BUTTON_X) {
                        toggleVoiceBoost();
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_BUTTON_Y || keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {
                        openFocusedMenu();
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_PROG_BLUE) {
                        toggleVoiceBoost();
                        return true;
                    }
                }
            } else {
                // With the drawer hidden, up and down change the channel just like channel up and
                // down. Left and menu open the drawer, and right, info, Y and yellow re-show the
                // info bar.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    stepChannel(1);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    stepChannel(-1);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    toggleDrawer();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    showNextChannelInfo();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                    // The flag makes the matching key-up be ignored.
                    selectKeyPending = true;
                    toggleDrawer();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    toggleDrawer();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_INFO || keyCode == KeyEvent.KEYCODE_BUTTON_Y || keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {
                    showNextChannelInfo();
                    return true;
                }
            }
        }

        // Keys not handled above, such as up and down inside the drawer, reach the default
        // dispatch, so focus moves between rows as usual.
        return super.dispatchKeyEvent(event);
    }

    /**
     * The framework's long press on select while the drawer is open sets longPressHandled so the
     * key-up is swallowed. It also cancels the 450 ms timer so no second action follows, then
     * opens the menu.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            if (drawerLayout != null && drawerLayout.getVisibility() == View.VISIBLE) {
                longPressHandled = true;
                if (pendingLongPress != null) {
                    keyHandler.removeCallbacks(pendingLongPress);
                    pendingLongPress = null;
                }
                openFocusedMenu();
                return true;
            }
        }
        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Does nothing while a dialog is showing. Otherwise it opens the category or channel menu for
     * the highlighted row of the focused column. With the guide column focused, or nothing in the
     * drawer focused, it does nothing.
     */
    public final void openFocusedMenu() {
        if (optionsDialog != null && optionsDialog.isShowing()) return;
        if (isListFocused(categoryList)) {
            int pos = categoryAdapter != null ? categoryAdapter.getSelectedPosition() : 0;
            if (pos >= 0 && pos < categories.size()) {
                showCategoryOptions(categories.get(pos));
            }
        } else if (isListFocused(channelList)) {
            int pos = channelAdapter != null ? channelAdapter.selectedPosition : 0;
            if (pos >= 0 && pos < channels.size()) {
                showChannelOptions(channels.get(pos), pos);
            }
        }
    }

    public final void showCategoryOptions(StringPair2 category) {
        if (category == null) return;
        String catId = category.first;
        // favorites and history keep their place. They get a two-entry notice list, and
        // CategoryMoveHandler receives canMove so it can read the chosen index against the right
        // list.
        boolean canMove = !"history".equals(catId) && !"favorites".equals(catId);
        String[] items = canMove ?
                new String[]{ "\u2b06 Move Up", "\u2b07 Move Down", "\ud83d\udd1d Move to Top", "\u2715 Cancel" } :
                new String[]{ "(Standard categories cannot be moved)", "\u2715 Cancel" };
        showOptionsDialog("Category: " + category.second, items, new CategoryMoveHandler(this, canMove, category, 1));
    }

    /**
     * The menu is rebuilt each time it opens, so its labels show the favourite and voice-boost
     * states at that moment. The listener gets the item and its position.
     */
    public final void showChannelOptions(CatalogItem item, int index) {
        if (item == null) return;
        boolean isFav = ApiClient.isFavorite(this, item.id);
        String[] items = {
                isFav ? "\ud83d\udc94 Remove from Favorites" : "\u2605 Add to Favorites",
                voiceBoostEnabled ? "\ud83d\udde3\ufe0f Voice Boost: ON (+8dB)" : "\ud83d\udde3\ufe0f Voice Boost: OFF",
                "\u2715 Cancel"
        };
        String title = "Channel: " + item.name;
        ChannelMenuListener listener = new ChannelMenuListener();
        listener.activity = this;
        listener.item = item;
        listener.index = index;
        showOptionsDialog(title, items, listener);
    }

    /**
     * Builds the dialog in code and keeps at most one open, dismissing any shown dialog first.
     * Sizes are density-independent pixels times density. At density 2.0 the padding is 44 px and
     * the minimum width 640 px. Each option is focusable for D-pad use, and its click listener
     * gets the handler, the dialog and the option's index.
     */
    public final void showOptionsDialog(String title, String[] options, IndexPredicate handler) {
        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
            optionsDialog = null;
        }
        Dialog dlg = new Dialog(this);
        optionsDialog = dlg;
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setBackgroundResource(R.drawable.bg_dialog_card);
        float d = getResources().getDisplayMetrics().density;
        int pad = (int)(22 * d);
        main.setPadding(pad, pad, pad, pad);
        main.setMinimumWidth((int)(320 * d));

        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(17);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTitle.bottomMargin = (int)(18 * d);
        main.addView(titleView, lpTitle);

        View[] items = new View[options.length];
        for (int i = 0; i < options.length; i++) {
            TextView option = new TextView(this);
            option.setText(options[i]);
            option.setTextColor(Color.WHITE);
            option.setTextSize(14);
            option.setTypeface(null, Typeface.BOLD);
            option.setGravity(Gravity.CENTER);
            option.setBackgroundResource(R.drawable.bg_dialog_pill_option);
            option.setFocusable(true);
            option.setClickable(true);
            int p = (int)(11 * d);
            int p_h = (int)(16 * d);
            option.setPadding(p_h, p, p_h, p);

            LinearLayout.LayoutParams lpOpt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lpOpt.bottomMargin = (int)(10 * d);
            option.setOnFocusChangeListener(new FocusHighlightListener(2, this, option));
            // The index i passed here is what the handler receives as the chosen option, matching
            // the position in the options array.
            option.setOnClickListener(new ActionClickListener(this, handler, dlg, i, 1));
            main.addView(option, lpOpt);
            items[i] = option;
        }

        dlg.setOnDismissListener(new DialogDismissListener(this, dlg, 1));

        dlg.setContentView(main);
        if (dlg.getWindow() != null) {
            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dlg.getWindow().setDimAmount(0.65f);
        }
        dlg.show();
        if (options.length > 0 && items[0] != null) {
            // A runnable is posted on the first option's queue with every option view. It runs
            // once that view is attached, after show() has laid the dialog out.
            items[0].post(new g_2(10, this, items));
        }
    }

    /**
     * Clamps the index to the list. With 4 categories, 9 becomes 3 and -2 becomes 0. It sets the
     * adapter selection, scrolls the list to that row, then posts FocusRunnable so focus is set
     * after the scroll is handled.
     */
    public final void scrollCategoriesTo(int index) {
        if (categoryList == null || categories == null || categories.isEmpty()) return;
        int target = Math.max(0, Math.min(index, categories.size() - 1));
        if (categoryAdapter != null) categoryAdapter.setSelectedPosition(target);
        RecyclerView.LayoutManager manager = categoryList.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPosition(target);
        } else {
            categoryList.scrollToPosition(target);
        }
        categoryList.post(new FocusRunnable(this, target, 1));
    }

    /**
     * Works the same way for channels, clamping to [0, size-1]. For example, 15 with 10 rows
     * becomes 9.
     */
    public final void scrollChannelsTo(int index) {
        if (channelList == null) return;
        // Remember the request when the channel list is not loaded yet
        if (channels == null || channels.isEmpty()) {
            channelScrollPending = true;
            return;
        }
        channelScrollPending = false;
        // Clamping keeps a stale index, such as currentChannelIndex from a longer earlier list,
        // inside the current rows.
        int target = Math.max(0, Math.min(index, channels.size() - 1));
        if (channelAdapter != null) channelAdapter.setSelectedPosition(target);
        RecyclerView.LayoutManager manager = channelList.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPosition(target);
        } else {
            channelList.scrollToPosition(target);
        }
        channelList.post(new FocusRunnable(this, target, 2));
    }

    /**
     * Finds the first programme marked selected, or row 0 when none is. It scrolls with that row
     * second from the top, so the previous programme stays in view: selected 5 scrolls to row 4,
     * and selected 0 stays at 0. Focus then moves to the selected row itself.
     */
    public final void scrollEpgToCurrent() {
        if (epgProgramList == null || epgAdapter == null || epgAdapter.getItemCount() == 0) return;
        int selected = 0;
        List<MenuItem> items = epgAdapter.items;
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).selected) {
                    selected = i;
                    break;
                }
            }
        }
        RecyclerView.LayoutManager manager = epgProgramList.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPosition(Math.max(0, selected - 1));
        } else {
            epgProgramList.scrollToPosition(selected);
        }
        epgProgramList.post(new FocusRunnable(this, selected, 0));
    }

    /**
     * Opening always moves the channel column to currentChannelIndex and focuses it. If channels
     * are not loaded yet, the request is only marked pending.
     */
    public final void toggleDrawer() {
        if (drawerLayout == null) return;
        if (drawerLayout.getVisibility() == View.VISIBLE) {
            drawerLayout.setVisibility(View.GONE);
        } else {
            drawerLayout.setVisibility(View.VISIBLE);
            scrollChannelsTo(currentChannelIndex);
        }
    }

    /**
     * Moves by the given step with wrap-around. With 10 channels, index 9 plus 1 gives 10 % 10 =
     * 0. Index 0 minus 1 gives -1, because Java's remainder keeps the sign, and adding 10 makes it
     * 9.
     */
    public final void stepChannel(int direction) {
        if (channels == null || channels.isEmpty()) return;
        int next = (currentChannelIndex + direction) % channels.size();
        if (next < 0) next += channels.size();
        currentChannelIndex = next;
        if (channelAdapter != null) channelAdapter.setSelectedPosition(currentChannelIndex);
        playChannel(channels.get(currentChannelIndex), currentChannelIndex);
        showNextChannelInfo();
    }

    /**
     * Shows the bar only while the drawer is hidden, because it would cover the drawer. It fills
     * number, name, logo and now/next guide data, then schedules LiveInputRunnable(this, 1) for 5 s
     * later. An earlier pending one is removed first, so each showing restarts the countdown.
     */
    public final void showInfoBar(CatalogItem item, int displayNum) {
        if (infoBarLayout == null) return;
        if (drawerLayout != null && drawerLayout.getVisibility() == View.VISIBLE) {
            infoBarLayout.setVisibility(View.GONE);
            return;
        }

        infoBarLayout.setVisibility(View.VISIBLE);
        // Zero-padded to three digits: 7 shows "007", and 1234 shows "1234" unchanged.
        infoChannelNumView.setText(String.format(java.util.Locale.US, "%03d", displayNum));
        infoChannelNameView.setText(item.name);

        String logoUrl = EpgEngine.getChannelLogo(item.name, item.icon);
        if (logoUrl != null && !logoUrl.isEmpty()) {
            Glide.with(this).load(logoUrl).placeholder(R.drawable.player_icon).error(R.drawable.player_icon).into(infoChannelLogoView);
        } else {
            infoChannelLogoView.setImageResource(R.drawable.player_icon);
        }

        String groupTitle = getCurrentCategoryName();
        EpgEntry nowNext = EpgEngine.getNowAndNext(item.name, groupTitle);

        // An empty title, or one containing "live broadcast" in any case, is replaced by the
        // guide's title when the guide has one. The value is written onto the item, so later
        // showings reuse it.
        if (item.nowTitle == null || item.nowTitle.isEmpty() || item.nowTitle.toLowerCase(java.util.Locale.ENGLISH).contains("live broadcast")) {
            if (nowNext.title != null && !nowNext.title.isEmpty()) {
                item.nowTitle = nowNext.title;
            }
        }

        if (infoEpgTitleView != null) {
            // Without any title, a fixed fallback string is shown.
            infoEpgTitleView.setText((item.nowTitle != null && !item.nowTitle.isEmpty()) ? item.nowTitle : "\u0627\u0644\u0639\u0631\u0636 \u0627\u0644\u0645\u0628\u0627\u0634\u0631");
        }

        if (infoEpgTimeView != null) {
            // Without a guide time, the current clock is shown instead, such as "08:05 PM".
            String nowTime = !nowNext.timeRange.isEmpty() ? nowNext.timeRange : new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date());
            infoEpgTimeView.setText(nowTime);
        }

        if (infoEpgProgressBar != null) {
            int prog = nowNext.progress;
            // Progress never goes below 5, so an early or unknown programme still shows a sliver:
            // 0 becomes 5, while 40 stays 40.
            if (prog < 5) prog = 5;
            infoEpgProgressBar.setProgress(prog);
        }

        if (infoNextTitleView != null) {
            infoNextTitleView.setText((nowNext.nextTitle != null && !nowNext.nextTitle.isEmpty()) ? nowNext.nextTitle : "Upcoming Broadcast");
        }
        if (infoNextTimeView != null) {
            String nextTime = nowNext.endTime != null ? nowNext.endTime : "";
            infoNextTimeView.setText(nextTime);
        }

        if (infoHideRunnable != null) infoHandler.removeCallbacks(infoHideRunnable);
        infoHideRunnable = new LiveInputRunnable(this, 1);
        infoHandler.postDelayed(infoHideRunnable, 5000);
    }

    /**
     * Shows the bar again for the channel already playing, numbered index plus one. Before the
     * first play it does nothing.
     */
    public final void showNextChannelInfo() {
        if (infoBarLayout == null || currentChannel == null) return;
        showInfoBar(currentChannel, currentChannelIndex + 1);
    }

    /**
     * Returns the display name of the category highlighted in the adapter, not the one named by
     * currentCategoryId, and "" when that position is out of range. EPG lookups use it as the
     * group title.
     */
    public String getCurrentCategoryName() {
        if (categoryAdapter != null) {
            int pos = categoryAdapter.getSelectedPosition();
            if (pos >= 0 && pos < categories.size()) return categories.get(pos).second;
        }
        return "";
    }

    /**
     * Flips the setting, saves it, applies it to the player's enhancer (creating one if a session
     * is ready), and confirms with a toast.
     */
    public void toggleVoiceBoost() {
        voiceBoostEnabled = !voiceBoostEnabled;
        SharedPreferences prefs = getSharedPreferences("app_prefs", MODE_PRIVATE);
        prefs.edit().putBoolean("voice_boost_enabled", voiceBoostEnabled).apply();
        updateLoudnessEnhancer();
        String msg = voiceBoostEnabled ? "\ud83d\udde3\ufe0f Voice Boost: ON (+8dB Clarity)" : "\ud83d\udde3\ufe0f Voice Boost: OFF";
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each digit is appended and the whole number shown, so 1 then 2 shows "Channel: 12". Every
     * digit restarts the 1.5 s timer, so numberHideRunnable runs 1.5 s after the last digit.
     */
    public final void showChannelNumber(int digit) {
        numberInput.append(digit);
        Toast.makeText(this, "Channel: " + numberInput.toString(), Toast.LENGTH_SHORT).show();
        numberHandler.removeCallbacks(numberHideRunnable);
        numberHandler.postDelayed(numberHideRunnable, 1500);
    }

    /**
     * Cycles 0, 1, 2, 3 and back to 0, applying the mode and showing its label.
     */
    public void toggleAspectRatio() {
        aspectRatioIndex = (aspectRatioIndex + 1) % resizeModes.length;
        if (aspectRatioLayout != null) {
            aspectRatioLayout.setResizeMode(resizeModes[aspectRatioIndex]);
        }
        Toast.makeText(this, "Aspect Ratio: " + aspectRatioLabels[aspectRatioIndex], Toast.LENGTH_SHORT).show();
    }

    /**
     * A click on the video surface stops the stream and ends its tracking session.
     */
    public final void stopPlayback() {
        if (player != null) {
            player.stop();
        }
        PlaybackTracker.getInstance().stop();
    }

    /**
     * Runs only when the guide list exists. It sets the guide header's name and logo right away,
     * then starts a mode 0 fetch using the category name read at call time.
     */
    public final void updateEpgHeader(CatalogItem item) {
        if (item == null || epgProgramList == null) return;
        String groupTitle = getCurrentCategoryName();
        
        if (epgChannelNameView != null) {
            epgChannelNameView.setText(item.name);
        }
        
        if (epgLogoView != null) {
            String logoUrl = EpgEngine.getChannelLogo(item.name, item.icon);
            if (logoUrl != null && !logoUrl.isEmpty()) {
                Glide.with(this).load(logoUrl).placeholder(R.drawable.player_icon).error(R.drawable.player_icon).into(epgLogoView);
            } else {
                epgLogoView.setImageResource(R.drawable.player_icon);
            }
        }
        
        // طلب البيانات بشكل مستقل في الخلفية
        new LiveDataTask(this, item, groupTitle, 0).execute();
    }

    /**
     * Pausing keeps the current media item, so onResume can just call play again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Puts the full-screen immersive flags back and resumes the stream only when a channel has
     * been played. Errors while setting the flags are ignored.
     */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } catch (Exception e) {}
        if (player != null && currentChannel != null) {
            player.play();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            try {
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } catch (Exception e) {}
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, and the direct play then runs
        // on the existing screen.
        setIntent(intent);
        handleDirectPlay(intent);
    }

    /**
     * Removes pending drawer, overlay and number callbacks so none runs after destroy. It releases
     * the loudness effect before stopping and releasing the player, then stops the playback
     * tracker.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (drawerHideRunnable != null) drawerHandler.removeCallbacks(drawerHideRunnable);
        if (overlayRunnable != null) overlayHandler.removeCallbacks(overlayRunnable);
        if (numberHideRunnable != null) numberHandler.removeCallbacks(numberHideRunnable);
        if (loudnessEnhancer != null) {
            try { loudnessEnhancer.release(); } catch (Exception e) {}
            loudnessEnhancer = null;
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        PlaybackTracker.getInstance().stop();
    }

    /**
     * Menu, info and Y trigger a long click on whichever view holds focus. With nothing focused,
     * the key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU
                || keyCode == KeyEvent.KEYCODE_INFO
                || keyCode == KeyEvent.KEYCODE_BUTTON_Y) {
            View focused = getCurrentFocus();
            if (focused != null) {
                focused.performLongClick();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
