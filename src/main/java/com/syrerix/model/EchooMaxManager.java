package com.syrerix.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.series.MetadataFetcher;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Data source of EchooMaxActivity: TMDB lists (shelves such as "movie/popular" or
 * "discover/tv?with_genres=16", genre pages, search) turned into MaxMediaItem posters, and the
 * IMDb id lookup done before a title opens. Requests run on a small pool; every listener and
 * callback is called on the main thread.
 */
public final class EchooMaxManager {

    public static final String API_BASE = "https://api.themoviedb.org/3/";
    public static final String API_KEY = "YOUR_TMDB_API_KEY";
    public static final String POSTER_BASE = "https://image.tmdb.org/t/p/w500";
    public static final String BACKDROP_BASE = "https://image.tmdb.org/t/p/original";

    /**
     * Genre chips of the movie and trending tabs, in display order, name to TMDB genre id (the
     * English names the "more" buttons pass). "All" maps to -1, which EchooMaxActivity.selectGenre
     * takes as "back to the shelves".
     */
    public static final Map<String, Integer> MOVIE_GENRES = new LinkedHashMap<>();
    /**
     * Genre chips of the TV tab, name to TMDB TV genre id; "All" is -1 as above.
     */
    public static final Map<String, Integer> TV_GENRES = new LinkedHashMap<>();

    static {
        MOVIE_GENRES.put("الكل (All)", -1);
        MOVIE_GENRES.put("Action", 28);
        MOVIE_GENRES.put("Adventure", 12);
        MOVIE_GENRES.put("Animation", 16);
        MOVIE_GENRES.put("Comedy", 35);
        MOVIE_GENRES.put("Crime", 80);
        MOVIE_GENRES.put("Documentary", 99);
        MOVIE_GENRES.put("Drama", 18);
        MOVIE_GENRES.put("Family", 10751);
        MOVIE_GENRES.put("Fantasy", 14);
        MOVIE_GENRES.put("History", 36);
        MOVIE_GENRES.put("Horror", 27);
        MOVIE_GENRES.put("Music", 10402);
        MOVIE_GENRES.put("Mystery", 9648);
        MOVIE_GENRES.put("Romance", 10749);
        MOVIE_GENRES.put("Science Fiction", 878);
        MOVIE_GENRES.put("Thriller", 53);
        MOVIE_GENRES.put("War", 10752);
        MOVIE_GENRES.put("Western", 37);

        TV_GENRES.put("الكل (All)", -1);
        TV_GENRES.put("Action & Adventure", 10759);
        TV_GENRES.put("Animation", 16);
        TV_GENRES.put("Comedy", 35);
        TV_GENRES.put("Crime", 80);
        TV_GENRES.put("Documentary", 99);
        TV_GENRES.put("Drama", 18);
        TV_GENRES.put("Family", 10751);
        TV_GENRES.put("Kids", 10762);
        TV_GENRES.put("Mystery", 9648);
        TV_GENRES.put("Reality", 10764);
        TV_GENRES.put("Sci-Fi & Fantasy", 10765);
        TV_GENRES.put("War & Politics", 10768);
        TV_GENRES.put("Western", 37);
    }

    public static final ExecutorService executor = Executors.newFixedThreadPool(4);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives one page of items, or the reason the page could not be loaded.
     */
    public interface OnCatalogLoadedListener {
        void onLoaded(List<MaxMediaItem> items);

        void onError(String error);
    }

    /**
     * One playable variant of a title with its Arabic and English subtitle URLs.
     */
    public static final class QualityOption {
        public String streamUrl = "";
        public String subArUrl = "";
        public String subEnUrl = "";
    }

    /**
     * One poster of a shelf or grid. id is the TMDB id and type "movie" or "tv". The string fields
     * start as "" rather than null.
     */
    public static final class MaxMediaItem {
        public String id = "";
        public String imdbId = "";
        public String type = "movie";
        public String title = "";
        public String posterUrl = "";
        public String backdropUrl = "";
        public String rating = "";
        public String year = "";
        public String genres = "";
        public String plot = "";
        /**
         * Stream to play when the item has no quality options.
         */
        public String targetUrl = "";
        public final ArrayList<QualityOption> qualities = new ArrayList<>();

        /**
         * The first (preferred) option, or null when the item has none. TMDB lists carry no
         * streams, so their items have none and open with targetUrl.
         */
        public QualityOption getDefaultQuality() {
            return qualities.isEmpty() ? null : qualities.get(0);
        }
    }

