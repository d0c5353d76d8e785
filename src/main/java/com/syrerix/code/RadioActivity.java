/*
 * Runs an internet radio screen in which a horizontal category strip drives a station grid, a
 * search box queries stations, and a bottom player bar controls a single ExoPlayer. Choosing a
 * category or searching hides the grid behind a progress bar and hands a callback to loading code.
 * Favorites are read from RadioStationRepository and delivered on the calling thread, while every
 * other load starts a new background thread. The listener objects are all constructed with this
 * activity, and its views and state fields are public. Each favorite toggle rewrites the whole
 * favorites list as a JSON array in private preferences, and onDestroy releases the player and
 * clears the main handler.
 */
package com.syrerix.code;

import app.series.RadioStationRepository;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.j_2;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.n1_2;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.util.f_2;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrerix.model.RadioCategory;
import com.syrerix.model.RadioStation;

import java.util.List;

import app.ui.GuideListAdapter;
import app.ui.RadioCategoryAdapter;

import app.ui2.RadioActivityHolder;
import app.ui2.RadioSearchListener;
import app.ui2.RadioControlListener;
import app.ui2.RadioPlayerListener;
import app.ui2.RadioLoadCallback;

/**
 * الشاشة الرئيسية لراديو الإنترنت.
 */
public class RadioActivity extends Activity {

    // ─────────────────────────────────────────────────
    // مكونات الواجهة
    // ─────────────────────────────────────────────────
    public RecyclerView categoryList;
    public RecyclerView stationList;
    public ProgressBar loadingBar;
    public LinearLayout emptyLayout;
    public TextView    emptyMessage;
    public TextView    stationCount;
    public EditText    searchInput;
    public ImageView   searchClear;
    public Button      refreshButton;
    public ImageView   backButton;

    // شريط المشغل
    public LinearLayout playerBar;
    public ImageView    playerLogo;
    public TextView     playerStationName;
    public TextView     playerCountry;
    public FrameLayout  playPauseButton;
    public ImageView    playPauseIcon;
    public ImageView    muteButton;
    public ImageView    favoriteButton;
    public ImageView    stopButton;
    public View         liveDot;

    // ─────────────────────────────────────────────────
    // البيانات والحالة
    // ─────────────────────────────────────────────────
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null if building the player throws in onCreate, which is why onDestroy and the
     * back-key handler test it before use.
     */
    public ExoPlayer player;

    public RadioCategoryAdapter categoryAdapter;
    public GuideListAdapter     stationAdapter;
    /**
     * The station shown in the player bar; toggleFavorite and updateFavoriteIcon compare its id to
     * decide the heart icon.
     */
    public RadioStation         currentStation;
    public List<RadioCategory>  categories;
    public RadioCategory        selectedCategory;
    public boolean              muted = false;
    public Runnable             pendingRunnable;

    // ─────────────────────────────────────────────────
    // دورة الحياة
    // ─────────────────────────────────────────────────
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        // Applied as soon as the content view is set, and applied again in onResume and when focus
        // returns.
        hideSystemUi();

        // ── تهيئة عناصر الواجهة ────────────────────
        categoryList      = findViewById(R.id.rv_radio_categories);
        stationList       = findViewById(R.id.rv_radio_stations);
        loadingBar        = findViewById(R.id.pb_radio_loading);
        emptyLayout       = findViewById(R.id.ll_radio_empty);
        emptyMessage      = findViewById(R.id.tv_radio_empty_msg);
        stationCount      = findViewById(R.id.tv_radio_station_count);
        searchInput       = findViewById(R.id.et_radio_search);
        searchClear       = findViewById(R.id.iv_radio_search_clear);
        refreshButton     = findViewById(R.id.btn_radio_refresh);
        backButton        = findViewById(R.id.btn_radio_back);

