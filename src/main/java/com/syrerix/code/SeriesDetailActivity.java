/*
 * Shows a series detail screen and plays its episodes. onCreate reads the launching Intent into
 * the string and flag fields, wires the views and adapters, asks MetadataFetcher for extra details
 * and starts a LoadTask. Episode lists are SearchResult objects holding one PendingResults per
 * season; they are built either from a JSON player API (fetchSeriesInfo) or by scraping three HTML
 * sources (searchSeries, which hands off to buildFromThreeIsk or buildFromKrmzi). These static
 * builders block on network I/O and read the activity's plot and backdrop as fallbacks.
 * selectSeason copies one season into currentEpisodes, which the EpisodeAdapter shares by
 * reference, and openEpisode either sends an episode to StreamResolveTask or calls playEpisode,
 * which starts VodActivity with the whole current season as a playlist.
 */
package com.syrerix.code;

import app.series.ApiClient;
import app.series.SeriesParser;
import app.series.CimalightEpisode;
import app.series.Episode;
import app.series.KrmziEngine;
import app.series.MatchComparator;
import app.series.MatchSection;
import app.series.MetadataFetcher;
import app.series.PendingResults;
import app.series.PlaylistEntry;
import app.series.SampleComparator;
import app.series.SearchResult;
import app.series.Series;
import app.series.SeriesDialogHolder;
import app.series.SeriesScraper;
import app.series.SortableItem;
import app.series.WatchItem;

import app.load.LoadTask;
import app.ui.CastAdapter;
import app.ui.DeferredAction;
import app.ui.EpisodeAdapter;
import app.ui2.FocusScaleListener;
import app.ui2.NaturalOrderComparator;
import app.ui2.SeriesDetailCallback;
import app.ui2.SeriesDetailClickListener;
import app.ui2.StreamResolveTask;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syrerix.model.VodItem;
import com.syrerix.model.WatchProgressManager;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.CimalightEpisodeComparator;

import okhttp3.Request;
import okhttp3.Response;

public class SeriesDetailActivity extends Activity {

    /**
     * Starting value of selectedSeason, so the first season tab counts as selected until
     * selectSeason runs.
     */
    public static final int DEFAULT_INDEX = 0;
    public ImageView backdropView, logoView;
    public TextView titleView, certificationView, starsView, yearView, durationView, genresView, plotView;
    public View playButton, trailerButton, favButton;
    public TextView playText, trailerText, favIconView;
    public RecyclerView episodesList, castList;
    public LinearLayout seasonTabs;
    public View downloadButton;
    public TextView downloadText;
    public ImageView downloadIcon;

    /**
     * Metadata strings start empty rather than null; onCreate overwrites them from Intent extras,
     * with fixed fallbacks for title, rating, year and genre. backdrop also serves as the fallback
     * poster and subtitle in every built SearchResult.
     */
    public String seriesId = "", imdbId = "", title = "", backdrop = "", rating = "", year = "", genre = "", plot = "", cast = "", trailer = "";
    public boolean isFavorite = false;
    public EpisodeAdapter episodeAdapter;
    public CastAdapter castAdapter;
    /**
     * Keys are "S<season>E<episode>" or "E<episode>", built from the raw episode strings, as
     * findEpisodeTitle reads them; a matching non-empty value replaces Episode.subtitle in
     * refreshEpisodeTitles.
     */
    public final java.util.HashMap<String, String> episodeTitles = new java.util.HashMap<>();
    /**
     * onCreate assigns this same list instance to episodeAdapter.episodes, so clearing and
     * refilling it in selectSeason changes what the adapter shows; being final keeps that shared
     * reference stable.
     */
    public final java.util.ArrayList<Episode> currentEpisodes = new java.util.ArrayList<>();
    /**
     * Stays null until a result is assigned; refreshEpisodeTitles and onResume skip their season
     * work while it is null.
     */
    public SearchResult seriesData = null;
    /**
     * Index into seriesData.items, not a season number: a result whose only season has pageIndex 3
     * still has that season at index 0.
     */
    public int selectedSeason = DEFAULT_INDEX;
    /**
     * When true, playEpisode passes every URL and subtitle through ApiClient.rewriteUrl and builds
     * media ids with the "multi_series_" prefix instead of WatchProgressManager.getEpisodeKey.
     */
    public boolean isMulti = false;
    public String multiSeriesId = "";
    public boolean isKrmzi = false;
    public boolean isDubbed = false;
    public String krmziUrl = "";
    public String tmdbId = "";
    /**
     * When true, openEpisode skips the empty-URL check and always resolves the stream through
     * StreamResolveTask by id.
     */
    public boolean isInfinity = false;

    /**
     * Restyles every tab first, even for an out-of-range index, and only then loads the season's
     * episodes and schedules focus on the last watched one.
     */
    public final void selectSeason(List<TextView> tabs, int seasonIndex, List<PendingResults> seasons) {
        selectedSeason = seasonIndex;
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            int selectedDraw = R.drawable.bg_pill_season_selected;
            int unselectedDraw = R.drawable.bg_pill_season_unselected;
            tab.setBackgroundResource(i == seasonIndex ? selectedDraw : unselectedDraw);
            // The selected tab gets opaque white text; the others get white with alpha 0xd0, so
            // they look slightly dimmed.
            tab.setTextColor(i == seasonIndex ? 0xffffffff : 0xd0ffffff);
        }
        // The bounds check comes after the restyle, so an invalid index still clears the highlight
        // from all tabs but leaves the episode list untouched.
        if (seasonIndex < 0 || seasonIndex >= seasons.size()) return;
        PendingResults season = seasons.get(seasonIndex);
        // Mutates the list the adapter already holds, so the notify below is enough to redraw it
        // without swapping adapters.
        currentEpisodes.clear();
        currentEpisodes.addAll(season.items);
        refreshEpisodeTitles();
        episodeAdapter.episodes = currentEpisodes;
        episodeAdapter.notifyDataSetChanged();
        
        // The last watched episode number feeds both the button label and the focus search below.
        int lastEp = WatchProgressManager.getLastWatchedEpisode(this, seriesId, 1);
        if (playText != null) {
            // The label uses season.pageIndex, the season number, not seasonIndex; season 2 with
            // episode 5 last watched reads "Play · Season 2 Ep 5".
            playText.setText("Play · Season " + season.pageIndex + " Ep " + lastEp);
        }

