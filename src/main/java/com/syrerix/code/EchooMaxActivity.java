/*
 * Runs a D-pad driven catalog screen with two layouts: a browse view of six horizontal poster
 * shelves, and a six-column grid that shows genre, full-shelf or search results. mediaType is set
 * by the tabs and decides the genre names, the shelf headers and the request paths.
 * EchooMaxManager loaders report back through listener objects built with this activity. The
 * shared fields gridMode, gridPage, hasMorePages, searchQuery, currentShelfPath and genreId record
 * which grid source is active. Each way into grid mode resets paging and clears the grid adapter
 * before it asks for page 1, and resetToBrowse undoes all of it. dispatchKeyEvent replaces default
 * focus movement between the top bar, hero banner, genre strip, shelves and grid.
 */
package com.syrerix.code;

import util.UrlBuilder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.n1_2;
import androidx.appcompat.widget.t1_2;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.n_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.CategoryClickListener;
import app.ui2.CatalogLoadListener;
import app.ui2.CatalogLoadedListener;
import app.ui2.CatalogLoadedListenerAlt;
import app.ui2.EchooMaxLoadListener;
import app.ui2.EnrichClickListener;
import app.ui2.FocusScaleListener5;
import app.ui2.GuideAdapter;
import app.ui2.MaxPosterAdapter;
import app.ui2.PosterAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.syrerix.model.EchooMaxManager;

import java.util.Map;

/**
 * EchooMaxActivity - The Super TV Menu for Echoo Max
 */
public class EchooMaxActivity extends Activity {

    // ================= STATES =================
    public static final int NO_FLAG = 0;

    // Tabs & Views
    public View backButton, searchBar, voiceButton;
    public ImageView clearSearchButton;
    public EditText searchInput;
    public View tabMovies, tabTvShows, tabTrending;
    public TextView tvTabMovies, tvTabTvShows, tvTabTrending;
    public View indicatorMovies, indicatorTvShows, indicatorTrending;
    /**
     * Holds "movie", "tv" or "trending" and is always compared ignoring case. Any other value gets
     * the movie branch in loadSections, populateGenres and dispatchKeyEvent, and selectGenre also
     * uses the movie genre map for "trending".
     */
    public String mediaType = "movie"; // Default is movie

    // Genres
    public RecyclerView genresList;
    public GuideAdapter genreAdapter;
    public final java.util.ArrayList<String> genreNames = new java.util.ArrayList<>();
    /**
     * Name of the chosen genre chip. selectTab and resetToBrowse put this All label back, and
     * selectGenre overwrites it before deciding whether to open a grid.
     */
    public String genreFilter = "الكل (All)";
    /**
     * -1 marks All: when the genre map yields -1, selectGenre returns to the browse view instead
     * of opening a genre grid.
     */
    public int genreId = -1; // -1 for All

    // Hero Banner
    public View heroBanner;
    public ImageView heroBackdrop;
    public TextView heroTitle, heroRatingBadge;
    /**
     * Last item given to showHeroItem. A null item never replaces it, so the previous hero stays.
     */
    public EchooMaxManager.MaxMediaItem heroItem;

    // Scroll Layout
    public NestedScrollView scrollView;
    public LinearLayout shelvesContainer;
    /**
     * True while the grid container replaces the shelves. selectGenre, openShelfCatalog and
     * startSearch set it, resetToBrowse clears it, and dispatchKeyEvent reads it to skip the hero
     * banner and to enable grid navigation.
     */
    public boolean gridMode = false;
    /**
     * Every way into grid mode resets this to 1 and hasMorePages to true before page 1 is
     * requested, so paging from an earlier grid never carries over.
     */
    public int gridPage = 1;

    // Horizontal Rows
    public TextView headerNowPlaying, headerPopular, headerUpcoming, headerTopRated, headerAction, headerAnimation;
    public RecyclerView rvNowPlaying, rvPopular, rvUpcoming, rvTopRated, rvAction, rvAnimation;
    public PosterAdapter nowPlayingAdapter, popularAdapter, upcomingAdapter, topRatedAdapter, actionAdapter, animationAdapter;
    public View moreNowPlayingButton, morePopularButton, moreUpcomingButton, moreTopRatedButton, moreActionButton, moreAnimationButton;

    // Full Grid Search Mode
    public LinearLayout gridContainer;
    public TextView gridTitle;
    public RecyclerView catalogGrid;
    public MaxPosterAdapter catalogAdapter;
    public ProgressBar loadingProgress, gridLoadingMore;
    public boolean unusedFlag = false;
    public boolean hasMorePages = true;
    /**
     * Search text of the current grid. It is empty outside a search grid, because selectGenre,
     * openShelfCatalog and resetToBrowse clear it.
     */
    public String searchQuery = "";
    /**
     * Shelf path as given to openShelfCatalog, with no page parameter, so loadPagedShelf can build
     * any page from it. resetToBrowse clears it.
     */
    public String currentShelfPath = "";

