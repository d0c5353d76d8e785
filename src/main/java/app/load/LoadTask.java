/*
 * Runs one of four loads, chosen by kind, on a background thread and applies the result on the UI
 * thread to the activity it was given. For kinds 1 to 3, doInBackground calls fetchItems to get a
 * category or channel list from ApiClient, and onPostExecute hands that list to applyItems, which
 * fills the activity's lists, adapter and selection. For a series, doInBackground tries several
 * sources in a fixed order and returns the first one that yields at least one season;
 * onPostExecute then builds one season tab per PendingResults. Global.code and Global.mac are
 * shared values read by the fetches, and the series branch may fill them in from preferences or
 * the device identity.
 */
package app.load;

import app.series.ApiClient;
import app.series.CatalogItem;
import app.series.ContentIndex;
import app.series.DeviceIdentity;
import app.series.Episode;
import app.series.PendingResults;
import app.series.SearchResult;
import app.series.SeriesGrouper;
import app.series.StringPair2;

import android.content.ContextWrapper;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.b_2;

import com.syrerix.code.CatalogActivity;
import com.syrerix.code.LiveActivity;
import com.syrerix.code.MultiScreenActivity;
import com.syrerix.code.R;
import com.syrerix.code.SeriesDetailActivity;
import com.syrerix.model.Global;
import com.syrerix.model.KidsModeManager;
import com.syrerix.model.WatchProgressManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui2.ActionClickListener;
import app.ui2.LiveScrollRunnable;
import app.ui2.NaturalOrderComparator;
import util.UrlBuilder;

/**
 * Background task whose work depends on {@link #kind}:
 * 1 loads catalog categories, 2 loads live categories, 3 loads multi-screen channels,
 * any other value loads the seasons of a series.
 */
public final class LoadTask extends AsyncTask {
    /**
     * Selects the branch taken in every callback: 1 loads catalog
     * categories, 2 loads live categories, 3 loads multi-screen channels, and any other value
     * loads a series. The context must be the matching subclass, or the casts below throw
     * ClassCastException.
     */
    public int kind;
    /**
     * The activity this task reads from and writes to; every callback casts it to the class that
     * kind requires.
     */
    public final ContextWrapper context;

    /**
     * Shortcut for a catalog load, which is kind 1.
     */
    public LoadTask(CatalogActivity catalogActivity) {
        this(catalogActivity, 1);
    }

    /**
     * Pair the kind with its context: 1 needs a CatalogActivity, 2 a
     * LiveActivity, 3 a MultiScreenActivity, and anything else a SeriesDetailActivity.
     */
    public LoadTask(ContextWrapper contextWrapper, int i) {
        super();
        this.kind = i;
        this.context = contextWrapper;
    }