        // Finds the position of the episode whose digits equal lastEp; "E07" strips to "07" and
        // parses to 7. The index stays 0 when nothing matches, and numbers with no digits throw
        // inside the try and are skipped.
        int focusIndex = 0;
        for (int i = 0; i < season.items.size(); i++) {
            try {
                int eNum = Integer.parseInt(season.items.get(i).number.replaceAll("[^0-9]", ""));
                if (eNum == lastEp) {
                    focusIndex = i; break;
                }
            } catch (Exception ignored) {}
        }
        if (episodesList == null) return;
        // post runs the DeferredAction on the UI thread after the current message, so it sees the
        // list after the data change above.
        episodesList.post(new DeferredAction(focusIndex, 6, this));
    }

    /**
     * Chooses one of three routes: resolve by id for embed-style or missing links, resolve through
     * a scraping dialog for the three HTML sources, or play the URL directly.
     */
    public final void openEpisode(Episode episode) {
        if (episode == null) return;
        // The URL is only required when isInfinity is false, because those episodes are resolved
        // by id rather than by their URL.
        if (!isInfinity && episode.url == null || (!isInfinity && episode.url.isEmpty())) {
            Toast.makeText(this, "Stream URL not available", Toast.LENGTH_SHORT).show();
            return;
        }

        // If ApiClient reports a proxy, playback stops here with a toast, before progress is
        // saved.
        if (ApiClient.isProxyDetected(this)) {
            Toast.makeText(this, "Security Alert: Proxy or network sniffer detected!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Season and episode numbers keep only their digits; a null field, a digit-free value such
        // as "Special", or an overflowing number throws and leaves the default 1, while "S02"
        // gives 2.
        int sNum = 1;
        try { sNum = Integer.parseInt(episode.season.replaceAll("[^0-9]", "")); } catch (Exception ignored) {}
        int eNum = 1;
        try { eNum = Integer.parseInt(episode.number.replaceAll("[^0-9]", "")); } catch (Exception ignored) {}
        // Progress is saved before any resolution starts, so a later failed resolve still updates
        // the last watched season and episode.
        WatchProgressManager.saveLastWatchedSeries(this, seriesId, sNum, eNum);

        // First route: every isInfinity series, any URL carrying one of the embed-player markers,
        // or an empty URL.
        if (isInfinity || (episode.url != null && (episode.url.contains("videasy") || episode.url.contains("vidsrc") || episode.url.contains("vidlink") || episode.url.contains("autoembed") || episode.url.contains("embed") || episode.url.isEmpty()))) {
            // Embedded or missing links are resolved to a playable stream first
            String seasonNum = String.valueOf(sNum);
            String episodeNum = String.valueOf(eNum);
            String epTitle = episode.title;
            // The episode subtitle is passed on when present, otherwise the series backdrop.
            String epSub = !TextUtils.isEmpty(episode.subtitle) ? episode.subtitle : backdrop;
            
            // The id handed to the resolver prefers tmdbId, then imdbId, then the raw seriesId.
            String resolveId = !TextUtils.isEmpty(tmdbId) ? tmdbId : (!TextUtils.isEmpty(imdbId) ? imdbId : seriesId);
            String resolveImdb = imdbId;
            String resolveTitle = title;
            
            // If the activity is already finishing, no dialog or task is created and the method
            // still returns.
            if (!isFinishing()) {
                android.app.Dialog loadingDialog = ApiClient.showLoadingDialog(this, "جاري تحضير بث الحلقة " + episodeNum + " (الموسم " + seasonNum + ")...");
                loadingDialog.show();
                // SeriesDialogHolder bundles the shown dialog with the ids, numbers and labels
                // that StreamResolveTask receives as its last argument.
                SeriesDialogHolder dh = new SeriesDialogHolder(this, loadingDialog, resolveImdb, resolveId, resolveTitle, sNum, eNum, epTitle, epSub);
                new StreamResolveTask(resolveImdb, resolveId, sNum, eNum, dh).execute();
            }
            return;
        }

        // Second route: URLs from the three scraped sources get their own cancelable loading
        // dialog with a transparent window background, then a StreamResolveTask built from the
        // activity and the episode.
        if (episode.url != null && (episode.url.contains("3isk") || episode.url.contains("cimalight") || episode.url.contains("krmzi") || episode.url.startsWith("krmzi:"))) {
            android.app.Dialog dialog = new android.app.Dialog(this);
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_krmzi_stream_loading);
            android.view.Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
            }
            dialog.setCancelable(true);
            dialog.show();

            new StreamResolveTask(this, episode, dialog, sNum, eNum).execute();
            return;
        }

        // Third route: any other non-empty URL plays as is.
        playEpisode(episode, sNum, eNum);
    }

    /**
     * The playlist is built from currentEpisodes, not from the clicked episode's own season.
     * stream_position is found by object identity, so an episode that is not in currentEpisodes
     * starts the playlist at position 0.
     */
    public final void playEpisode(Episode episode, int sNum, int eNum) {
        if (episode == null || TextUtils.isEmpty(episode.url)) {
            Toast.makeText(this, "عذراً، رابط البث غير متوفر لهذه الحلقة", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, VodActivity.class);
        java.util.ArrayList<VodItem> streamItems = new java.util.ArrayList<>();
        int currentEpPosition = 0;
        for (int k = 0; k < currentEpisodes.size(); k++) {
            Episode ep = currentEpisodes.get(k);
            int s = 1;
            try { s = Integer.parseInt(ep.season.replaceAll("[^0-9]", "")); } catch (Exception ignored) {}
            int e = 1;
            try { e = Integer.parseInt(ep.number.replaceAll("[^0-9]", "")); } catch (Exception ignored) {}
            // Per-item media id, built by the same formula as the media_id extra below so progress
            // keys match; with isMulti, seriesId "42", season 1 and episode 3 it is
            // "multi_series_42_s1e3".
            String mid = isMulti ? "multi_series_" + seriesId + "_s" + s + "e" + e : WatchProgressManager.getEpisodeKey(seriesId, s, e);
            // Titles use the raw season and number strings, so "01" stays "01" here even though
            // the parsed values drop the leading zero.
            String t = title + " - S" + ep.season + "E" + ep.number + " " + ep.title;
            String pUrl = isMulti ? ApiClient.rewriteUrl(this, ep.url) : ep.url;
            String pSub = isMulti ? ApiClient.rewriteUrl(this, ep.arabicSub) : ep.arabicSub;
            streamItems.add(new VodItem(Uri.parse(pUrl), t, mid, pSub));
            // Reference comparison, so only the exact Episode object passed in sets the position.
            if (ep == episode) currentEpPosition = k;
        }
        intent.putParcelableArrayListExtra("stream_items", streamItems);
        intent.putExtra("stream_position", currentEpPosition);
        intent.putExtra("selected_item_type", "item_type_episode_position");
        // The clicked episode is also sent as direct-play extras, next to the playlist, rewritten
        // the same way when isMulti.
        intent.putExtra("direct_play_url", isMulti ? ApiClient.rewriteUrl(this, episode.url) : episode.url);
        intent.putExtra("direct_sub_url", isMulti ? ApiClient.rewriteUrl(this, episode.arabicSub) : episode.arabicSub);
        // The English subtitle extra is added only when non-empty; the Arabic one is always sent,
        // even if null.
        if (episode.englishSub != null && !episode.englishSub.isEmpty()) {
            intent.putExtra("direct_sub_en_url", isMulti ? ApiClient.rewriteUrl(this, episode.englishSub) : episode.englishSub);
        }
        intent.putExtra("direct_title", title + " - S" + episode.season + "E" + episode.number + " " + episode.title);
        intent.putExtra("media_id", isMulti ? "multi_series_" + seriesId + "_s" + sNum + "e" + eNum : WatchProgressManager.getEpisodeKey(seriesId, sNum, eNum));
        // A seriesId with the "tt" prefix is sent as imdb_id first, then replaced by imdbId
        // whenever that is non-empty.
        if (seriesId != null && seriesId.startsWith("tt")) {
            intent.putExtra("imdb_id", seriesId);
        }
        if (!TextUtils.isEmpty(imdbId)) {
            intent.putExtra("imdb_id", imdbId);
        }
        if (!TextUtils.isEmpty(tmdbId)) {
            intent.putExtra("tmdb_id", tmdbId);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("series_title", title);
        }
        intent.putExtra("season_num", sNum);
        intent.putExtra("episode_num", eNum);
        intent.putExtra("is_multi", isMulti);
        intent.putExtra("is_infinity", isInfinity);
        // Default referer host; URLs containing either of two CDN markers get a different referer.
        String referer = "https://ukrcdn.club/";
        if (episode.url != null && (episode.url.contains("miravd") || episode.url.contains("grzcdn"))) {
            referer = "https://miravd.com/";
        }
        intent.putExtra("http_referer", referer);
        startActivity(intent);
    }

    /**
     * Tries the season-qualified key, then the episode-only key; season "1" and episode "4" look
     * up "S1E4" and then "E4". Keys use the raw strings, so "01" will not match a key stored as
     * "1".
     */
    public final String findEpisodeTitle(String season, String episode) {
        String forwardId = "S" + season + "E" + episode;
        if (episodeTitles.containsKey(forwardId)) return episodeTitles.get(forwardId);
        String backupId = "E" + episode;
        if (episodeTitles.containsKey(backupId)) return episodeTitles.get(backupId);
        return null;
    }

    public final void refreshEpisodeTitles() {
        // Nothing to apply, so the adapter is not notified either.
        if (episodeTitles.isEmpty()) return;
        if (seriesData != null && seriesData.items != null) {
            // Updates every season of the loaded result, not just the visible one, so titles are
            // already in place when another tab is selected.
            for (PendingResults season : seriesData.items) {
                for (Episode ep : season.items) {
                    String betterTitle = findEpisodeTitle(ep.season, ep.number);
                    if (betterTitle != null && !betterTitle.isEmpty()) ep.subtitle = betterTitle;
                }
            }
        }
        // Also covers episodes in currentEpisodes, which still get titles when seriesData is null.
        // Only non-empty titles overwrite a subtitle.
        for (Episode ep : currentEpisodes) {
            String betterTitle = findEpisodeTitle(ep.season, ep.number);
            if (betterTitle != null && !betterTitle.isEmpty()) ep.subtitle = betterTitle;
        }
        if (episodeAdapter != null) {
            episodeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tries four sources in a fixed order and returns the first that yields episodes: a
     * SeriesScraper URL, a SeriesScraper title search, a SeriesParser URL, then a KrmziEngine URL
     * or title search. Only the last stage returns null. Every stage blocks on OkHttp execute(),
     * so callers must stay off the main thread.
     */
    public static SearchResult searchSeries(SeriesDetailActivity activity, String targetUrl, String titleQuery, boolean isArabic) {
        if (targetUrl != null && targetUrl.contains("3isk")) {
            MatchSection details = SeriesScraper.fetchSeriesDetails(targetUrl);
            if (details != null && !details.matches.isEmpty()) {
                return activity.buildFromThreeIsk(details);
            }
        }

        if (!TextUtils.isEmpty(titleQuery)) {
            // The title is normalized before searching, and an empty result skips the request and
            // leaves searchResults empty.
            String cleanTitle = SeriesScraper.normalizeTitle(titleQuery);
            List<MatchSection> searchResults = new ArrayList<>();
            if (!TextUtils.isEmpty(cleanTitle)) {
                try {
                    String forwardUrl = "https://3iskk.xyz/?s=" + URLEncoder.encode(cleanTitle, "UTF-8");
                    Request request = new Request.Builder()
                            .url(forwardUrl)
                            .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                            .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8")
                            .build();
                    // try-with-resources closes the response; a non-success status or missing body
                    // leaves the list empty.
                    try (Response response = SeriesScraper.httpClient.newCall(request).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            searchResults = SeriesScraper.parseSeriesList(response.body().string());
                        }
                    }
                } catch (Exception e) {
                    // Failures are only logged, so the cascade falls through to the next source.
                    android.util.Log.e("EsheeqEngine", "Error searching 3isk: " + e.getMessage());
                }
            }
            // Picks the first result whose expanded flag equals isArabic and falls back to the
            // first result when none matches.
            if (!searchResults.isEmpty()) {
                MatchSection bestMatch = searchResults.get(0);
                for (MatchSection s : searchResults) {
                    if (s.expanded == isArabic) { bestMatch = s; break; }
                }
                MatchSection details = SeriesScraper.fetchSeriesDetails(bestMatch.slug);
                if (details != null && !details.matches.isEmpty()) {
                    return activity.buildFromThreeIsk(details);
                }
            }
        }

        // Third stage, entered only for URLs with the SeriesParser marker; it is skipped entirely
        // when the title search above already returned.
        if (targetUrl != null && targetUrl.contains("cimalight")) {
            Series cimalightSeries;
            if (TextUtils.isEmpty(targetUrl)) {
                cimalightSeries = null;
            } else {
                // Cache key slug: trimmed URL with whitespace runs turned into hyphens, then
                // URL-encoded; if encoding throws, the hyphenated form is kept.
                String slug = targetUrl.trim().replaceAll("\\s+", "-");
                try {
                    slug = URLEncoder.encode(slug, "UTF-8");
                } catch (Exception ignored) {}
                String cacheKey = "cimalight_" + slug;
                ConcurrentHashMap<String, Series> cache = SeriesParser.cache;
                // A cached series is reused and extended instead of being rebuilt from scratch.
                Series series = cache.get(cacheKey);
                Series categorySeries = null;
                try {
                    Request request = new Request.Builder()
                            .url(targetUrl)
                            .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                            .header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8")
                            .build();
                    Series foundCategory = null;
                    try (Response response = SeriesParser.httpClient.newCall(request).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            String html = response.body().string();
                            // A dubbed category page takes precedence over the single page
                            Matcher categoryMatcher = Pattern.compile("href=\"(https?://e\\.cimalight\\.co/category\\.php\\?cat=[a-z0-9\\-]+mudbalaj[^\"]*)\"",
                                    Pattern.CASE_INSENSITIVE).matcher(html);
                            if (categoryMatcher.find()) {
                                // The category is cached under its own id and used only when it
                                // has at least one episode.
                                Series category = SeriesParser.fetchSeries(categoryMatcher.group(1).trim());
                                if (category != null && !category.episodes.isEmpty()) {
                                    cache.put(category.id, category);
                                    foundCategory = category;
                                }
                            }
                            // Without a usable category page, the single page is parsed for title,
                            // image, description and episode links.
                            if (foundCategory == null) {
                                Matcher titleMatcher = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE).matcher(html);
                                String pageTitle = titleMatcher.find() ? SeriesParser.cleanTitle(titleMatcher.group(1).trim()) : "";
                                Matcher imageMatcher = Pattern.compile("itemprop=\"image\"\\s+content=\"([^\"]+)\"",
                                        Pattern.CASE_INSENSITIVE).matcher(html);
                                String imageUrl = imageMatcher.find() ? imageMatcher.group(1).trim() : "";
                                // A new Series is created only on a cache miss; otherwise the
                                // cached object is updated in place.
                                if (series == null) {
                                    series = new Series(cacheKey, pageTitle, imageUrl);
                                }
                                if (!TextUtils.isEmpty(imageUrl)) {
                                    series.title = imageUrl;
                                }
                                Matcher descriptionMatcher = Pattern.compile("name=\"description\"\\s+content=\"([^\"]+)\"",
                                        Pattern.CASE_INSENSITIVE).matcher(html);
                                if (descriptionMatcher.find()) {
                                    // The description meta tag becomes the summary once a fixed
                                    // leading phrase is stripped.
                                    series.summary = descriptionMatcher.group(1).replaceAll("^مشاهدة وتحميل\\s*", "").trim();
                                }
                                // Each watch link carrying a title attribute becomes a
                                // CimalightEpisode, with episode and season numbers parsed from
                                // that title.
                                Matcher episodeMatcher = Pattern.compile("href=\"(https?://e\\.cimalight\\.co/watch\\.php\\?vid=[a-z0-9]+)\"[^>]*title=\"([^\"]+)\"",
                                        Pattern.CASE_INSENSITIVE).matcher(html);
                                while (episodeMatcher.find()) {
                                    String episodeUrl = episodeMatcher.group(1).trim();
                                    String episodeTitle = episodeMatcher.group(2).trim();
                                    int episodeNum = SeriesParser.parseEpisodeNumber(episodeTitle);
                                    int seasonNum = SeriesParser.parseSeasonNumber(episodeTitle);
                                    series.addEpisode(new CimalightEpisode(episodeNum, seasonNum, "الحلقة " + episodeNum, episodeUrl, imageUrl));
                                }
                                // Episodes are sorted before the series is stored under cacheKey,
                                // so later cache hits are already ordered.
                                Collections.sort(series.episodes, new CimalightEpisodeComparator(series, 3));
                                cache.put(cacheKey, series);
                            }
                        }
                    }
                    // Assigned only when the request completes without throwing; an exception
                    // leaves categorySeries null.
                    categorySeries = foundCategory;
                } catch (Exception e) {
                    android.util.Log.e("CimalightEngine", "Error fetching cimalight series details: " + e.getMessage());
                }
                // The category wins; otherwise the page series is used, which may be the cached
                // one even when the request failed.
                cimalightSeries = categorySeries != null ? categorySeries : series;
            }
            // Every episode goes into a single season numbered 1, whatever season number was
            // parsed, with plot and backdrop as fallbacks for empty fields.
            if (cimalightSeries != null && !cimalightSeries.episodes.isEmpty()) {
                SearchResult result = new SearchResult();
                result.detail = (cimalightSeries.summary != null && !cimalightSeries.summary.isEmpty()) ? cimalightSeries.summary : activity.plot;
                result.label = (cimalightSeries.imageUrl != null && !cimalightSeries.imageUrl.isEmpty()) ? cimalightSeries.imageUrl : activity.backdrop;
                result.value = (cimalightSeries.title != null && !cimalightSeries.title.isEmpty()) ? cimalightSeries.title : activity.backdrop;
                
                PendingResults pending = new PendingResults();
                pending.pageIndex = 1;
                for (CimalightEpisode ce : cimalightSeries.episodes) {
                    Episode episode = new Episode();
                    episode.season = String.valueOf(1);
                    episode.number = String.valueOf(ce.episodeNumber);
                    episode.title = ce.title;
                    // Each episode's image becomes its subtitle, falling back to result.value.
                    episode.subtitle = (ce.imageUrl != null && !ce.imageUrl.isEmpty()) ? ce.imageUrl : result.value;
                    episode.url = ce.url;
                    pending.items.add(episode);
                }
                result.items.add(pending);
                return result;
            }
        }

        PlaylistEntry details;
        // Short-circuit order matters: details is assigned only when the URL is non-null and has
        // the marker, and the search block runs when that fetch is null or has no items. Past this
        // if, details is always non-null with items.
        if (targetUrl == null || !targetUrl.contains("krmzi") || (details = KrmziEngine.fetchSeriesDetails(targetUrl)) == null || details.items.isEmpty()) {
            ArrayList<PlaylistEntry> krmziResults;
            // An empty title query skips the search and leads to the null return below.
            if (TextUtils.isEmpty(titleQuery)) {
                krmziResults = new ArrayList<>();
            } else {
                // Search hits are grouped into one entry per series name
                LinkedHashMap<String, PlaylistEntry> seriesByKey = new LinkedHashMap<>();
                try {
                    String searchUrl = "https://krmzi.org/?s=" + URLEncoder.encode(titleQuery.trim(), "UTF-8");
                    Request request = new Request.Builder()
                            .url(searchUrl)
                            .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36")
                            .build();
                    try (Response response = KrmziEngine.httpClient.newCall(request).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            String html = response.body().string();
                            // Each post block yields four groups: the link, the title attribute,
                            // the background-image URL and the visible card title; DOTALL lets one
                            // match span several lines.
                            Matcher matcher = Pattern.compile("<div class=\"block-post\">.*?<a\\s+href=\"([^\"]+)\"[^>]*title=\"([^\"]+)\".*?background-image:url\\(([^)]+)\\).*?<div class=\"title\">\\s*(.*?)\\s*</div>",
                                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html);
                            while (matcher.find()) {
                                String link = matcher.group(1).trim();
                                String itemTitle = matcher.group(2).trim();
                                // Quotes are stripped from the CSS url() value so the image field
                                // is a bare URL.
                                String image = matcher.group(3).trim().replace("'", "").replace("\"", "");
                                String cardTitle = matcher.group(4).trim();
                                // The visible card title replaces the title attribute when it is
                                // non-empty.
                                if (!TextUtils.isEmpty(cardTitle)) {
                                    itemTitle = cardTitle;
                                }
                                String seriesName = KrmziEngine.cleanTitle(itemTitle);
                                String normalizedName = KrmziEngine.cleanTitle(seriesName);
                                String groupKey;
                                if (normalizedName == null) {
                                    groupKey = "";
                                } else {
                                    // Grouping key: a leading series-word prefix is removed, then
                                    // everything but letters and digits, then the rest is
                                    // lowercased, so "The Show!" and "the show" both key as
                                    // "theshow".
                                    groupKey = normalizedName.replaceAll("(?i)^مسلسل\\s+", "")
                                            .replaceAll("[^\\p{L}\\p{Nd}]+", "").toLowerCase();
                                }
                                PlaylistEntry entry = seriesByKey.get(groupKey);
                                if (entry == null) {
                                    // A new entry gets a hyphenated, URL-encoded slug from the
                                    // series name, or a fixed slug when the name is null.
                                    String slug;
                                    if (seriesName == null) {
                                        slug = "turkish-series";
                                    } else {
                                        slug = seriesName.trim().replaceAll("\\s+", "-");
                                        try {
                                            slug = URLEncoder.encode(slug, "UTF-8");
                                        } catch (Exception ignored) {}
                                    }
                                    // A link that is already a series page is used directly;
                                    // otherwise a series URL is built from the slug.
                                    String seriesUrl = link.contains("/series/") ? link : "https://krmzi.org/series/" + slug + "/";
                                    entry = new PlaylistEntry(slug, seriesName, seriesUrl, image);
                                    seriesByKey.put(groupKey, entry);
                                } else if (link.contains("/series/")) {
                                    entry.title = link;
                                }
                                // Only hits that look like episodes, by link path or title
                                // wording, become WatchItems; series-page hits only create or
                                // update the group.
                                if (link.contains("/episode/") || itemTitle.contains("الحلقة") || itemTitle.contains("حلقة")) {
                                    int episodeNum = KrmziEngine.parseEpisodeNumber(itemTitle, link);
                                    entry.addItem(new WatchItem(episodeNum, "الحلقة " + episodeNum, link, image));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    android.util.Log.e("KrmziEngine", "Search error: " + e.getMessage());
                }
                // LinkedHashMap keeps first-seen order, so index 0 below is the first series
                // grouped from the page.
                krmziResults = new ArrayList<>(seriesByKey.values());
                for (PlaylistEntry entry : krmziResults) {
                    // Items in each entry are sorted, and every entry is cached by id even though
                    // only the first is used.
                    Collections.sort(entry.items, new SampleComparator(1));
                    KrmziEngine.seriesCache.put(entry.id, entry);
                }
            }
            if (krmziResults.isEmpty()) {
                return null;
            }
            // Details are fetched from the first grouped entry's title field; a null or empty
            // result ends the search with null.
            details = KrmziEngine.fetchSeriesDetails(krmziResults.get(0).title);
            if (details == null || details.items.isEmpty()) {
                return null;
            }
        }
        return activity.buildFromKrmzi(details);
    }

    /**
     * Groups matches into seasons by their group number, sorts each season with MatchComparator,
     * and emits one PendingResults per season with pageIndex set to the season number.
     */
    public final SearchResult buildFromThreeIsk(MatchSection details) {
        SearchResult result = new SearchResult();
        // Each header field falls back to the activity's plot or backdrop when the scraped value
        // is null or empty.
        result.detail = (details.title != null && !details.title.isEmpty()) ? details.title : plot;
        result.label = (details.originalName != null && !details.originalName.isEmpty()) ? details.originalName : backdrop;
        result.value = (details.displayName != null && !details.displayName.isEmpty()) ? details.displayName : backdrop;
        
        // TreeMap keeps seasons in ascending order; groups 2, 0 and 1 produce season 1 (holding
        // both the 0 and 1 matches) and then season 2.
        java.util.TreeMap<Integer, List<SortableItem>> seasonsMap = new java.util.TreeMap<>();
        for (SortableItem m : details.matches) {
            // A season (group) of 0 or below is filed under season 1.
            int sNum = m.group > 0 ? m.group : 1;
            List<SortableItem> list = seasonsMap.get(sNum);
            if (list == null) { list = new ArrayList<>(); seasonsMap.put(sNum, list); }
            list.add(m);
        }
        
        for (List<SortableItem> list : seasonsMap.values()) {
            Collections.sort(list, new MatchComparator(0));
        }
        
        for (java.util.Map.Entry<Integer, List<SortableItem>> entry : seasonsMap.entrySet()) {
            int sNum = entry.getKey();
            List<SortableItem> episodeList = entry.getValue();
            if (episodeList != null && !episodeList.isEmpty()) {
                PendingResults pending = new PendingResults();
                pending.pageIndex = sNum;
                for (SortableItem ep : episodeList) {
                    Episode episode = new Episode();
                    episode.season = String.valueOf(sNum);
                    episode.number = String.valueOf(ep.index);
                    episode.title = ep.title;
                    // A missing episode subtitle falls back to result.value, the series image
                    // chosen above.
                    episode.subtitle = (ep.subtitle != null && !ep.subtitle.isEmpty()) ? ep.subtitle : result.value;
                    episode.url = ep.url;
                    pending.items.add(episode);
                }
                result.items.add(pending);
            }
        }
        return result;
    }

    /**
     * Same shape as buildFromThreeIsk, but seasons come from each item's rank and result.value is
     * copied with no fallback, so it can be null or empty.
     */
    public final SearchResult buildFromKrmzi(PlaylistEntry details) {
        SearchResult result = new SearchResult();
        result.detail = (details.selectedUrl != null && !details.selectedUrl.isEmpty()) ? details.selectedUrl : plot;
        result.value = details.originalTitle;
        result.label = (details.displayTitle != null && !details.displayTitle.isEmpty()) ? details.displayTitle : backdrop;
        
        // LinkedHashMap keeps seasons in first-appearance order, not numeric order; items ranked 2
        // and then 1 yield season 2 first.
        java.util.LinkedHashMap<Integer, List<WatchItem>> seasonsMap = new java.util.LinkedHashMap<>();
        for (WatchItem item : details.items) {
            int sNum = item.rank > 0 ? item.rank : 1;
            List<WatchItem> list = seasonsMap.get(sNum);
            if (list == null) { list = new ArrayList<>(); seasonsMap.put(sNum, list); }
            list.add(item);
        }
        for (List<WatchItem> list : seasonsMap.values()) {
            Collections.sort(list, new SampleComparator(0));
        }
        for (java.util.Map.Entry<Integer, List<WatchItem>> entry : seasonsMap.entrySet()) {
            int sNum = entry.getKey();
            List<WatchItem> episodeList = entry.getValue();
            if (episodeList != null && !episodeList.isEmpty()) {
                PendingResults pending = new PendingResults();
                pending.pageIndex = sNum;
                for (WatchItem ep : episodeList) {
                    Episode episode = new Episode();
                    episode.season = String.valueOf(sNum);
                    episode.number = String.valueOf(ep.index);
                    episode.title = ep.title;
                    episode.subtitle = (ep.subtitle != null && !ep.subtitle.isEmpty()) ? ep.subtitle : result.value;
                    episode.url = ep.url;
                    pending.items.add(episode);
                }
                result.items.add(pending);
            }
        }
        return result;
    }

    /**
     * Returns null for a blank id, a detected proxy, a non-200 status, a body that does not start
     * with "{", a missing or empty "episodes" object, or any exception. Otherwise it builds one
     * season per key of "episodes", with the activity's backdrop and plot as header values.
     */
    public static SearchResult fetchSeriesInfo(SeriesDetailActivity activity, String seriesId) {
        if (seriesId == null || seriesId.trim().isEmpty()) {
            return null;
        }
        if (ApiClient.isProxyDetected(activity)) {
            return null;
        }
        java.net.HttpURLConnection conn = null;
        java.io.BufferedReader reader = null;
        try {
            java.net.URL url = new java.net.URL("https://cdn.series-api.example/player_api.php?action=series_info&id=" + seriesId);
            conn = (java.net.HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(12000);
            int code = conn.getResponseCode();
            if (code == 200) {
                reader = new java.io.BufferedReader(new java.io.InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) sb.append(line);
                reader.close();
                String contentStr = sb.toString();
                if (contentStr.trim().startsWith("{")) {
                    org.json.JSONObject jsonObj = new org.json.JSONObject(contentStr);
                    org.json.JSONObject episodes = jsonObj.optJSONObject("episodes");
                    if (episodes != null && episodes.length() > 0) {
                        SearchResult result = new SearchResult();
                        result.label = result.value = activity.backdrop;
                        result.detail = activity.plot;
                        java.util.ArrayList<String> keysList = new java.util.ArrayList<>();
                        java.util.Iterator<String> iter = episodes.keys();
                        while (iter.hasNext()) keysList.add(iter.next());
                        // Natural ordering puts season key "10" after "2", where plain string
                        // sorting would not.
                        java.util.Collections.sort(keysList, new NaturalOrderComparator(0));
                        for (String key : keysList) {
                            org.json.JSONArray eps = episodes.optJSONArray(key);
                            if (eps != null) {
                                PendingResults seasonPending = new PendingResults();
                                // A non-numeric key gives pageIndex 1, while episode.season still
                                // keeps the raw key.
                                try { seasonPending.pageIndex = Integer.parseInt(key); } catch (Exception ignored) { seasonPending.pageIndex = 1; }
                                for (int j = 0; j < eps.length(); j++) {
                                    org.json.JSONObject ep = eps.getJSONObject(j);
                                    Episode episode = new Episode();
                                    // Missing id and episode_num both default to the 1-based array
                                    // position.
                                    episode.id = String.valueOf(ep.optInt("id", j + 1));
                                    episode.season = key;
                                    episode.number = ep.optString("episode_num", String.valueOf(j + 1));
                                    String epTitle = ep.optString("title", "");
                                    // Titles that are empty or start with "S0" or "E" are
                                    // replaced, so episode_num "3" gives "Episode 3".
                                    if (epTitle.isEmpty() || epTitle.startsWith("S0") || epTitle.startsWith("E")) epTitle = "Episode " + episode.number;
                                    episode.title = epTitle;

                                    // The stream URL is direct_url, else link, else empty; empty
                                    // URLs are later resolved or rejected by openEpisode.
                                    String directUrl = ep.optString("direct_url", ep.optString("link", ""));
                                    episode.url = directUrl;
                                    // Arabic subtitle keys are tried in a fixed order of four and
                                    // English in an order of three; the first non-empty value
                                    // wins, else empty.
                                    String arSub = ep.optString("titleArabicLink", "");
                                    if (arSub.isEmpty()) arSub = ep.optString("arabicLink", "");
                                    if (arSub.isEmpty()) arSub = ep.optString("arabic_sub", "");
                                    if (arSub.isEmpty()) arSub = ep.optString("subtitle_url", "");
                                    episode.arabicSub = arSub;
                                    
                                    String enSub = ep.optString("titleEnglishLink", "");
                                    if (enSub.isEmpty()) enSub = ep.optString("englishLink", "");
                                    if (enSub.isEmpty()) enSub = ep.optString("english_sub", "");
                                    episode.englishSub = enSub;

                                    episode.subtitle = activity.backdrop;
                                    seasonPending.items.add(episode);
                                }
                                // Seasons with no episodes are dropped, so the returned result may
                                // hold zero seasons.
                                if (!seasonPending.items.isEmpty()) result.items.add(seasonPending);
                            }
                        }
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing an already closed BufferedReader is harmless, and the connection is always
            // disconnected.
            if (reader != null) try { reader.close(); } catch (java.io.IOException ignored) {}
            if (conn != null) conn.disconnect();
        }
        return null;
    }

    /**
     * Plain GET that returns the UTF-8 body with line breaks removed, or null on any non-200
     * status or exception.
     */
    public static String fetchUrl(String url) {
        java.net.HttpURLConnection conn = null;
        java.io.BufferedReader reader = null;
        try {
            conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) Chrome/124.0.0.0");
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() == 200) {
                reader = new java.io.BufferedReader(new java.io.InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) sb.append(line);
                reader.close();
                return sb.toString();
            }
        } catch (Exception ignored) {
        } finally {
            if (reader != null) try { reader.close(); } catch (java.io.IOException ignored) {}
            if (conn != null) conn.disconnect();
        }
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_detail);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing "id" extra becomes "", so the prefix checks below never see null.
            seriesId = intent.getStringExtra("id") != null ? intent.getStringExtra("id") : "";
            isMulti = intent.getBooleanExtra("is_multi", false);
            if (isMulti) {
                multiSeriesId = seriesId;
            }
            tmdbId = intent.getStringExtra("tmdb_id") != null ? intent.getStringExtra("tmdb_id") : "";
            isInfinity = intent.getBooleanExtra("is_infinity", false);
            // For non-multi isInfinity series with no tmdb_id extra and no source prefix, an
            // all-digit seriesId becomes tmdbId; "1399" is copied, while "tt0944947" is left out.
            if (!isMulti && isInfinity && TextUtils.isEmpty(tmdbId) && seriesId != null && !seriesId.startsWith("tt") && !seriesId.startsWith("krmzi") && !seriesId.startsWith("3isk")) {
                if (seriesId.matches("\\d+")) {
                    tmdbId = seriesId;
                }
            }
            // A "tt" seriesId fills imdbId, but an imdb_id extra always overrides it.
            if (seriesId.startsWith("tt")) imdbId = seriesId;
            String passedImdb = intent.getStringExtra("imdb_id");
            if (!TextUtils.isEmpty(passedImdb)) imdbId = passedImdb;
            // Title, rating, year and genre get fixed defaults; the other fields default to empty
            // strings.
            title = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : "Series Details";
            backdrop = intent.getStringExtra("backdrop") != null ? intent.getStringExtra("backdrop") : "";
            rating = intent.getStringExtra("rating") != null ? intent.getStringExtra("rating") : "8.7";
            year = intent.getStringExtra("year") != null ? intent.getStringExtra("year") : "2024";
            genre = intent.getStringExtra("genre") != null ? intent.getStringExtra("genre") : "Action, Drama";
            plot = intent.getStringExtra("plot") != null ? intent.getStringExtra("plot") : "";
            cast = intent.getStringExtra("cast") != null ? intent.getStringExtra("cast") : "";
            trailer = intent.getStringExtra("trailer") != null ? intent.getStringExtra("trailer") : "";
            isKrmzi = intent.getBooleanExtra("is_krmzi", false);
            krmziUrl = intent.getStringExtra("krmzi_url") != null ? intent.getStringExtra("krmzi_url") : "";
            String targetUrl = intent.getStringExtra("target_url");
            if (!TextUtils.isEmpty(targetUrl)) {
                // A non-empty target_url extra overrides krmzi_url.
                krmziUrl = targetUrl;
            }
            isDubbed = intent.getBooleanExtra("is_dubbed", false);
            // Any of the three source prefixes on seriesId forces isKrmzi, whatever the extra
            // said.
            if (seriesId != null && (seriesId.startsWith("krmzi_") || seriesId.startsWith("3isk_") || seriesId.startsWith("cimalight_"))) {
                isKrmzi = true;
            }
            // A genre containing a fixed marker word also turns isDubbed on.
            if (genre != null && genre.contains("مدبلج")) isDubbed = true;
        }

        // Each click and focus listener gets a distinct index, which the listener uses to tell the
        // buttons apart.
        findViewById(R.id.btn_series_detail_back).setOnClickListener(new SeriesDetailClickListener(this, 0));

        backdropView = findViewById(R.id.iv_series_backdrop);
        logoView = findViewById(R.id.iv_series_logo);
        titleView = findViewById(R.id.tv_series_title);

        certificationView = findViewById(R.id.tv_series_certification);
        starsView = findViewById(R.id.tv_series_stars);
        yearView = findViewById(R.id.tv_series_year);
        durationView = findViewById(R.id.tv_series_duration);
        genresView = findViewById(R.id.tv_series_genres);
        plotView = findViewById(R.id.tv_series_plot);
        playButton = findViewById(R.id.btn_series_play);
        playText = findViewById(R.id.tv_series_play_text);
        trailerButton = findViewById(R.id.btn_series_trailer);
        trailerText = findViewById(R.id.tv_btn_series_trailer_text);
        favButton = findViewById(R.id.btn_series_fav);
        favIconView = findViewById(R.id.tv_series_fav_icon);
        seasonTabs = findViewById(R.id.ll_series_season_tabs);
        episodesList = findViewById(R.id.rv_series_episodes_wide);
        castList = findViewById(R.id.rv_series_cast);

        playButton.setOnClickListener(new SeriesDetailClickListener(this, 1));
        trailerButton.setOnClickListener(new SeriesDetailClickListener(this, 2));
        favButton.setOnClickListener(new SeriesDetailClickListener(this, 3));

        playButton.setOnFocusChangeListener(new FocusScaleListener(this, 0));
        trailerButton.setOnFocusChangeListener(new FocusScaleListener(this, 1));
        favButton.setOnFocusChangeListener(new FocusScaleListener(this, 2));

        downloadButton = findViewById(R.id.btn_series_download);
        downloadText = findViewById(R.id.tv_btn_series_download_text);
        downloadIcon = findViewById(R.id.iv_btn_series_download_icon);
        
        // The download button is null-checked because the layout may not contain it; the other
        // views are used without checks.
        if (downloadButton != null) {
            downloadButton.setOnClickListener(new SeriesDetailClickListener(this, 4));
            downloadButton.setOnFocusChangeListener(new FocusScaleListener(this, 3));
        }

        playButton.requestFocus();

        // The favorite icon turns red when the series is already a favorite, otherwise white.
        isFavorite = ApiClient.checkFavorite(this, seriesId, true);
        if (favIconView != null) {
            int favColor = 0xffe50914;
            int defaultColor = 0xffffffff;
            int color = isFavorite ? favColor : defaultColor;
            favIconView.setTextColor(color);
        }

        titleView.setText(title);

        // The year row is hidden when ApiClient.buildYearText returns an empty string.
        String yearStr = ApiClient.buildYearText(year, title, plot);
        if (!yearStr.isEmpty()) {
            yearView.setText(yearStr);
            yearView.setVisibility(View.VISIBLE);
        } else {
            yearView.setVisibility(View.GONE);
        }
        genresView.setText(!genre.isEmpty() ? genre : "دراما");
        plotView.setText(!plot.isEmpty() ? plot : "When a mystery unfolds, allies unite across secrets and danger.");

        // The 0–10 rating is halved and rounded to five stars; "7.4" gives 3.7, rounded to 4,
        // shown as ★★★★☆. An unparseable rating shows five full stars, and anything above 10 also
        // fills all five.
        if (rating != null && !rating.isEmpty()) {
            try {
                double r = Double.parseDouble(rating);
                int stars = (int) Math.round(r / 2.0);
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 5; i++) sb.append(i < stars ? "★" : "☆");
                starsView.setText(sb.toString());
            } catch (Exception e) {
                starsView.setText("★★★★★");
            }
        }

        if (backdrop != null && !backdrop.isEmpty()) {
            Glide.with(this).load(backdrop).diskCacheStrategy(DiskCacheStrategy.ALL).into(backdropView);
        }

        episodesList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        EpisodeAdapter adapter = new EpisodeAdapter();
        adapter.seriesId = "";
        adapter.fallbackPoster = "";
        adapter.episodes = new java.util.ArrayList<>();
        adapter.context = this;
        // currentEpisodes is a final field initialized at declaration, so the adapter always ends
        // up sharing it.
        if (currentEpisodes != null) {
            adapter.episodes = currentEpisodes;
        }
        adapter.selectionListener = new SeriesDetailCallback(this);
        episodeAdapter = adapter;
        // seriesId and fallbackPoster are set to their final values after the callback is
        // attached, replacing the empty placeholders above.
        adapter.seriesId = seriesId == null ? "" : seriesId;
        adapter.fallbackPoster = backdrop != null ? backdrop : "";
        episodesList.setAdapter(episodeAdapter);

        castList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        castAdapter = new CastAdapter(this, new java.util.ArrayList<>());
        castList.setAdapter(castAdapter);

        // Metadata is requested with the current fields, and results come back through
        // SeriesDetailCallback.
        MetadataFetcher.requestDetails(title, genre, plot, cast, true, new SeriesDetailCallback(this));

        new LoadTask(this, 4).execute();
    }

    /**
     * Redraws the episode list, for example after progress changed in the player, and schedules
     * focus on the last watched episode of the selected season.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (episodeAdapter != null) {
            episodeAdapter.notifyDataSetChanged();
        }
        SearchResult sr = seriesData;
        // Runs only when a result is loaded and selectedSeason is below its season count.
        if (sr != null && sr.items != null && selectedSeason < sr.items.size()) {
            PendingResults pend = sr.items.get(selectedSeason);
            int lastWatchedEpNum = WatchProgressManager.getLastWatchedEpisode(this, seriesId, 1);
            int focusIdx = 0;
            for (int i = 0; i < pend.items.size(); i++) {
                try {
                    Episode e = pend.items.get(i);
                    int eNum = Integer.parseInt(e.number.replaceAll("[^0-9]", ""));
                    if (eNum == lastWatchedEpNum) {
                        focusIdx = i;
                        break;
                    }
                } catch (Exception ignored) {}
            }
            if (episodesList == null) return;
            episodesList.post(new DeferredAction(focusIdx, 6, this));
        }
    }

    @Override
    public void onBackPressed() {
        // Closes this screen directly instead of using the default back handling.
        finish();
    }
}