    /**
     * Bound to the main looper, so runnables posted to it run on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Runnable pendingTask;

    /**
     * Static helper that receives the activity explicitly. A null item is ignored entirely.
     * Otherwise the item is stored in heroItem, and each hero view is updated only if the layout
     * supplied it.
     */
    public static void showHeroItem(EchooMaxActivity activity, EchooMaxManager.MaxMediaItem item) {
        if (item == null) {
            return;
        }
        activity.heroItem = item;
        if (activity.heroTitle != null) {
            activity.heroTitle.setText(item.title);
        }
        if (activity.heroRatingBadge != null) {
            // A null or empty rating shows this fixed badge text instead of one built from the
            // item.
            activity.heroRatingBadge.setText(!TextUtils.isEmpty(item.rating)
                    ? UrlBuilder.concat(new StringBuilder("★ "), item.rating, " IMDb")
                    : "★ 8.5 IMDb");
        }
        if (activity.heroBackdrop != null) {
            // Prefer the backdrop, fall back to the poster
            String backdropUrl = !TextUtils.isEmpty(item.backdropUrl) ? item.backdropUrl : item.posterUrl;
            // When both the backdrop and poster URLs are empty, no load starts and the image view
            // keeps whatever it showed before.
            if (!TextUtils.isEmpty(backdropUrl)) {
                // Glide.with(activity) ties the request to the activity lifecycle. The 300 ms
                // crossfade eases the swap between heroes, and DiskCacheStrategy.ALL keeps both
                // the source and the decoded image in the disk cache.
                Glide.with(activity).load(backdropUrl)
                        .transition(DrawableTransitionOptions.withCrossFade(300))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(activity.heroBackdrop);
            }
        }
    }

    /**
     * Picks the genre map from mediaType, with "trending" falling to the movie map, and resolves
     * the name to an id. A name missing from the map keeps the default 28. An id of -1 goes back
     * to browse, where resetToBrowse overwrites the genreFilter set just above. Any other id opens
     * a grid: it clears the search, resets paging, swaps containers, empties the adapter, shows
     * the spinner and requests genre page 1.
     */
    public static void selectGenre(EchooMaxActivity activity, String genre) {
        activity.genreFilter = genre;
        boolean isTv = "tv".equalsIgnoreCase(activity.mediaType);
        int id = 28;
        Map<String, Integer> genres;
        if (isTv) {
            genres = EchooMaxManager.TV_GENRES;
            if (genres.containsKey(genre)) {
                id = genres.get(genre).intValue();
            }
        } else {
            genres = EchooMaxManager.MOVIE_GENRES;
            if (genres.containsKey(genre)) {
                id = genres.get(genre).intValue();
            }
        }
        activity.genreId = id;
        // Example: if the map holds -1 for the tapped chip, genreId becomes -1 and the shelves
        // reload for the current mediaType instead of showing a grid.
        if (id == -1) {
            activity.resetToBrowse();
            return;
        }
        activity.gridMode = true;
        activity.searchQuery = "";
        activity.gridPage = 1;
        activity.hasMorePages = true;
        if (activity.shelvesContainer != null) {
            activity.shelvesContainer.setVisibility(View.GONE);
        }
        if (activity.gridContainer != null) {
            activity.gridContainer.setVisibility(View.VISIBLE);
        }
        if (activity.gridTitle != null) {
            activity.gridTitle.setText(genre + " - تصفح كامل الكتالوج");
        }
        if (activity.catalogAdapter != null) {
            // The grid is emptied and notified before the request, so results from the new source
            // never sit beside the previous source's posters.
            activity.catalogAdapter.items.clear();
            activity.catalogAdapter.notifyDataSetChanged();
        }
        if (activity.loadingProgress != null) {
            activity.loadingProgress.setVisibility(View.VISIBLE);
        }
        // Page 1 is passed both to the loader and to the listener, so the response is matched to
        // the first page.
        EchooMaxManager.loadGenrePage(activity.genreId, activity.mediaType, 1, new CatalogLoadedListener(activity, 1));
    }

