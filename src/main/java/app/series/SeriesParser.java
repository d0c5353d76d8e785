/*
 * Scrapes series listings from HTML pages into Series objects. fetchSeries downloads a page with
 * the shared OkHttpClient and hands the body to parseSeriesList. parseSeriesList cuts the page
 * into list items and groups items whose cleaned titles reduce to the same key into one Series. It
 * takes each episode's season and number from the raw title and records every result in the static
 * seriesById map. The title helpers pass text through normalizeDigits first because their patterns
 * match ASCII digits only.
 */
package app.series;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.CimalightEpisodeComparator;
import okhttp3.Response;
import okhttp3.Request;
import okhttp3.OkHttpClient;
import util.UrlBuilder;

public abstract class SeriesParser {
    /**
     * A single client built in the static block; every fetch shares its connection pool and
     * timeouts.
     */
    public static final OkHttpClient httpClient;
    /**
     * Holds series from every parseSeriesList call, keyed by id, and a later parse with the same
     * id replaces the earlier entry. Being a concurrent map, it can take writes from parses on
     * different threads at once.
     */
    public static final ConcurrentHashMap seriesById;
    public static final ConcurrentHashMap cache;

    static {
        Executors.newFixedThreadPool(4);
        new Handler(Looper.getMainLooper());
        // HTTP client with 12 s and 15 s timeouts
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        clientBuilder.connectTimeout(12L, timeUnit);
        clientBuilder.readTimeout(15L, timeUnit);
        // Redirects are followed, so a moved page is fetched from its new location instead of
        // coming back as a 3xx response.
        clientBuilder.followRedirects(true);
        httpClient = clientBuilder.build();
        seriesById = new ConcurrentHashMap();
        cache = new ConcurrentHashMap();
    }

    public static String cleanTitle(String title) {
        if (title == null) {
            return "";
        }
        // Cuts everything from the first episode word to the end, then does the same for the words
        // for subtitled, dubbed and complete. Example: a name followed by the episode word and an
        // Arabic-Indic 5 reduces to the name alone.
        String noEpisode = normalizeDigits(title).replaceAll("(?i)(?:الحلقة|حلقة).*$", "");
        String noSubtitled = noEpisode.replaceAll("(?i)مترجم.*$", "");
        String noDubbed = noSubtitled.replaceAll("(?i)مدبلج.*$", "");
        String noComplete = noDubbed.replaceAll("(?i)كامل.*$", "");
        // The site name is removed in three patterns, from the hyphenated form down to the bare
        // name, so a separator or label word goes with it.
        String noSiteSuffix = noComplete.replaceAll("-\\s*سيما\\s*لايت", "");
        String noSiteLabel = noSiteSuffix.replaceAll("موقع\\s*سيما\\s*لايت", "");
        String noSiteName = noSiteLabel.replaceAll("سيما\\s*لايت", "");
        String cleaned = noSiteName.replaceAll("\\s+", " ").trim();
        // Only one hyphen is stripped from each end: '--X' still keeps one hyphen.
        if (cleaned.endsWith("-") || cleaned.startsWith("-")) {
            cleaned = cleaned.replaceAll("^-|-$", "").trim();
        }
        // A non-empty title that does not already start with the series or film word gets the
        // series word prefixed; an empty result stays empty.
        return (cleaned.isEmpty() || cleaned.startsWith("مسلسل") || cleaned.startsWith("فيلم")) ? cleaned : "مسلسل ".concat(cleaned);
    }

    public static int parseEpisodeNumber(String title) {
        if (!TextUtils.isEmpty(title)) {
            String normalized = normalizeDigits(title);
            // Takes the first match, case-insensitively, so 'EP 03' gives 3. With no marker, or
            // digits too long for an int, the result is 1.
            Matcher matcher = Pattern.compile("(?:الحلقة|حلقة|ep|episode)\\s*(\\d+)", Pattern.CASE_INSENSITIVE).matcher(normalized);
            if (matcher.find()) {
                try {
                    return Integer.parseInt(matcher.group(1));
                } catch (Exception ignored) {
                }
            }
        }
        return 1;
    }

