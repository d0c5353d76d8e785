/*
 * Browses Quran surahs, reciters and radio stations in one grid with a search field, and plays
 * audio through a single ExoPlayer. onCreate gets the process-wide QuranStore, copies its three
 * lists into master lists, and builds filtered copies that the adapters display. It then starts
 * two loader threads, wires every control, and selects the surahs tab last. Each filter method
 * rebuilds one filtered list in place from its master list, notifies its adapter and updates the
 * count badge and empty text. Playback runs from playNextSurah through playSurah to playUrl. A
 * Runnable posted on mainHandler at creation is removed in onDestroy before the player is
 * released.
 */
package com.syrerix.code;

import app.series.RadioLoader;
import app.series.ReciterLoader;
import app.series.QuranStore;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.activity.b_2;
import androidx.appcompat.widget.n1_2;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrerix.model.QuranRadio;
import com.syrerix.model.QuranReciter;
import com.syrerix.model.QuranSurah;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.ui.QuranListAdapter;
import app.ui.ContentAdapter;

import app.ui2.QuranClickListener;
import app.ui2.QuranActivityRef;
import app.ui2.QuranPlayerListener;
import app.ui2.PlayerSeekListener;

public class QuranActivity extends Activity {

    public static final int DEFAULT_INDEX = 0;
 
    // ==================== UI Components ====================
    public Button backButton;
    public View reciterPill;
    public TextView activeReciterName;
    public Button surahsTabButton;
    public Button recitersTabButton;
    public Button radiosTabButton;
    public TextView countBadge;

    public EditText searchField;
    public ImageView searchClearButton;
    public RecyclerView gridView;
    public ProgressBar loadingBar;
    public TextView emptyText;

    public LinearLayout playerDock;
    public TextView playerSurahName;
    public TextView playerReciterName;
    
    public Button repeatButton;
    public Button previousButton;
    public FrameLayout playPauseContainer;
    public TextView playPauseIcon;
    public Button nextButton;
    public Button fullscreenButton;
    public TextView currentTimeText;
    public SeekBar progressSeekBar;
    public TextView totalTimeText;
    public Button stopButton;

    // ==================== Data State ====================
    public final ArrayList<QuranSurah> surahs = new ArrayList<>();
    /**
     * The filtered lists are the same instances held by the adapters, so they are only changed in
     * place with clear and addAll, never reassigned.
     */
    public final ArrayList<QuranSurah> filteredSurahs = new ArrayList<>();
    public final ArrayList<QuranReciter> reciters = new ArrayList<>();
    public final ArrayList<QuranReciter> filteredReciters = new ArrayList<>();
    public final ArrayList<QuranRadio> radios = new ArrayList<>();
    public final ArrayList<QuranRadio> filteredRadios = new ArrayList<>();

    /**
     * Only one of currentSurah and currentRadio is meant to be current; playSurah clears
     * currentRadio.
     */
    public QuranSurah currentSurah;
    public QuranRadio currentRadio;
    public QuranStore store;
    public ExoPlayer player;

    public int currentTab = 1; // 1=surahs, 2=reciters, 3=radios
    public QuranListAdapter surahAdapter;
    public ContentAdapter reciterAdapter;
    public QuranListAdapter radioAdapter;

    /**
     * While true, updateProgress leaves the seek bar and time labels untouched.
     */
    public boolean userSeeking = false;
    public boolean isPaused = false;
    /**
     * Stays -1 until a surah has been played.
     */
    public int currentIndex = -1;

    // ==================== Progress Updater ====================
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final b_2 progressUpdater = new b_2(this, 26);