    /**
     * Opens the full catalog of one shelf with the same reset steps as selectGenre. It stores
     * shelfPath and loads through loadPagedShelf, which adds the page parameter. title must be
     * non-null, because concat is called on it.
     */
    public static void openShelfCatalog(EchooMaxActivity activity, String title, String shelfPath, String type) {
        activity.gridMode = true;
        activity.searchQuery = "";
        activity.currentShelfPath = shelfPath;
        activity.gridPage = 1;
        activity.hasMorePages = true;
        if (activity.shelvesContainer != null) {
            activity.shelvesContainer.setVisibility(View.GONE);
        }
        if (activity.gridContainer != null) {
            activity.gridContainer.setVisibility(View.VISIBLE);
        }
        if (activity.gridTitle != null) {
            activity.gridTitle.setText(title.concat(" - كامل الكتالوج"));
        }
        if (activity.catalogAdapter != null) {
            activity.catalogAdapter.items.clear();
            activity.catalogAdapter.notifyDataSetChanged();
        }
        if (activity.loadingProgress != null) {
            activity.loadingProgress.setVisibility(View.VISIBLE);
        }
        // Example: ("Popular", "movie/popular", "movie") requests "movie/popular?page=1".
        activity.loadPagedShelf(activity.currentShelfPath, type, 1);
    }

    /**
     * Null views are skipped, so a layout without some More button still works. Each call builds
     * its own variant-0 FocusScaleListener5, whereas the three tabs share a single variant-1
     * instance.
     */
    public static void attachFocusListener(View view) {
        if (view == null) {
            return;
        }
        view.setOnFocusChangeListener(new FocusScaleListener5(0));
    }

