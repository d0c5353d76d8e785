/*
 * Scrapes a series website's HTML with regular expressions to build a PlaylistEntry of WatchItem
 * episodes, and turns ok.ru embed pages into direct stream URLs. fetchSeriesDetails is the main
 * path: it maps an episode URL to its series URL, downloads the series page, and reads the
 * description, image and title. It then builds one WatchItem per article that links to an episode,
 * numbering it with parseEpisodeNumber and parseSeasonNumber, which both run text through
 * normalizeDigits first. cleanTitle strips episode, season and translation markers from titles.
 * Every request goes through the one static OkHttpClient and blocks the calling thread, and
 * finished series are kept in seriesCache.
 */
package app.series;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;
import util.UrlBuilder;

public abstract class KrmziEngine {

    /**
     * Shared by fetchSeriesDetails and resolveOkRuUrl, with a 10 second connect timeout, a 12
     * second read timeout and redirects followed.
     */
    public static final OkHttpClient httpClient;

    /**
     * Maps a series id (the last path segment of the series URL) to its PlaylistEntry. Entries are
     * reused and refilled on later fetches of the same id.
     */
    public static final ConcurrentHashMap seriesCache;

    public static final ConcurrentHashMap cache;

    static {
        Executors.newFixedThreadPool(4);
        new Handler(Looper.getMainLooper());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(12L, TimeUnit.SECONDS);
        builder.followRedirects(true);
        httpClient = builder.build();
        seriesCache = new ConcurrentHashMap();
        cache = new ConcurrentHashMap();
    }

    /**
     * Returns "" for null, never null. For example "X الحلقة ٥ مترجمة" becomes "X" once the digit
     * is normalized and the episode and translation markers are removed, and is then returned as
     * "مسلسل X".
     */
    public static String cleanTitle(String rawTitle) {
        if (rawTitle == null) {
            return "";
        }
        String normalized = normalizeDigits(rawTitle);
        // Each pattern removes one marker: episode, season or part with its number, SxxEyy codes,
        // any E followed by digits (also inside words), the translated or dubbed labels, and the
        // site name. Digits are normalized first so that Arabic-Indic numbers are removed too.
        String stripped = normalized.replaceAll("(?i)الحلقة\\s*\\d+", "").replaceAll("(?i)حلقة\\s*\\d+", "").replaceAll("(?i)الموسم\\s*\\d+", "").replaceAll("(?i)موسم\\s*\\d+", "").replaceAll("(?i)الجزء\\s*\\d+", "").replaceAll("(?i)جزء\\s*\\d+", "").replaceAll("(?i)S\\d+\\s*E\\d+", "").replaceAll("(?i)E\\d+", "").replaceAll("(?i)مترجم(ة)?(\\s*للعربية)?", "").replaceAll("(?i)مدبلج(ة)?(\\s*للعربية)?", "").replaceAll("-\\s*قرمزي", "").replaceAll("موقع\\s*قرمزي", "").replaceAll("قرمزي", "");
        String title = stripped.replaceAll("\\s+", " ").trim();
        // Removing the site name after a dash can leave a dangling hyphen, such as "X -", which is
        // trimmed here.
        if (title.endsWith("-") || title.startsWith("-")) {
            title = title.replaceAll("^-|-$", "").trim();
        }
        // An empty result stays empty rather than becoming a bare prefix. Titles that already
        // start with the series or film word keep it, so the prefix is never doubled.
        if (title.isEmpty() || title.startsWith("مسلسل") || title.startsWith("فيلم")) {
            return title;
        }
        return "مسلسل ".concat(title);
    }

