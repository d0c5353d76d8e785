/*
 * Scrapes series listing pages and series pages with regular expressions and turns them into
 * MatchSection objects that hold SortableItem episodes. parseSeriesList groups a show's listing
 * entries across seasons, stores a season-to-URL map on each section and caches it in seriesCache
 * under an id built from the link's last path segment. fetchSeriesDetails reads that cache entry,
 * parses the series page, calls loadEpisodes for every other season URL in the map, then sorts and
 * recaches the section. The title and number helpers turn Arabic-Indic digits into ASCII before
 * matching, and extractStreamUrl separately unpacks a packed player script to find an m3u8
 * address.
 */
package app.series;

import android.text.TextUtils;

import util.UrlBuilder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SeriesScraper {
    /**
     * Every request here goes through this one client: 12-second connect timeout, 15-second read
     * timeout, redirects followed.
     */
    public static final OkHttpClient httpClient;
    /**
     * Holds MatchSection objects keyed by section id, which is a sub or dub prefix plus the series
     * URL's last path segment. Both parseSeriesList and fetchSeriesDetails write to it.
     */
    public static final ConcurrentHashMap seriesCache;
    public static final ConcurrentHashMap sessionCache;

    static {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        httpBuilder.connectTimeout(12L, timeUnit);
        httpBuilder.readTimeout(15L, timeUnit);
        httpBuilder.followRedirects(true);
        httpClient = httpBuilder.build();
        seriesCache = new ConcurrentHashMap();
        sessionCache = new ConcurrentHashMap();
    }

    /**
     * Reduces an episode or season title to a series name, so that entries of one show compare
     * equal. Null gives an empty string.
     */
    public static String normalizeTitle(String title) {
        if (title == null) {
            return "";
        }
        String normalized = convertArabicDigits(title);

        // Digits are already ASCII here, so each \d+ also catches Arabic-Indic numbers. The rules
        // strip episode, season and part markers with their numbers, written season ordinals one
        // to ten, S/E codes, subtitle and dubbing tags, site name tokens and a trailing number.
        // The combined S..E.. rule runs before the lone S and E rules, so "Foo S01E05" becomes
        // "Foo" in one step.
        String result = normalized.replaceAll("(?i)الحلقة\\s*\\d+", "")
                .replaceAll("(?i)حلقة\\s*\\d+", "")
                .replaceAll("(?i)الموسم\\s*\\d+", "")
                .replaceAll("(?i)موسم\\s*\\d+", "")
                .replaceAll("(?i)الجزء\\s*\\d+", "")
                .replaceAll("(?i)جزء\\s*\\d+", "")
                .replaceAll("(?i)الموسم\\s*(الأول|الاول)", "")
                .replaceAll("(?i)الموسم\\s*(الثاني|التاني)", "")
                .replaceAll("(?i)الموسم\\s*(الثالث|التالت)", "")
                .replaceAll("(?i)الموسم\\s*(الرابع)", "")
                .replaceAll("(?i)الموسم\\s*(الخامس)", "")
                .replaceAll("(?i)الموسم\\s*(السادس)", "")
                .replaceAll("(?i)الموسم\\s*(السابع)", "")
                .replaceAll("(?i)الموسم\\s*(الثامن)", "")
                .replaceAll("(?i)الموسم\\s*(التاسع)", "")
                .replaceAll("(?i)الموسم\\s*(العاشر)", "")
                .replaceAll("(?i)S\\d+\\s*E\\d+", "")
                .replaceAll("(?i)S\\d+", "")
                .replaceAll("(?i)E\\d+", "")
                .replaceAll("(?i)مترجم(ة)?(\\s*للعربية)?", "")
                .replaceAll("(?i)مدبلج(ة)?(\\s*للعربية)?", "")
                .replaceAll("قصة\\s*عشق", "")
                .replaceAll("3isk", "")
                .replaceAll("-\\s*عشق", "")
                .replaceAll("\\s+\\d+$", "") // Remove trailing numbers at the end of title
                .replaceAll("\\s+", " ") // Collapse multiple spaces
                .trim();

        // Only one dash is removed at each end. For example, "- Foo -" becomes " Foo " and then
        // trims to "Foo".
        if (result.endsWith("-") || result.startsWith("-")) {
            result = result.replaceAll("^-|-$", "").trim();
        }

        // A title that already starts with the series or film prefix gets no new prefix, so a
        // second pass over this method's output does not double it. An empty result stays empty
        // instead of becoming the bare prefix.
        if (result.isEmpty() || result.startsWith("مسلسل") || result.startsWith("فيلم")) {
            return result;
        }

        return "مسلسل " + result;
    }

    /**
     * Tries the URL's episode-N segment first, then an episode marker in the digit-converted
     * title. Returns 1 when neither matches or the number overflows int. For example,
     * ".../episode-07" gives 7.
     */
    public static int parseEpisodeNumber(String url, String title) {
        if (url != null) {
            Matcher episodeMatcher = Pattern.compile("episode-(\\d+)", Pattern.CASE_INSENSITIVE).matcher(url);
            if (episodeMatcher.find()) {
                try {
                    return Integer.parseInt(episodeMatcher.group(1));
                } catch (Exception ignored) {
                }
            }
        }
        if (title != null) {
            String normalized = convertArabicDigits(title);
            Matcher arabicEpisodeMatcher = Pattern.compile("(?:الحلقة|حلقة)\\s*(\\d+)", Pattern.CASE_INSENSITIVE).matcher(normalized);
            if (arabicEpisodeMatcher.find()) {
                try {
                    return Integer.parseInt(arabicEpisodeMatcher.group(1));
                } catch (Exception ignored) {
                }
            }
        }
        return 1;
    }

    /**
     * Unlike parseEpisodeNumber, the title is tried before the URL. The checks run in this order:
     * a numbered season or part marker, the written ordinals two to six, a trailing bare number
     * accepted only within 1..20, then season-N and -sN- in the URL, else 1. For example, "Foo 3"
     * gives 3, while "Foo 2024" fails the range check and falls through to the URL.
     */
    public static int parseSeasonNumber(String url, String title) {
        int number;
        if (title != null) {
            String normalized = convertArabicDigits(title);
            Matcher seasonMatcher = Pattern.compile("(?:الموسم|موسم|الجزء|جزء)\\s*(\\d+)", Pattern.CASE_INSENSITIVE).matcher(normalized);
            if (seasonMatcher.find()) {
                try {
                    return Integer.parseInt(seasonMatcher.group(1));
                } catch (Exception ignored) {
                }
            }
            // These checks are reached only when no numbered marker matched or its number
            // overflowed int. The first-season ordinal is not checked; such titles end at the
            // default 1.
            if (normalized.contains("الموسم الثاني") || normalized.contains("الموسم التاني") || normalized.contains("الجزء الثاني")) {
                return 2;
            }
            if (normalized.contains("الموسم الثالث") || normalized.contains("الموسم التالت") || normalized.contains("الجزء الثالث")) {
                return 3;
            }
            if (normalized.contains("الموسم الرابع") || normalized.contains("الجزء الرابع")) {
                return 4;
            }
            if (normalized.contains("الموسم الخامس") || normalized.contains("الجزء الخامس")) {
                return 5;
            }
            if (normalized.contains("الموسم السادس") || normalized.contains("الجزء السادس")) {
                return 6;
            }
            Matcher trailingNumberMatcher = Pattern.compile("\\s+(\\d+)$").matcher(normalized.trim());
            if (trailingNumberMatcher.find()) {
                try {
                    number = Integer.parseInt(trailingNumberMatcher.group(1));
                    if (number >= 1 && number <= 20) {
                        return number;
                    }
                } catch (Exception ignored2) {
                }
            }
        }
        if (url != null) {
            Matcher seasonMatcher = Pattern.compile("season-(\\d+)", Pattern.CASE_INSENSITIVE).matcher(url);
            if (seasonMatcher.find()) {
                try {
                    return Integer.parseInt(seasonMatcher.group(1));
                } catch (Exception ignored3) {
                }
            }
            // Matches a season code bounded by dashes. For example, "foo-s2-episode-1" gives 2.
            Matcher sMatcher = Pattern.compile("-s(\\d+)-", Pattern.CASE_INSENSITIVE).matcher(url);
            if (sMatcher.find()) {
                try {
                    return Integer.parseInt(sMatcher.group(1));
                } catch (Exception ignored4) {
                }
            }
        }
        return 1;
    }

    public static String lastPathSegment(String url) {
        if (TextUtils.isEmpty(url)) {
            return "unknown";
        }
        String cleaned = url.replaceAll("/+$", "");
        int slashIndex = cleaned.lastIndexOf(47);
        if (slashIndex >= 0 && slashIndex < cleaned.length() - 1) {
            return cleaned.substring(slashIndex + 1);
        }
        return cleaned;
    }

    /**
     * Adds every episode link found on one season page to section, unsorted; fetchSeriesDetails
     * sorts after all pages are merged. A failed request, non-success status, missing body or
     * parse error stops the scan silently, and any items already added stay in place.
     */
    public static void loadEpisodes(MatchSection section, String fetchUrl, int inferredSeason) {
        Request request;
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(fetchUrl);
            requestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
            request = requestBuilder.build();

            // try-with-resources closes the response whether or not parsing succeeds.
            try (Response response = httpClient.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String html = body.string();
                        // DOTALL lets link text span lines. The lazy group stops at the first closing anchor.
                        Matcher linkMatcher = Pattern.compile("<a[^>]*href=['\"](https?://[^'\"]+3isk[^'\"]+/watch/episodes/[^'\"]+)['\"][^>]*>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
                        while (linkMatcher.find()) {
                            String episodeUrl = linkMatcher.group(1).trim();
                            // Inner tags are stripped so that the season and episode parsers see
                            // only the link text.
                            String episodeTitle = linkMatcher.group(2).replaceAll("<[^>]+>", "").trim();
                            int season = parseSeasonNumber(episodeUrl, episodeTitle);
                            // parseSeasonNumber returns 1 both for a real first season and when it
                            // finds nothing, so a value of 1 or less yields to the season the
                            // caller mapped to this page. For example, a link with no season hint
                            // on the page stored under season 3 is filed as season 3.
                            if (season <= 1 && inferredSeason > 1) {
                                season = inferredSeason;
                            }
                            int episodeNumber = parseEpisodeNumber(episodeUrl, episodeTitle);
                            // The label is built from the episode number, not the link text, and
                            // section.originalName is passed as the last argument.
                            section.addMatch(new SortableItem(episodeNumber, season, "الحلقة " + episodeNumber, episodeUrl, section.originalName));
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the section for a series page with its poster, description and episodes from every
     * known season page, or null for an empty URL. The page is fetched even on a cache hit. If the
     * request fails and nothing was cached, null results. If parsing fails after this call creates
     * a section, that section is returned without being cached.
     */
    public static MatchSection fetchSeriesDetails(String seriesUrl) {
        if (TextUtils.isEmpty(seriesUrl)) {
            return null;
        }
        // Both id prefixes are tried because parseSeriesList builds ids from the same last path
        // segment. A show listed earlier is therefore found here together with its season-URL map.
        String key = lastPathSegment(seriesUrl);
        ConcurrentHashMap concurrentHashMap = seriesCache;
        MatchSection section = (MatchSection) concurrentHashMap.get("3isk_sub_" + key);
        if (section == null) {
            section = (MatchSection) concurrentHashMap.get("3isk_dub_" + key);
        }
        try {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(seriesUrl);
            requestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
            requestBuilder.header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
            Request request = requestBuilder.build();
            try (Response response = httpClient.newCall(request).execute()) {
                ResponseBody body;
                if (response.isSuccessful() && (body = response.body()) != null) {
                    String html = body.string();
                    String poster = "";
                    // This pattern needs the class attribute before src in the img tag; the
                    // itemprop image meta tag is the fallback.
                    Matcher posterMatcher = Pattern.compile("<img[^>]*class=['\"][^'\"]*poster[^'\"]*['\"][^>]*src=['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE).matcher(html);
                    if (posterMatcher.find()) {
                        poster = posterMatcher.group(1).trim();
                    }
                    if (TextUtils.isEmpty(poster)) {
                        Matcher imageMatcher = Pattern.compile("itemprop=['\"]image['\"]\\s+content=['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE).matcher(html);
                        if (imageMatcher.find()) {
                            poster = imageMatcher.group(1).trim();
                        }
                    }
                    String description = "";
                    Matcher descriptionMatcher = Pattern.compile("name=['\"]description['\"]\\s+content=['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE).matcher(html);
                    if (descriptionMatcher.find()) {
                        // A fixed leading phrase is removed from the meta description before the
                        // description is stored.
                        description = descriptionMatcher.group(1).replaceAll("^مشاهدة وتحميل\\s*", "").trim();
                    }
                    String title = "";
                    Matcher titleMatcher = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE).matcher(html);
                    if (titleMatcher.find()) {
                        title = titleMatcher.group(1).trim();
                        title = normalizeTitle(title);
                    }
                    // A cached section's expanded flag also counts as dubbed. isDubbed only picks
                    // the id prefix when a new section is created below.
                    boolean isDubbed = seriesUrl.contains("mudblij") || seriesUrl.contains("mudblj") || (section != null && section.expanded);
                    if (section == null) {
                        section = new MatchSection((isDubbed ? "3isk_dub_" : "3isk_sub_") + key, title, seriesUrl, isDubbed, poster);
                    }
                    // A found poster overwrites originalName and displayName, and a found
                    // description overwrites title. Empty values leave the listing's data in
                    // place.
                    if (!TextUtils.isEmpty(poster)) {
                        section.originalName = poster;
                        section.displayName = poster;
                    }
                    if (!TextUtils.isEmpty(description)) {
                        section.title = description;
                    }
                    boolean hasSeasonBlocks = false;
                    // Each season-num-N div with a season-eps class is one season. The lazy body
                    // stops at the first </div> the lookahead accepts: one followed by the next
                    // season div, two closing divs, a section tag or the end of input. DOTALL lets
                    // the body span lines.
                    Matcher seasonBlockMatcher = Pattern.compile("<div[^>]*id=['\"]season-num-(\\d+)['\"][^>]*class=['\"][^'\"]*season-eps[^'\"]*['\"][^>]*>(.*?)</div>\\s*(?=<div[^>]*id=['\"]season-num-|</div>\\s*</div>|<section|$)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
                    while (seasonBlockMatcher.find()) {
                        hasSeasonBlocks = true;
                        int seasonNumber = 1;
                        try {
                            // A number too large for int keeps the default season 1.
                            seasonNumber = Integer.parseInt(seasonBlockMatcher.group(1));
                        } catch (Exception ignored) {
                        }
                        String blockContent = seasonBlockMatcher.group(2);
                        Matcher linkMatcher = Pattern.compile("<a[^>]*href=['\"](https?://[^'\"]+3isk[^'\"]+/watch/episodes/[^'\"]+)['\"][^>]*>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(blockContent);
                        while (linkMatcher.find()) {
                            String episodeUrl = linkMatcher.group(1).trim();
                            String episodeTitle = linkMatcher.group(2).replaceAll("<[^>]+>", "").trim();
                            int episodeNumber = parseEpisodeNumber(episodeUrl, episodeTitle);
                            section.addMatch(new SortableItem(episodeNumber, seasonNumber, "الحلقة " + episodeNumber, episodeUrl, section.originalName));
                        }
                    }
                    // A page without season blocks is scanned whole, and each link's season comes
                    // from its own URL and text.
                    if (!hasSeasonBlocks) {
                        Matcher linkMatcher = Pattern.compile("<a[^>]*href=['\"](https?://[^'\"]+3isk[^'\"]+/watch/episodes/[^'\"]+)['\"][^>]*>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
                        while (linkMatcher.find()) {
                            String episodeUrl = linkMatcher.group(1).trim();
                            String episodeTitle = linkMatcher.group(2).replaceAll("<[^>]+>", "").trim();
                            int seasonNumber = parseSeasonNumber(episodeUrl, episodeTitle);
                            int episodeNumber = parseEpisodeNumber(episodeUrl, episodeTitle);
                            section.addMatch(new SortableItem(episodeNumber, seasonNumber, "الحلقة " + episodeNumber, episodeUrl, section.originalName));
                        }
                    }
                    // matchesByKey maps season number to season page URL and is filled by
                    // parseSeriesList. Every mapped URL other than this page's own (compared
                    // ignoring case) is fetched, with its season number passed as the fallback.
                    Map matchesByKey = section.matchesByKey;
                    if (matchesByKey != null && !matchesByKey.isEmpty()) {
                        Iterator<Map.Entry<Integer, String>> iterator = section.matchesByKey.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, String> entry = iterator.next();
                            int inferredSeason = (Integer) entry.getKey();
                            String inferredUrl = (String) entry.getValue();
                            if (inferredUrl != null && !inferredUrl.equalsIgnoreCase(seriesUrl)) {
                                loadEpisodes(section, inferredUrl, inferredSeason);
                            }
                        }
                    }
                    // The section is sorted once all pages are merged, then cached under its id,
                    // replacing any earlier entry.
                    Collections.sort(section.matches, new MatchComparator(1));
                    seriesCache.put(section.id, section);
                }
            }
        } catch (Exception e) {
            // The error is logged with a fixed message prefix and tag, and the method still
            // returns whatever section it holds.
            UrlBuilder.logError(e, new StringBuilder("Error fetching 3isk series details: "), "EsheeqEngine");
        }
        return section;
    }

    /**
     * Builds one section per show from a listing page, in first-seen order, merging the entries
     * for different seasons of a show. Null or empty HTML gives an empty list, and blocks without
     * a matching tvshows link are skipped.
     */
    public static ArrayList parseSeriesList(String html) {
        LinkedHashMap deduplicated = new LinkedHashMap();
        if (TextUtils.isEmpty(html)) {
            return new ArrayList();
        }
        Matcher blockMatcher = Pattern.compile("<li[^>]*class=['\"][^'\"]*type_item_box[^'\"]*['\"][^>]*>(.*?)</li>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
        while (blockMatcher.find()) {
            String block = blockMatcher.group(1);
            Matcher hrefMatcher = Pattern.compile("href=['\"](https?://[^'\"]+3isk[^'\"]+/watch/tvshows/[^'\"]+)['\"]", Pattern.CASE_INSENSITIVE).matcher(block);
            if (!hrefMatcher.find()) {
                continue;
            }
            String href = hrefMatcher.group(1).trim();
            String title = "";
            Matcher titleAttrMatcher = Pattern.compile("title=['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE).matcher(block);
            if (titleAttrMatcher.find()) {
                title = titleAttrMatcher.group(1).trim();
            }
            if (TextUtils.isEmpty(title)) {
                Matcher titleDivMatcher = Pattern.compile("<div class=['\"]item_title['\"]>(.*?)</div>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(block);
                if (titleDivMatcher.find()) {
                    title = titleDivMatcher.group(1).trim();
                }
            }
            String poster = "";
            Matcher posterAttrMatcher = Pattern.compile("data-image=['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE).matcher(block);
            if (posterAttrMatcher.find()) {
                poster = posterAttrMatcher.group(1).trim();
            }
            if (TextUtils.isEmpty(poster)) {
                // data-image is preferred; otherwise the first absolute src in the block is used.
                Matcher posterSrcMatcher = Pattern.compile("src=['\"](https?://[^'\"]+)['\"]", Pattern.CASE_INSENSITIVE).matcher(block);
                if (posterSrcMatcher.find()) {
                    poster = posterSrcMatcher.group(1).trim();
                }
            }
            // Dubbed entries are skipped here, so every section built below gets the sub prefix.
            boolean isDubbed = title.contains("مدبلج") || href.contains("mudblij") || href.contains("mudblj");
            if (isDubbed) {
                continue;
            }
            int seasonNumber = parseSeasonNumber(href, title);
            String seriesName = normalizeTitle(title);
            // The second normalizeTitle pass does not double the series prefix, because a title
            // that already starts with it gets no new one.
            String baseName = normalizeTitle(seriesName);
            // The grouping key drops the series prefix, every character that is not a letter or
            // digit, and case. For example, "مسلسل Foo الموسم 2" and "Foo - S1" both normalize to
            // "مسلسل Foo" with key "foo", so they join one section.
            String normalizedKey = baseName == null ? "" : baseName
                    .replaceAll("(?i)^مسلسل\\s+", "")
                    .replaceAll("[^\\p{L}\\p{Nd}]+", "")
                    .toLowerCase();
            MatchSection section = (MatchSection) deduplicated.get(normalizedKey);
            if (section == null) {
                // The first entry of a show fixes the section's id, name, link and poster; later
                // entries only add season URLs.
                String sectionId = UrlBuilder.concat(new StringBuilder(), isDubbed ? "3isk_dub_" : "3isk_sub_", lastPathSegment(href));
                section = new MatchSection(sectionId, seriesName, href, isDubbed, poster);
                if (href != null && !href.isEmpty()) {
                    section.matchesByKey.put(seasonNumber, href);
                }
                deduplicated.put(normalizedKey, section);
                // Caching here lets fetchSeriesDetails, called with this link, find the section
                // and its season map.
                seriesCache.put(sectionId, section);
            } else if (href != null && !href.isEmpty()) {
                // A repeated season number replaces the earlier URL stored for that season.
                section.matchesByKey.put(seasonNumber, href);
            }
        }
        return new ArrayList(deduplicated.values());
    }

    // Maps Arabic-Indic and Extended Arabic-Indic digits to ASCII digits
    public static String convertArabicDigits(String text) {
        if (text == null) {
            return "";
        }
        // Each digit is shifted by its block's zero: U+0663 minus U+0660 plus '0' gives '3', and
        // U+06F5 gives '5'. All other chars are copied unchanged.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char currentChar = chars[i];
            if (currentChar >= '\u0660' && currentChar <= '\u0669') {
                chars[i] = (char) (currentChar - '\u0660' + '0');
            } else if (currentChar >= '\u06f0' && currentChar <= '\u06f9') {
                chars[i] = (char) (currentChar - '\u06f0' + '0');
            }
        }
        return new String(chars);
    }

    // Unpacks a packed JavaScript player script and looks for an m3u8 stream URL in it
    public static String extractStreamUrl(String html) {
        try {
            // Captures the packed payload, the radix, the word count and the pipe-separated
            // dictionary handed to the unpacking function.
            Pattern packerPattern = Pattern.compile("return p}\\s*\\(\\s*['\"](.*?)['\"],\\s*(\\d+),\\s*(\\d+),\\s*['\"](.*?)['\"]\\s*\\.split", Pattern.DOTALL);
            Matcher packerMatcher = packerPattern.matcher(html);
            if (packerMatcher.find()) {
                String packedCode = packerMatcher.group(1);
                int radix = Integer.parseInt(packerMatcher.group(2));
                int count = Integer.parseInt(packerMatcher.group(3));
                String[] dictionary = packerMatcher.group(4).split("\\|");
                int index = count;
                Map<String, String> replacements = new HashMap<>();
                // Each index from count-1 down to 0 maps its radix-encoded token to its dictionary
                // word. Indices past the dictionary, or with empty words, get no entry, so their
                // tokens stay unchanged.
                while (index > 0) {
                    index--;
                    if (index < dictionary.length && !TextUtils.isEmpty(dictionary[index])) {
                        String tokenKey = encodeToken(index, radix);
                        String tokenValue = dictionary[index];
                        replacements.put(tokenKey, tokenValue);
                    }
                }
                Matcher wordMatcher = Pattern.compile("\\b\\w+\\b").matcher(packedCode);
                StringBuffer unpacked = new StringBuffer();
                while (wordMatcher.find()) {
                    String word = replacements.get(wordMatcher.group());
                    // quoteReplacement keeps $ and backslash in dictionary words literal;
                    // appendReplacement would otherwise read them as group references and escapes.
                    wordMatcher.appendReplacement(unpacked, Matcher.quoteReplacement(word != null ? word : wordMatcher.group()));
                }
                wordMatcher.appendTail(unpacked);
                packedCode = unpacked.toString();
                // A file: or sources: key, with an optional file key inside a sources array, is
                // preferred, and any quoted m3u8 URL is the fallback. The method returns null when
                // there is no packed script, no URL, or any exception such as an int overflow.
                Matcher fileMatcher = Pattern.compile("(?:file|sources)\\s*:\\s*(?:\\[\\{file\\s*:\\s*)?[\"'](https?://[^\"']+\\.m3u8[^\"']*)[\"']").matcher(packedCode);
                if (fileMatcher.find()) {
                    return fileMatcher.group(1);
                }
                Matcher directM3u8Matcher = Pattern.compile("[\"'](https?://[^\"'\\s]+\\.m3u8[^\"'\\s]*)[\"']").matcher(packedCode);
                if (directM3u8Matcher.find()) {
                    return directM3u8Matcher.group(1);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    /**
     * Writes value in the given radix. Up to base 36 it uses Integer.toString; above that it uses
     * digits, then lowercase, then uppercase letters, recursing for higher places. For radix 62,
     * 61 gives "Z", 62 gives "10", and 100 gives "1C" (100/62 = 1, 100%62 = 38 gives 'C'). A radix
     * above 62 can index past the digit string; extractStreamUrl catches that and returns null.
     */
    private static String encodeToken(int value, int radix) {
        if (radix <= 36) {
            return Integer.toString(value, radix);
        }
        String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String prefix = value < radix ? "" : encodeToken(value / radix, radix);
        return prefix + digits.charAt(value % radix);
    }

}