    public static int parseSeasonNumber(String title) {
        if (title != null && !title.isEmpty()) {
            String normalized = normalizeDigits(title);
            // Ordinal words are tested from tenth down to second, so a title holding two of them
            // gets the higher number; two extra literal strings force 3 and 2.
            if (!normalized.contains("الموسم العاشر") && !normalized.contains("الجزء العاشر")) {
                if (!normalized.contains("الموسم التاسع") && !normalized.contains("الجزء التاسع")) {
                    if (!normalized.contains("الموسم الثامن") && !normalized.contains("الجزء الثامن")) {
                        if (!normalized.contains("الموسم السابع") && !normalized.contains("الجزء السابع")) {
                            if (!normalized.contains("الموسم السادس") && !normalized.contains("الجزء السادس")) {
                                if (!normalized.contains("الموسم الخامس") && !normalized.contains("الجزء الخامس")) {
                                    if (!normalized.contains("الموسم الرابع") && !normalized.contains("الجزء الرابع")) {
                                        if (!normalized.contains("الموسم الثالث") && !normalized.contains("الجزء الثالث") && !normalized.contains("المدينة البعيدة 3")) {
                                            if (!normalized.contains("الموسم الثاني") && !normalized.contains("الجزء الثاني") && !normalized.contains("الموسم 2")) {
                                                // The case-insensitive S also matches a lone s
                                                // before digits at the end of a word: 'Series 2'
                                                // yields 2 through its final 's 2'.
                                                Matcher matcher = Pattern.compile("(?:الموسم|موسم|الجزء|جزء|S)\\s*(\\d+)", Pattern.CASE_INSENSITIVE).matcher(normalized);
                                                if (matcher.find()) {
                                                    try {
                                                        return Integer.parseInt(matcher.group(1));
                                                    } catch (Exception ignored) {
                                                    }
                                                }
                                                return 1;
                                            }
                                            return 2;
                                        }
                                        return 3;
                                    }
                                    return 4;
                                }
                                return 5;
                            }
                            return 6;
                        }
                        return 7;
                    }
                    return 8;
                }
                return 9;
            }
            return 10;
        }
        return 1;
    }

