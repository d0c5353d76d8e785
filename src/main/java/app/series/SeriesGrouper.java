/*
 * Collapses catalog items whose titles look like episodes into one series card per show.
 * groupSeries rewrites Arabic-Indic and Persian digits to ASCII. It then tries an Arabic
 * season/episode pattern, an SxxEyy pattern and a Season/Episode pattern in turn, keying each hit
 * by normalizeTitle of the parsed show name. Shows with two or more hits become a synthetic card
 * whose episodes, split by season, are stored in seriesCache under the card's id, while single
 * hits and unmatched items pass through unchanged. The output lists grouped keys in first-seen
 * order, then unmatched items in input order.
 */
package app.series;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SeriesGrouper {

    /**
     * Shared across threads; maps a generated series id to the seasons and episodes built for that
     * card, and this class only ever puts into it.
     */
    public static final ConcurrentHashMap<String, SearchResult> seriesCache = new ConcurrentHashMap<>();

    /**
     * Captures the show name lazily up to a separator, then an optional season keyword and a
     * required episode keyword; group 2 is the season and group 3 the episode. Unlike the other
     * two patterns it is not anchored, so find can match anywhere in the title.
     */
    public static final Pattern arabicEpisodePattern = Pattern.compile("(?:مسلسل\\s+)?(.*?)(?:\\s*-\\s*|\\s+)(?:الموسم\\s*(\\d+)\\s+)?(?:الحلقة|حلقة)\\s*(\\d+)", Pattern.CASE_INSENSITIVE);
    /**
     * e.g. "Dark S02E05" gives show "Dark", season 2, episode 5.
     */
    public static final Pattern seasonEpisodePattern = Pattern.compile("^(.*?)(?:\\s*-\\s*|\\s+)[sS](\\d+)\\s*[eE](\\d+)", Pattern.CASE_INSENSITIVE);
    /**
     * e.g. "Dark - Season 2 Episode 5" gives show "Dark", season 2, episode 5; without the season
     * part, group 2 is null.
     */
    public static final Pattern episodePattern = Pattern.compile("^(.*?)(?:\\s*-\\s*|\\s+)(?:Season\\s*(\\d+)\\s+)?(?:Episode|Ep)\\s*(\\d+)", Pattern.CASE_INSENSITIVE);

    public static ArrayList<CatalogItem> groupSeries(List<CatalogItem> items) {
        // Null or empty input yields a new empty list, never null.
        if (items == null || items.isEmpty()) return new ArrayList<>();

        LinkedHashMap<String, List<ListingState>> seriesGroups = new LinkedHashMap<>();
        ArrayList<CatalogItem> normalItems = new ArrayList<>();

        for (CatalogItem item : items) {
            if (item == null || TextUtils.isEmpty(item.name)) continue;
            String rawTitle = item.name.trim();
            // Convert Arabic-Indic and Persian digits to ASCII digits
            char[] chars = rawTitle.toCharArray();
            for (int idx = 0; idx < chars.length; idx++) {
                char ch = chars[idx];
                // e.g. the Arabic-Indic digit three, char 1635, becomes 1635 - 1632 + 48 = 51, the
                // ASCII '3', so the digit groups in the patterns can match it.
                if (ch >= 1632 && ch <= 1641) {
                    chars[idx] = (char) (ch - 1632 + 48);
                } else if (ch >= 0x06F0 && ch <= 0x06F9) {
                    chars[idx] = (char) (ch - 0x06F0 + 48);
                }
            }
            rawTitle = new String(chars);

            ListingState listingState = null;
            boolean isGrouped = false;

            Matcher arabicMatcher = arabicEpisodePattern.matcher(rawTitle);
            // The patterns are tried in a fixed order and the first match wins; ListingState.page
            // carries the season and pageCount the episode.
            if (arabicMatcher.find()) {
                ListingState ls = new ListingState();
                ls.target = item;
                String pseries = arabicMatcher.group(1).trim();
                if (pseries != null) {
                    // Strips leftover episode, season, subtitled and dubbed markers, dangling
                    // dashes and repeated spaces from the captured show name.
                    pseries = pseries.replaceAll("(?i)الحلقة\\s*\\d+", "")
                                     .replaceAll("(?i)حلقة\\s*\\d+", "")
                                     .replaceAll("(?i)الموسم\\s*\\d+", "")
                                     .replaceAll("(?i)موسم\\s*\\d+", "")
                                     .replaceAll("(?i)مترجم(ة)?", "")
                                     .replaceAll("(?i)مدبلج(ة)?", "")
                                     .replaceAll("-\\s*$", "")
                                     .replaceAll("^\\s*-", "")
                                     .replaceAll("\\s+", " ")
                                     .trim();

                    // Re-adds the series prefix so every cleaned Arabic title has one form;
                    // normalizeTitle removes it again when building the key.
                    if (!pseries.isEmpty() && !pseries.startsWith("مسلسل")) {
                        pseries = "مسلسل " + pseries;
                    }
                }
                // A title that cleans down to nothing becomes empty, and all such items then share
                // the empty key.
                ls.title = !TextUtils.isEmpty(pseries) ? pseries : "";
                ls.query = normalizeTitle(ls.title);
                if (arabicMatcher.group(2) != null) {
                    // A season number too large for an int throws and is ignored, leaving
                    // ListingState's default page.
                    try { ls.page = Integer.parseInt(arabicMatcher.group(2)); } catch (Exception e) {}
                }
                if (arabicMatcher.group(3) != null) {
                    try { ls.pageCount = Integer.parseInt(arabicMatcher.group(3)); } catch (Exception e) {}
                }
                listingState = ls;
                isGrouped = true;
            } else {
                Matcher matcher = seasonEpisodePattern.matcher(rawTitle);
                if (matcher.find()) {
                    ListingState ls = new ListingState();
                    ls.target = item;
                    ls.title = matcher.group(1).trim();
                    ls.query = normalizeTitle(ls.title);
                    try { ls.page = Integer.parseInt(matcher.group(2)); } catch (Exception e) {}
                    try { ls.pageCount = Integer.parseInt(matcher.group(3)); } catch (Exception e) {}
                    listingState = ls;
                    isGrouped = true;
                } else {
                    Matcher matcher2 = episodePattern.matcher(rawTitle);
                    if (matcher2.find()) {
                        ListingState ls = new ListingState();
                        ls.target = item;
                        ls.title = matcher2.group(1).trim();
                        ls.query = normalizeTitle(ls.title);
                        if (matcher2.group(2) != null) {
                            try { ls.page = Integer.parseInt(matcher2.group(2)); } catch (Exception e) {}
                        }
                        try { ls.pageCount = Integer.parseInt(matcher2.group(3)); } catch (Exception e) {}
                        listingState = ls;
                        isGrouped = true;
                    }
                }
            }

            if (isGrouped && listingState != null) {
                // Items join a group only through an identical normalized key, e.g. "Dark S01E01"
                // and "dark - Episode 3" both key to "dark".
                List<ListingState> states = seriesGroups.get(listingState.query);
                if (states == null) {
                    states = new ArrayList<>();
                    seriesGroups.put(listingState.query, states);
                }
                states.add(listingState);
            } else {
                normalItems.add(item);
            }
        }

        ArrayList<CatalogItem> finalResult = new ArrayList<>();

        for (Map.Entry<String, List<ListingState>> entry : seriesGroups.entrySet()) {
            List<ListingState> states = entry.getValue();
            // A key seen once stays an ordinary item, placed where its key first appeared rather
            // than among the unmatched items at the end.
            if (states.size() >= 2) {
                ListingState firstItem = states.get(0);
                // The id comes from the key's hash, so the same show yields the same id on every
                // call and a later call overwrites its cache entry.
                String seriesId = "grouped_series_" + Math.abs(entry.getKey().hashCode());

                CatalogItem seriesCard = new CatalogItem();
                seriesCard.id = seriesId;
                seriesCard.name = firstItem.title;
                // Artwork, rating, category, date and credits come from the first episode seen;
                // backdrop falls back to the poster, and an empty rating, category or description
                // gets a fixed default.
                seriesCard.poster = firstItem.target.poster;
                seriesCard.backdrop = !TextUtils.isEmpty(firstItem.target.backdrop) ? firstItem.target.backdrop : firstItem.target.poster;
                seriesCard.rating = !TextUtils.isEmpty(firstItem.target.rating) ? firstItem.target.rating : "8.8";
                seriesCard.releaseDate = firstItem.target.releaseDate;
                seriesCard.category = !TextUtils.isEmpty(firstItem.target.category) ? firstItem.target.category : "مسلسلات";
                seriesCard.description = !TextUtils.isEmpty(firstItem.target.description) ? firstItem.target.description : "جميع حلقات " + firstItem.title;
                seriesCard.cast = firstItem.target.cast;
                seriesCard.director = firstItem.target.director;
                seriesCard.isSeries = true;
                seriesCard.isMovie = false;

                SearchResult searchResult = new SearchResult();
                searchResult.label = seriesCard.poster;
                searchResult.value = seriesCard.backdrop;
                searchResult.detail = seriesCard.description;

                // Seasons keep the order in which they first appear, not numeric order; only each
                // season's episodes are sorted afterward.
                LinkedHashMap<Integer, PendingResults> seasonMap = new LinkedHashMap<>();
                for (ListingState st : states) {
                    PendingResults pr = seasonMap.get(st.page);
                    if (pr == null) {
                        pr = new PendingResults();
                        pr.pageIndex = st.page;
                        seasonMap.put(st.page, pr);
                    }
                    Episode ep = new Episode();
                    ep.season = String.valueOf(st.page);
                    ep.number = String.valueOf(st.pageCount);
                    // The label is a fixed episode word followed by the episode number, and the
                    // image prefers the item's backdrop over its poster.
                    ep.title = "الحلقة " + st.pageCount;
                    ep.image = !TextUtils.isEmpty(st.target.backdrop) ? st.target.backdrop : st.target.poster;
                    ep.url = st.target.url;
                    pr.items.add(ep);
                }

                for (PendingResults pr : seasonMap.values()) {
                    Collections.sort(pr.items, new util.CimalightEpisodeComparator(1));
                    searchResult.items.add(pr);
                }

                // Stored under the same id the card carries, so the card's id finds its episodes
                // here.
                seriesCache.put(seriesId, searchResult);
                finalResult.add(seriesCard);
            } else {
                // Too few episodes to group; keep the items as they are
                for (ListingState st : states) {
                    finalResult.add(st.target);
                }
            }
        }

        // Unmatched items always come after all grouped results.
        finalResult.addAll(normalItems);
        return finalResult;
    }

    /**
     * Drops a leading series prefix, then every character that is not a letter or decimal digit,
     * and lowercases, e.g. "The Office!" becomes "theoffice"; null gives "".
     */
    public static String normalizeTitle(String title) {
        if (title == null) return "";
        String cleaned = title.replaceAll("(?i)^مسلسل\\s+", "");
        cleaned = cleaned.replaceAll("[^\\p{L}\\p{Nd}]+", "").toLowerCase();
        return cleaned;
    }
}
