/*
 * Drives a search screen built from a 36-key on-screen grid, four filter tabs, a five-column
 * results grid backed by MediaAdapter, and voice input through the platform speech recognizer.
 * Text reaches runSearch by three routes: an incoming intent through handleIntent (at creation and
 * in onNewIntent), the recognizer reply in onActivityResult under request code 2002, and the
 * listeners attached to the query field and keys. runSearch asks ContentIndex for matches under
 * the current filterType, refills the results list that the adapter shares, then switches between
 * the result grid and the empty-state panel. onCreate must bind the views and create
 * resultsAdapter before it calls handleIntent, because runSearch and showEmptyState use both.
 */
package com.syrerix.code;

import app.series.ContentIndex;
import app.series.DeviceIdentity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.c_2;
import androidx.appcompat.widget.n1_2;
import androidx.appcompat.widget.t1_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.MediaAdapter;

import app.ui2.SearchClickListener;
import app.ui2.FocusScaleListener6;
import app.ui2.SearchKeyListener;
import app.ui2.SearchResultListener;
import app.ui2.SearchRunnable;
import app.ui2.SearchSpanSizeLookup;

import com.syrerix.model.Global;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * SearchActivity provides search with an on-screen Latin (EN) and Arabic (AR)
 * keyboard, content filters and standard Android Voice Search support.
 */
public class SearchActivity extends Activity {

    /**
     * Key labels in grid order, six per row. Index i lands at row i / 6 and column i % 6, so this
     * table must keep 36 entries to match the fixed loop in onCreate and the bound in
     * refreshKeyLabels.
     */
    public static final String[] latinKeys = {
            "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X",
            "Y", "Z", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "0"
    };

    /**
     * Same 36-slot layout as latinKeys, so switching language only relabels keys and never
     * rebuilds the grid. The last three slots hold the digits 1 to 3 to fill out six full rows.
     */
    public static final String[] arabicKeys = {
            "ا", "ب", "ت", "ث", "ج", "ح",
            "خ", "د", "ذ", "ر", "ز", "س",
            "ش", "ص", "ض", "ط", "ظ", "ع",
            "غ", "ف", "ق", "ك", "ل", "م",
            "ن", "ه", "و", "ي", "ة", "ى",
            "ء", "ئ", "ؤ", "1", "2", "3"
    };

    public EditText queryInput;
    public TextView backButton;
    public View inputBoxContainer;
    public TextView keyboardToggle;
    public TextView clearButton;
    public TextView keyboardLangButton;
    public TextView activeLangLabel;
    public TextView clockText;
    public LinearLayout voiceButton;
    public GridLayout keyboardGrid;
    public TextView spaceKey;
    public TextView deleteKey;
    public TextView clearKey;

    public TextView filterAllTab;
    public TextView filterMoviesTab;
    public TextView filterSeriesTab;
    public TextView filterLiveTab;

    public TextView resultsCountText;
    public ProgressBar loadingBar;

    public LinearLayout emptyState;
    public TextView emptyIcon;
    public TextView emptyTitle;
    public TextView emptySubtitle;
    public RecyclerView resultsList;

    /**
     * Holds the generated keys in creation order, so entry i always pairs with latinKeys[i] and
     * arabicKeys[i] when refreshKeyLabels relabels them.
     */
    public final ArrayList<TextView> keyViews = new ArrayList<>();
    /**
     * Chooses which label table is used when keys are built and relabelled. It starts false, so
     * the first labels come from the Latin table.
     */
    public boolean arabicMode = false;

    /**
     * Last focused view.
     */
    public View lastFocused = null;

    /**
     * Data list container for search results.
     */
    public final ArrayList results = new ArrayList<>();

    /**
     * Result view adapter.
     */
    public MediaAdapter resultsAdapter;

    /**
     * Active filter type passed to the content index search.
     */
    public int filterType = 0;