        // عناصر شريط المشغل
        playerBar         = findViewById(R.id.ll_radio_player_bar);
        playerLogo        = findViewById(R.id.iv_player_station_logo);
        playerStationName = findViewById(R.id.tv_player_station_name);
        playerCountry     = findViewById(R.id.tv_player_station_country);
        playPauseButton   = findViewById(R.id.btn_player_play_pause);
        playPauseIcon     = findViewById(R.id.iv_player_play_pause_icon);
        muteButton        = findViewById(R.id.btn_player_mute);
        favoriteButton    = findViewById(R.id.btn_player_favorite);
        stopButton        = findViewById(R.id.btn_player_stop);
        liveDot           = findViewById(R.id.view_player_live_dot);

        // ── أحداث الأزرار ──────────────────────────
        backButton.setOnClickListener(new RadioControlListener(this, 0));
        refreshButton.setOnClickListener(new RadioControlListener(this, 1));
        // The clear icon is the only view here that is null-checked before a listener is attached.
        if (searchClear != null) {
            searchClear.setOnClickListener(new RadioControlListener(this, 2));
        }

        // ── إعداد مشغل ExoPlayer ───────────────────
        try {
            // Any exception is swallowed, so the player may be null, or built but without the
            // audio attributes or listener if a later step throws.
            player = new ExoPlayer.Builder(this).build();
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                .setUsage(C.USAGE_MEDIA)
                .build();
            // Passing true lets ExoPlayer manage audio focus itself, pausing or ducking when
            // another app takes it.
            player.setAudioAttributes(audioAttributes, true);
            player.addListener(new RadioPlayerListener(this));
        } catch (Exception ignored) {}

        // ── إعداد قائمة الفئات ─────────────────────
        categories = RadioCategory.getDefaultCategories();
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each adapter receives its own new RadioActivityHolder built from this activity; the
        // station adapter below gets two more separate instances.
        categoryAdapter = new RadioCategoryAdapter(categories, new RadioActivityHolder(this));
        categoryList.setAdapter(categoryAdapter);

        // ── تحديد عدد الأعمدة حسب الشاشة ──────────
        int spanCount = 3;
        try {
            Configuration cfg = getResources().getConfiguration();
            // Wide screens get an extra column. For example, a 960dp width gives 4 columns and
            // 600dp gives 3, and if reading the configuration throws, the value stays at 3.
            spanCount = cfg.screenWidthDp >= 900 ? 4 : 3;
        } catch (Exception ignored) {}
        stationList.setLayoutManager(new GridLayoutManager(this, spanCount));
        stationAdapter = new GuideListAdapter(new RadioActivityHolder(this), new RadioActivityHolder(this));
        stationList.setAdapter(stationAdapter);

        // ── إعداد البحث ─────────────────────────────
        searchInput.addTextChangedListener(new n1_2(this, 5));
        searchInput.setOnEditorActionListener(new RadioSearchListener(this));

        // ── أحداث أزرار المشغل ──────────────────────
        playPauseButton.setOnClickListener(new RadioControlListener(this, 3));
        muteButton.setOnClickListener(new RadioControlListener(this,      4));
        favoriteButton.setOnClickListener(new RadioControlListener(this,  5));
        stopButton.setOnClickListener(new RadioControlListener(this,      6));