    /**
     * Runs on the background thread for kinds 1 to 3 and returns the raw list that applyItems
     * later consumes. Kind 1 picks the category call from the activity's contentType, and kind 2
     * always loads live categories. The default branch serves kind 3: it gathers live channels
     * across categories until it reaches the cap.
     */
    public final ArrayList fetchItems() {
        int i = this.kind;
        ContextWrapper contextWrapper = this.context;
        switch (i) {
            case 1: {
                int contentType = ((CatalogActivity) contextWrapper).contentType;
                if (contentType == 1) {
                    return ApiClient.getMovieCategories(Global.code, Global.mac);
                }
                // contentType 2 loads series categories; any value other than 1 or 2 falls through
                // to live categories.
                return contentType == 2 ? ApiClient.getSeriesCategories(Global.code, Global.mac) : ApiClient.getLiveCategories(Global.code, Global.mac);
            }
            case 2:
                return ApiClient.getLiveCategories(Global.code, Global.mac);
            default: {
                // This branch reads and fills multiScreenActivity.categories from the background
                // thread, so later runs reuse the stored categories without requesting them again.
                MultiScreenActivity multiScreenActivity = (MultiScreenActivity) contextWrapper;
                // Categories are fetched only when the activity has none; an empty response leaves
                // the list empty, and the channel list returned below is then empty too.
                if (multiScreenActivity.categories.isEmpty()) {
                    ArrayList liveCategories = ApiClient.getLiveCategories(Global.code, Global.mac);
                    if (!liveCategories.isEmpty()) {
                        multiScreenActivity.categories.addAll(liveCategories);
                    }
                }
                ArrayList channels = new ArrayList();
                if (!multiScreenActivity.categories.isEmpty()) {
                    Iterator it = multiScreenActivity.categories.iterator();
                    while (it.hasNext()) {
                        StringPair2 category = (StringPair2) it.next();
                        if (category != null) {
                            String categoryId = category.id;
                            // Null ids are skipped, as are the 'favorites' and 'history' ids,
                            // which are the ids the live branch of applyItems uses for its local
                            // entries.
                            if (categoryId != null && !"favorites".equals(categoryId) && !"history".equals(category.id)) {
                                ArrayList categoryChannels = ApiClient.getLiveChannels(Global.code, Global.mac, category.id);
                                if (!categoryChannels.isEmpty()) {
                                    channels.addAll(categoryChannels);
                                    // The cap is checked only after a whole category has been
                                    // added, so the result can exceed 40. Example: categories with
                                    // 30 and then 25 channels return 55 channels, and no further
                                    // categories are requested.
                                    if (channels.size() >= 40) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                return channels;
            }
        }
    }

    /**
     * Runs on the UI thread with the list from fetchItems and updates the activity that kind
     * selects. Catalog and live loads rebuild the category list from local entries, kids-mode
     * filtering and a saved ordering, then select a category. Multi-screen loads store the
     * channels and show the first two.
     */
    public final void applyItems(List list) {
        int i = this.kind;
        ContextWrapper contextWrapper = this.context;
        // Shared selection index: the live branch turns it into the index of the target category,
        // and the multi-screen branch uses it as the channel index for the second screen.
        int position = 0;
        switch (i) {
            case 1: {
                CatalogActivity catalogActivity = (CatalogActivity) contextWrapper;
                // This hides the loading view that onPreExecute showed.
                catalogActivity.loadingView.setVisibility(View.GONE);
                // Clearing first keeps repeated runs from duplicating entries in the activity's
                // list.
                catalogActivity.categories.clear();
                int contentType = catalogActivity.contentType;
                ApiClient.getFavorites(catalogActivity, contentType == 2).size();
                ApiClient.getContinueWatching(catalogActivity, contentType == 2).size();
                // In kids mode, only categories whose names pass isKidsCategory are kept, and no
                // local entries such as Favorites are added.
                if (KidsModeManager.isKidsModeActive(catalogActivity)) {
                    ArrayList kidsCategories = new ArrayList();
                    if (list != null) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            StringPair2 category = (StringPair2) it.next();
                            if (KidsModeManager.isKidsCategory(category.name)) {
                                kidsCategories.add(category);
                            }
                        }
                    }
                    if (!kidsCategories.isEmpty()) {
                        catalogActivity.categories.addAll(kidsCategories);
                    } else if (list != null && !list.isEmpty()) {
                        // When no category passes the kids filter, the first server category is
                        // shown so the list is not empty; a null or empty list leaves no
                        // categories at all.
                        catalogActivity.categories.add((StringPair2) list.get(0));
                    }
                } else {
                    // Outside kids mode, these three local entries always come first, ahead of
                    // every server category.
                    catalogActivity.categories.add(new StringPair2("recent", "Recently Added"));
                    catalogActivity.categories.add(new StringPair2("continue", "Continue Watching"));
                    catalogActivity.categories.add(new StringPair2("favorites", "Favorites"));
                    if (list != null && !list.isEmpty()) {
                        // The saved order is a comma-separated list of ids kept under a key per
                        // contentType; for example, series uses the key 'reorder_cat_2'.
                        String savedOrder = catalogActivity.getSharedPreferences("app_prefs", 0).getString("reorder_cat_" + catalogActivity.contentType, null);
                        if (savedOrder != null && !savedOrder.isEmpty()) {
                            // Example: a saved order of '7,3' with server ids [3,5,7] yields
                            // [7,3,5]. Saved ids that are no longer in the list are simply
                            // skipped.
                            String[] orderIds = savedOrder.split(",");
                            ArrayList ordered = new ArrayList();
                            // Each saved id takes the first category with that id that has not
                            // been placed yet, so a repeated id in the saved string places nothing
                            // twice.
                            for (String orderId : orderIds) {
                                Iterator it = list.iterator();
                                while (it.hasNext()) {
                                    StringPair2 category = (StringPair2) it.next();
                                    if (category.id.equals(orderId) && !ordered.contains(category)) {
                                        ordered.add(category);
                                        break;
                                    }
                                }
                            }
                            // Categories that the saved order does not name keep their server
                            // order and are placed after the ordered ones.
                            Iterator remaining = list.iterator();
                            while (remaining.hasNext()) {
                                StringPair2 category = (StringPair2) remaining.next();
                                if (!ordered.contains(category)) {
                                    ordered.add(category);
                                }
                            }
                            // The caller's list is rewritten in place, so the reordered list is
                            // also what gets appended below.
                            list.clear();
                            list.addAll(ordered);
                        }
                        catalogActivity.categories.addAll(list);
                    }
                }
                // The adapter is given the activity's own list only after every entry is in place.
                catalogActivity.categoryAdapter.setItems(catalogActivity.categories);
                if (!catalogActivity.categories.isEmpty()) {
                    catalogActivity.categoryAdapter.setSelectedPosition(0);
                    // The first entry is selected; outside kids mode, this is always the 'recent'
                    // entry.
                    catalogActivity.selectCategory((StringPair2) catalogActivity.categories.get(0), false);
                    // The runnable is queued on the list view's message queue, so it runs only
                    // after this callback returns.
                    catalogActivity.categoryListView.post(new b_2(this, 14));
                    return;
                }
                return;
            }
            case 2: {
                // Same rebuild as the catalog branch, but with 'history' and 'favorites' as the
                // local entries and a single saved-order key for every live load.
                LiveActivity liveActivity = (LiveActivity) contextWrapper;
                liveActivity.categories.clear();
                if (KidsModeManager.isKidsModeActive(liveActivity)) {
                    ArrayList kidsCategories = new ArrayList();
                    if (list != null) {
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            StringPair2 category = (StringPair2) it.next();
                            if (KidsModeManager.isKidsCategory(category.name)) {
                                kidsCategories.add(category);
                            }
                        }
                    }
                    if (!kidsCategories.isEmpty()) {
                        liveActivity.categories.addAll(kidsCategories);
                    } else if (list != null && !list.isEmpty()) {
                        liveActivity.categories.add((StringPair2) list.get(0));
                    }
                } else {
                    ApiClient.getLiveHistory(liveActivity).size();
                    liveActivity.categories.add(new StringPair2("history", "WATCHING HISTORY"));
                    liveActivity.categories.add(new StringPair2("favorites", "FAVORITE"));
                    if (list != null && !list.isEmpty()) {
                        // Live uses one fixed preferences key for its order, unlike the
                        // per-contentType key of the catalog branch.
                        String savedOrder = liveActivity.getSharedPreferences("app_prefs", 0).getString("echoo_cat_order_live", null);
                        if (savedOrder != null && !savedOrder.isEmpty()) {
                            String[] orderIds = savedOrder.split(",");
                            ArrayList ordered = new ArrayList();
                            for (String orderId : orderIds) {
                                Iterator it = list.iterator();
                                while (it.hasNext()) {
                                    StringPair2 category = (StringPair2) it.next();
                                    if (category.id.equals(orderId) && !ordered.contains(category)) {
                                        ordered.add(category);
                                        break;
                                    }
                                }
                            }
                            Iterator remaining = list.iterator();
                            while (remaining.hasNext()) {
                                StringPair2 category = (StringPair2) remaining.next();
                                if (!ordered.contains(category)) {
                                    ordered.add(category);
                                }
                            }
                            list.clear();
                            list.addAll(ordered);
                        }
                        liveActivity.categories.addAll(list);
                    }
                }
                liveActivity.categoryAdapter.setItems(liveActivity.categories);
                if (!liveActivity.categories.isEmpty()) {
                    // If no category was preselected but a search query exists, the category of
                    // the first type-3 search match becomes the target category.
                    String selectedId = liveActivity.directCategoryId;
                    if (selectedId == null || selectedId.isEmpty()) {
                        String query = liveActivity.directTitle;
                        if (query != null && !query.isEmpty()) {
                            // The match's categoryId is written back to directCategoryId, so it
                            // also serves as the preselected category for any later read of that
                            // field.
                            List matches = ContentIndex.search(3, liveActivity.directTitle);
                            if (!matches.isEmpty()) {
                                liveActivity.directCategoryId = ((CatalogItem) matches.get(0)).categoryId;
                            }
                        }
                    }
                    // The target id is searched for among all rebuilt categories, local entries
                    // included, so a target of 'favorites' selects that local entry.
                    String targetId = liveActivity.directCategoryId;
                    if (targetId != null && !targetId.isEmpty()) {
                        // Example: with categories [history, favorites, 12, 40], a target of '40'
                        // stops at position 3, while a target of '99' runs to the size of 4 and
                        // resets to 0.
                        while (true) {
                            if (position >= liveActivity.categories.size()) {
                                // not found: fall back to the first category
                                position = 0;
                                break;
                            } else if (((StringPair2) liveActivity.categories.get(position)).id.equals(liveActivity.directCategoryId)) {
                                break;
                            } else {
                                position++;
                            }
                        }
                    }
                    // Selection follows a set order: the adapter highlight, then a queued scroll,
                    // then the category load through selectCategory.
                    liveActivity.categoryAdapter.setSelectedPosition(position);
                    // LiveScrollRunnable receives the chosen position and a mode value of 0; a
                    // second one with mode 1 is queued only when the drawer layout exists and is
                    // visible.
                    liveActivity.drawerHandler.post(new LiveScrollRunnable(this, position, 0));
                    liveActivity.selectCategory((StringPair2) liveActivity.categories.get(position), false);
                    View overlay = liveActivity.drawerLayout;
                    if (overlay != null && overlay.getVisibility() == View.VISIBLE) {
                        liveActivity.drawerHandler.post(new LiveScrollRunnable(this, position, 1));
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                // A non-empty channel list replaces the activity's channels. Screen 1 shows
                // channel 0, and screen 2 shows channel 1, or channel 0 again when there is only
                // one channel.
                if (list != null && !list.isEmpty()) {
                    MultiScreenActivity multiScreenActivity = (MultiScreenActivity) contextWrapper;
                    multiScreenActivity.channels.clear();
                    multiScreenActivity.channels.addAll(list);
                    multiScreenActivity.firstChannelIndex = 0;
                    // Example: one channel gives indices 0 and 0, while two or more channels give
                    // 0 and 1.
                    if (list.size() > 1) {
                        position = 1;
                    }
                    multiScreenActivity.secondChannelIndex = position;
                    multiScreenActivity.showChannel(1, multiScreenActivity.firstChannelIndex);
                    multiScreenActivity.showChannel(2, multiScreenActivity.secondChannelIndex);
                    return;
                }
                // A null or empty result hides both screen views, where they exist, and tells the
                // user with a short toast.
                MultiScreenActivity emptyScreenActivity = (MultiScreenActivity) contextWrapper;
                View firstScreenView = emptyScreenActivity.firstScreenView;
                if (firstScreenView != null) {
                    firstScreenView.setVisibility(View.GONE);
                }
                View secondScreenView = emptyScreenActivity.secondScreenView;
                if (secondScreenView != null) {
                    secondScreenView.setVisibility(View.GONE);
                }
                Toast.makeText(emptyScreenActivity, "No channels available", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Kinds 1 to 3 delegate to fetchItems. Any other kind builds a SearchResult of seasons, trying
     * sources in this order: alternate series info in multi mode, TMDB in infinity mode, the
     * SeriesGrouper cache, scraping, ApiClient with fetchSeriesInfo as backup, a Cinemeta lookup,
     * and finally one season of placeholders. Each source is used only if it returns at least one
     * season, except the cache, whose hit is returned as is. In restricted mode, the last two
     * steps are skipped.
     */
    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        int i = this.kind;
        // Name used for the Cinemeta search; it is replaced by the activity title when that title
        // is non-empty.
        String searchName = "";
        ContextWrapper contextWrapper = this.context;
        switch (i) {
            case 1:
                return fetchItems();
            case 2:
                return fetchItems();
            case 3:
                return fetchItems();
            default: {
                SeriesDetailActivity seriesDetailActivity = (SeriesDetailActivity) contextWrapper;
                // Multi mode first calls fetchSeriesInfo with multiSeriesId, or with seriesId when
                // that is empty; a null or season-less result falls through to the next source.
                if (seriesDetailActivity.isMulti) {
                    String altSeriesId = !TextUtils.isEmpty(seriesDetailActivity.multiSeriesId) ? seriesDetailActivity.multiSeriesId : seriesDetailActivity.seriesId;
                    SearchResult altResult = SeriesDetailActivity.fetchSeriesInfo(seriesDetailActivity, altSeriesId);
                    if (altResult != null && !altResult.items.isEmpty()) {
                        return altResult;
                    }
                }
                // Infinity mode tries TMDB, using tmdbId or, when that is empty, the series id.
                if (seriesDetailActivity.isInfinity) {
                    String tmdbId = !TextUtils.isEmpty(seriesDetailActivity.tmdbId) ? seriesDetailActivity.tmdbId : seriesDetailActivity.seriesId;
                    String seriesName = seriesDetailActivity.title;
                    try {
                        if (!TextUtils.isEmpty(tmdbId)) {
                            // An id starting with 'tt' is converted through the TMDB find endpoint
                            // into the numeric id of the first TV result; if the conversion fails,
                            // the id still starts with 'tt' and the show request below is skipped.
                            if (tmdbId.startsWith("tt")) {
                                String findResponse = SeriesDetailActivity.fetchUrl("https://api.themoviedb.org/3/find/" + tmdbId + "?api_key=YOUR_TMDB_API_KEY&external_source=imdb_id");
                                if (!TextUtils.isEmpty(findResponse)) {
                                    try {
                                        JSONArray tvResults = new JSONObject(findResponse).optJSONArray("tv_results");
                                        if (tvResults != null && tvResults.length() > 0) {
                                            // optInt falls back to 0, so a first result without an
                                            // id yields '0', which passes the 'tt' check below.
                                            tmdbId = String.valueOf(tvResults.getJSONObject(0).optInt("id", 0));
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(tmdbId) && !tmdbId.startsWith("tt")) {
                                // Show details are requested with language ar-SA; the overview,
                                // backdrop and poster fall back to the activity's plot and
                                // backdrop when the response lacks them.
                                String showResponse = SeriesDetailActivity.fetchUrl("https://api.themoviedb.org/3/tv/" + tmdbId + "?api_key=YOUR_TMDB_API_KEY&language=ar-SA");
                                if (!TextUtils.isEmpty(showResponse)) {
                                    JSONObject show = new JSONObject(showResponse);
                                    SearchResult tmdbResult = new SearchResult();
                                    TextUtils.isEmpty(show.optString("name", seriesName));
                                    tmdbResult.detail = show.optString("overview", seriesDetailActivity.plot);
                                    String backdropPath = show.optString("backdrop_path", "");
                                    // value holds the backdrop URL at original size and label the
                                    // poster URL at w500; the episodes below use value as their
                                    // fallback image.
                                    tmdbResult.value = !TextUtils.isEmpty(backdropPath) ? "https://image.tmdb.org/t/p/original" + backdropPath : seriesDetailActivity.backdrop;
                                    String posterPath = show.optString("poster_path", "");
                                    tmdbResult.label = !TextUtils.isEmpty(posterPath) ? "https://image.tmdb.org/t/p/w500" + posterPath : seriesDetailActivity.backdrop;
                                    show.optDouble("vote_average", 8.0);
                                    JSONArray seasons = show.optJSONArray("seasons");
                                    if (seasons != null && seasons.length() > 0) {
                                        for (int seasonIndex = 0; seasonIndex < seasons.length(); seasonIndex++) {
                                            JSONObject seasonJson = seasons.getJSONObject(seasonIndex);
                                            // Seasons numbered 0 or missing (which yields -1) and
                                            // seasons with no episode_count are skipped; each
                                            // remaining season costs one more request.
                                            int seasonNumber = seasonJson.optInt("season_number", -1);
                                            if (seasonNumber > 0) {
                                                int episodeCount = seasonJson.optInt("episode_count", 0);
                                                if (episodeCount > 0) {
                                                    PendingResults season = new PendingResults();
                                                    // pageIndex carries the season number, which
                                                    // onPostExecute shows on the tab and compares with
                                                    // the last watched season.
                                                    season.pageIndex = seasonNumber;
                                                    String seasonResponse = SeriesDetailActivity.fetchUrl("https://api.themoviedb.org/3/tv/" + tmdbId + "/season/" + seasonNumber + "?api_key=YOUR_TMDB_API_KEY&language=ar-SA");
                                                    if (!TextUtils.isEmpty(seasonResponse)) {
                                                        JSONArray episodes = new JSONObject(seasonResponse).optJSONArray("episodes");
                                                        if (episodes != null) {
                                                            for (int episodeIndex = 0; episodeIndex < episodes.length(); episodeIndex++) {
                                                                JSONObject episodeJson = episodes.getJSONObject(episodeIndex);
                                                                // A missing episode_number falls back to the 1-based
                                                                // position in the episodes array.
                                                                int episodeNumber = episodeJson.optInt("episode_number", episodeIndex + 1);
                                                                Episode episode = new Episode();
                                                                episodeJson.optInt("id", episodeNumber);
                                                                episode.season = String.valueOf(seasonNumber);
                                                                episode.number = String.valueOf(episodeNumber);
                                                                String title = episodeJson.optString("name", "");
                                                                // Empty titles and titles starting with 'Episode'
                                                                // are replaced by the Arabic label followed by the
                                                                // episode number.
                                                                if (TextUtils.isEmpty(title) || title.startsWith("Episode")) {
                                                                    title = "الحلقة " + episodeNumber;
                                                                }
                                                                episode.title = title;
                                                                episodeJson.optString("overview", "الحلقة " + episodeNumber);
                                                                String stillPath = episodeJson.optString("still_path", "");
                                                                episode.image = !TextUtils.isEmpty(stillPath) ? "https://image.tmdb.org/t/p/w500" + stillPath : tmdbResult.value;
                                                                episode.url = "";
                                                                season.items.add(episode);
                                                            }
                                                        }
                                                    }
                                                    // no episode details available: generate numbered placeholders
                                                    if (season.items.isEmpty()) {
                                                        // Example: a season with episode_count 10 whose
                                                        // request failed or returned no episodes gets
                                                        // entries 1 to 10, each using the show backdrop as
                                                        // its image.
                                                        for (int episodeNumber = 1; episodeNumber <= episodeCount; episodeNumber++) {
                                                            Episode placeholder = new Episode();
                                                            placeholder.season = String.valueOf(seasonNumber);
                                                            placeholder.number = String.valueOf(episodeNumber);
                                                            placeholder.title = "الحلقة " + episodeNumber;
                                                            placeholder.image = tmdbResult.value;
                                                            placeholder.url = "";
                                                            season.items.add(placeholder);
                                                        }
                                                    }
                                                    // Only seasons that have episodes are added, so
                                                    // tmdbResult.items is empty only when every season
                                                    // was skipped.
                                                    if (!season.items.isEmpty()) {
                                                        tmdbResult.items.add(season);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (!tmdbResult.items.isEmpty()) {
                                        return tmdbResult;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any network or JSON error in the TMDB steps is logged, and the next
                        // source is tried.
                        Log.e("SeriesDetailActivity", "fetchTmdbSeriesDetails error: " + e.getMessage(), e);
                    }
                }
                // A cache hit is returned as is, even when it has no seasons, and it is checked
                // only after the multi and TMDB attempts.
                if (seriesDetailActivity.seriesId != null && SeriesGrouper.seriesCache.containsKey(seriesDetailActivity.seriesId)) {
                    String cachedId = seriesDetailActivity.seriesId;
                    if (cachedId == null) {
                        return null;
                    }
                    return (SearchResult) SeriesGrouper.seriesCache.get(cachedId);
                }
                String currentId = seriesDetailActivity.seriesId;
                String currentCategory = seriesDetailActivity.genre;
                // Scraping through searchSeries runs when the krmzi flag is set, when the id has
                // one of three prefixes, or when the genre contains the given Arabic word; it
                // receives the krmzi URL, the title and the dubbed flag.
                if (seriesDetailActivity.isKrmzi || (currentId != null && (currentId.startsWith("krmzi_") || seriesDetailActivity.seriesId.startsWith("3isk_") || seriesDetailActivity.seriesId.startsWith("cimalight_"))) || (currentCategory != null && currentCategory.contains("تركية"))) {
                    SearchResult scrapedResult = SeriesDetailActivity.searchSeries(seriesDetailActivity, seriesDetailActivity.krmziUrl, seriesDetailActivity.title, seriesDetailActivity.isDubbed);
                    if (scrapedResult != null && !scrapedResult.items.isEmpty()) {
                        return scrapedResult;
                    }
                }
                String globalCode = Global.code;
                // A blank code counts as missing. It is then looked up in two preference files in
                // turn and, when found, written back to Global.code for later calls.
                String code = (globalCode == null || globalCode.trim().isEmpty()) ? null : Global.code;
                if (code == null || code.trim().isEmpty()) {
                    code = seriesDetailActivity.getSharedPreferences("syrerix_prefs", 0).getString("active_code", "");
                    if (code == null || code.trim().isEmpty()) {
                        code = seriesDetailActivity.getSharedPreferences("active_code_prefs", 0).getString("active_code", "");
                    }
                    if (code != null && !code.trim().isEmpty()) {
                        Global.code = code;
                    }
                }
                String globalMac = Global.mac;
                String mac = (globalMac == null || globalMac.trim().isEmpty()) ? null : Global.mac;
                if (mac == null || mac.trim().isEmpty()) {
                    // A missing MAC is taken from DeviceIdentity and, when non-blank, is cached in
                    // Global.mac the same way.
                    mac = DeviceIdentity.getDeviceMac(seriesDetailActivity);
                    if (mac != null && !mac.trim().isEmpty()) {
                        Global.mac = mac;
                    }
                }
                SearchResult seriesInfo = null;
                // Any exception from getSeriesInfo is swallowed; a null or season-less answer
                // makes fetchSeriesInfo try the same series id.
                try {
                    SeriesDetailActivity detailActivity = (SeriesDetailActivity) contextWrapper;
                    seriesInfo = ApiClient.getSeriesInfo(code, mac, detailActivity.seriesId);
                } catch (Exception ignored) {
                }
                if (seriesInfo == null || seriesInfo.items.isEmpty()) {
                    seriesInfo = SeriesDetailActivity.fetchSeriesInfo(seriesDetailActivity, seriesDetailActivity.seriesId);
                }
                if (seriesInfo != null && !seriesInfo.items.isEmpty()) {
                    return seriesInfo;
                }
                String lookupId = seriesDetailActivity.seriesId;
                String lookupName = seriesDetailActivity.title;
                // In restricted mode, both the Cinemeta lookup and the placeholder fallback are
                // skipped, and the method returns null, which onPostExecute reports with a toast.
                if (!ApiClient.isRestrictedMode(seriesDetailActivity)) {
                    // without an IMDb id, look the series up by its cleaned-up name
                    if (lookupId == null || !lookupId.startsWith("tt")) {
                        try {
                            if (lookupName != null && !lookupName.isEmpty()) {
                                searchName = lookupName;
                            }
                            // Season and part suffixes followed by digits, and everything from the
                            // first '(' to the last ')', are removed before searching. Example:
                            // 'Blue River Season 2 (Extended)' becomes 'Blue River'.
                            String cleanedName = searchName.replaceAll("(?i)\\s*Season\\s*\\d+", "").replaceAll("(?i)\\s*Part\\s*\\d+", "").replaceAll("\\(.*\\)", "").trim();
                            String searchUrl = "https://v3-cinemeta.strem.io/catalog/series/top/search=" + URLEncoder.encode(cleanedName, "UTF-8") + ".json";
                            // The search uses an 8-second connect timeout and a 10-second read
                            // timeout; a non-200 status or any error leaves lookupId unchanged.
                            HttpURLConnection searchConnection = (HttpURLConnection) new URL(searchUrl).openConnection();
                            searchConnection.setRequestProperty("User-Agent", "MediaApp/3.1");
                            searchConnection.setConnectTimeout(8000);
                            searchConnection.setReadTimeout(10000);
                            if (searchConnection.getResponseCode() == 200) {
                                BufferedReader searchReader = new BufferedReader(new InputStreamReader(searchConnection.getInputStream()));
                                StringBuilder searchBody = new StringBuilder();
                                try {
                                while (true) {
                                    String line = searchReader.readLine();
                                    if (line == null) {
                                        break;
                                    }
                                    searchBody.append(line);
                                }
                                } finally {
                                    searchReader.close();
                                }
                                JSONArray metas = new JSONObject(searchBody.toString()).optJSONArray("metas");
                                if (metas != null && metas.length() > 0) {
                                    // The first hit's id replaces lookupId; the metadata request
                                    // below runs only when the resulting id starts with 'tt'.
                                    lookupId = metas.getJSONObject(0).optString("id", lookupId);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    if (lookupId != null && lookupId.startsWith("tt")) {
                        try {
                            String metaUrl = "https://v3-cinemeta.strem.io/meta/series/" + lookupId + ".json";
                            // The metadata request allows longer timeouts: 10 seconds to connect
                            // and 12 seconds to read.
                            HttpURLConnection metaConnection = (HttpURLConnection) new URL(metaUrl).openConnection();
                            metaConnection.setRequestProperty("User-Agent", "MediaApp/3.1");
                            metaConnection.setConnectTimeout(10000);
                            metaConnection.setReadTimeout(12000);
                            if (metaConnection.getResponseCode() == 200) {
                                BufferedReader metaReader = new BufferedReader(new InputStreamReader(metaConnection.getInputStream()));
                                StringBuilder metaBody = new StringBuilder();
                                try {
                                while (true) {
                                    String line = metaReader.readLine();
                                    if (line == null) {
                                        break;
                                    }
                                    metaBody.append(line);
                                }
                                } finally {
                                    metaReader.close();
                                }
                                JSONObject meta = new JSONObject(metaBody.toString()).optJSONObject("meta");
                                if (meta != null) {
                                    JSONArray videos = meta.optJSONArray("videos");
                                    if (videos != null && videos.length() > 0) {
                                        SearchResult metaResult = new SearchResult();
                                        meta.optString("name", seriesDetailActivity.title);
                                        metaResult.detail = meta.optString("description", seriesDetailActivity.plot);
                                        metaResult.value = meta.optString("background", seriesDetailActivity.backdrop);
                                        metaResult.label = meta.optString("poster", seriesDetailActivity.backdrop);
                                        meta.optString("imdbRating", seriesDetailActivity.rating);
                                        // A TreeMap keyed by season number groups the flat video
                                        // list into seasons, which the loop below adds in
                                        // ascending numeric order.
                                        TreeMap seasonMap = new TreeMap();
                                        for (int videoIndex = 0; videoIndex < videos.length(); videoIndex++) {
                                            JSONObject video = videos.getJSONObject(videoIndex);
                                            // Videos without a season count as season 1; season 0
                                            // and negative seasons are skipped.
                                            int seasonNumber = video.optInt("season", 1);
                                            if (seasonNumber > 0) {
                                                // The episode number comes from 'number', then from
                                                // 'episode', then from the 1-based position in the
                                                // array.
                                                int episodeNumber = video.optInt("number", video.optInt("episode", videoIndex + 1));
                                                String title = video.optString("name", video.optString("title", "Episode " + episodeNumber));
                                                video.optString("overview", video.optString("description", "Episode " + episodeNumber));
                                                String thumbnail = video.optString("thumbnail", "");
                                                // A missing thumbnail falls back to the series
                                                // background, which in turn falls back to the
                                                // activity backdrop.
                                                if (thumbnail == null || thumbnail.isEmpty()) {
                                                    thumbnail = metaResult.value;
                                                }
                                                Episode episode = new Episode();
                                                episode.season = "" + seasonNumber;
                                                episode.number = "" + episodeNumber;
                                                episode.title = title;
                                                episode.image = thumbnail;
                                                episode.url = "";
                                                PendingResults season = (PendingResults) seasonMap.get(Integer.valueOf(seasonNumber));
                                                if (season == null) {
                                                    season = new PendingResults();
                                                    season.pageIndex = seasonNumber;
                                                    seasonMap.put(Integer.valueOf(seasonNumber), season);
                                                }
                                                season.items.add(episode);
                                            }
                                        }
                                        Iterator it = seasonMap.values().iterator();
                                        while (it.hasNext()) {
                                            PendingResults season = (PendingResults) it.next();
                                            // Each season's episodes are sorted with
                                            // NaturalOrderComparator constructed with 1, so their
                                            // order no longer depends on the order of the videos
                                            // array.
                                            Collections.sort(season.items, new NaturalOrderComparator(1));
                                            metaResult.items.add(season);
                                        }
                                        if (!metaResult.items.isEmpty()) {
                                            return metaResult;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Errors here are printed, and execution falls through to the
                            // placeholder season below.
                            e.printStackTrace();
                        }
                    }
                    // nothing found anywhere: offer a single season of placeholder episodes
                    SearchResult fallback = new SearchResult();
                    fallback.label = seriesDetailActivity.backdrop;
                    fallback.value = seriesDetailActivity.backdrop;
                    fallback.detail = seriesDetailActivity.plot;
                    PendingResults firstSeason = new PendingResults();
                    firstSeason.pageIndex = 1;
                    // The fallback always holds exactly one season of eight episodes, each with
                    // the activity backdrop as its image and an empty url.
                    for (int episodeNumber = 1; episodeNumber <= 8; episodeNumber++) {
                        Episode episode = new Episode();
                        episode.season = "1";
                        episode.number = String.valueOf(episodeNumber);
                        episode.title = UrlBuilder.build("Episode ", episodeNumber);
                        String plot = seriesDetailActivity.plot;
                        if (plot != null) {
                            plot.isEmpty();
                        }
                        episode.image = seriesDetailActivity.backdrop;
                        episode.url = "";
                        firstSeason.items.add(episode);
                    }
                    fallback.items.add(firstSeason);
                    return fallback;
                }
                // Reached only in restricted mode, after every earlier source found nothing.
                return null;
            }
        }
    }

    /**
     * Every kind defers to the default AsyncTask handling; onPostExecute does not run after
     * cancellation, so nothing here hides the catalog loading view.
     */
    @Override // android.os.AsyncTask
    public final void onCancelled(Object obj) {
        switch (this.kind) {
            default:
                super.onCancelled(obj);
                return;
        }
    }

    /**
     * Runs on the UI thread. Kinds 1 to 3 pass the list to applyItems. The series branch stores
     * the SearchResult on the activity, builds one clickable season tab per PendingResults, and
     * then selects the tab of the last watched season.
     */
    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        int i = this.kind;
        ContextWrapper contextWrapper = this.context;
        switch (i) {
            case 1:
                applyItems((List) obj);
                return;
            case 2:
                applyItems((List) obj);
                return;
            case 3:
                applyItems((List) obj);
                return;
            default: {
                SearchResult searchResult = (SearchResult) obj;
                // A null or season-less result only shows a toast; the existing tabs and series
                // data stay as they were.
                if (searchResult == null || searchResult.items.isEmpty()) {
                    Toast.makeText((SeriesDetailActivity) contextWrapper, "No seasons found for this series", Toast.LENGTH_SHORT).show();
                    return;
                }
                ArrayList seasons = searchResult.items;
                SeriesDetailActivity seriesDetailActivity = (SeriesDetailActivity) contextWrapper;
                seriesDetailActivity.seriesData = searchResult;
                // A non-empty iconUrl on the result replaces the activity backdrop.
                if (searchResult.iconUrl != null && !searchResult.iconUrl.isEmpty()) {
                    seriesDetailActivity.backdrop = searchResult.iconUrl;
                }
                // The plot text is replaced only when the result's detail is non-empty.
                if (!searchResult.detail.isEmpty()) {
                    seriesDetailActivity.plotView.setText(searchResult.detail);
                }
                // Episode titles are refreshed after seriesData has been replaced, so the refresh
                // sees the new result.
                seriesDetailActivity.refreshEpisodeTitles();
                // Old tabs are removed before new ones are built, so running the task again
                // replaces the tabs rather than appending to them.
                seriesDetailActivity.seasonTabs.removeAllViews();
                ArrayList seasonViews = new ArrayList();
                // Sizes are given in dp and converted with the display density; at density 2.0,
                // for example, the padding is 36 by 16 px and the end margin 20 px.
                float density = seriesDetailActivity.getResources().getDisplayMetrics().density;
                int horizontalPadding = (int) (18.0f * density);
                int verticalPadding = (int) (8.0f * density);
                int marginEnd = (int) (density * 10.0f);
                for (int index = 0; index < seasons.size(); index++) {
                    PendingResults season = (PendingResults) seasons.get(index);
                    TextView textView = new TextView(seriesDetailActivity);
                    String currentId = seriesDetailActivity.seriesId;
                    String currentCategory = seriesDetailActivity.genre;
                    String label;
                    // The Arabic label is used for the krmzi flag, a krmzi_ id prefix or the given
                    // Arabic genre word, and 'Season ' otherwise; unlike the scraping check, the
                    // 3isk_ and cimalight_ prefixes do not switch the label.
                    if (seriesDetailActivity.isKrmzi || (currentId != null && currentId.startsWith("krmzi_")) || (currentCategory != null && currentCategory.contains("تركية"))) {
                        label = "الموسم ";
                    } else {
                        label = "Season ";
                    }
                    textView.setText(label + season.pageIndex);
                    // Gravity 17 centers the text, color -1 is opaque white, and -2 in the layout
                    // params is WRAP_CONTENT.
                    textView.setGravity(17);
                    textView.setTextSize(13.0f);
                    textView.setTextColor(-1);
                    textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    textView.setBackgroundResource(R.drawable.bg_pill_season_unselected);
                    textView.setFocusable(true);
                    textView.setClickable(true);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.setMarginEnd(marginEnd);
                    textView.setLayoutParams(layoutParams);
                    seasonViews.add(textView);
                    // Each listener receives its tab index and the shared seasonViews and seasons
                    // lists; seasonViews is still being filled at this point but is complete
                    // before any click can happen.
                    textView.setOnClickListener(new ActionClickListener(seriesDetailActivity, index, seasonViews, seasons));
                    seriesDetailActivity.seasonTabs.addView(textView);
                }
                if (!seasonViews.isEmpty()) {
                    // The saved last watched season, defaulting to 1, is compared with each
                    // season's pageIndex, and no match selects the first tab. Example: seasons
                    // [1,2,3] with a last watched season of 2 select index 1.
                    int lastWatchedSeason = WatchProgressManager.getLastWatchedSeason(seriesDetailActivity, seriesDetailActivity.seriesId, 1);
                    int selected = 0;
                    for (int index = 0; index < seasons.size(); index++) {
                        try {
                            if (((PendingResults) seasons.get(index)).pageIndex == lastWatchedSeason) {
                                selected = index;
                                break;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    seriesDetailActivity.selectSeason(seasonViews, selected, seasons);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Only the catalog load shows a loading view before it starts; applyItems hides that view
     * again when the result arrives.
     */
    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        switch (this.kind) {
            case 1:
                ((CatalogActivity) this.context).loadingView.setVisibility(View.VISIBLE);
                return;
            default:
                super.onPreExecute();
                return;
        }
    }
}
