package app.ui2;

import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import app.series.ApiClient;
import app.series.Episode;
import app.series.KrmziEngine;
import app.series.SeriesDialogHolder;
import app.series.SeriesParser;
import app.series.SeriesScraper;
import app.series.CardViewHelper;
import app.series.StationListener;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.UrlBuilder;

import com.syrerix.code.SeriesDetailActivity;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Resolves a playable stream off the UI thread in one of two modes chosen by the constructor. The
 * Object-typed fields are cast by mode: in mode 0 they hold the activity, the Episode and the
 * progress Dialog; in mode 1 they hold a title, an id and the result listener.
 */
public final class StreamResolveTask extends AsyncTask {
    public final Object data;
    public final int episodeNum;
    public final Object extra;
    /**
     * This is 0 for episode stream resolution and 1 for source lookup. Any value other than 0
     * takes the default branches in both doInBackground and onPostExecute.
     */
    public final int mode;
    public final Object target;
    public final int seasonNum;

    /**
     * This is mode 0. The dialog is dismissed in onPostExecute whatever the outcome, and the
     * season and episode numbers are passed on to playEpisode unchanged.
     */
    public StreamResolveTask(SeriesDetailActivity activity, Episode episode, Dialog dialog, int i, int i2) {
        this.mode = 0;
        this.target = activity;
        this.data = episode;
        this.extra = dialog;
        this.seasonNum = i;
        this.episodeNum = i2;
    }

