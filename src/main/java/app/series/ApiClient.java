package app.series;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.tv.TvContract;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrerix.code.CatalogActivity;
import com.syrerix.model.Global;
import com.syrerix.model.ImdbHeroItem;
import com.syrerix.model.KidsModeManager;
import com.syrerix.model.ProfileManager;
import com.syrerix.model.WatchProgressManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's calls to its panel (Xtream-style player_api.php at Global.SERVER_URL with the panel
 * account), URL building and rewriting, the local favourites and history lists, Home's hero
 * items, year text, the loading dialog, the proxy and sniffer checks and the IMDb and stream
 * source lookups. Every network call blocks; callers run them off the UI thread.
 */
public final class ApiClient {
    /**
     * Panel host used while Global.SERVER_URL is empty.
     */
    public static final String DEFAULT_SERVER = "https://xtream-server.example";
    public static final String PANEL_USER_AGENT = "REDLINECLIENT G90 V10.36";
    /**
     * Stream worker that serves the hosts of the multi catalog (see DownloadEngine).
     */
    public static final String WORKER_BASE = "https://cdn.streamworker.example";
    /**
     * The app backend's stream source finder for IMDb titles (embed-only sources).
     */
    public static final String SOURCES_URL = "https://api.example/embed/resolve";
    public static final String LIBRARY_PREFS = "echoo_library_prefs";
    public static final int HISTORY_LIMIT = 50;

    /**
     * Packet capture and HTTP sniffing apps whose presence blocks the login.
     */
    public static final String[] SNIFFER_PACKAGES = {
            "com.guoshi.httpcanary",
            "com.guoshi.httpcanary.premium",
            "app.greyshirts.sslcapture",
            "com.minhui.networkcapture",
            "com.minhui.networkcapture.pro",
            "jp.co.taosoftware.android.packetcapture",
            "com.emanuelef.remote_capture",
            "tech.httptoolkit.android.v1",
            "com.reqable.android"
    };

    public static final Pattern YEAR_PATTERN = Pattern.compile("(?<!\\d)(19\\d{2}|20\\d{2})(?!\\d)");

    // ---------------------------------------------------------------------------------------
    // Panel: categories and streams
    // ---------------------------------------------------------------------------------------

    public static ArrayList<StringPair2> getLiveCategories(String code, String mac) {
        return fetchCategories(code, mac, "get_live_categories");
    }

    public static ArrayList<StringPair2> getMovieCategories(String code, String mac) {
        return fetchCategories(code, mac, "get_vod_categories");
    }

    public static ArrayList<StringPair2> getSeriesCategories(String code, String mac) {
        return fetchCategories(code, mac, "get_series_categories");
    }

    /**
     * The channel groups of the multi-screen picker: the live categories.
     */
    public static ArrayList<StringPair2> getCategories(String code, String mac) {
        return getLiveCategories(code, mac);
    }

    /**
     * The groups of live channels that the search preload walks, one FetchTask (fetchOne) per
     * group: the live categories as (id, name).
     */
    public static ArrayList<StringPair2> getLiveChannels(String code, String mac) {
        return getLiveCategories(code, mac);
    }

    /**
     * The groups of movies that the search preload walks (fetchTwo per group).
     */
    public static ArrayList<StringPair2> getMovies(String code, String mac) {
        return getMovieCategories(code, mac);
    }

    /**
     * The groups of series that the search preload walks (fetchThree per group).
     */
    public static ArrayList<StringPair2> getSeries(String code, String mac) {
        return getSeriesCategories(code, mac);
    }

    /**
     * Live channels of one category. An empty category id asks for every channel.
     */
    public static ArrayList<CatalogItem> fetchLiveStreams(String code, String mac, String categoryId) {
        return fetchStreams(code, mac, "get_live_streams", categoryId, 0);
    }

    public static ArrayList<CatalogItem> fetchVodStreams(String code, String mac, String categoryId) {
        return fetchStreams(code, mac, "get_vod_streams", categoryId, 1);
    }

    public static ArrayList<CatalogItem> fetchSeriesStreams(String code, String mac, String categoryId) {
        return fetchStreams(code, mac, "get_series", categoryId, 2);
    }

    public static ArrayList<CatalogItem> getLiveChannels(String code, String mac, String categoryId) {
        return fetchLiveStreams(code, mac, categoryId);
    }