    /**
     * Main-thread handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Runnable pendingTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ensure credentials exist in Global (safety check)
        if (Global.code == null || Global.code.trim().isEmpty() || Global.mac == null || Global.mac.trim().isEmpty()) {
            // Reached only when the code or the MAC is blank. A saved code fills an empty
            // Global.code, and a missing username falls back to that code as it stands after the
            // fill.
            SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
            if (Global.code == null || Global.code.trim().isEmpty()) {
                Global.code = prefs.getString("code", "");
            }
            // The MAC is reread from the device each time this branch runs, even when Global.mac
            // was already set and only the code was missing.
            Global.mac = DeviceIdentity.getDeviceMac(this);
            if (Global.username == null || Global.username.trim().isEmpty()) {
                Global.username = prefs.getString("username", Global.code);
            }
        }

        setContentView(R.layout.activity_search);

        // 1. Bind interactive UI elements
        backButton = findViewById(R.id.btn_search_back);
        inputBoxContainer = findViewById(R.id.ll_search_input_box);
        queryInput = findViewById(R.id.et_search_query);
        clearButton = findViewById(R.id.btn_clear_query);
        keyboardToggle = findViewById(R.id.btn_toggle_soft_keyboard);
        voiceButton = findViewById(R.id.btn_voice_search);
        clockText = findViewById(R.id.tv_search_clock);
        keyboardLangButton = findViewById(R.id.btn_keyboard_lang);
        activeLangLabel = findViewById(R.id.tv_active_lang_label);
        keyboardGrid = findViewById(R.id.gl_keyboard_keys);
        spaceKey = findViewById(R.id.btn_key_space);
        deleteKey = findViewById(R.id.btn_key_delete);
        clearKey = findViewById(R.id.btn_key_clear);

        filterAllTab = findViewById(R.id.tab_filter_all);
        filterMoviesTab = findViewById(R.id.tab_filter_movies);
        filterSeriesTab = findViewById(R.id.tab_filter_series);
        filterLiveTab = findViewById(R.id.tab_filter_live);

        resultsCountText = findViewById(R.id.tv_results_count);
        loadingBar = findViewById(R.id.pb_search_loading);
        emptyState = findViewById(R.id.ll_empty_state);
        emptyIcon = findViewById(R.id.tv_empty_icon);
        emptyTitle = findViewById(R.id.tv_empty_title);
        emptySubtitle = findViewById(R.id.tv_empty_subtitle);
        resultsList = findViewById(R.id.rv_search_results);

        // 2. Initialize clock
        if (clockText != null) {
            // Set once at creation in the default locale's 12-hour form, e.g. 14:05 shows as 02:05
            // PM followed by the signal glyph. Nothing in this class updates it afterwards.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            String timeStr = sdf.format(new Date());
            clockText.setText(timeStr + "  📶");
        }

        // 3. Build the 36 EN/AR keys inside the GridLayout
        if (keyboardGrid != null) {
            // Emptying the grid and keyViews together keeps them in step, so keyViews index i
            // always refers to the i-th key child.
            keyboardGrid.removeAllViews();
            keyViews.clear();

            float density = getResources().getDisplayMetrics().density;
            // Three density-independent pixels converted to pixels, e.g. density 2.0 gives a 6px
            // margin on each side of every key.
            int margin = (int) (density * 3f);

            for (int i = 0; i < 36; i++) {
                TextView keyBtn = new TextView(this);
                keyBtn.setText(arabicMode ? arabicKeys[i] : latinKeys[i]);
                keyBtn.setTextColor(0xFFFFFFFF);
                keyBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                keyBtn.setTypeface(Typeface.DEFAULT_BOLD);
                keyBtn.setGravity(Gravity.CENTER);
                keyBtn.setFocusable(true);
                keyBtn.setClickable(true);
                keyBtn.setBackgroundResource(R.drawable.selector_keyboard_key);

                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                // Zero size with weight 1 in both specs makes GridLayout split the free space
                // evenly across six columns and six rows.
                lp.width = 0;
                lp.height = 0;
                // For example, key 14 goes to row 2 (14 / 6) and column 2 (14 % 6).
                lp.rowSpec = GridLayout.spec(i / 6, 1f);
                lp.columnSpec = GridLayout.spec(i % 6, 1f);
                lp.setMargins(margin, margin, margin, margin);
                keyBtn.setLayoutParams(lp);

                keyBtn.setOnClickListener(new c_2(8, this, keyBtn));
                keyBtn.setOnFocusChangeListener(new FocusScaleListener6(this, 5));

                // Keys in the rightmost column get their own key handler
                if (i % 6 == 5) {
                    // The test i % 6 == 5 matches indices 5, 11, 17, 23, 29 and 35, one key at the
                    // end of each row.
                    keyBtn.setOnKeyListener(new SearchKeyListener(this, 1));
                }

                keyViews.add(keyBtn);
                keyboardGrid.addView(keyBtn);
            }

            // Bind language switcher
            if (keyboardLangButton != null) {
                keyboardLangButton.setOnClickListener(new SearchClickListener(this, 8));
                keyboardLangButton.setOnFocusChangeListener(new FocusScaleListener6(this, 6));
            }

            if (spaceKey != null) {
                spaceKey.setOnClickListener(new SearchClickListener(this, 9));
                spaceKey.setOnFocusChangeListener(new FocusScaleListener6(this, 0));
            }

            if (deleteKey != null) {
                deleteKey.setOnClickListener(new SearchClickListener(this, 0));
                deleteKey.setOnFocusChangeListener(new FocusScaleListener6(this, 1));
            }

            if (clearKey != null) {
                clearKey.setOnClickListener(new SearchClickListener(this, 1));
                clearKey.setOnFocusChangeListener(new FocusScaleListener6(this, 2));
                clearKey.setOnKeyListener(new SearchKeyListener(this, 0));
            }

            // Sets the language button and the active-language label for the current arabicMode.
            // The keys already carry the right labels from the loop, so at this point the call
            // mainly fills those two views.
            refreshKeyLabels();
        }

        // 4. Configure search results RecyclerView (5 column grid)
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        // A SpanSizeLookup lets individual positions take more than one of the five columns.
        gridLayoutManager.setSpanSizeLookup(new SearchSpanSizeLookup(this));
        resultsList.setLayoutManager(gridLayoutManager);

        // The adapter receives the same results list that runSearch and showEmptyState clear and
        // refill in place before notifying it of the change.
        resultsAdapter = new MediaAdapter(this, results, new SearchResultListener(this));
        resultsAdapter.selectedPosition = 5;
        resultsAdapter.recyclerView = new SearchResultListener(this);
        resultsList.setAdapter(resultsAdapter);

        // 5. Bind filtering tab handlers
        TextView[] filterTabs = {filterAllTab, filterMoviesTab, filterSeriesTab, filterLiveTab};
        // A single listener instance serves all four tabs and receives the whole array. The array
        // order is all, movies, series, live.
        c_2 tabListener = new c_2(7, this, filterTabs);
        for (int i = 0; i < 4; i++) {
            // A missing tab is skipped, but its slot stays in the array, so the positions of the
            // other tabs do not shift.
            if (filterTabs[i] != null) {
                filterTabs[i].setOnClickListener(tabListener);
                filterTabs[i].setOnFocusChangeListener(new FocusScaleListener6(this, 3));
            }
        }

        // 6. Register button actions
        if (backButton != null) {
            backButton.setOnClickListener(new SearchClickListener(this, 2));
        }

        if (voiceButton != null) {
            voiceButton.setOnClickListener(new SearchClickListener(this, 3));
            voiceButton.setOnFocusChangeListener(new FocusScaleListener6(this, 4));
        }

        if (keyboardToggle != null) {
            keyboardToggle.setOnClickListener(new SearchClickListener(this, 4));
        }

        if (inputBoxContainer != null) {
            inputBoxContainer.setOnClickListener(new SearchClickListener(this, 5));
        }

        if (clearButton != null) {
            clearButton.setOnClickListener(new SearchClickListener(this, 6));
        }

        if (queryInput != null) {
            queryInput.setOnClickListener(new SearchClickListener(this, 7));
            queryInput.addTextChangedListener(new n1_2(this, 6));
            queryInput.setOnEditorActionListener(new t1_2(this, 3));
        }

        // 7. Show progress until the content index is loaded
        boolean indexReady;
        // Reads both fields while holding the ContentIndex class monitor. The index counts as
        // ready only when it is loaded and holds at least one item.
        synchronized (ContentIndex.class) {
            indexReady = ContentIndex.loaded && !ContentIndex.items.isEmpty();
        }
        if (!indexReady) {
            loadingBar.setVisibility(View.VISIBLE);
        }
        // withReady is called whether or not the index was ready. It receives the stored code and
        // MAC and a callback object. This method only ever makes the progress bar visible.
        ContentIndex.withReady(this, Global.code, Global.mac, new SearchRunnable(this, 0));

        // 8. Focus the first keyboard key shortly after layout
        if (!keyViews.isEmpty()) {
            // Runs only when keys were built. keyViews stays empty if the layout has no keyboard
            // grid.
            keyViews.get(0).postDelayed(new SearchRunnable(this, 1), 250);
        }

        // 9. Launch voice input if flagged, and handle the intent query
        if (getIntent() != null && getIntent().getBooleanExtra("launch_voice", false)) {
            // The launch_voice extra schedules work on the query field 300 ms later, after the
            // first layout rather than during onCreate.
            queryInput.postDelayed(new SearchRunnable(this, 2), 300);
        }
        // Called last so that the adapter and views that runSearch writes to already exist.
        handleIntent(getIntent());
    }

    /**
     * Reads the search query from search actions and voice assistant intents.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        String query = null;
        // The three search actions read SearchManager.QUERY and fall back to a plain query extra.
        // Any other intent is searched only if it carries that query extra.
        if (Intent.ACTION_SEARCH.equals(action) ||
                "com.google.android.gms.actions.SEARCH_ACTION".equals(action) ||
                "android.media.action.MEDIA_PLAY_FROM_SEARCH".equals(action)) {
            query = intent.getStringExtra(SearchManager.QUERY);
            if (query == null) {
                query = intent.getStringExtra("query");
            }
        } else if (intent.hasExtra("query")) {
            query = intent.getStringExtra("query");
        }

        // Null or blank queries leave the screen unchanged. Otherwise the trimmed text fills the
        // field with the cursor at its end and is searched, e.g. "  batman " becomes "batman" with
        // the cursor at 6.
        if (query != null && !query.trim().isEmpty()) {
            String cleanQuery = query.trim();
            queryInput.setText(cleanQuery);
            queryInput.setSelection(cleanQuery.length());
            runSearch(cleanQuery);
        }
    }

    /**
     * Run query scan on the global search cache and display filtered items.
     */
    public final void runSearch(String query) {
        // Blank input resets to the idle prompt instead of searching, which also clears any
        // earlier matches.
        if (query == null || query.trim().isEmpty()) {
            showEmptyState();
            return;
        }

        // Search index (local cache)
        List matchedItems = ContentIndex.search(filterType, query);

        // Cleared and refilled in place because the adapter holds this same list object.
        results.clear();
        results.addAll(matchedItems);
        ArrayList items = results;
        if (items == null) {
            items = new ArrayList<>();
        }
        resultsAdapter.items = items;
        resultsAdapter.notifyDataSetChanged();

        // No matches swap the grid for the empty-state panel, quoting the query as given.
        // Otherwise the count line shows how many matched, e.g. 12 matches read Search Results
        // (12).
        if (matchedItems.isEmpty()) {
            resultsList.setVisibility(View.GONE);
            emptyState.setVisibility(View.VISIBLE);
            emptyIcon.setText("🔍");
            emptyTitle.setText("No results found for: \"" + query + "\"");
            emptySubtitle.setText("Check spelling or try a different keyword, or use Voice Search 🎙️");
            resultsCountText.setVisibility(View.GONE);
        } else {
            emptyState.setVisibility(View.GONE);
            resultsList.setVisibility(View.VISIBLE);
            resultsCountText.setVisibility(View.VISIBLE);
            resultsCountText.setText("Search Results (" + matchedItems.size() + ")");
        }
    }