    /**
     * This runs on the AsyncTask worker thread. Mode 0 returns a String or null, and mode 1
     * returns a String[] or null. Network and parse failures are logged, never rethrown, so the
     * caller only ever sees null.
     */
    @Override
    public final Object doInBackground(Object[] objArr) {
        int i = this.mode;
        switch (i) {
            case 0:
                Episode episode = (Episode) this.data;
                String page = "";
                // The stripped and trimmed link is also the cache key, so "krmzi:X" and "X" share
                // one entry.
                String link = episode.url.replace("krmzi:", "").trim();
                String streamUrl;
                // "3isk" is tested before "cimalight". Any link containing neither goes to the
                // krmzi path.
                if (link.contains("3isk")) {
                    OkHttpClient httpClient = SeriesScraper.httpClient;
                    if (TextUtils.isEmpty(link)) {
                        return null;
                    }
                    ConcurrentHashMap sessionCache = SeriesScraper.sessionCache;
                    try {
                        Request.Builder pageRequestBuilder = new Request.Builder();
                        pageRequestBuilder.url(link);
                        pageRequestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
                        pageRequestBuilder.header("Referer", "https://3iskk.xyz/");
                        Request pageRequest = pageRequestBuilder.build();
                        // Every response below is read once and then closed on both the success
                        // and the throw path. A failure in close is attached as suppressed so the
                        // original error is kept.
                        Response pageResponse = httpClient.newCall(pageRequest).execute();
                        String pageHtml;
                        try {
                            // A non-2xx status or a missing body becomes "", so the following
                            // regex simply fails to match instead of throwing.
                            pageHtml = pageResponse.isSuccessful() ? pageResponse.body() == null ? "" : pageResponse.body().string() : "";
                        } catch (Throwable th) {
                            try {
                                pageResponse.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        pageResponse.close();
                        // DOTALL lets ".*?" span the line breaks inside the form. Group 2 captures the form body.
                        Matcher formMatcher = Pattern.compile("<form[^>]*action=['\"](https?://[^'\"]+3isk[^'\"]*\\.php)['\"][^>]*>(.*?)</form>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(pageHtml);
                        if (!formMatcher.find()) {
                            // This fallback accepts any action, but only if the first tag inside
                            // the form is an input named "news".
                            formMatcher = Pattern.compile("<form[^>]*action=['\"]([^'\"]+)['\"][^>]*>[^<]*<input[^>]*name=['\"]news['\"][^>]*>.*?</form>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(pageHtml);
                            if (!formMatcher.find()) {
                                return null;
                            }
                        }
                        String formAction = formMatcher.group(1);
                        // The fallback pattern has no group for the form body, so the whole match is used
                        String formContent = formMatcher.groupCount() >= 2 ? formMatcher.group(2) : formMatcher.group();
                        FormBody.Builder formFields = new FormBody.Builder();
                        // Only inputs whose name attribute comes before a value attribute are
                        // collected. Inputs with the order reversed or with no value are skipped,
                        // and names and values stay paired by index.
                        Matcher inputMatcher = Pattern.compile("<input[^>]*name=['\"]([^'\"]+)['\"][^>]*value=['\"]([^'\"]*)['\"]").matcher(formContent);
                        while (inputMatcher.find()) {
                            String name = inputMatcher.group(1);
                            String value = inputMatcher.group(2);
                            ApiClient.checkParameterNotNull(name, "name");
                            ApiClient.checkParameterNotNull(value, "value");
                            // Names and values go through identical encoding, so a pair never ends
                            // up encoded differently.
                            formFields.add(name, value);
                        }
                        Request.Builder formRequestBuilder = new Request.Builder();
                        formRequestBuilder.url(formAction);
                        FormBody formBody = formFields.build();
                        formRequestBuilder.method("POST", formBody);
                        formRequestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
                        // Each hop sends the previous page as Referer: page, then form action,
                        // then redirect URL, then embed.
                        formRequestBuilder.header("Referer", link);
                        formRequestBuilder.header("Origin", "https://3iskk.xyz");
                        Request formRequest = formRequestBuilder.build();
                        Response formResponse = httpClient.newCall(formRequest).execute();
                        String formHtml;
                        try {
                            formHtml = formResponse.isSuccessful() ? formResponse.body() == null ? "" : formResponse.body().string() : "";
                        } catch (Throwable th) {
                            try {
                                formResponse.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        formResponse.close();
                        // Both markers are searched independently, so their order in the page does
                        // not matter. If either one is missing, this episode resolves to null.
                        Matcher redirectUrlMatcher = Pattern.compile("myUrl\\s*=\\s*['\"](https?://[^'\"]+)['\"]").matcher(formHtml);
                        Matcher newsValueMatcher = Pattern.compile("myInput\\.value\\s*=\\s*['\"]([^'\"]+)['\"]").matcher(formHtml);
                        if (redirectUrlMatcher.find() && newsValueMatcher.find()) {
                            String redirectUrl = redirectUrlMatcher.group(1);
                            String newsValue = newsValueMatcher.group(1);
                            FormBody.Builder formBuilder = new FormBody.Builder();
                            formBuilder.add("news", newsValue);
                            formBuilder.add("u", "");
                            FormBody redirectBody = formBuilder.build();
                            Request.Builder redirectRequestBuilder = new Request.Builder();
                            redirectRequestBuilder.url(redirectUrl);
                            redirectRequestBuilder.method("POST", redirectBody);
                            redirectRequestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
                            redirectRequestBuilder.header("Referer", formAction);
                            redirectRequestBuilder.header("Origin", formAction);
                            Request redirectRequest = redirectRequestBuilder.build();
                            Response redirectResponse = httpClient.newCall(redirectRequest).execute();
                            String redirectHtml;
                            try {
                                redirectHtml = redirectResponse.isSuccessful() ? redirectResponse.body() == null ? "" : redirectResponse.body().string() : "";
                            } catch (Throwable th) {
                                try {
                                    redirectResponse.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                                throw th;
                            }
                            redirectResponse.close();
                            // Only an iframe whose src contains "/embed/" counts here.
                            Matcher embedMatcher = Pattern.compile("<iframe[^>]*src=['\"]([^'\"]+/embed/[^'\"]+)['\"]", Pattern.CASE_INSENSITIVE).matcher(redirectHtml);
                            String embedUrl;
                            if (embedMatcher.find()) {
                                embedUrl = embedMatcher.group(1);
                            } else {
                                // If data-post="123" and data-nume="4", the path becomes
                                // /embed/4/123/2/. Note that nume comes before post.
                                Matcher postMatcher = Pattern.compile("data-post=['\"](\\d+)['\"].*?data-nume=['\"](\\d+)['\"]").matcher(redirectHtml);
                                if (postMatcher.find()) {
                                    embedUrl = "https://3iskk.xyz/embed/" + postMatcher.group(2) + "/" + postMatcher.group(1) + "/2/";
                                } else {
                                    embedUrl = null;
                                }
                            }
                            if (!TextUtils.isEmpty(embedUrl)) {
                                Request.Builder embedRequestBuilder = new Request.Builder();
                                embedRequestBuilder.url(embedUrl);
                                embedRequestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
                                embedRequestBuilder.header("Referer", redirectUrl);
                                Request embedRequest = embedRequestBuilder.build();
                                Response embedResponse = httpClient.newCall(embedRequest).execute();
                                String embedHtml;
                                try {
                                    embedHtml = embedResponse.isSuccessful() ? embedResponse.body() == null ? "" : embedResponse.body().string() : "";
                                } catch (Throwable th) {
                                    try {
                                        embedResponse.close();
                                    } catch (Throwable th2) {
                                        th.addSuppressed(th2);
                                    }
                                    throw th;
                                }
                                embedResponse.close();
                                // Only the first iframe in the embed page is considered.
                                Matcher iframeMatcher = Pattern.compile("<iframe[^>]*src=['\"]([^'\"]+)['\"]").matcher(embedHtml);
                                if (iframeMatcher.find()) {
                                    String playerUrl = iframeMatcher.group(1);
                                    // The player host decides the extraction: one host needs a
                                    // second JSON request, the other is parsed straight from its
                                    // page, and any other host gives null.
                                    if (playerUrl.contains("ukrcdn")) {
                                        Request.Builder playerRequestBuilder = new Request.Builder();
                                        playerRequestBuilder.url(playerUrl);
                                        playerRequestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
                                        playerRequestBuilder.header("Referer", "https://3iskk.xyz/");
                                        Request playerRequest = playerRequestBuilder.build();
                                        Response playerResponse = httpClient.newCall(playerRequest).execute();
                                        try {
                                            if (playerResponse.isSuccessful() && playerResponse.body() != null) {
                                                page = playerResponse.body().string();
                                            }
                                        } catch (Throwable th) {
                                            try {
                                                playerResponse.close();
                                            } catch (Throwable th2) {
                                                th.addSuppressed(th2);
                                            }
                                            throw th;
                                        }
                                        playerResponse.close();
                                        Matcher playbackMatcher = Pattern.compile("fetch\\([\"'](https?:\\\\?/\\\\?/[^\"']+playback[^\"']+)[\"']").matcher(page);
                                        if (playbackMatcher.find()) {
                                            String playbackUrl = playbackMatcher.group(1).replace("\\/", "/");
                                            Request.Builder playbackRequestBuilder = new Request.Builder();
                                            playbackRequestBuilder.url(playbackUrl);
                                            playbackRequestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
                                            playbackRequestBuilder.header("Referer", playerUrl);
                                            playbackRequestBuilder.header("Accept", "application/json");
                                            Request playbackRequest = playbackRequestBuilder.build();
                                            Response playbackResponse = httpClient.newCall(playbackRequest).execute();
                                            try {
                                                if (playbackResponse.isSuccessful() && playbackResponse.body() != null) {
                                                    String playbackJson = playbackResponse.body().string();
                                                    // optString yields "" when "url" is absent, and the
                                                    // empty check below then rejects it.
                                                    streamUrl = new JSONObject(playbackJson).optString("url");
                                                } else {
                                                    streamUrl = null;
                                                }
                                            } catch (Throwable th) {
                                                try {
                                                    playbackResponse.close();
                                                } catch (Throwable th2) {
                                                    th.addSuppressed(th2);
                                                }
                                                throw th;
                                            }
                                            playbackResponse.close();
                                        } else {
                                            streamUrl = null;
                                        }
                                    } else if (playerUrl.contains("miravd")) {
                                        Request.Builder playerRequestBuilder = new Request.Builder();
                                        playerRequestBuilder.url(playerUrl);
                                        playerRequestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
                                        playerRequestBuilder.header("Referer", "https://3iskk.xyz/");
                                        Request playerRequest = playerRequestBuilder.build();
                                        Response playerResponse = httpClient.newCall(playerRequest).execute();
                                        try {
                                            if (playerResponse.isSuccessful() && playerResponse.body() != null) {
                                                page = playerResponse.body().string();
                                            }
                                        } catch (Throwable th) {
                                            try {
                                                playerResponse.close();
                                            } catch (Throwable th2) {
                                                th.addSuppressed(th2);
                                            }
                                            throw th;
                                        }
                                        playerResponse.close();
                                        streamUrl = SeriesScraper.extractStreamUrl(page);
                                    } else {
                                        streamUrl = null;
                                    }
                                    // A URL is accepted only if it names an .m3u8 or .mp4
                                    // resource. Anything else falls through to null.
                                    if (!TextUtils.isEmpty(streamUrl) && (streamUrl.contains(".m3u8") || streamUrl.contains(".mp4"))) {
                                        // This stores a CardViewHelper wrapping the URL under the
                                        // link. Failed lookups store nothing.
                                        sessionCache.put(link, new CardViewHelper(streamUrl));
                                        return streamUrl;
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception here, including JSON errors, ends the 3isk path with a
                        // null result.
                        UrlBuilder.logError(ex, new StringBuilder("Error resolving 3isk episode direct stream: "), "EsheeqEngine");
                    }
                } else if (link.contains("cimalight")) {
                    OkHttpClient httpClient = SeriesParser.httpClient;
                    if (TextUtils.isEmpty(link)) {
                        return null;
                    }
                    ConcurrentHashMap cache = SeriesParser.cache;
                    // A cache hit returns before any request is made. Only successful results are
                    // cached, so failed links are retried on every call.
                    if (cache.containsKey(link)) {
                        return (String) cache.get(link);
                    }
                    try {
                        Request.Builder pageRequestBuilder = new Request.Builder();
                        pageRequestBuilder.url(link);
                        pageRequestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
                        pageRequestBuilder.header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
                        Request pageRequest = pageRequestBuilder.build();
                        OkHttpClient parserClient = SeriesParser.httpClient;
                        Response pageResponse = parserClient.newCall(pageRequest).execute();
                        String embedUrl;
                        try {
                            if (pageResponse.isSuccessful() && pageResponse.body() != null) {
                                String pageHtml = pageResponse.body().string();
                                // The embedUrl link element is preferred over the host-name
                                // fallback.
                                Matcher embedMatcher = Pattern.compile("<link\\s+itemprop=\"embedUrl\"\\s+href=\"([^\"]+)\"", Pattern.CASE_INSENSITIVE).matcher(pageHtml);
                                if (embedMatcher.find()) {
                                    embedUrl = embedMatcher.group(1).trim();
                                } else {
                                    // This fallback takes the first href pointing at one of the
                                    // two listed hosts.
                                    Matcher hostMatcher = Pattern.compile("href=\"(https?://(?:anafast|mp4plus)[^\"]+)\"", Pattern.CASE_INSENSITIVE).matcher(pageHtml);
                                    if (hostMatcher.find()) {
                                        embedUrl = hostMatcher.group(1).trim();
                                    } else {
                                        embedUrl = null;
                                    }
                                }
                            } else {
                                embedUrl = null;
                            }
                        } catch (Throwable th) {
                            try {
                                pageResponse.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        pageResponse.close();
                        if (!TextUtils.isEmpty(embedUrl)) {
                            Request.Builder embedRequestBuilder = new Request.Builder();
                            embedRequestBuilder.url(embedUrl);
                            embedRequestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
                            embedRequestBuilder.header("Referer", link);
                            embedRequestBuilder.header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
                            Request embedRequest = embedRequestBuilder.build();
                            Response embedResponse = parserClient.newCall(embedRequest).execute();
                            try {
                                if (embedResponse.isSuccessful() && embedResponse.body() != null) {
                                    String embedHtml = embedResponse.body().string();
                                    // A "file:" player setting is preferred over the first media
                                    // URL found anywhere in the page.
                                    Matcher fileMatcher = Pattern.compile("file\\s*:\\s*[\"']([^\"']+)[\"']", Pattern.CASE_INSENSITIVE).matcher(embedHtml);
                                    if (fileMatcher.find()) {
                                        streamUrl = fileMatcher.group(1).trim();
                                    } else {
                                        // The lazy "+?" stops at the first .mp4 or .m3u8, and any
                                        // query string after it is kept.
                                        Matcher mediaMatcher = Pattern.compile("(https?://[^\\s\"'<>]+?\\.(?:mp4|m3u8)[^\\s\"'<>]*)", Pattern.CASE_INSENSITIVE).matcher(embedHtml);
                                        if (mediaMatcher.find()) {
                                            streamUrl = mediaMatcher.group(1).trim();
                                        } else {
                                            streamUrl = null;
                                        }
                                    }
                                } else {
                                    streamUrl = null;
                                }
                            } catch (Throwable th) {
                                try {
                                    embedResponse.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                                throw th;
                            }
                            embedResponse.close();
                            // Only a non-empty result is cached, so a missing stream is retried
                            // next time.
                            if (!TextUtils.isEmpty(streamUrl)) {
                                cache.put(link, streamUrl);
                                return streamUrl;
                            }
                        }
                    } catch (Exception ex) {
                        UrlBuilder.logError(ex, new StringBuilder("Error resolving cimalight stream: "), "CimalightEngine");
                    }
                } else {
                    OkHttpClient httpClient = KrmziEngine.httpClient;
                    if (TextUtils.isEmpty(link)) {
                        return null;
                    }
                    ConcurrentHashMap pendingCache = KrmziEngine.cache;
                    // A cached value may be a resolved URL or an express server id, and both are
                    // returned as-is.
                    if (pendingCache.containsKey(link)) {
                        return (String) pendingCache.get(link);
                    }
                    try {
                        Request.Builder pageRequestBuilder = new Request.Builder();
                        pageRequestBuilder.url(link);
                        pageRequestBuilder.header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
                        Request pageRequest = pageRequestBuilder.build();
                        OkHttpClient engineClient = KrmziEngine.httpClient;
                        Response pageResponse = engineClient.newCall(pageRequest).execute();
                        String encodedPost;
                        try {
                            if (pageResponse.isSuccessful() && pageResponse.body() != null) {
                                String pageHtml = pageResponse.body().string();
                                // The post parameter is captured using only the standard Base64
                                // alphabet plus padding.
                                Matcher postMatcher = Pattern.compile("qesen\\.net/krmzi\\?post=([A-Za-z0-9+/=]+)").matcher(pageHtml);
                                if (postMatcher.find()) {
                                    encodedPost = postMatcher.group(1);
                                } else {
                                    encodedPost = null;
                                }
                            } else {
                                encodedPost = null;
                            }
                        } catch (Throwable th) {
                            try {
                                pageResponse.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        pageResponse.close();
                        if (!TextUtils.isEmpty(encodedPost)) {
                            // Flag 0 is Base64.DEFAULT. Malformed input throws
                            // IllegalArgumentException, which the catch below turns into a null
                            // result.
                            byte[] decoded = Base64.decode(encodedPost, 0);
                            String postJson = new String(decoded, "UTF-8");
                            JSONArray servers = new JSONObject(postJson).optJSONArray("servers");
                            if (servers != null && servers.length() != 0) {
                                // "ok" servers are resolved further, "express" ids serve as a fallback
                                String expressId = null;
                                int index = 0;
                                String okId;
                                // The scan stops at the first "ok" server. If no "ok" server
                                // exists, okId ends up null. expressId holds the last "express" id
                                // seen before the stop point.
                                while (true) {
                                    if (index >= servers.length()) {
                                        okId = null;
                                        break;
                                    }
                                    JSONObject server = servers.getJSONObject(index);
                                    String serverName = server.optString("name", "");
                                    okId = server.optString("id", "");
                                    if ("ok".equalsIgnoreCase(serverName)) {
                                        break;
                                    }
                                    if ("express".equalsIgnoreCase(serverName)) {
                                        expressId = okId;
                                    }
                                    index++;
                                }
                                // An "ok" server whose id is empty or does not resolve falls
                                // through to the express fallback.
                                if (!TextUtils.isEmpty(okId)) {
                                    streamUrl = KrmziEngine.resolveOkRuUrl(okId);
                                    if (!TextUtils.isEmpty(streamUrl)) {
                                        pendingCache.put(link, streamUrl);
                                        return streamUrl;
                                    }
                                }
                                // The express id itself is cached and returned as the stream
                                // value.
                                if (!TextUtils.isEmpty(expressId)) {
                                    pendingCache.put(link, expressId);
                                    return expressId;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        UrlBuilder.logError(ex, new StringBuilder("Stream resolution error: "), "KrmziEngine");
                    }
                }
                return null;
            default:
                // In mode 1, data holds the IMDb-style id and extra holds the title.
                String imdbId = (String) this.data;
                if (TextUtils.isEmpty(imdbId)) {
                    Object obj = this.extra;
                    String title = (String) obj;
                    // A title that already starts with "tt" is used directly as the id.
                    if (title != null && title.startsWith("tt")) {
                        imdbId = title;
                    }
                }
                if (TextUtils.isEmpty(imdbId) && !TextUtils.isEmpty((String) this.extra)) {
                    // The title lookup runs only when no id is available yet and the title is not
                    // empty.
                    imdbId = ApiClient.resolveImdbId((String) this.extra, true);
                }
                if (!TextUtils.isEmpty(imdbId)) {
                    // Without a usable id, no source lookup is made and the result is null.
                    String[] sources = ApiClient.findEpisodeSources(this.seasonNum, this.episodeNum, imdbId, "tv");
                    if (sources != null) {
                        return sources;
                    }
                }
                return null;
        }
    }

    /**
     * This runs on the UI thread. Mode 0 always dismisses the dialog and then either plays the
     * episode or shows a long toast.
     */
    @Override
    public final void onPostExecute(Object obj) {
        int i = this.mode;
        Object target = this.target;
        switch (i) {
            case 0:
                String str = (String) obj;
                Object dialog = this.extra;
                // An exception from dismiss is ignored so that playback or the toast still
                // follows.
                if (((Dialog) dialog).isShowing()) {
                    try {
                        ((Dialog) dialog).dismiss();
                    } catch (Exception unused) {
                    }
                }
                if (!TextUtils.isEmpty(str)) {
                    Episode episode = (Episode) this.data;
                    // The shared Episode is overwritten with the resolved stream before it is
                    // handed to playEpisode.
                    episode.url = str;
                    ((SeriesDetailActivity) target).playEpisode(episode, this.seasonNum, this.episodeNum);
                    return;
                }
                Toast.makeText((SeriesDetailActivity) target, "عذراً، تعذر استخراج رابط البث المباشر لهذه الحلقة حالياً", Toast.LENGTH_LONG).show();
                return;
            default:
                String[] strArr = (String[]) obj;
                // A result counts only if it has at least two entries and a non-empty first one.
                // Anything else, including null, goes to onCancel.
                if (strArr != null && strArr.length >= 2 && !TextUtils.isEmpty(strArr[0])) {
                    ((StationListener) target).onResult(strArr[0], strArr[1]);
                    return;
                } else {
                    ((StationListener) target).onCancel();
                    return;
                }
        }
    }

    /**
     * This is mode 1. The holder is later cast to StationListener, so it must implement that
     * interface.
     */
    public StreamResolveTask(String str, String str2, int i, int i2, SeriesDialogHolder seriesDialogHolder) {
        this.mode = 1;
        this.data = str;
        this.extra = str2;
        this.seasonNum = i;
        this.episodeNum = i2;
        this.target = seriesDialogHolder;
    }
}