    /**
     * Returns 1 when neither the title nor the URL yields a number, so callers always receive a
     * positive-looking number even for unnumbered episodes.
     */
    public static int parseEpisodeNumber(String title, String url) {
        if (!TextUtils.isEmpty(title)) {
            // The title is tried before the URL and has its digits normalized, while the URL form
            // needs a hyphen before the number. A number too large for int fails parseInt and falls
            // through to the next source.
            Matcher matcher = Pattern.compile("(?:الحلقة|حلقة|ep|episode)\\s*(\\d+)", Pattern.CASE_INSENSITIVE).matcher(normalizeDigits(title));
            if (matcher.find()) {
                try {
                    return Integer.parseInt(matcher.group(1));
                } catch (Exception ignored) {
                }
            }
        }
        // Matches URLs such as ".../episode/name-الحلقة-5/" giving 5, or "ep-12" giving 12. URL
        // digits are not normalized, so only ASCII digits match here.
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = Pattern.compile("(?:الحلقة|حلقة|ep|episode)-(\\d+)", Pattern.CASE_INSENSITIVE).matcher(url);
            if (matcher.find()) {
                try {
                    return Integer.parseInt(matcher.group(1));
                } catch (Exception ignored) {
                }
            }
        }
        return 1;
    }

    /**
     * Returns null only for an empty URL, or when a request fails and no cached entry exists.
     * Otherwise the result is the cached entry or a new one, with items rebuilt from the page.
     */
    public static PlaylistEntry fetchSeriesDetails(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // A URL without "/episode/" is treated as a series URL and fetched directly.
        String seriesUrl = url;
        if (url.contains("/episode/")) {
            // An episode page links back to its series page
            seriesUrl = null;
            try {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
                Request request = requestBuilder.build();
                try (Response response = httpClient.newCall(request).execute()) {
                    // Unless response.isSuccessful() holds and a body exists, seriesUrl stays null and the
                    // slug guess below runs.
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            // Only the first series link found on the episode page is used.
                            Matcher matcher = Pattern.compile("href=\"(https?://krmzi\\.org/series/[^\"]+)\"", Pattern.CASE_INSENSITIVE).matcher(body.string());
                            if (matcher.find()) {
                                seriesUrl = matcher.group(1);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                UrlBuilder.logError(e, new StringBuilder("Error resolving parent series from episode: "), "KrmziEngine");
                seriesUrl = null;
            }
            if (TextUtils.isEmpty(seriesUrl)) {
                // Guess the series URL from the episode slug
                String trimmedUrl = url.replaceAll("/$", "");
                int lastSlash = trimmedUrl.lastIndexOf(47);
                // The slug after the last slash has its hyphens turned into spaces and is cleaned,
                // so "name-الحلقة-3/" gives a title from which the episode marker has been
                // stripped.
                String guessedTitle = cleanTitle((lastSlash >= 0 ? trimmedUrl.substring(lastSlash + 1) : trimmedUrl).replace("-", " "));
                String slug;
                if (guessedTitle == null) {
                    slug = "turkish-series";
                } else {
                    // cleanTitle adds the series-word prefix, so the guessed slug starts with that
                    // word, joined by hyphens and then URL-encoded.
                    slug = guessedTitle.trim().replaceAll("\\s+", "-");
                    try {
                        slug = URLEncoder.encode(slug, "UTF-8");
                    } catch (Exception ignored) {
                    }
                }
                seriesUrl = UrlBuilder.join("https://krmzi.org/series/", slug, "/");
            }
        }
        String seriesId = seriesUrl == null ? "" : seriesUrl.replaceAll("/$", "");
        int lastSlash = seriesId.lastIndexOf(47);
        if (lastSlash >= 0) {
            seriesId = seriesId.substring(lastSlash + 1);
        }
        PlaylistEntry entry;
        // A cached entry keeps its old title. Only its description, image and items are refreshed
        // below.
        if (seriesCache.containsKey(seriesId)) {
            entry = (PlaylistEntry) seriesCache.get(seriesId);
        } else {
            entry = null;
        }
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(seriesUrl);
            requestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
            Request request = requestBuilder.build();
            try (Response response = httpClient.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String html = body.string();
                        String description = "";
                        // DOTALL lets .*? span line breaks.
                        // The lazy match stops at the first closing tag.
                        Matcher storyMatcher = Pattern.compile("<div class=\"story\">\\s*(.*?)\\s*</div>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
                        if (storyMatcher.find()) {
                            // Tags inside the story are stripped, but entities such as &amp; are
                            // left as they are.
                            description = storyMatcher.group(1).replaceAll("<[^>]+>", "").trim();
                        }
                        String imageUrl = "";
                        Matcher imageMatcher = Pattern.compile("<div class=\"singleSeries\">.*?<div class=\"img\" style=\"background-image:url\\(([^)]+)\\);\"", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
                        if (imageMatcher.find()) {
                            // Quotes are removed from the CSS url(...) value so that url('a.jpg')
                            // gives a.jpg.
                            imageUrl = imageMatcher.group(1).trim().replace("'", "").replace("\"", "");
                        }
                        // If the h1 link is not found, the title falls back to the id with hyphens
                        // replaced by spaces.
                        if (entry == null) {
                            String seriesTitle = seriesId.replace("-", " ");
                            Matcher titleMatcher = Pattern.compile("<div class=\"singleSeries\">.*?<h1>.*?<a[^>]*>\\s*(.*?)\\s*<", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
                            if (titleMatcher.find()) {
                                seriesTitle = titleMatcher.group(1).trim();
                            }
                            entry = new PlaylistEntry(seriesId, cleanTitle(seriesTitle), seriesUrl, imageUrl);
                        }
                        if (!TextUtils.isEmpty(description)) {
                            // The description is stored in selectedUrl, and only when one was
                            // found, so an empty scrape keeps the cached value.
                            entry.selectedUrl = description;
                        }
                        if (!TextUtils.isEmpty(imageUrl)) {
                            // The image URL is stored in displayTitle, again only when non-empty.
                            entry.displayTitle = imageUrl;
                        }
                        ArrayList episodes = new ArrayList();
                        // Each article block is handled on its own. Its first href decides whether
                        // it is an episode, so an article whose first link is not an episode link
                        // is skipped even if a later link is.
                        Matcher articleMatcher = Pattern.compile("<article[^>]*>(.*?)</article>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
                        while (articleMatcher.find()) {
                            String articleHtml = articleMatcher.group(1);
                            Matcher linkMatcher = Pattern.compile("href=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE).matcher(articleHtml);
                            if (linkMatcher.find()) {
                                String episodeUrl = linkMatcher.group(1).trim();
                                if (episodeUrl.contains("/episode/")) {
                                    String thumbnail = "";
                                    Matcher thumbnailMatcher = Pattern.compile("background-image:url\\(([^)]+)\\)", Pattern.CASE_INSENSITIVE).matcher(articleHtml);
                                    if (thumbnailMatcher.find()) {
                                        thumbnail = thumbnailMatcher.group(1).replace("'", "").replace("\"", "").trim();
                                    }
                                    String episodeTitle = "";
                                    Matcher episodeTitleMatcher = Pattern.compile("<div class=\"title\">\\s*(.*?)\\s*</div>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(articleHtml);
                                    if (episodeTitleMatcher.find()) {
                                        episodeTitle = episodeTitleMatcher.group(1).trim();
                                    }
                                    // The title attribute is the fallback when the article has no
                                    // title div.
                                    if (TextUtils.isEmpty(episodeTitle)) {
                                        Matcher titleAttrMatcher = Pattern.compile("title=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE).matcher(articleHtml);
                                        if (titleAttrMatcher.find()) {
                                            episodeTitle = titleAttrMatcher.group(1).trim();
                                        }
                                    }
                                    // The ribbon text marks the season finale. That flag is kept
                                    // in watchItem.watched and drives the season split below.
                                    boolean seasonFinale = false;
                                    Matcher ribbonMatcher = Pattern.compile("<span class=\"ribbon\">\\s*(.*?)\\s*</span>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(articleHtml);
                                    String ribbon = ribbonMatcher.find() ? ribbonMatcher.group(1).trim() : "";
                                    if (ribbon.contains("نهاية الموسم") || ribbon.contains("نهاية موسم")) {
                                        seasonFinale = true;
                                    }
                                    // The display name is rebuilt from the number alone, for
                                    // example "الحلقة 7", so the scraped title is used only for
                                    // numbering.
                                    int episodeNumber = parseEpisodeNumber(episodeTitle, episodeUrl);
                                    WatchItem watchItem = new WatchItem(episodeNumber, "الحلقة " + episodeNumber, episodeUrl, thumbnail);
                                    watchItem.watched = seasonFinale;
                                    // The title and URL are searched together, so a season found
                                    // in either counts. A result of 0 leaves rank unset for the
                                    // loop below.
                                    int seasonNumber = parseSeasonNumber(episodeTitle + " " + episodeUrl);
                                    if (seasonNumber > 0) {
                                        watchItem.rank = seasonNumber;
                                    }
                                    episodes.add(watchItem);
                                }
                            }
                        }
                        // Reversing the page order gives the order in which the season loop walks
                        // the episodes.
                        Collections.reverse(episodes);
                        // Clearing the items first means a cached entry does not collect
                        // duplicates across fetches.
                        entry.items.clear();
                        // Assign seasons: a drop in episode number or a season-finale marker starts a new season
                        int season = 1;
                        int previousNumber = -1;
                        Iterator it = episodes.iterator();
                        while (it.hasNext()) {
                            WatchItem watchItem = (WatchItem) it.next();
                            // A new season starts when the number drops after a normal episode.
                            // For example 1,2,3,1 puts the second 1 in season 2. After a finale,
                            // previousNumber is -1, so the drop check is skipped and the increment
                            // is not doubled.
                            if (previousNumber > 0 && watchItem.index < previousNumber && !watchItem.watched) {
                                season++;
                            }
                            // A parsed season above the running count moves the count forward. A
                            // lower or zero rank is replaced by the running season.
                            int itemSeason = watchItem.rank;
                            if (itemSeason > season) {
                                season = itemSeason;
                            } else {
                                watchItem.rank = season;
                            }
                            entry.addItem(watchItem);
                            // For example 1, 2, 3 with a finale on 3, then 1, 2: the first three
                            // get season 1, and the count moves to 2 for the next two.
                            if (watchItem.watched) {
                                season++;
                            }
                            previousNumber = watchItem.watched ? -1 : watchItem.index;
                        }
                        // Items are re-sorted after they are added, so the final order is set by
                        // SampleComparator(1), not by page order.
                        Collections.sort(entry.items, new SampleComparator(1));
                        // The entry is cached only after a successful parse. On a failed response
                        // the entry from before the request is returned unchanged.
                        seriesCache.put(seriesId, entry);
                    }
                }
            }
            return entry;
        } catch (Exception e) {
            UrlBuilder.logError(e, new StringBuilder("Error fetching series details: "), "KrmziEngine");
            // If an exception is thrown partway through, a cached entry may already have had its
            // items cleared or its fields changed.
            return entry;
        }
    }

    /**
     * Returns 0 when no season is found. Ordinal words for the first to tenth season or part are
     * checked before digits, so "الموسم الثاني 5" gives 2.
     */
    public static int parseSeasonNumber(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        String normalized = normalizeDigits(text);
        if (normalized.contains("الموسم العاشر") || normalized.contains("الجزء العاشر")) {
            return 10;
        }
        if (normalized.contains("الموسم التاسع") || normalized.contains("الجزء التاسع")) {
            return 9;
        }
        if (normalized.contains("الموسم الثامن") || normalized.contains("الجزء الثامن")) {
            return 8;
        }
        if (normalized.contains("الموسم السابع") || normalized.contains("الجزء السابع")) {
            return 7;
        }
        if (normalized.contains("الموسم السادس") || normalized.contains("الجزء السادس")) {
            return 6;
        }
        if (normalized.contains("الموسم الخامس") || normalized.contains("الجزء الخامس")) {
            return 5;
        }
        if (normalized.contains("الموسم الرابع") || normalized.contains("الجزء الرابع")) {
            return 4;
        }
        if (normalized.contains("الموسم الثالث") || normalized.contains("الجزء الثالث")) {
            return 3;
        }
        if (normalized.contains("الموسم الثاني") || normalized.contains("الجزء الثاني")) {
            return 2;
        }
        if (normalized.contains("الموسم الأول") || normalized.contains("الموسم الاول") || normalized.contains("الجزء الأول") || normalized.contains("الجزء الاول")) {
            return 1;
        }
        // "S" is case-insensitive and needs digits right after it, with optional spaces. So
        // "S02E05" gives 2, and a URL part such as "s3" also counts.
        Matcher matcher = Pattern.compile("(?:الموسم|موسم|الجزء|جزء|S)\\s*(\\d+)", Pattern.CASE_INSENSITIVE).matcher(normalized);
        if (matcher.find()) {
            try {
                return Integer.parseInt(matcher.group(1));
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /**
     * Returns null on any failure. Otherwise it prefers the HLS manifest, then the full, hd and sd
     * video URLs in that order.
     */
    public static String resolveOkRuUrl(String videoId) {
        try {
            String embedUrl = "https://ok.ru/videoembed/" + videoId;
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(embedUrl);
            requestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
            Request request = requestBuilder.build();
            try (Response response = httpClient.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    return null;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    return null;
                }
                // The player settings are a JSON string held in an HTML attribute, so entities
                // such as &quot; must be decoded before JSON parsing.
                Matcher matcher = Pattern.compile("data-options=\"([^\"]+)\"").matcher(body.string());
                if (!matcher.find()) {
                    return null;
                }
                String options = Html.fromHtml(matcher.group(1)).toString();
                JSONObject flashvars = new JSONObject(options).optJSONObject("flashvars");
                if (flashvars == null) {
                    return null;
                }
                JSONObject metadata = flashvars.optJSONObject("metadata");
                if (metadata == null) {
                    // metadata may also come as an embedded JSON string
                    String metadataJson = flashvars.optString("metadata", "");
                    if (!TextUtils.isEmpty(metadataJson)) {
                        metadata = new JSONObject(metadataJson);
                    }
                }
                if (metadata == null) {
                    return null;
                }
                // Escaped slashes "\/" are turned back into "/".
                String hlsUrl = metadata.optString("hlsManifestUrl");
                if (!TextUtils.isEmpty(hlsUrl)) {
                    return hlsUrl.replace("\\/", "/");
                }
                JSONArray videos = metadata.optJSONArray("videos");
                if (videos == null) {
                    return null;
                }
                String fullUrl = null;
                String hdUrl = null;
                String sdUrl = null;
                // When several videos share a quality name, the last one wins. Entries with other
                // names are ignored.
                for (int i = 0; i < videos.length(); i++) {
                    JSONObject video = videos.getJSONObject(i);
                    String name = video.optString("name", "");
                    String videoUrl = video.optString("url", "").replace("\\/", "/");
                    if ("full".equalsIgnoreCase(name)) {
                        fullUrl = videoUrl;
                    } else if ("hd".equalsIgnoreCase(name)) {
                        hdUrl = videoUrl;
                    } else if ("sd".equalsIgnoreCase(name)) {
                        sdUrl = videoUrl;
                    }
                }
                if (!TextUtils.isEmpty(fullUrl)) {
                    return fullUrl;
                }
                if (!TextUtils.isEmpty(hdUrl)) {
                    return hdUrl;
                }
                if (!TextUtils.isEmpty(sdUrl)) {
                    return sdUrl;
                }
                return null;
            }
        } catch (Exception e) {
            UrlBuilder.logError(e, new StringBuilder("Error resolving OK.ru: "), "KrmziEngine");
            return null;
        }
    }

    // Converts Arabic-Indic and Extended Arabic-Indic digits to ASCII digits
    public static String normalizeDigits(String text) {
        // Returns "" for null, so callers can chain string calls without a null check.
        if (text == null || text.isEmpty()) {
            return "";
        }
        char[] charArray = text.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            char ch = charArray[i];
            // Each digit is moved by its block start, so U+0663 (1635) becomes 1635 - 1632 + 48 =
            // 51, which is '3'.
            if (ch >= 1632 && ch <= 1641) {
                charArray[i] = (char) ((ch - 1632) + 48);
            } else if (ch >= 1776 && ch <= 1785) {
                charArray[i] = (char) ((ch - 1776) + 48);
            }
        }
        return new String(charArray);
    }
}