    /**
     * Order matters: views are found first, then listeners, adapters and the initial loads.
     * genresList, the six shelf RecyclerViews, catalogGrid and the header views are used without
     * null checks, so the layout must supply them. selectTab is not called here, so the first
     * content matches mediaType's default of "movie", while the tab visuals come from the layout.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_echoo_max);

        // Acquire Views
        backButton = findViewById(R.id.btn_max_back);
        searchBar = findViewById(R.id.ll_max_search_bar);
        searchInput = findViewById(R.id.et_max_search);
        clearSearchButton = findViewById(R.id.iv_max_clear_search);
        voiceButton = findViewById(R.id.btn_max_voice);

        tabMovies = findViewById(R.id.tab_movies);
        tabTvShows = findViewById(R.id.tab_tvshows);
        tabTrending = findViewById(R.id.tab_trending);
        tvTabMovies = findViewById(R.id.tv_tab_movies);
        tvTabTvShows = findViewById(R.id.tv_tab_tvshows);
        tvTabTrending = findViewById(R.id.tv_tab_trending);
        indicatorMovies = findViewById(R.id.indicator_tab_movies);
        indicatorTvShows = findViewById(R.id.indicator_tab_tvshows);
        indicatorTrending = findViewById(R.id.indicator_tab_trending);

        heroBanner = findViewById(R.id.fl_hero_banner);
        heroBackdrop = findViewById(R.id.iv_hero_backdrop);
        heroTitle = findViewById(R.id.tv_hero_title);
        heroRatingBadge = findViewById(R.id.tv_hero_rating_badge);

        genresList = findViewById(R.id.rv_genres);
        scrollView = findViewById(R.id.nsv_content);
        shelvesContainer = findViewById(R.id.ll_shelves_container);

        headerNowPlaying = findViewById(R.id.tv_header_now_playing);
        headerPopular = findViewById(R.id.tv_header_popular);
        headerUpcoming = findViewById(R.id.tv_header_upcoming);
        headerTopRated = findViewById(R.id.tv_header_top_rated);
        headerAction = findViewById(R.id.tv_header_action);
        headerAnimation = findViewById(R.id.tv_header_animation);

        rvNowPlaying = findViewById(R.id.rv_now_playing);
        rvPopular = findViewById(R.id.rv_popular);
        rvUpcoming = findViewById(R.id.rv_upcoming);
        rvTopRated = findViewById(R.id.rv_top_rated);
        rvAction = findViewById(R.id.rv_action);
        rvAnimation = findViewById(R.id.rv_animation);

        gridContainer = findViewById(R.id.ll_grid_container);
        gridTitle = findViewById(R.id.tv_grid_title);
        catalogGrid = findViewById(R.id.rv_catalog_grid);
        gridLoadingMore = findViewById(R.id.pb_grid_loading_more);
        loadingProgress = findViewById(R.id.pb_max_loading);

        moreNowPlayingButton = findViewById(R.id.btn_more_now_playing);
        morePopularButton = findViewById(R.id.btn_more_popular);
        moreUpcomingButton = findViewById(R.id.btn_more_upcoming);
        moreTopRatedButton = findViewById(R.id.btn_more_top_rated);
        moreActionButton = findViewById(R.id.btn_more_action);
        moreAnimationButton = findViewById(R.id.btn_more_animation);

        // Optimize more buttons focus scaling and clicks
        attachFocusListener(moreNowPlayingButton);
        attachFocusListener(morePopularButton);
        attachFocusListener(moreUpcomingButton);
        attachFocusListener(moreTopRatedButton);
        attachFocusListener(moreActionButton);
        attachFocusListener(moreAnimationButton);

        // Action & Animation Category Views More links
        if (moreActionButton != null) {
            // Each click target gets its own CategoryClickListener index: 0 action, 1 animation, 2
            // now playing, 3 popular, 4 upcoming, 5 top rated, 6 back, 7 clear search, 8 voice,
            // and 9 to 11 for the movies, TV and trending tabs.
            moreActionButton.setOnClickListener(new CategoryClickListener(this, 0));
        }
        if (moreAnimationButton != null) {
            moreAnimationButton.setOnClickListener(new CategoryClickListener(this, 1));
        }

        if (moreNowPlayingButton != null) moreNowPlayingButton.setOnClickListener(new CategoryClickListener(this, 2));
        if (morePopularButton != null) morePopularButton.setOnClickListener(new CategoryClickListener(this, 3));
        if (moreUpcomingButton != null) moreUpcomingButton.setOnClickListener(new CategoryClickListener(this, 4));
        if (moreTopRatedButton != null) moreTopRatedButton.setOnClickListener(new CategoryClickListener(this, 5));
        if (backButton != null) backButton.setOnClickListener(new CategoryClickListener(this, 6));

        // Tab focus listeners
        FocusScaleListener5 tabFocus = new FocusScaleListener5(1);
        // A single FocusScaleListener5 created with variant 1 is shared by all three tabs.
        if (tabMovies != null) {
            tabMovies.setOnFocusChangeListener(tabFocus);
            tabMovies.setOnClickListener(new CategoryClickListener(this, 9));
        }
        if (tabTvShows != null) {
            tabTvShows.setOnFocusChangeListener(tabFocus);
            tabTvShows.setOnClickListener(new CategoryClickListener(this, 10));
        }
        if (tabTrending != null) {
            tabTrending.setOnFocusChangeListener(tabFocus);
            tabTrending.setOnClickListener(new CategoryClickListener(this, 11));
        }

        // Hero focus effect
        if (heroBanner != null) {
            heroBanner.setOnFocusChangeListener(new FocusScaleListener5(2));
            heroBanner.setOnClickListener(new EnrichClickListener(this));
        }

        // Setup Genres Adapter and Listeners
        genresList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        genreAdapter = new GuideAdapter(this);
        genresList.setAdapter(genreAdapter);
        // Runs after genreAdapter is assigned, so the notify inside populateGenres reaches it.
        // "movie" matches mediaType's default.
        populateGenres("movie");

        // Setup Horizontal Row Adapters
        nowPlayingAdapter = new PosterAdapter(this);
        rvNowPlaying.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvNowPlaying.setAdapter(nowPlayingAdapter);

        popularAdapter = new PosterAdapter(this);
        rvPopular.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvPopular.setAdapter(popularAdapter);

        upcomingAdapter = new PosterAdapter(this);
        rvUpcoming.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvUpcoming.setAdapter(upcomingAdapter);

        topRatedAdapter = new PosterAdapter(this);
        rvTopRated.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTopRated.setAdapter(topRatedAdapter);

        actionAdapter = new PosterAdapter(this);
        rvAction.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvAction.setAdapter(actionAdapter);

        animationAdapter = new PosterAdapter(this);
        rvAnimation.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvAnimation.setAdapter(animationAdapter);

        // Setup Grid Search Layout
        catalogAdapter = new MaxPosterAdapter(this);
        // Span count 6 with the default one-span items puts adapter positions 0 to 5 in the top
        // row. dispatchKeyEvent relies on this when D-pad up leaves the grid.
        GridLayoutManager gridManager = new GridLayoutManager(this, 6);
        catalogGrid.setLayoutManager(gridManager);
        catalogGrid.setAdapter(catalogAdapter);

        // Scroll Listener for "Load More" in Grid
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(new n_2(this));
        }

        // Search input setup
        if (searchInput != null) {
            searchInput.addTextChangedListener(new n1_2(this, 3));
            searchInput.setOnEditorActionListener(new t1_2(this, 2));
        }
        if (clearSearchButton != null) {
            clearSearchButton.setOnClickListener(new CategoryClickListener(this, 7));
        }
        if (voiceButton != null) {
            voiceButton.setOnClickListener(new CategoryClickListener(this, 8));
        }

        // Initialize Catalogs
        loadSections("movie");
    }

    /**
     * genreNames is final, so it is cleared and refilled in place rather than replaced. Names
     * follow the map's keySet iteration order. Any type other than "tv", including "trending" or
     * null, yields the movie genres.
     */
    public final void populateGenres(String type) {
        genreNames.clear();
        if ("tv".equalsIgnoreCase(type)) {
            for (String name : EchooMaxManager.TV_GENRES.keySet()) {
                genreNames.add(name);
            }
        } else {
            for (String name : EchooMaxManager.MOVIE_GENRES.keySet()) {
                genreNames.add(name);
            }
        }
        if (genreAdapter != null) {
            genreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets mediaType first, so that resetToBrowse or loadSections below load the new type. For the
     * three known types exactly one tab is selected. Any other value deselects and dims all three
     * tabs, yet the movie shelves still load. The label and indicator views are used without null
     * checks.
     */
    public final void selectTab(String type) {
        mediaType = type;
        boolean isMovie = "movie".equalsIgnoreCase(type);
        boolean isTv = "tv".equalsIgnoreCase(type);
        boolean isTrending = "trending".equalsIgnoreCase(type);

        if (tabMovies != null) tabMovies.setSelected(isMovie);
        if (tabTvShows != null) tabTvShows.setSelected(isTv);
        if (tabTrending != null) tabTrending.setSelected(isTrending);

        // 0xFFFFFFFF is opaque white for the active label and 0x80FFFFFF is roughly
        // half-transparent white for the others. Inactive indicators use INVISIBLE, so they keep
        // their layout space.
        tvTabMovies.setTextColor(isMovie ? 0xFFFFFFFF : 0x80FFFFFF);
        indicatorMovies.setVisibility(isMovie ? View.VISIBLE : View.INVISIBLE);

        tvTabTvShows.setTextColor(isTv ? 0xFFFFFFFF : 0x80FFFFFF);
        indicatorTvShows.setVisibility(isTv ? View.VISIBLE : View.INVISIBLE);

        tvTabTrending.setTextColor(isTrending ? 0xFFFFFFFF : 0x80FFFFFF);
        indicatorTrending.setVisibility(isTrending ? View.VISIBLE : View.INVISIBLE);

        // Reset Genres
        genreFilter = "الكل (All)";
        genreId = -1;
        populateGenres(type);

        // resetToBrowse already ends with loadSections(mediaType), so this branch loads the
        // shelves exactly once on either path.
        if (gridMode) {
            resetToBrowse();
        } else {
            loadSections(type);
        }
    }

    /**
     * Leaves grid mode by clearing every grid source: genre, search text and shelf path. It then
     * shows the shelves, jumps to the top, notifies the genre adapter to rebind its chips and
     * reloads the shelves for the current mediaType. gridPage and hasMorePages are left alone,
     * since each grid entry resets them itself.
     */
    public final void resetToBrowse() {
        gridMode = false;
        genreFilter = "الكل (All)";
        genreId = -1;
        searchQuery = "";
        currentShelfPath = "";
        // setText("") notifies the TextWatcher added in onCreate. Skipping it when the field is
        // already empty avoids that extra notification.
        if (searchInput != null && !TextUtils.isEmpty(searchInput.getText())) {
            searchInput.setText("");
        }
        if (shelvesContainer != null) {
            shelvesContainer.setVisibility(View.VISIBLE);
        }
        if (gridContainer != null) {
            gridContainer.setVisibility(View.GONE);
        }
        if (scrollView != null) {
            // scrollTo jumps at once, unlike the smoothScrollTo used during key navigation.
            scrollView.scrollTo(0, 0);
        }
        if (genreAdapter != null) {
            genreAdapter.notifyDataSetChanged();
        }
        loadSections(mediaType);
    }

    /**
     * Shows the spinner, relabels all six headers and issues six shelf requests for the type. The
     * header views are used without null checks. In every branch only the first shelf request has
     * isHero set to true. Any type other than "tv" or "trending" takes the movie branch.
     */
    public final void loadSections(String type) {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.VISIBLE);
        }

        if ("tv".equalsIgnoreCase(type)) {
            headerNowPlaying.setText("Airing Today (حلقات اليوم)");
            headerPopular.setText("Popular Shows (المسلسلات الأكثر شهرة عالمياً)");
            headerUpcoming.setText("On The Air (تعرض حالياً)");
            headerTopRated.setText("Top Rated Series (الأعلى تقييماً IMDb 8+)");
            headerAction.setText("Action & Adventure (أكشن ومغامرات)");
            headerAnimation.setText("Anime & Animation (أنمي ياباني وعالمي)");

            loadShelf("tv/airing_today", "tv", nowPlayingAdapter, true);
            loadShelf("tv/popular", "tv", popularAdapter, false);
            loadShelf("tv/on_the_air", "tv", upcomingAdapter, false);
            loadShelf("tv/top_rated", "tv", topRatedAdapter, false);
            loadShelf("discover/tv?with_genres=10759&sort_by=popularity.desc", "tv", actionAdapter, false);
            loadShelf("discover/tv?with_genres=16&with_original_language=ja&sort_by=popularity.desc", "tv", animationAdapter, false);
        } else if ("trending".equalsIgnoreCase(type)) {
            headerNowPlaying.setText("Trending Today (الرائج اليوم عالمياً)");
            headerPopular.setText("Trending This Week (الرائج هذا الأسبوع)");
            headerUpcoming.setText("Top 2026 Hits (أقوى إصدارات 2026)");
            headerTopRated.setText("All-Time Masterpieces (تحف سينمائية)");
            headerAction.setText("Action Blockbusters (أقوى أفلام الأكشن)");
            headerAnimation.setText("Trending Anime (أنمي رائج)");

            // In trending mode the first five shelves are requested with type "movie", even for
            // the mixed trending/all paths, and only the last shelf uses "tv".
            loadShelf("trending/all/day", "movie", nowPlayingAdapter, true);
            loadShelf("trending/all/week", "movie", popularAdapter, false);
            loadShelf("discover/movie?primary_release_year=2026&sort_by=popularity.desc", "movie", upcomingAdapter, false);
            loadShelf("movie/top_rated", "movie", topRatedAdapter, false);
            loadShelf("discover/movie?with_genres=28&sort_by=popularity.desc", "movie", actionAdapter, false);
            loadShelf("discover/tv?with_genres=16&sort_by=popularity.desc", "tv", animationAdapter, false);
        } else {
            headerNowPlaying.setText("Now Playing (يعرض الآن في السينما العالمية)");
            headerPopular.setText("Popular (الأكثر شهرة عالمياً)");
            headerUpcoming.setText("Upcoming & 2026 (قريباً في السينما)");
            headerTopRated.setText("Top Rated (الأعلى تقييماً IMDb 8+)");
            headerAction.setText("Action & Adrenaline (أكشن وإثارة)");
            headerAnimation.setText("Animation & Anime (رسوم متحركة وأنيمي)");

            loadShelf("movie/now_playing", "movie", nowPlayingAdapter, true);
            loadShelf("movie/popular", "movie", popularAdapter, false);
            loadShelf("movie/upcoming", "movie", upcomingAdapter, false);
            loadShelf("movie/top_rated", "movie", topRatedAdapter, false);
            loadShelf("discover/movie?with_genres=28,53&sort_by=popularity.desc", "movie", actionAdapter, false);
            loadShelf("discover/movie?with_genres=16&sort_by=popularity.desc", "movie", animationAdapter, false);
        }
    }