        // ── تحديد الفئة الافتراضية ──────────────────
        if (!categories.isEmpty()) {
            RadioCategory defaultCat;
            if (!RadioStationRepository.loadFavorites(this).isEmpty()) {
                // إذا كانت هناك مفضلة محفوظة نختار الفئة الأولى (الفهرس 0)
                int previous = categoryAdapter.selectedIndex;
                categoryAdapter.selectedIndex = 0;
                categoryAdapter.notifyItemChanged(previous);
                categoryAdapter.notifyItemChanged(categoryAdapter.selectedIndex);
                defaultCat = categories.get(0);
            } else if (categories.size() > 1) {
                // إذا لم تكن هناك مفضلة نختار الفئة الثانية (الفهرس 1)
                int previous = categoryAdapter.selectedIndex;
                categoryAdapter.selectedIndex = 1;
                categoryAdapter.notifyItemChanged(previous);
                categoryAdapter.notifyItemChanged(categoryAdapter.selectedIndex);
                defaultCat = categories.get(1);
            } else {
                defaultCat = categories.get(0);
            }
            loadCategory(defaultCat);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        hideSystemUi();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can return after a dialog or after switching apps, and the system bars are hidden
        // again each time.
        if (hasFocus) hideSystemUi();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The field is cleared after release so that any later null check skips the released
        // player.
        if (player != null) { try { player.release(); player = null; } catch (Exception ignored) {} }
        // A null token removes every callback and message posted to this handler, so queued UI
        // work does not run after destroy.
        if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a back press while audio is playing is intercepted. It stops the stream, hides the
        // bar, clears the adapter payload and redraws the grid, then returns true so the activity
        // stays open. Any other key, or a back press while not playing, takes the default path.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (player != null && player.isPlaying()) {
                player.stop(); playerBar.setVisibility(View.GONE); stationAdapter.payload = ""; stationAdapter.notifyDataSetChanged();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // ─────────────────────────────────────────────────
    // تحميل المحطات حسب الفئة اختيار القنوات
    // ─────────────────────────────────────────────────
    public static final int NO_FLAG = 0;

    public final void loadCategory(RadioCategory category) {
        // Recorded before loading starts, so toggleFavorite can later tell whether the favorites
        // list is on screen.
        selectedCategory = category;
        
        // إظهار مؤشر التحميل ومسح القائمة الحالية
        loadingBar.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        stationList.setVisibility(View.GONE);
        stationCount.setVisibility(View.GONE);

        final RadioLoadCallback callback = new RadioLoadCallback(this, category);

        // A null category fails this test and therefore takes the background-thread path.
        if (category != null && category.getType() == RadioCategory.Type.FAVORITES) {
            // تحميل محلي فوري للمفضلة
            List<RadioStation> favs = RadioStationRepository.loadFavorites(this);
            // Runs synchronously, so the callback fires before loadCategory returns.
            callback.onLoaded(favs);
        } else {
            // تحميل في خيط خلفي
            new Thread(new f_2(category, this, callback, 6)).start();
        }
    }

    // ─────────────────────────────────────────────────
    // البحث عن محطات
    // ─────────────────────────────────────────────────
    public final void searchStations(String query) {
        // Puts the screen into the same loading state as loadCategory.
        loadingBar.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        stationList.setVisibility(View.GONE);
        stationCount.setVisibility(View.GONE);

        final j_2 callback = new j_2(this, query);
        // A new thread is started for every search, with the query, this activity, the callback
        // and the code 7.
        new Thread(new f_2(query, this, callback, 7)).start();
    }

    // ─────────────────────────────────────────────────
    // إضافة/إزالة من المفضلة
    // ─────────────────────────────────────────────────
    public final void toggleFavorite(RadioStation station) {
        // A null station does nothing and shows no toast.
        if (station == null) return;
        
        // نجلب المفضلة الحالية
        List<RadioStation> favs = RadioStationRepository.loadFavorites(this);
        boolean found = false;
        int foundIdx = -1;
        for (int i = 0; i < favs.size(); i++) {
            if (favs.get(i).getId().equals(station.getId()) || favs.get(i).getStreamUrl().equalsIgnoreCase(station.getStreamUrl())) {
                found = true; foundIdx = i; break;
            }
        }

        // تحديث الحالة وحفظ المفضلة
        if (found) {
            favs.remove(foundIdx);
            station.setFavorite(false);
        } else {
            station.setFavorite(true);
            // New favorites go to the front, so the stored list runs from newest to oldest.
            favs.add(0, station);
        }

        // حفظ المفضلة مباشرة في SharedPreferences
        try {
            // Each station is stored under the keys stationuuid, name, url_resolved, favicon,
            // country, countrycode, tags, codec, bitrate and votes. If any put throws, nothing is
            // written.
            org.json.JSONArray jsonArr = new org.json.JSONArray();
            for (RadioStation s : favs) {
                org.json.JSONObject o = new org.json.JSONObject();
                o.put("stationuuid", s.getId());
                o.put("name",        s.getName());
                o.put("url_resolved",s.getStreamUrl());
                o.put("favicon",     s.getFavicon());
                o.put("country",     s.getCountry());
                o.put("countrycode", s.getCountryCode());
                o.put("tags",        s.getTags());
                o.put("codec",       s.getCodec());
                o.put("bitrate",     s.getBitrate());
                o.put("votes",       s.getVotes());
                jsonArr.put(o);
            }
            // apply() commits to memory at once and writes to disk in the background.
            getSharedPreferences("radio_favorites_prefs", MODE_PRIVATE)
                .edit().putString("fav_stations_json", jsonArr.toString()).apply();
        } catch (Exception ignored) {}

        // found means the station was removed, so its negation means it was added.
        boolean isAdded = !found;

        // تحديث القائمة وأيقونة المفضلة إذا كانت المحطة هي المشغلة حالياً
        stationAdapter.notifyDataSetChanged();
        // The player bar heart is refreshed only when the toggled station is the one playing,
        // matched by id.
        if (currentStation != null && currentStation.getId().equals(station.getId())) {
            updateFavoriteIcon();
        }
        Toast.makeText(this, isAdded ? "❤️ تمت إضافة " + station.getName() + " إلى المفضلة" : "تمت الإزالة من المفضلة", Toast.LENGTH_SHORT).show();

        // إذا كنا في قسم المفضلة حالياً نحدّث القائمة لإظهار التغيير
        if (selectedCategory != null && selectedCategory.getType() == RadioCategory.Type.FAVORITES) {
            loadCategory(selectedCategory);
        }
    }

    // ─────────────────────────────────────────────────
    // تحديث حالة التشغيل والأيقونات
    // ─────────────────────────────────────────────────
    public final void updatePlayingState(boolean isPlaying) {
        // Every view is null-checked, so this is safe to call before the views are bound.
        if (playPauseIcon != null)
            playPauseIcon.setImageResource(isPlaying ? R.drawable.player_pause : R.drawable.ic_play_arrow);
        if (liveDot != null)
            liveDot.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        // While playing, the country is shown followed by a live suffix; when stopped, a paused
        // label is shown. The text is left unchanged when no station is set.
        if (currentStation != null && playerCountry != null)
            playerCountry.setText(isPlaying
                ? currentStation.getCountry() + " • بث حي ومباشر"
                : "متوقف مؤقتاً");
    }

    public final void updateFavoriteIcon() {
        if (favoriteButton == null || currentStation == null) return;
        boolean isFav = false;
        // تحديث دقيق: التحقق من القائمة المحفوظة
        String sid = currentStation.getId();
        // Only ids are compared here, not stream URLs. A null or empty id always leaves the
        // outline heart.
        if (sid != null && !sid.isEmpty()) {
            for (RadioStation fav : RadioStationRepository.loadFavorites(this)) {
                if (sid.equals(fav.getId())) { isFav = true; break; }
            }
        }
        favoriteButton.setImageResource(isFav
                ? R.drawable.ic_radio_heart_filled
                : R.drawable.ic_radio_heart_outline);
    }

    // ─────────────────────────────────────────────────
    // تطبيق ملء الشاشة الغامر
    // ─────────────────────────────────────────────────
    public final void hideSystemUi() {
        try {
            // These flags hide the status and navigation bars. Sticky immersive mode lets a swipe
            // reveal them for a moment before they hide again, and the layout flags keep content
            // sized as if the bars were absent, so it does not jump when they appear. Any
            // exception is ignored.
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } catch (Exception ignored) {}
    }
}