    /**
     * The live screen's channel list of one category.
     */
    public static ArrayList<CatalogItem> fetchCatalog(String code, String mac, String categoryId) {
        return fetchLiveStreams(code, mac, categoryId);
    }

    /**
     * The multi-screen picker's channels of one group.
     */
    public static ArrayList<CatalogItem> fetchChannels(String code, String mac, String groupId) {
        return fetchLiveStreams(code, mac, groupId);
    }

    // The search preload: live channels, movies and series of one group.
    public static ArrayList<CatalogItem> fetchOne(String code, String mac, String groupId) {
        return fetchLiveStreams(code, mac, groupId);
    }

    public static ArrayList<CatalogItem> fetchTwo(String code, String mac, String groupId) {
        return fetchVodStreams(code, mac, groupId);
    }

    public static ArrayList<CatalogItem> fetchThree(String code, String mac, String groupId) {
        return fetchSeriesStreams(code, mac, groupId);
    }

    /**
     * Seasons and episodes of a panel series (get_series_info). Seasons come in ascending order,
     * episodes by number; each episode plays from /series/U/P/ID.ext. An unknown series gives a
     * result without seasons.
     */
    public static SearchResult getSeriesInfo(String code, String mac, String seriesId) throws Exception {
        SearchResult result = new SearchResult();
        if (seriesId == null || seriesId.trim().isEmpty()) {
            return result;
        }
        String body = get(panelApiUrl(code, mac, "get_series_info") + "&series_id="
                + URLEncoder.encode(seriesId.trim(), "UTF-8"), PANEL_USER_AGENT, 15000);
        if (!body.trim().startsWith("{")) {
            return result;
        }
        JSONObject root = new JSONObject(body);
        JSONObject info = root.optJSONObject("info");
        if (info != null) {
            String backdrop = firstOf(info.opt("backdrop_path"));
            result.iconUrl = backdrop;
            result.value = backdrop;
            result.label = info.optString("cover", "");
            result.detail = info.optString("plot", "");
        }
        JSONObject seasons = root.optJSONObject("episodes");
        if (seasons == null) {
            return result;
        }
        String[] account = account(code, null);
        String base = panelBase(null);
        ArrayList<Integer> seasonNumbers = new ArrayList<Integer>();
        Iterator<String> keys = seasons.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                seasonNumbers.add(Integer.valueOf(Integer.parseInt(key.trim())));
            } catch (NumberFormatException ignored) {
            }
        }
        Collections.sort(seasonNumbers);
        for (Integer seasonNumber : seasonNumbers) {
            JSONArray list = seasons.optJSONArray(String.valueOf(seasonNumber));
            if (list == null || list.length() == 0) {
                continue;
            }
            PendingResults season = new PendingResults();
            season.pageIndex = seasonNumber.intValue();
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                Episode episode = new Episode();
                episode.id = item.optString("id", "");
                episode.season = String.valueOf(seasonNumber);
                String number = item.optString("episode_num", String.valueOf(i + 1));
                episode.number = number;
                String title = item.optString("title", "Episode " + number);
                episode.title = title;
                String extension = item.optString("container_extension", "mp4");
                String streamUrl = base + "/series/" + account[0] + "/" + account[1] + "/" + episode.id + "." + extension;
                episode.url = streamUrl;
                JSONObject episodeInfo = item.optJSONObject("info");
                String image = episodeInfo != null ? episodeInfo.optString("movie_image", "") : "";
                episode.image = image;
                season.items.add(episode);
            }
            Collections.sort(season.items, new java.util.Comparator<Episode>() {
                @Override
                public int compare(Episode a, Episode b) {
                    return Integer.compare(number(a.number), number(b.number));
                }
            });
            result.items.add(season);
        }
        return result;
    }

    /**
     * Body of a plain GET (the panel's legacy android API), or "" on any failure.
     */
    public static String httpGet(String url) {
        return get(url, PANEL_USER_AGENT, 15000);
    }

    public static String fetchText(String url) {
        return get(url, PANEL_USER_AGENT, 15000);
    }

    // ---------------------------------------------------------------------------------------
    // URLs
    // ---------------------------------------------------------------------------------------

    /**
     * Stream address of a panel episode: SERVER/series/U/P/ID.mp4.
     */
    public static String buildEpisodeUrl(Context context, String episodeId) {
        String[] account = account(Global.code, context);
        return panelBase(context) + "/series/" + account[0] + "/" + account[1] + "/" + episodeId + ".mp4";
    }

    /**
     * The address a player or a download should open: a path on the panel ("/movie/...") or a
     * scheme-relative address ("//host/...") is made absolute, and the multi catalog's worker
     * hosts are rewritten. null stays null.
     */
    public static String resolveUrl(Context context, String url) {
        if (url == null) {
            return null;
        }
        String resolved = url.trim();
        if (resolved.startsWith("//")) {
            resolved = "https:" + resolved;
        } else if (resolved.startsWith("/")) {
            resolved = panelBase(context) + resolved;
        }
        return rewriteUrl(context, resolved);
    }

    /**
     * Rewrites an address on one of the stream worker's hosts (its bare address 203.0.113.89,
     * sslip.io names, streamworker names) to WORKER_BASE, keeping path and query. Other addresses
     * come back trimmed; null stays null.
     */
    public static String rewriteUrl(Context context, String url) {
        if (url == null) {
            return null;
        }
        String clean = url.trim();
        if (clean.contains("203.0.113.89") || clean.contains("sslip.io") || clean.contains("streamworker")) {
            clean = clean.replaceAll("^https?://[^/]+", WORKER_BASE);
        }
        return clean;
    }

    /**
     * rewriteUrl, then spaces, control and non-ASCII characters (Arabic file names) are
     * percent-encoded as UTF-8 so that the player and the downloader can open the address.
     * Existing %XX escapes are kept.
     */
    public static String secureUrl(Context context, String url) {
        String clean = rewriteUrl(context, url);
        if (clean == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < clean.length()) {
            int cp = clean.codePointAt(i);
            if (cp <= 0x20 || cp >= 0x7f) {
                try {
                    sb.append(URLEncoder.encode(new String(Character.toChars(cp)), "UTF-8").replace("+", "%20"));
                } catch (Exception e) {
                    sb.appendCodePoint(cp);
                }
            } else {
                sb.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------------------------------
    // Favourites, history and continue watching (per profile, in LIBRARY_PREFS)
    // ---------------------------------------------------------------------------------------

    /**
     * Live favourites, newest first.
     */
    public static ArrayList<CatalogItem> getFavorites(Context context) {
        return readList(context, "favorites_live");
    }

    /**
     * Movie or series favourites, newest first.
     */
    public static ArrayList<CatalogItem> getFavorites(Context context, boolean series) {
        return readList(context, series ? "favorites_series" : "favorites_movie");
    }

    public static boolean isFavorite(Context context, String id) {
        return indexOf(readList(context, "favorites_live"), id) >= 0;
    }

    public static boolean isFavorite(Context context, String id, boolean series) {
        return indexOf(readList(context, series ? "favorites_series" : "favorites_movie"), id) >= 0;
    }

    public static boolean checkFavorite(Context context, String id, boolean series) {
        return isFavorite(context, id, series);
    }

    /**
     * Adds the channel to the live favourites, or removes it when it is there.
     */
    public static void toggleFavorite(Context context, CatalogItem item) {
        toggle(context, "favorites_live", item);
    }

    public static void toggleFavorite(Context context, CatalogItem item, boolean series) {
        toggle(context, series ? "favorites_series" : "favorites_movie", item);
    }

    /**
     * Records a played channel at the top of the live history, marked watched.
     */
    public static void recordWatch(Context context, CatalogItem item) {
        if (item == null || item.id == null) {
            return;
        }
        CatalogItem entry = copy(item);
        entry.watched = true;
        entry.isWatched = true;
        pushFront(context, "history_live", entry);
    }

    /**
     * A channel switch from the live list counts as a watch.
     */
    public static void onChannelChanged(Context context, CatalogItem item) {
        recordWatch(context, item);
    }

    /**
     * Records a movie or series opened from a catalog at the top of the VOD history. The
     * catalog's mode, or the item's own series flag, tells series from movies; a catalog in any
     * other mode plays live channels and records them in the live history.
     */
    public static void recordOpened(CatalogActivity activity, CatalogItem item) {
        if (item == null || item.id == null) {
            return;
        }
        if (activity.mode != 1 && activity.mode != 2 && !item.series) {
            recordWatch(activity, item);
            return;
        }
        CatalogItem entry = copy(item);
        boolean series = activity.mode == 2 || item.series;
        entry.isSeries = series;
        entry.series = series;
        entry.contentType = series;
        entry.isMovie = !series;
        pushFront(activity, "history_vod", entry);
    }

    public static ArrayList<CatalogItem> getLiveHistory(Context context) {
        return readList(context, "history_live");
    }

    /**
     * vod false: the live channels played, newest first. vod true: the movies and series opened
     * from the catalogs, newest first.
     */
    public static ArrayList<CatalogItem> getHistory(Context context, boolean vod) {
        return readList(context, vod ? "history_vod" : "history_live");
    }

    /**
     * Opened movies that have a saved position short of the end, or opened series that have a
     * last watched episode; newest first.
     */
    public static ArrayList<CatalogItem> getContinueWatching(Context context, boolean series) {
        ArrayList<CatalogItem> result = new ArrayList<CatalogItem>();
        for (CatalogItem item : readList(context, "history_vod")) {
            if (item.isSeries != series) {
                continue;
            }
            if (series) {
                if (WatchProgressManager.getLastWatchedSeason(context, item.id, 0) > 0) {
                    result.add(item);
                }
            } else {
                WatchProgressManager.Progress progress = WatchProgressManager.getProgress(context, WatchProgressManager.getMovieKey(item.id));
                if (progress != null && !progress.isWatched) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    // ---------------------------------------------------------------------------------------
    // Home hero
    // ---------------------------------------------------------------------------------------

    /**
     * Hero items shown before the Cinemeta list arrives.
     */
    public static List<ImdbHeroItem> getHeroItems() {
        return localMovieItems();
    }

    public static List<ImdbHeroItem> getKidsHeroItems() {
        return localAnimationItems();
    }

    /**
     * Well-known films with their metahub backdrops.
     */
    public static List<ImdbHeroItem> localMovieItems() {
        ArrayList<ImdbHeroItem> items = new ArrayList<ImdbHeroItem>();
        items.add(hero("tt0111161", "The Shawshank Redemption", 9.3f, "1994", "Two imprisoned men bond over a number of years, finding solace and eventual redemption through acts of common decency."));
        items.add(hero("tt0468569", "The Dark Knight", 9.0f, "2008", "Batman faces the Joker, a criminal mastermind who wants to plunge Gotham City into anarchy."));
        items.add(hero("tt1375666", "Inception", 8.8f, "2010", "A thief who steals corporate secrets through dream-sharing technology is given the task of planting an idea."));
        items.add(hero("tt0816692", "Interstellar", 8.7f, "2014", "A team of explorers travel through a wormhole in space in an attempt to ensure humanity's survival."));
        items.add(hero("tt0133093", "The Matrix", 8.7f, "1999", "A computer hacker learns the true nature of his reality and his role in the war against its controllers."));
        items.add(hero("tt0172495", "Gladiator", 8.5f, "2000", "A former Roman general sets out to exact vengeance against the corrupt emperor who murdered his family."));
        items.add(hero("tt0068646", "The Godfather", 9.2f, "1972", "The aging patriarch of an organized crime dynasty transfers control of his empire to his reluctant son."));
        items.add(hero("tt0109830", "Forrest Gump", 8.8f, "1994", "The history of the United States from the 1950s to the '70s unfolds from the perspective of an Alabama man."));
        return items;
    }

    /**
     * Well-known animated films, for the kids profile.
     */
    public static List<ImdbHeroItem> localAnimationItems() {
        ArrayList<ImdbHeroItem> items = new ArrayList<ImdbHeroItem>();
        items.add(hero("tt0114709", "Toy Story", 8.3f, "1995", "A cowboy doll is threatened when a new spaceman action figure supplants him as top toy in a boy's bedroom."));
        items.add(hero("tt0245429", "Spirited Away", 8.6f, "2001", "A girl wanders into a world ruled by gods, witches and spirits, where humans are changed into beasts."));
        items.add(hero("tt0110357", "The Lion King", 8.5f, "1994", "A lion prince flees his kingdom after the murder of his father, only to learn the true meaning of responsibility."));
        items.add(hero("tt1049413", "Up", 8.3f, "2009", "A 78-year-old man ties thousands of balloons to his house and flies away to South America."));
        items.add(hero("tt0910970", "WALL-E", 8.4f, "2008", "A small waste-collecting robot inadvertently embarks on a space journey that will decide the fate of mankind."));
        items.add(hero("tt2380307", "Coco", 8.4f, "2017", "A boy who dreams of being a musician enters the Land of the Dead to find his great-great-grandfather."));
        items.add(hero("tt0266543", "Finding Nemo", 8.2f, "2003", "A timid clownfish sets out on a journey across the ocean to bring his son home."));
        items.add(hero("tt2948356", "Zootopia", 8.0f, "2016", "In a city of anthropomorphic animals, a rookie bunny cop and a cynical con artist fox uncover a conspiracy."));
        return items;
    }

    // ---------------------------------------------------------------------------------------
    // Year text
    // ---------------------------------------------------------------------------------------

    /**
     * The first four-digit year (1900-2099) found in year, then releaseDate, then name; "" when
     * none has one.
     */
    public static String extractYear(String year, String name, String releaseDate) {
        return firstYear(year, releaseDate, name);
    }

    /**
     * Year shown on the series detail screen: from year, then the title, then the plot.
     */
    public static String buildYearText(String year, String title, String plot) {
        return firstYear(year, title, plot);
    }

    public static String buildYearInfo(String year, String title, String plot) {
        return firstYear(year, title, plot);
    }

    public static String buildYearLabel(String year, String title, String plot) {
        return firstYear(year, title, plot);
    }

    // ---------------------------------------------------------------------------------------
    // Loading dialog
    // ---------------------------------------------------------------------------------------

    /**
     * A dark, cancelable dialog with a spinner and message. It is returned unshown.
     */
    public static Dialog createLoadingDialog(Activity activity, String message) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (24.0f * density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xEE141414);
        background.setCornerRadius(16.0f * density);
        box.setBackground(background);
        ProgressBar spinner = new ProgressBar(activity);
        box.addView(spinner, new LinearLayout.LayoutParams((int) (40.0f * density), (int) (40.0f * density)));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(18.0f);
        text.setPadding(padding / 2, 0, 0, 0);
        box.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(box);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    public static Dialog showLoadingDialog(Activity activity, String message) {
        return createLoadingDialog(activity, message);
    }

    // ---------------------------------------------------------------------------------------
    // Security checks
    // ---------------------------------------------------------------------------------------

    /**
     * True when the device routes HTTP or HTTPS through a proxy (its http.proxyHost or
     * https.proxyHost setting).
     */
    public static boolean isProxyDetected(Context context) {
        String httpHost = System.getProperty("http.proxyHost");
        String httpsHost = System.getProperty("https.proxyHost");
        return (httpHost != null && !httpHost.trim().isEmpty()) || (httpsHost != null && !httpsHost.trim().isEmpty());
    }

    /**
     * True when a proxy is set or a known packet capture app is installed.
     */
    public static boolean isSnifferDetected(Context context) {
        if (isProxyDetected(context)) {
            return true;
        }
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : SNIFFER_PACKAGES) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    /**
     * The kids profile is restricted to the panel's own content: no outside catalog lookups.
     */
    public static boolean isRestrictedMode(Context context) {
        return KidsModeManager.isKidsModeActive(context);
    }

    // ---------------------------------------------------------------------------------------
    // IMDb ids and stream sources
    // ---------------------------------------------------------------------------------------

    /**
     * IMDb id of a title: the Cinemeta search (first of its top three with a "tt" id and a
     * similar enough name), then the IMDb suggestion API (first "tt" entry of the wanted kind).
     * null when neither finds one.
     */
    public static String findImdbId(String title, boolean series) {
        if (title == null || title.trim().isEmpty()) {
            return null;
        }
        String name = title.trim();
        try {
            String type = series ? "series" : "movie";
            String json = MetadataFetcher.httpGet("https://v3-cinemeta.strem.io/catalog/" + type
                    + "/top/search=" + URLEncoder.encode(name, "UTF-8") + ".json");
            if (json != null && json.startsWith("{")) {
                JSONArray metas = new JSONObject(json).optJSONArray("metas");
                for (int i = 0; metas != null && i < metas.length() && i < 3; i++) {
                    JSONObject meta = metas.getJSONObject(i);
                    String id = meta.optString("id", "");
                    if (id.startsWith("tt") && MetadataFetcher.titleSimilarity(name, meta.optString("name", "")) >= 0.4) {
                        return id;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        try {
            char first = name.charAt(0);
            String prefix = Character.isLetterOrDigit(first) ? String.valueOf(Character.toLowerCase(first)) : "a";
            String json = MetadataFetcher.httpGet("https://v3.sg.media-imdb.com/suggestion/" + prefix + "/"
                    + URLEncoder.encode(name.replace(" ", "_").toLowerCase(Locale.ROOT), "UTF-8") + ".json");
            if (json != null && json.startsWith("{")) {
                JSONArray entries = new JSONObject(json).optJSONArray("d");
                for (int i = 0; entries != null && i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    String id = entry.optString("id", "");
                    if (!id.startsWith("tt")) {
                        continue;
                    }
                    String kind = entry.optString("q", "").toLowerCase(Locale.ROOT);
                    boolean tv = kind.contains("tv") || kind.contains("series");
                    boolean movie = kind.contains("feature") || kind.contains("movie");
                    if (series ? tv : movie) {
                        return id;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String resolveImdbId(String title, boolean series) {
        return findImdbId(title, series);
    }

    /**
     * Playable stream of an IMDb title from the source finder: {url, referer}, or null when it
     * has none. type is "movie" or "tv"; season and episode count for "tv" only.
     */
    public static String[] findEpisodeSources(int season, int episode, String imdbId, String type) {
        if (imdbId == null || imdbId.trim().isEmpty()) {
            return null;
        }
        try {
            String url = SOURCES_URL + "?imdb=" + URLEncoder.encode(imdbId.trim(), "UTF-8")
                    + "&type=" + URLEncoder.encode(type, "UTF-8") + "&s=" + season + "&e=" + episode;
            String body = get(url, "Mozilla/5.0 (Windows NT 10.0; Win64; x64)", 20000);
            if (!body.trim().startsWith("{")) {
                return null;
            }
            JSONObject json = new JSONObject(body);
            String streamUrl = json.optString("url", "");
            if (streamUrl.isEmpty()) {
                return null;
            }
            return new String[]{streamUrl, json.optString("referer", "")};
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Movie stream of an IMDb title (see findEpisodeSources).
     */
    public static String[] fetchMediaInfo(int season, int episode, String imdbId, String type) {
        return findEpisodeSources(season, episode, imdbId, type);
    }

    /**
     * Row id of the Watch Next programme whose internal provider id is contentId, or -1.
     */
    public static long findWatchNextId(ContentResolver contentResolver, String contentId) {
        if (contentId == null) {
            return -1L;
        }
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(TvContract.WatchNextPrograms.CONTENT_URI,
                    new String[]{"_id", "internal_provider_id"}, null, null, null);
            if (cursor == null) {
                return -1L;
            }
            while (cursor.moveToNext()) {
                if (contentId.equals(cursor.getString(1))) {
                    return cursor.getLong(0);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1L;
    }

    // ---------------------------------------------------------------------------------------
    // Null and equality checks
    // ---------------------------------------------------------------------------------------

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    public static void checkParameterNotNull(Object value, String name) {
        checkParameter(value, name);
    }

    // ---------------------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------------------

    /**
     * Panel base address without a trailing slash: Global.SERVER_URL, else the stored
     * user_info/server_url, else DEFAULT_SERVER.
     */
    public static String panelBase(Context context) {
        String server = Global.SERVER_URL;
        if ((server == null || server.trim().isEmpty()) && context != null) {
            server = context.getSharedPreferences("user_info", 0).getString("server_url", "");
        }
        if (server == null || server.trim().isEmpty()) {
            server = DEFAULT_SERVER;
        }
        server = server.trim();
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server;
    }

    /**
     * Panel account {username, password}: the one the activation gave (Global, else the stored
     * user_info), the username falling back to the activation code.
     */
    public static String[] account(String code, Context context) {
        String user = Global.username;
        String pass = Global.password;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("user_info", 0);
            if (user == null || user.isEmpty()) {
                user = prefs.getString("username", "");
            }
            if (pass == null || pass.isEmpty()) {
                pass = prefs.getString("password", "");
            }
        }
        if (user == null || user.isEmpty()) {
            user = code != null ? code : "";
        }
        return new String[]{user, pass != null ? pass : ""};
    }

    /**
     * SERVER/player_api.php?username=U&password=P&action=ACTION with U and P URL-encoded. The MAC
     * is not part of the panel request.
     */
    public static String panelApiUrl(String code, String mac, String action) throws Exception {
        String[] account = account(code, null);
        return panelBase(null) + "/player_api.php?username=" + URLEncoder.encode(account[0], "UTF-8")
                + "&password=" + URLEncoder.encode(account[1], "UTF-8") + "&action=" + action;
    }

    /**
     * (category_id, category_name) pairs of one category action; empty on any failure.
     */
    public static ArrayList<StringPair2> fetchCategories(String code, String mac, String action) {
        ArrayList<StringPair2> result = new ArrayList<StringPair2>();
        try {
            String body = get(panelApiUrl(code, mac, action), PANEL_USER_AGENT, 15000);
            if (!body.trim().startsWith("[")) {
                return result;
            }
            JSONArray array = new JSONArray(body);
            for (int i = 0; i < array.length(); i++) {
                JSONObject category = array.optJSONObject(i);
                if (category == null) {
                    continue;
                }
                String id = category.optString("category_id", "");
                if (id.isEmpty()) {
                    continue;
                }
                result.add(new StringPair2(id, category.optString("category_name", "")));
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Streams of one stream action, kind 0 live, 1 movies, 2 series; empty on any failure.
     */
    public static ArrayList<CatalogItem> fetchStreams(String code, String mac, String action, String categoryId, int kind) {
        ArrayList<CatalogItem> result = new ArrayList<CatalogItem>();
        try {
            String url = panelApiUrl(code, mac, action);
            if (categoryId != null && !categoryId.trim().isEmpty()) {
                url = url + "&category_id=" + URLEncoder.encode(categoryId.trim(), "UTF-8");
            }
            String body = get(url, PANEL_USER_AGENT, 20000);
            if (!body.trim().startsWith("[")) {
                return result;
            }
            String[] account = account(code, null);
            String base = panelBase(null);
            JSONArray array = new JSONArray(body);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    result.add(toItem(json, kind, base, account));
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * One panel stream as a CatalogItem, every name of a value filled.
     */
    public static CatalogItem toItem(JSONObject json, int kind, String base, String[] account) {
        CatalogItem item = new CatalogItem();
        String id = kind == 2 ? json.optString("series_id", "") : json.optString("stream_id", "");
        item.id = id;
        item.streamId = id;
        item.key = (kind == 0 ? "live_" : kind == 1 ? "movie_" : "series_") + id;
        String name = json.optString("name", "");
        item.name = name;
        item.title = name;
        String categoryId = json.optString("category_id", "");
        item.categoryId = categoryId;
        String image = kind == 2 ? json.optString("cover", "") : json.optString("stream_icon", "");
        item.icon = image;
        item.logo = image;
        item.iconUrl = image;
        item.poster = image;
        item.posterUrl = image;
        item.coverUrl = image;
        if (kind == 0) {
            String url = base + "/live/" + account[0] + "/" + account[1] + "/" + id + ".ts";
            item.url = url;
            item.streamUrl = url;
            String epgId = json.optString("epg_channel_id", "");
            item.channelId = epgId;
            item.epgChannelId = epgId;
            item.isLive = true;
            item.isChannel = true;
            return item;
        }
        String rating = json.optString("rating", "");
        item.rating = rating;
        if (kind == 1) {
            String url = base + "/movie/" + account[0] + "/" + account[1] + "/" + id + "." + json.optString("container_extension", "mp4");
            item.url = url;
            item.streamUrl = url;
            item.isMovie = true;
        }
        String backdrop = firstOf(json.opt("backdrop_path"));
        item.backdrop = backdrop;
        item.backdropUrl = backdrop;
        String plot = json.optString("plot", "");
        item.plot = plot;
        item.description = plot;
        item.cast = json.optString("cast", "");
        item.director = json.optString("director", "");
        item.genre = json.optString("genre", "");
        String releaseDate = json.optString("releaseDate", "");
        item.releaseDate = releaseDate;
        item.year = firstYear(kind == 1 ? json.optString("year", "") : releaseDate, name, "");
        String trailer = json.optString("youtube_trailer", "");
        item.trailer = trailer;
        item.trailerUrl = trailer;
        item.isSeries = kind == 2;
        item.series = kind == 2;
        item.contentType = kind == 2;
        return item;
    }

    /**
     * Body of a GET that answered 200, or "" on any other status or failure.
     */
    public static String get(String url, String userAgent, int timeoutMs) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", userAgent);
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            if (conn.getResponseCode() != 200) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static String firstYear(String... texts) {
        for (String text : texts) {
            if (text == null) {
                continue;
            }
            Matcher matcher = YEAR_PATTERN.matcher(text);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return "";
    }

    /**
     * The value itself, or the first entry when it is an array (backdrop_path); "" otherwise.
     */
    public static String firstOf(Object value) {
        if (value instanceof JSONArray) {
            return ((JSONArray) value).optString(0, "");
        }
        return value instanceof String ? (String) value : "";
    }

    public static int number(String text) {
        try {
            return Integer.parseInt(text.replaceAll("[^0-9]", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    public static ImdbHeroItem hero(String imdbId, String title, float rating, String year, String plot) {
        return new ImdbHeroItem(title, "https://images.metahub.space/background/medium/" + imdbId + "/img", rating, year, plot, false);
    }

    public static int indexOf(List<CatalogItem> items, String id) {
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(items.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    public static void toggle(Context context, String list, CatalogItem item) {
        if (item == null || item.id == null) {
            return;
        }
        ArrayList<CatalogItem> items = readList(context, list);
        int index = indexOf(items, item.id);
        if (index >= 0) {
            items.remove(index);
        } else {
            CatalogItem entry = copy(item);
            entry.isFavorite = true;
            entry.name = entry.name != null ? entry.name : entry.title;
            items.add(0, entry);
        }
        writeList(context, list, items);
    }

    /**
     * Puts entry at the top of a history list, dropping an older entry with its id and anything
     * past HISTORY_LIMIT.
     */
    public static void pushFront(Context context, String list, CatalogItem entry) {
        ArrayList<CatalogItem> items = readList(context, list);
        int index = indexOf(items, entry.id);
        if (index >= 0) {
            items.remove(index);
        }
        items.add(0, entry);
        while (items.size() > HISTORY_LIMIT) {
            items.remove(items.size() - 1);
        }
        writeList(context, list, items);
    }

    /**
     * A stored list of the active profile; empty when none is stored or it does not parse.
     */
    public static ArrayList<CatalogItem> readList(Context context, String list) {
        ArrayList<CatalogItem> items = new ArrayList<CatalogItem>();
        if (context == null) {
            return items;
        }
        String stored = context.getSharedPreferences(LIBRARY_PREFS, 0).getString(ProfileManager.getProfilePrefix(context) + list, "[]");
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    items.add(fromJson(json));
                }
            }
        } catch (Exception ignored) {
        }
        return items;
    }

    public static void writeList(Context context, String list, List<CatalogItem> items) {
        if (context == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (CatalogItem item : items) {
            array.put(toJson(item));
        }
        context.getSharedPreferences(LIBRARY_PREFS, 0).edit().putString(ProfileManager.getProfilePrefix(context) + list, array.toString()).apply();
    }

    /**
     * The item's text and flag fields under their own names; null texts are left out.
     */
    public static JSONObject toJson(CatalogItem item) {
        JSONObject json = new JSONObject();
        for (Field field : storedFields()) {
            try {
                Object value = field.get(item);
                if (value != null) {
                    json.put(field.getName(), value);
                }
            } catch (Exception ignored) {
            }
        }
        return json;
    }

    public static CatalogItem fromJson(JSONObject json) {
        CatalogItem item = new CatalogItem();
        for (Field field : storedFields()) {
            if (!json.has(field.getName())) {
                continue;
            }
            try {
                if (field.getType() == boolean.class) {
                    field.setBoolean(item, json.optBoolean(field.getName(), false));
                } else {
                    field.set(item, json.optString(field.getName(), null));
                }
            } catch (Exception ignored) {
            }
        }
        return item;
    }

    public static CatalogItem copy(CatalogItem item) {
        return fromJson(toJson(item));
    }

    public static List<Field> storedFields() {
        ArrayList<Field> fields = new ArrayList<Field>();
        for (Field field : Arrays.asList(CatalogItem.class.getFields())) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            if (field.getType() == String.class || field.getType() == boolean.class) {
                fields.add(field);
            }
        }
        return fields;
    }
}