    public final void showEmptyState() {
        // Empties the shared list and shows the idle prompt in place of the grid and the count
        // line.
        results.clear();
        ArrayList items = results;
        if (items == null) {
            items = new ArrayList<>();
        }
        resultsAdapter.items = items;
        resultsAdapter.notifyDataSetChanged();
        resultsList.setVisibility(View.GONE);
        emptyState.setVisibility(View.VISIBLE);
        emptyIcon.setText("🔍");
        emptyTitle.setText("Search for Movies, Series, or Channels");
        emptySubtitle.setText("Use the on-screen keyboard, remote, or press Voice Search 🎙️");
        resultsCountText.setVisibility(View.GONE);
    }

    /**
     * Launch native SpeechRecognizer dialogue.
     */
    public static void startVoiceSearch(SearchActivity activity) {
        // Static, so listeners can call it with the activity. Request code 2002 must match the
        // check in onActivityResult. If no recognizer activity exists, a toast is shown and focus
        // moves to the query field with the soft keyboard. Any other exception only shows its
        // message.
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak to search movies, series, or channels...");
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().getLanguage());
            // Up to five candidate transcripts are requested. onActivityResult uses only the
            // first.
            intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
            activity.startActivityForResult(intent, 2002);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Voice search is not available on this device. Please use the on-screen keyboard.", Toast.LENGTH_LONG).show();
            if (activity.queryInput != null) {
                activity.queryInput.requestFocus();
                activity.showKeyboard();
            }
        } catch (Exception e) {
            Toast.makeText(activity, "Microphone error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the input service or the query field is missing. Otherwise it asks for
        // the soft keyboard on the query field.
        if (imm != null && queryInput != null) {
            imm.showSoftInput(queryInput, InputMethodManager.SHOW_FORCED);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2002 is handled. A cancelled, empty or data-less result leaves the
        // query untouched. The first transcript is placed in the field untrimmed and searched
        // directly.
        if (requestCode == 2002) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (matches != null && !matches.isEmpty()) {
                    String spokenText = matches.get(0);
                    if (queryInput != null) {
                        queryInput.setText(spokenText);
                        queryInput.setSelection(spokenText.length());
                    }
                    runSearch(spokenText);
                }
            }
        }
    }

    public final void refreshKeyLabels() {
        // The button names the language the user would switch to, and the label names the current
        // one, e.g. in Arabic mode the button reads EN and the label reads Arabic.
        if (keyboardLangButton != null) {
            keyboardLangButton.setText(arabicMode ? "🌐 EN (English)" : "🌐 AR (عربي)");
        }
        if (activeLangLabel != null) {
            activeLangLabel.setText(arabicMode ? "Arabic (عربي)" : "English (EN)");
        }
        // Update the 36 keyboard keys
        for (int i = 0; i < keyViews.size() && i < 36; i++) {
            TextView tv = keyViews.get(i);
            tv.setText(arabicMode ? arabicKeys[i] : latinKeys[i]);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent before its query is handled.
        setIntent(intent);
        handleIntent(intent);
    }
}