    /**
     * Loads a TMDB list path, e.g. "movie/popular", "trending/all/day" or
     * "discover/movie?with_genres=28&sort_by=popularity.desc&page=2". type is the item type used
     * when the answer does not name one per item ("trending" counts as "movie").
     */
    public static void loadShelf(final String path, final String type, final OnCatalogLoadedListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetchPage(path, type, listener);
            }
        });
    }

    /**
     * One page of a genre's full catalog, most popular first. Any type other than "tv" browses
     * movies.
     */
    public static void loadGenrePage(int genreId, String type, int page, OnCatalogLoadedListener listener) {
        String mediaType = "tv".equalsIgnoreCase(type) ? "tv" : "movie";
        loadShelf("discover/" + mediaType + "?with_genres=" + genreId + "&sort_by=popularity.desc&page=" + page, mediaType, listener);
    }

    /**
     * One page of a movie and TV search; people in the results are left out.
     */
    public static void searchPage(String query, int page, OnCatalogLoadedListener listener) {
        String encoded;
        try {
            encoded = URLEncoder.encode(query == null ? "" : query.trim(), "UTF-8");
        } catch (Exception e) {
            encoded = "";
        }
        loadShelf("search/multi?query=" + encoded + "&page=" + page, "movie", listener);
    }

    /**
     * Fills item.imdbId from TMDB's external ids when it is still empty, then runs callback on the
     * main thread. The callback runs even when the lookup fails, so the title still opens.
     */
    public static void enrichWithImdbId(final MaxMediaItem item, final Runnable callback) {
        if (!TextUtils.isEmpty(item.imdbId) || TextUtils.isEmpty(item.id)) {
            mainHandler.post(callback);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String mediaType = "tv".equalsIgnoreCase(item.type) ? "tv" : "movie";
                    String json = MetadataFetcher.httpGet(buildUrl(mediaType + "/" + item.id + "/external_ids"));
                    if (json != null) {
                        String imdbId = new JSONObject(json).optString("imdb_id", "");
                        if (imdbId.startsWith("tt")) {
                            item.imdbId = imdbId;
                        }
                    }
                } catch (Exception ignored) {
                } finally {
                    mainHandler.post(callback);
                }
            }
        });
    }

    public static void fetchPage(String path, String type, final OnCatalogLoadedListener listener) {
        try {
            String json = MetadataFetcher.httpGet(buildUrl(path));
            if (json == null) {
                postError(listener, "TMDB request failed: " + path);
                return;
            }
            final List<MaxMediaItem> items = parseResults(new JSONObject(json).optJSONArray("results"), type);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoaded(items);
                }
            });
        } catch (Exception e) {
            postError(listener, String.valueOf(e.getMessage()));
        }
    }

    public static void postError(final OnCatalogLoadedListener listener, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    public static String buildUrl(String path) {
        return API_BASE + path + (path.contains("?") ? "&" : "?") + "api_key=" + API_KEY;
    }

    /**
     * Turns TMDB "results" into items. Entries of type "person" and entries without a title are
     * skipped; the rating keeps one decimal ("7.4"), the year is the first four characters of the
     * release or first air date.
     */
    public static List<MaxMediaItem> parseResults(JSONArray results, String type) {
        ArrayList<MaxMediaItem> items = new ArrayList<>();
        if (results == null) {
            return items;
        }
        String defaultType = "tv".equalsIgnoreCase(type) ? "tv" : "movie";
        for (int i = 0; i < results.length(); i++) {
            JSONObject obj = results.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            String mediaType = obj.optString("media_type", defaultType);
            if ("person".equals(mediaType)) {
                continue;
            }
            MaxMediaItem item = new MaxMediaItem();
            item.type = "tv".equals(mediaType) ? "tv" : "movie";
            item.id = String.valueOf(obj.optLong("id", 0));
            item.title = obj.optString("title", obj.optString("name", ""));
            if (item.title.isEmpty()) {
                continue;
            }
            String posterPath = obj.optString("poster_path", "");
            if (!posterPath.isEmpty() && !"null".equals(posterPath)) {
                item.posterUrl = POSTER_BASE + posterPath;
            }
            String backdropPath = obj.optString("backdrop_path", "");
            if (!backdropPath.isEmpty() && !"null".equals(backdropPath)) {
                item.backdropUrl = BACKDROP_BASE + backdropPath;
            }
            item.rating = String.format(Locale.US, "%.1f", obj.optDouble("vote_average", 0));
            String date = obj.optString("release_date", obj.optString("first_air_date", ""));
            if (date.length() >= 4) {
                item.year = date.substring(0, 4);
            }
            item.plot = obj.optString("overview", "");
            item.genres = genreNames(obj.optJSONArray("genre_ids"), item.type);
            items.add(item);
        }
        return items;
    }

    /**
     * Genre ids as their chip names, joined with ", ".
     */
    public static String genreNames(JSONArray ids, String type) {
        if (ids == null) {
            return "";
        }
        Map<String, Integer> genres = "tv".equals(type) ? TV_GENRES : MOVIE_GENRES;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.length(); i++) {
            int id = ids.optInt(i, -1);
            for (Map.Entry<String, Integer> entry : genres.entrySet()) {
                if (entry.getValue().intValue() == id) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(entry.getKey());
                    break;
                }
            }
        }
        return sb.toString();
    }
}