    /**
     * Binds the target adapter and hero flag into a CatalogLoadListener, so each response is
     * routed to the adapter it was requested for.
     */
    public final void loadShelf(String path, String type, PosterAdapter adapter, boolean isHero) {
        EchooMaxManager.loadShelf(path, type, new CatalogLoadListener(this, adapter, isHero));
    }

    /**
     * Enters grid mode the same way as selectGenre, but stores the query, shows it in quotes in
     * the title and requests search page 1. It leaves currentShelfPath and genreId as they were.
     */
    public final void startSearch(String query) {
        gridMode = true;
        searchQuery = query;
        gridPage = 1;
        hasMorePages = true;

        if (shelvesContainer != null) {
            shelvesContainer.setVisibility(View.GONE);
        }
        if (gridContainer != null) {
            gridContainer.setVisibility(View.VISIBLE);
        }
        if (gridTitle != null) {
            gridTitle.setText("نتائج البحث عن: \"" + query + "\"");
        }
        if (catalogAdapter != null) {
            catalogAdapter.items.clear();
            catalogAdapter.notifyDataSetChanged();
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.VISIBLE);
        }

        // Initial Search load
        EchooMaxManager.searchPage(query, 1, new CatalogLoadedListenerAlt(this, 1));
    }

    /* Load Next Page into Grid */
    public final void loadPagedShelf(String shelfPath, String mediaType, int page) {
        // Uses "&" when the path already has a query string and "?" otherwise. Example:
        // "tv/popular" with page 2 becomes "tv/popular?page=2", and "discover/tv?with_genres=16"
        // with page 3 becomes "discover/tv?with_genres=16&page=3". The mediaType parameter shadows
        // the field, and shelfPath must be non-null.
        String fullPath = shelfPath + (shelfPath.contains("?") ? "&" : "?");
        fullPath += "page=" + page;
        // The page number travels to EchooMaxLoadListener along with the activity, so the response
        // is tied to the page that was asked for.
        EchooMaxManager.loadShelf(fullPath, mediaType, new EchooMaxLoadListener(this, page));
    }

    /**
     * Sees keys before the focused view does. Only ACTION_DOWN is examined, so key-up events and
     * unmatched key-downs reach super for default handling. Returning true consumes the key and
     * skips the default focus search. Within D-pad up, the rules are tried in order and the first
     * that moves focus wins.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            View focused = getCurrentFocus();

            // 1. الضغط لأعلى DPAD_UP
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // تحديد تبويب ميديا نوعي (مسلسلات/أفلام/ترند) حسب الاختيار الحالي
                View targetTab = tabMovies;
                // Any mediaType other than "tv" or "trending" targets the movies tab.
                if ("tv".equalsIgnoreCase(mediaType)) {
                    targetTab = tabTvShows;
                } else if ("trending".equalsIgnoreCase(mediaType)) {
                    targetTab = tabTrending;
                }

                // أ. إذا كان التركيز على البانر السينمائي -> ارتفع لأعلى مباشرة لخانة أفلام/مسلسلات/ترند!
                if ((focused == heroBanner || (heroBanner != null && heroBanner.hasFocus())) && targetTab != null) {
                    targetTab.requestFocus();
                    if (scrollView != null) {
                        scrollView.smoothScrollTo(0, 0);
                    }
                    return true;
                }

                // ب. إذا كان التركيز على خط التصنيفات العريضة (أكشن/كوميديا/دراما...)
                if (genresList != null && (focused == genresList || genresList.hasFocus() || isDescendantOf(focused, genresList))) {
                    // gridMode is excluded here, so from the genre strip inside a grid, up goes
                    // straight to the tab.
                    if (heroBanner != null && heroBanner.getVisibility() == View.VISIBLE && !gridMode) {
                        heroBanner.requestFocus();
                        if (scrollView != null) {
                            scrollView.smoothScrollTo(0, 0);
                        }
                        return true;
                    }
                    // أو ارتفع لشريط التبويبات
                    if (targetTab != null) {
                        targetTab.requestFocus();
                        if (scrollView != null) {
                            scrollView.smoothScrollTo(0, 0);
                        }
                        return true;
                    }
                }

                // ج. إذا كان التركيز على شريط الأفلام العريضة الأول (يعرض الآن) -> ارتفع لأعلى مباشرة للتصنيفات!
                if (focused == moreNowPlayingButton) {
                    // getChildAt(0) is the first attached chip view, which is not necessarily
                    // adapter position 0 if the strip has been scrolled sideways.
                    if (genresList != null && genresList.getChildCount() > 0) {
                        genresList.getChildAt(0).requestFocus();
                        return true;
                    } else if (heroBanner != null && heroBanner.getVisibility() == View.VISIBLE && !gridMode) {
                        heroBanner.requestFocus();
                        if (scrollView != null) {
                            scrollView.smoothScrollTo(0, 0);
                        }
                        return true;
                    } else if (targetTab != null) {
                        targetTab.requestFocus();
                        if (scrollView != null) {
                            scrollView.smoothScrollTo(0, 0);
                        }
                        return true;
                    }
                }

                // د. إذا كان التركيز على شبكة نتائج البحث المفهرسة (Grid View)
                if (gridMode && catalogGrid != null && (focused == catalogGrid || catalogGrid.hasFocus() || isDescendantOf(focused, catalogGrid))) {
                    int row = -1;
                    if (focused != null && catalogGrid.getLayoutManager() != null) {
                        // findContainingItemView maps a focused descendant to its item view.
                        // getChildAdapterPosition then returns its adapter position, or -1 when it
                        // has none. Example: the fourth poster of the top row gives 3 and leaves
                        // the grid, while the first poster of the second row gives 6, falls
                        // through, and default navigation moves up inside the grid.
                        View gridRow = catalogGrid.findContainingItemView(focused);
                        if (gridRow != null) {
                            row = catalogGrid.getChildAdapterPosition(gridRow);
                        }
                    }
                    // Only values 0–5 taken from the focused grid item jump out of the grid. Any
                    // other value, or -1 when none is found, falls through to the later rules.
                    if (row >= 0 && row < 6) {
                        if (genresList != null && genresList.getChildCount() > 0) {
                            genresList.getChildAt(0).requestFocus();
                        } else if (targetTab != null) {
                            targetTab.requestFocus();
                        }
                        if (scrollView != null) {
                            scrollView.smoothScrollTo(0, 0);
                        }
                        return true;
                    }
                }

                // هـ. إذا كنا في خانة مجهولة وقريبة من أعلى الصفحة -> ارتفع إلى أقرب تبويب
                if (scrollView != null && scrollView.getScrollY() <= 120) {
                    View nextFocus = FocusFinder.getInstance().findNextFocus(scrollView, focused, View.FOCUS_UP);
                    if (nextFocus == null || nextFocus == focused) {
                        if (targetTab != null) {
                            targetTab.requestFocus();
                            scrollView.smoothScrollTo(0, 0);
                            return true;
                        }
                    }
                }
            }

            // 2. الضغط لأسفل DPAD_DOWN
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // الانتقال من التبويبات (مسلسلات/أفلام/ترند) أو البحث أو اليمين إلى البانر أو التصنيفات
                if (focused == tabMovies || focused == tabTvShows || focused == tabTrending || focused == searchInput || isDescendantOf(focused, searchBar) || focused == backButton) {
                    // أ. البانر السينمائي
                    if (heroBanner != null && heroBanner.getVisibility() == View.VISIBLE && !gridMode) {
                        // Tried in this order from the top bar: hero banner (browse mode only),
                        // first attached genre chip, the now-playing More button, then the first
                        // grid cell. The More button check ignores gridMode, so the grid step is
                        // reached only when that button is null.
                        heroBanner.requestFocus();
                        return true;
                    }
                    // ب. خط التصنيفات (الأكشن، الكوميدي...)
                    if (genresList != null && genresList.getChildCount() > 0) {
                        genresList.getChildAt(0).requestFocus();
                        return true;
                    }
                    if (moreNowPlayingButton != null) {
                        moreNowPlayingButton.requestFocus();
                        return true;
                    }
                    if (gridMode && catalogGrid != null && catalogGrid.getChildCount() > 0) {
                        catalogGrid.getChildAt(0).requestFocus();
                        return true;
                    }
                }
            }

            // 3. الضغط لليمين والشمال (تبديل التبويبات برشاقة)
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // The top bar forms a fixed chain: right goes movies, TV, trending, search, back,
                // and left goes the reverse. Right on back, left on movies and any other focus
                // fall to default handling.
                if (focused == tabMovies) {
                    if (tabTvShows != null) {
                        tabTvShows.requestFocus();
                        return true;
                    }
                } else if (focused == tabTvShows) {
                    if (tabTrending != null) {
                        tabTrending.requestFocus();
                        return true;
                    }
                } else if (focused == tabTrending) {
                    if (searchInput != null) {
                        searchInput.requestFocus();
                        return true;
                    }
                } else if (focused == searchInput) {
                    if (backButton != null) {
                        backButton.requestFocus();
                        return true;
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (focused == backButton) {
                    if (searchInput != null) {
                        searchInput.requestFocus();
                        return true;
                    }
                } else if (focused == searchInput) {
                    if (tabTrending != null) {
                        tabTrending.requestFocus();
                        return true;
                    }
                } else if (focused == tabTrending) {
                    if (tabTvShows != null) {
                        tabTvShows.requestFocus();
                        return true;
                    }
                } else if (focused == tabTvShows) {
                    if (tabMovies != null) {
                        tabMovies.requestFocus();
                        return true;
                    }
                }
            }

            // 4. تفعيل الأزرار
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Tabs are activated here on key-down and the key is consumed, so selectTab runs
                // as soon as the key goes down.
                if (focused == tabMovies) {
                    selectTab("movie");
                    return true;
                } else if (focused == tabTvShows) {
                    selectTab("tv");
                    return true;
                } else if (focused == tabTrending) {
                    selectTab("trending");
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Walks up the getParent chain from child. Only strict descendants count, since a view is not
     * its own descendant, which is why callers also test equality. A null child or parent gives
     * false.
     */
    public static boolean isDescendantOf(View child, View parent) {
        if (child == null || parent == null) return false;
        android.view.ViewParent p = child.getParent();
        while (p != null) {
            if (p == parent) return true;
            p = p.getParent();
        }
        return false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3003 with RESULT_OK and a non-null Intent is handled. Anything else,
        // or a null or empty EXTRA_RESULTS list, leaves the screen unchanged.
        if (requestCode == 3003 && resultCode == RESULT_OK && data != null) {
            java.util.ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                String spokenText = results.get(0);
                if (searchInput != null) {
                    // The text is placed with the cursor at its end before startSearch runs, so
                    // the field shows exactly what was searched. The TextWatcher added in onCreate
                    // is also notified by this setText.
                    searchInput.setText(spokenText);
                    searchInput.setSelection(spokenText.length());
                }
                startSearch(spokenText);
            }
        }
    }
}