    // Refreshes the seek bar and time labels unless the user is dragging the seek bar.
    public static void updateProgress(QuranActivity activity) {
        Player player = activity.player;
        if (player != null && !activity.userSeeking) {
            long duration = player.getDuration();
            long currentPosition = activity.player.getCurrentPosition();
            if (duration > 0L) {
                // The seek bar gets a per-thousand value. For example, position 90,000 ms of
                // 360,000 ms gives 250. A duration of zero or less, as before the media is ready,
                // resets everything to zero instead of dividing.
                int progress = (int) (1000L * currentPosition / duration);
                activity.progressSeekBar.setProgress(progress);
                activity.currentTimeText.setText(formatTime(currentPosition));
                activity.totalTimeText.setText(formatTime(duration));
            } else {
                activity.progressSeekBar.setProgress(0);
                activity.currentTimeText.setText("00:00");
                activity.totalTimeText.setText("00:00");
            }
        }
    }

    public static String formatTime(long ms) {
        if (ms <= 0) return "00:00";
        long totalSeconds = ms / 1000;
        // Minutes are taken modulo 60 because hours are shown separately. For example, 3,725,000
        // ms is 3725 s, giving "01:02:05", while 65,000 ms gives "01:05". Locale.US keeps the
        // digits ASCII.
        long minutes = (totalSeconds / 60) % 60;
        long hours = (totalSeconds / 3600);
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    // ==================== Search Filters ====================
    public final void filterSurahs(String query) {
        filteredSurahs.clear();
        // Unlike the other two filters, this one calls trim on query without a null check, so
        // callers must pass a non-null string; switchTab passes "".
        if (query.trim().isEmpty()) {
            filteredSurahs.addAll(surahs);
        } else {
            String q = query.trim().toLowerCase();
            for (QuranSurah s : surahs) {
                if (s.getName().toLowerCase().contains(q) ||
                    s.getEnglishName().toLowerCase().contains(q) ||
                    String.valueOf(s.getNumber()).equals(q)) {
                    filteredSurahs.add(s);
                }
            }
        }
        surahAdapter.notifyDataSetChanged();
        // The badge always shows the size of the list currently displayed, followed by the tab's
        // label.
        countBadge.setText("(" + filteredSurahs.size() + " سورة)");
        emptyText.setVisibility(filteredSurahs.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void filterReciters(String query) {
        filteredReciters.clear();
        if (query == null || query.trim().isEmpty()) {
            filteredReciters.addAll(reciters);
        } else {
            String q = query.trim().toLowerCase();
            for (QuranReciter r : reciters) {
                // A reciter matches on a substring of either its name or its rewaya.
                if (r.getName().toLowerCase().contains(q) || r.getRewaya().toLowerCase().contains(q)) {
                    filteredReciters.add(r);
                }
            }
        }
        reciterAdapter.notifyDataSetChanged();
        countBadge.setText("(" + filteredReciters.size() + " قارئ)");
        emptyText.setVisibility(filteredReciters.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public final void filterRadios(String query) {
        filteredRadios.clear();
        if (query == null || query.trim().isEmpty()) {
            filteredRadios.addAll(radios);
        } else {
            String q = query.trim().toLowerCase();
            for (QuranRadio r : radios) {
                // A radio matches on a substring of either its name or its category.
                if (r.getName().toLowerCase().contains(q) || r.getCategory().toLowerCase().contains(q)) {
                    filteredRadios.add(r);
                }
            }
        }
        radioAdapter.notifyDataSetChanged();
        countBadge.setText("(" + filteredRadios.size() + " إذاعة)");
        emptyText.setVisibility(filteredRadios.isEmpty() ? View.VISIBLE : View.GONE);
    }

    // ==================== Playback ====================
    public final void playNextSurah() {
        // With no surahs nothing plays. Surah n sits at index n - 1, so its number is the index of
        // the next one; after the last surah, or with no current surah, index 0 is used.
        if (surahs.isEmpty()) return;
        int idx = currentSurah != null ? (currentSurah.getNumber() < surahs.size() ? currentSurah.getNumber() : 0) : 0;
        playSurah(surahs.get(idx), idx);
    }

    public final void playSurah(QuranSurah surah, int index) {
        // Setting the current surah and index before playback is what lets playNextSurah find the
        // following surah.
        this.currentSurah = surah;
        this.currentRadio = null;
        this.currentIndex = index;

        QuranReciter activeReciter = store.getSelectedReciter();
        // Uses the server of the selected reciter, or passes null when none is selected.
        String url = surah.getAudioUrl(activeReciter != null ? activeReciter.getServer() : null);

        // Highlights the surah by its number and clears any radio highlight with -1.
        surahAdapter.selectSurah(surah.getNumber());
        radioAdapter.selectRadio(-1);

        playerDock.setVisibility(View.VISIBLE);
        playerSurahName.setText("سورة " + surah.getName());
        // Falls back to a fixed reciter name when no reciter is selected.
        String reciterDisplay = activeReciter != null ? activeReciter.getName() : "مشاري العفاسي";
        playerReciterName.setText(reciterDisplay + " • " + surah.getSubtitleInfo());

        // Track controls and the time row are made visible for surah playback.
        previousButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        repeatButton.setVisibility(View.VISIBLE);
        progressSeekBar.setVisibility(View.VISIBLE);
        currentTimeText.setVisibility(View.VISIBLE);
        totalTimeText.setVisibility(View.VISIBLE);

        playUrl(url);
    }

    public final void playUrl(String url) {
        // Does nothing once onDestroy has nulled the player.
        if (player == null) return;
        // Stopping first lets the new item replace whatever was playing. The icon is set to the
        // pause glyph because playback starts immediately.
        player.stop();
        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(url));
        player.setMediaItem(mediaItem);
        player.prepare();
        player.play();
        playPauseIcon.setText("\u23F8");
    }

    // ==================== Tab Switching ====================
    public final void switchTab(int tab) {
        currentTab = tab;
        // The search text is cleared, and each branch below then calls its filter with ""
        // explicitly, so the new tab always opens unfiltered.
        searchField.setText("");

        surahsTabButton.setSelected(tab == 1);
        recitersTabButton.setSelected(tab == 2);
        radiosTabButton.setSelected(tab == 3);

        // The reciter pill only shows on the surahs tab.
        reciterPill.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);

        if (tab == 1) {
            // A new layout manager is made on each switch: five columns for surahs, four for the
            // other tabs.
            gridView.setLayoutManager(new GridLayoutManager(this, 5));
            gridView.setAdapter(surahAdapter);
            filterSurahs("");
            searchField.setHint("بحث في سور القرآن الكريم...");
        } else if (tab == 2) {
            gridView.setLayoutManager(new GridLayoutManager(this, 4));
            gridView.setAdapter(reciterAdapter);
            filterReciters("");
            searchField.setHint("بحث عن قارئ أو شيخ...");
        } else {
            gridView.setLayoutManager(new GridLayoutManager(this, 4));
            gridView.setAdapter(radioAdapter);
            filterRadios("");
            searchField.setHint("بحث في إذاعات القرآن الكريم...");
        }
    }

    // ==================== Lifecycle ====================
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran);

        QuranStore sharedStore;
        // Locking on the class ensures only one QuranStore is created even if two activities start
        // at once. It is built from the application context rather than this activity.
        synchronized (QuranStore.class) {
            if (QuranStore.instance == null) {
                QuranStore.instance = new QuranStore(getApplicationContext());
            }
            sharedStore = QuranStore.instance;
        }
        store = sharedStore;

        // Init Views
        backButton = findViewById(R.id.btn_quran_back);
        reciterPill = findViewById(R.id.ll_current_reciter_pill);
        activeReciterName = findViewById(R.id.tv_active_reciter_name);
        surahsTabButton = findViewById(R.id.btn_tab_surahs);
        recitersTabButton = findViewById(R.id.btn_tab_reciters);
        radiosTabButton = findViewById(R.id.btn_tab_radios);
        countBadge = findViewById(R.id.tv_quran_count_badge);
        searchField = findViewById(R.id.et_quran_search);
        searchClearButton = findViewById(R.id.iv_quran_search_clear);
        gridView = findViewById(R.id.rv_quran_grid);
        loadingBar = findViewById(R.id.pb_quran_loading);
        emptyText = findViewById(R.id.tv_quran_empty);
        playerDock = findViewById(R.id.ll_quran_player_dock);
        playerSurahName = findViewById(R.id.tv_player_surah_name);
        playerReciterName = findViewById(R.id.tv_player_reciter_name);
        
        repeatButton = findViewById(R.id.btn_quran_repeat);
        previousButton = findViewById(R.id.btn_quran_prev);
        playPauseContainer = findViewById(R.id.btn_quran_play_pause);
        playPauseIcon = findViewById(R.id.tv_quran_play_pause_icon);
        nextButton = findViewById(R.id.btn_quran_next);
        fullscreenButton = findViewById(R.id.btn_quran_fullscreen);
        currentTimeText = findViewById(R.id.tv_quran_time_current);
        progressSeekBar = findViewById(R.id.sb_quran_progress);
        totalTimeText = findViewById(R.id.tv_quran_time_total);
        stopButton = findViewById(R.id.btn_quran_stop);

        // Init Player
        player = new ExoPlayer.Builder(this).build();
        player.addListener(new QuranPlayerListener(this));
        // The progress Runnable is posted right after the player exists; it is removed in
        // onDestroy.
        mainHandler.post(progressUpdater);

        // Load data from QuranStore
        surahs.clear();
        // Copies the store's current lists into this activity's own lists; the casts are
        // unchecked.
        surahs.addAll(new ArrayList<>((List<QuranSurah>) store.items));
        filteredSurahs.clear();
        filteredSurahs.addAll(surahs);
        // Each adapter is given the filtered list, not the master list, so filtering changes what
        // the grid shows.
        surahAdapter = new QuranListAdapter(filteredSurahs, new QuranActivityRef(this), 1);

        reciters.clear();
        reciters.addAll(new ArrayList<>((List<QuranReciter>) store.reciters));
        filteredReciters.clear();
        filteredReciters.addAll(reciters);
        reciterAdapter = new ContentAdapter(this, filteredReciters, new QuranActivityRef(this), 2);

        radios.clear();
        radios.addAll(new ArrayList<>((List<QuranRadio>) store.extra));
        filteredRadios.clear();
        filteredRadios.addAll(radios);
        radioAdapter = new QuranListAdapter(filteredRadios, new QuranActivityRef(this), 0);

        // Show active reciter name
        QuranReciter activeReciter = store.getSelectedReciter();
        if (activeReciter != null) {
            activeReciterName.setText(activeReciter.getName());
        }

        // The loading bar is shown before the two loader threads start, and each loader gets its
        // own QuranActivityRef.
        loadingBar.setVisibility(View.VISIBLE);

        // Load data in the background
        new Thread(new ReciterLoader(store, new QuranActivityRef(this), 0)).start();
        new Thread(new RadioLoader(store, new QuranActivityRef(this), 0)).start();

        // Click Listeners
        backButton.setOnClickListener(new QuranClickListener(this, 0));
        reciterPill.setOnClickListener(new QuranClickListener(this, 3));
        surahsTabButton.setOnClickListener(new QuranClickListener(this, 4));
        recitersTabButton.setOnClickListener(new QuranClickListener(this, 5));
        radiosTabButton.setOnClickListener(new QuranClickListener(this, 6));
        searchField.addTextChangedListener(new n1_2(this, 4));
        searchClearButton.setOnClickListener(new QuranClickListener(this, 7));
        playPauseContainer.setOnClickListener(new QuranClickListener(this, 8));
        previousButton.setOnClickListener(new QuranClickListener(this, 9));
        nextButton.setOnClickListener(new QuranClickListener(this, 10));
        repeatButton.setOnClickListener(new QuranClickListener(this, 11));
        fullscreenButton.setOnClickListener(new QuranClickListener(this, 1));
        stopButton.setOnClickListener(new QuranClickListener(this, 2));
        progressSeekBar.setOnSeekBarChangeListener(new PlayerSeekListener(this, 2));

        // Default tab
        switchTab(1);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Callbacks are removed before the player is released. Nulling the player makes playUrl
        // and updateProgress skip any later call.
        mainHandler.removeCallbacks(progressUpdater);
        if (player != null) {
            player.release();
            player = null;
        }
    }

}
