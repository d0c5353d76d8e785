package app.series;

import android.app.Activity;

import com.syrerix.code.TrailerPlayerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays a title's YouTube trailer in TrailerPlayerActivity. A trailer URL or id the detail screen
 * already has is used directly; otherwise the id is looked up on Cinemeta in the background
 * (androidx.fragment.app.f_2), and the found id is remembered per title in trailerUrls.
 */
public abstract class TrailerLauncher {

    /**
     * YouTube video id by title key ("m_" or "s_" + lower-cased title + "_" + year).
     */
    public static final ConcurrentHashMap<String, String> trailerUrls = new ConcurrentHashMap<>();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Pattern YOUTUBE_ID = Pattern.compile("(?:v=|youtu\\.be/|/embed/|/shorts/)([A-Za-z0-9_-]{11})");

    public static void playTrailer(Activity activity, String title, String year, String trailerUrl, boolean isSeries) {
        String key = (isSeries ? "s_" : "m_") + (title == null ? "" : title.trim().toLowerCase(Locale.ROOT)) + "_" + (year == null ? "" : year.trim());
        String videoId = youtubeId(trailerUrl);
        if (videoId.isEmpty() && trailerUrls.containsKey(key)) {
            videoId = trailerUrls.get(key);
        }
        if (!videoId.isEmpty()) {
            trailerUrls.put(key, videoId);
            TrailerPlayerActivity.start(activity, videoId, title);
            return;
        }
        executor.execute(new androidx.fragment.app.f_2(activity, title, year, isSeries, key));
    }

    /**
     * The 11-character video id in a YouTube watch, short, embed or youtu.be URL, or the value
     * itself when it already is an id; "" otherwise.
     */
    public static String youtubeId(String url) {
        if (url == null || url.trim().isEmpty()) {
            return "";
        }
        String value = url.trim();
        if (value.matches("[A-Za-z0-9_-]{11}")) {
            return value;
        }
        Matcher m = YOUTUBE_ID.matcher(value);
        return m.find() ? m.group(1) : "";
    }

    /**
     * Looks the title up in Cinemeta's catalog search (preferring a result of the given year) and
     * returns the YouTube id of its first trailer; "" when nothing is found.
     */
    public static String findTrailerId(String title, String year, boolean isSeries) {
        if (title == null || title.trim().isEmpty()) {
            return "";
        }
        String type = isSeries ? "series" : "movie";
        try {
            String search = MetadataFetcher.httpGet("https://v3-cinemeta.strem.io/catalog/" + type + "/top/search="
                    + URLEncoder.encode(title.trim(), "UTF-8") + ".json");
            if (search == null || !search.startsWith("{")) {
                return "";
            }
            JSONArray metas = new JSONObject(search).optJSONArray("metas");
            if (metas == null) {
                return "";
            }
            String imdbId = "";
            for (int i = 0; i < metas.length(); i++) {
                JSONObject meta = metas.optJSONObject(i);
                if (meta == null || !meta.optString("id", "").startsWith("tt")) {
                    continue;
                }
                String released = meta.optString("releaseInfo", meta.optString("year", ""));
                if (imdbId.isEmpty()) {
                    imdbId = meta.optString("id");
                }
                if (year != null && !year.trim().isEmpty() && released.startsWith(year.trim())) {
                    imdbId = meta.optString("id");
                    break;
                }
            }
            if (imdbId.isEmpty()) {
                return "";
            }
            String details = MetadataFetcher.httpGet("https://v3-cinemeta.strem.io/meta/" + type + "/" + imdbId + ".json");
            if (details == null || !details.startsWith("{")) {
                return "";
            }
            JSONObject meta = new JSONObject(details).optJSONObject("meta");
            if (meta == null) {
                return "";
            }
            JSONArray trailers = meta.optJSONArray("trailers");
            if (trailers != null) {
                for (int i = 0; i < trailers.length(); i++) {
                    JSONObject trailer = trailers.optJSONObject(i);
                    String id = trailer != null ? youtubeId(trailer.optString("source", "")) : "";
                    if (!id.isEmpty()) {
                        return id;
                    }
                }
            }
            JSONArray streams = meta.optJSONArray("trailerStreams");
            if (streams != null) {
                for (int i = 0; i < streams.length(); i++) {
                    JSONObject stream = streams.optJSONObject(i);
                    String id = stream != null ? youtubeId(stream.optString("ytId", "")) : "";
                    if (!id.isEmpty()) {
                        return id;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