    public static Series fetchSeries(String url) {
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
            Request request = requestBuilder.build();
            OkHttpClient client = httpClient;
            client.getClass();
            // execute() blocks the calling thread until a response arrives or a timeout fires, so
            // on Android this has to run off the main thread.
            Response response = client.newCall(request).execute();
            try {
                if (response.isSuccessful() && response.body() != null) {
                    ArrayList seriesList = parseSeriesList(response.body().string());
                    // Only the first series on the page is returned, but parseSeriesList has
                    // already registered all of them in seriesById.
                    if (!seriesList.isEmpty()) {
                        Series series = (Series) seriesList.get(0);
                        response.close();
                        return series;
                    }
                }
                response.close();
            } catch (Throwable error) {
                try {
                    response.close();
                } catch (Throwable closeError) {
                    // A failure while closing is attached to the original error instead of
                    // replacing it.
                    error.addSuppressed(closeError);
                }
                throw error;
            }
        } catch (Exception ignored) {
        }
        // Null covers a non-2xx status, a missing body, a page with no matching items and any
        // Exception; an Error is not caught and propagates.
        return null;
    }

    public static ArrayList parseSeriesList(String html) {
        LinkedHashMap seriesByKey = new LinkedHashMap();
        if (TextUtils.isEmpty(html)) {
            return new ArrayList();
        }
        // DOTALL lets items span lines.
        Matcher itemMatcher = Pattern.compile("<li[^>]*class=\"[^\"]*col-[^\"]*\"[^>]*>(.*?)</li>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
        while (itemMatcher.find()) {
            String item = itemMatcher.group(1);
            // An item without a watch link on the expected host is skipped entirely, even if it
            // has a title.
            Matcher linkMatcher = Pattern.compile("href=\"(https?://e\\.cimalight\\.co/watch\\.php\\?vid=[^\"]+)\"", Pattern.CASE_INSENSITIVE).matcher(item);
            if (!linkMatcher.find()) {
                continue;
            }
            String watchUrl = linkMatcher.group(1).trim();
            Matcher headingMatcher = Pattern.compile("<h3><a[^>]*>(.*?)</a></h3>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(item);
            String key = "";
            // The title comes from the h3 link text, else from the item's first title attribute,
            // else stays empty.
            String rawTitle = headingMatcher.find() ? headingMatcher.group(1).trim() : "";
            if (TextUtils.isEmpty(rawTitle)) {
                Matcher titleMatcher = Pattern.compile("title=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE).matcher(item);
                if (titleMatcher.find()) {
                    rawTitle = titleMatcher.group(1).trim();
                }
            }
            Matcher imageMatcher = Pattern.compile("<img[^>]*src=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE).matcher(item);
            String imageUrl = imageMatcher.find() ? imageMatcher.group(1).trim() : "";
            String seriesTitle = cleanTitle(rawTitle);
            // The key drops the leading series word and every character that is not a letter or
            // digit, then lowercases. So 'Foo-Bar' with the series word and plain 'Foo Bar' both
            // give 'foobar' and share one Series.
            String keyTitle = cleanTitle(seriesTitle);
            if (keyTitle != null) {
                // letters and digits only, without the leading "series" word
                key = keyTitle.replaceAll("(?i)^مسلسل\\s+", "").replaceAll("[^\\p{L}\\p{Nd}]+", "").toLowerCase();
            }
            // The first item with a key creates the Series, so its title and image stand for every
            // later item merged into it.
            Series series = (Series) seriesByKey.get(key);
            if (series == null) {
                String slug;
                if (seriesTitle == null) {
                    slug = "cimalight-series";
                } else {
                    // Whitespace runs become single hyphens, and the slug is then URL-encoded as
                    // UTF-8 so non-Latin titles form a percent-encoded id; if encoding throws, the
                    // unencoded slug is kept.
                    slug = seriesTitle.trim().replaceAll("\\s+", "-");
                    try {
                        slug = URLEncoder.encode(slug, "UTF-8");
                    } catch (Exception ignored) {
                    }
                }
                series = new Series(UrlBuilder.join("cimalight_", slug), seriesTitle, imageUrl);
                seriesByKey.put(key, series);
            }
            // Numbers are parsed from the raw title because cleanTitle removes the episode marker
            // and everything after it.
            int episodeNumber = parseEpisodeNumber(rawTitle);
            int seasonNumber = parseSeasonNumber(rawTitle);
            // addEpisode drops an item whose season and episode numbers repeat. For example, two
            // listings without markers both parse as season 1 episode 1, and only the first is
            // kept.
            series.addEpisode(new CimalightEpisode(episodeNumber, seasonNumber, UrlBuilder.joinNumber("الحلقة ", episodeNumber), watchUrl, imageUrl));
        }
        ArrayList seriesList = new ArrayList(seriesByKey.values());
        for (Series series : (ArrayList<Series>) seriesList) {
            Collections.sort(series.episodes, new CimalightEpisodeComparator(series, 3));
            seriesById.put(series.id, series);
        }
        return seriesList;
    }

    public static String normalizeDigits(String text) {
        if (text != null && !text.isEmpty()) {
            char[] charArray = text.toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                char c = charArray[i];
                // Arabic-Indic and extended Arabic-Indic digits to ASCII digits
                if (c >= 1632 && c <= 1641) {
                    charArray[i] = (char) (c - 1584);
                } else if (c >= 1776 && c <= 1785) {
                    charArray[i] = (char) (c - 1728);
                }
            }
            return new String(charArray);
        }
        // Null and empty input both return an empty string, so callers never receive null.
        return "";
    }
}
