/*
 * Fetches title metadata from the Cinemeta JSON service and copies it into a CallbackPayload:
 * rating and stars, year, certification, runtime, plot, logo and backdrop, genres, up to ten cast
 * members with photos, a trailer and per-episode thumbnails. requestDetails is the entry point. It
 * answers blank names and cache hits straight away through a main-thread Handler, and otherwise
 * hands a MetadataFetchTask to the shared EXECUTOR pool. fetchDetails does the parsing and makes
 * blocking calls through httpGet, so it must run off the main thread. Each cast entry costs one
 * more blocking request through findCastPhoto. CACHE and EXECUTOR are static and shared by every
 * caller.
 */
package app.series;

import android.os.Handler;
import android.os.Looper;

import app.ui.CastMember;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MetadataFetcher — جلب metadata للمسلسلات/الأفلام من Cinemeta:
 * - التقييم، السنة، التصنيف العمري، المدة، الوصف
 * - الشعار والخلفية، الأنواع، الممثلون وصورهم، التريلر، صور الحلقات
 */
public abstract class MetadataFetcher {

    /**
     * The callback is always delivered by a post to the main looper, never inline, even for a
     * blank name (an empty payload with code 0) or a cache hit (the stored payload with code 1).
     */
    public static void requestDetails(String name, String category, String baseUrl, String debug, boolean flag, ResultCallback callback) {
        Handler viewHandler = new Handler(Looper.getMainLooper());
        if (name == null || name.trim().isEmpty()) {
            CallbackPayload result = new CallbackPayload();
            viewHandler.post(new CallbackTask(callback, result, 0));
            return;
        }
        // Builds the cache key as a type prefix plus the trimmed, lower-cased name: "  Dark " as a
        // series becomes "s_dark". getCached builds keys the same way, so the two must stay in
        // step.
        String key = (flag ? "s_" : "m_") + name.trim().toLowerCase(Locale.ROOT);
        if (CACHE.containsKey(key)) {
            CallbackPayload result = CACHE.get(key);
            viewHandler.post(new CallbackTask(callback, result, 1));
            return;
        }
        // On a cache miss the fetch runs on one of the pool threads. The key and the main-thread
        // handler travel with the task.
        MetadataFetchTask task = new MetadataFetchTask(name, category, flag, baseUrl, debug, key, viewHandler, callback);
        EXECUTOR.execute(task);
    }

    /**
     * Returns null for a blank name or a cache miss. It never triggers a fetch.
     */
    public static CallbackPayload getCached(String name, boolean isSeries) {
        if (name == null || name.trim().isEmpty()) return null;
        String key = (isSeries ? "s_" : "m_") + name.trim().toLowerCase(Locale.ROOT);
        return CACHE.get(key);
    }

    // ─── cache داخل الذاكرة ───────────────────────────────────────────────────

    public static final ConcurrentHashMap<String, CallbackPayload> CACHE = new ConcurrentHashMap<>();
    /**
     * Eight fixed threads; any further requests wait in the pool's queue.
     */
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(8);

    /**
     * The title is placed into the URL path unencoded and also into the metahub image URLs below.
     * Any failure returns silently, and whatever fields were already set on result stay set,
     * because every exception is swallowed by the outer catch.
     */
    public static void fetchDetails(String title, boolean isSeries, String title2, CallbackPayload result) {
        try {
            String type = isSeries ? "series" : "movie";
            String url = "https://v3-cinemeta.strem.io/meta/" + type + "/" + title + ".json";
            String json = httpGet(url);
            // httpGet yields null for a non-200 status or a network error. That case, or a body
            // that is not a JSON object, leaves result untouched.
            if (json == null || !json.startsWith("{")) return;

            JSONObject root = new JSONObject(json);
            JSONObject meta = root.optJSONObject("meta");
            if (meta == null) return;

            // A series tagged "Animation" is dropped before any field is filled unless
            // result.title already contains one of the three listed words. result.title must
            // therefore be set, and non-null, before this call.
            if (isSeries && meta.has("genres")) {
                JSONArray genres = meta.optJSONArray("genres");
                if (genres != null) {
                    boolean isAnim = false;
                    for(int i=0; i<genres.length(); i++) {
                        if("Animation".equalsIgnoreCase(genres.optString(i,""))) {
                            isAnim = true; break;
                        }
                    }
                    if(isAnim) {
                        if(!result.title.contains("كرتون") && !result.title.contains("رسوم") && !result.title.contains("انمي")) {
                            return;
                        }
                    }
                }
            }

            // The literal string "null" counts as absent here and for year and certification. An
            // unparseable rating keeps its text but gets no stars.
            String rating = meta.optString("imdbRating", "");
            if(!rating.isEmpty() && !rating.equals("null")) {
                result.rating = rating;
                try { result.stars = ratingStars(Double.parseDouble(rating)); } catch(Exception ignore){}
            }
            String year = meta.optString("year", "");
            if(!year.isEmpty() && !year.equals("null")) {
                // Takes the first standalone four-digit year from 1900 to 2099, so "2011–2019"
                // stores "2011".
                Matcher m = Pattern.compile("\\b(19\\d{2}|20\\d{2})\\b").matcher(year);
                if(m.find()) result.year = m.group(1);
            }
            // Tries certification, then rated, then ageRating. The first value that is neither
            // empty nor "null" wins and is upper-cased, so "tv-ma" becomes "TV-MA".
            String cert = meta.optString("certification", "");
            if(cert.isEmpty() || cert.equals("null")) cert = meta.optString("rated", "");
            if(cert.isEmpty() || cert.equals("null")) cert = meta.optString("ageRating", "");
            if(!cert.isEmpty() && !cert.equals("null")) result.certification = cert.trim().toUpperCase(Locale.ROOT);
            
            String runtime = meta.optString("runtime", "");
            // A runtime with no digits at all is stored unchanged by parseRuntime.
            if(!runtime.isEmpty()) result.duration = parseRuntime(runtime);
            
            // A caller-supplied text longer than 15 characters after trimming takes priority over
            // the service's description.
            if (title2 != null && title2.trim().length() > 15) {
                result.plot = title2.trim();
            } else {
                String desc = meta.optString("description", "").trim();
                if(!desc.isEmpty()) result.plot = desc;
            }

            String logo = meta.optString("logo", "");
            String poster = "https://images.metahub.space/logo/medium/" + title + "/img";
            // Falls back to a metahub logo URL built from the title when the metadata has no logo.
            // The backdrop below uses the same pattern.
            result.logo = logo.isEmpty() ? poster : logo;
            String background = meta.optString("background", "");
            if(!background.isEmpty()) result.backdrop = background;
            else result.backdrop = "https://images.metahub.space/background/medium/" + title + "/img";
            String posterVertical = meta.optString("poster", "");
            if (posterVertical.isEmpty()) {} 
            // Joins genres with ", ", so ["Drama","Crime"] becomes "Drama, Crime".
            JSONArray genres = meta.optJSONArray("genres");
            if (genres != null && genres.length() > 0) {
                StringBuilder genreText = new StringBuilder();
                for (int i = 0; i < genres.length(); i++) {
                    if (genreText.length() > 0) genreText.append(", ");
                    genreText.append(genres.optString(i));
                }
                result.genres = genreText.toString();
            }
            JSONArray castArray = meta.optJSONArray("cast");
            if (castArray != null && castArray.length() > 0) {
                ArrayList<CastMember> list = new ArrayList<>();
                // Stops once 10 actors are collected. Blank names are skipped and do not count
                // toward the 10. Each actor makes a blocking photo lookup, so a full cast adds up
                // to ten extra HTTP round trips.
                for (int i = 0; i < castArray.length() && list.size() < 10; i++) {
                    String actorName = castArray.optString(i, "").trim();
                    if (actorName.isEmpty()) continue;
                    String photo = findCastPhoto(actorName);
                    list.add(new CastMember(actorName, photo));
                }
                if (!list.isEmpty()) result.cast = list;
            }
            // استخراج رابط تريلر IMDB
            if (meta.has("trailers")) {
                // The first trailer object with a non-empty "source" wins.
                JSONArray trailers = meta.optJSONArray("trailers");
                if(trailers != null && trailers.length() > 0) {
                    for(int i=0; i<trailers.length(); i++) {
                        JSONObject t = trailers.optJSONObject(i);
                        if(t != null) {
                            String src = t.optString("source", "");
                            if(!src.isEmpty()) {
                                result.trailerUrl = src;
                                break;
                            }
                        }
                    }
                }
            }
            // Falls back to the top-level "trailer" only when no source was found. This assumes
            // result.trailerUrl starts non-null; a null would throw here and end the fetch through
            // the outer catch.
            if (result.trailerUrl.isEmpty() && meta.has("trailer")) {
                result.trailerUrl = meta.optString("trailer", "");
            }

            // Season defaults to 1, and the number falls back to "episode" and then to 1. A
            // non-object entry makes getJSONObject throw, which ends all remaining parsing.
            if (isSeries && meta.has("videos")) {
                JSONArray videos = meta.optJSONArray("videos");
                if (videos != null) {
                    for(int i=0; i<videos.length(); i++) {
                        JSONObject v = videos.getJSONObject(i);
                        int s = v.optInt("season", 1);
                        int e = v.optInt("number", v.optInt("episode", 1));
                        String th = v.optString("thumbnail", "");
                        if(!th.isEmpty()) {
                            // Each thumbnail is stored under "S2E5" and under "E5". A later
                            // season's episode 5 overwrites the "E5" entry, so that key holds the
                            // last one seen.
                            result.episodeThumbnails.put("S" + s + "E" + e, th);
                            result.episodeThumbnails.put("E" + e, th);
                        }
                    }
                }
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Strips every non-digit and treats the rest as minutes: "45 min" gives "45m" and "130 min"
     * gives "2h 10m". A string with no digits, or one too long for an int, makes parseInt throw,
     * and the raw input is returned.
     */
    public static String parseRuntime(String rawRuntime) {
        try {
            String digits = rawRuntime.replaceAll("[^0-9]", "");
            int total = Integer.parseInt(digits);
            int hours = total / 60;
            int minutes = total % 60;
            return hours > 0 ? hours + "h " + minutes + "m" : minutes + "m";
        } catch (Exception ignored) {
            return rawRuntime;
        }
    }
    /**
     * Halves a 0–10 rating and rounds half up: 7.4 gives 3.7, which rounds to 4, so the result is
     * four filled stars and one empty star. Values above 10 fill all five stars; zero or less
     * fills none.
     */
    public static String ratingStars(double rating) {
        int filled = (int) Math.round(rating / 2.0);
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < 5; i++) stars.append(i < filled ? "\u2605" : "\u2606");
        return stars.toString();
    }

 

    /**
     * Dice coefficient over sets of words of two or more letters or digits. "The Dark Knight"
     * against "Dark Knight Rises" gives sets {the,dark,knight} and {dark,knight,rises}, with 2
     * words in common, so the score is 4/6 ≈ 0.67. A null b, or either side having no qualifying
     * words, scores 0. A null a throws.
     */
    public static double titleSimilarity(String a, String b) {
        if (b == null) return 0;
        String[] aw = a.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{Nd}]", " ").split("\\s+");
        String[] bw = b.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{Nd}]", " ").split("\\s+");
        HashSet<String> as = new HashSet<>();
        for (String w : aw) if (w.length() >= 2) as.add(w);
        HashSet<String> bs = new HashSet<>();
        for (String w : bw) if (w.length() >= 2) bs.add(w);
        if (as.isEmpty() || bs.isEmpty()) return 0;
        int common = 0;
        for (String w : as) if (bs.contains(w)) common++;
        return (2.0 * common) / (as.size() + bs.size());
    }

    /**
     * Makes a blocking GET with a 4.5-second connect timeout and a 4.5-second read timeout. It
     * returns the body, or null for a non-200 status or any exception, so callers only ever check
     * for null.
     */
    public static String httpGet(String urlString) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0.0.0 Safari/537.36");
            conn.setRequestProperty("Accept-Language", "ar,en-US;q=0.9,en;q=0.8");
            conn.setConnectTimeout(4500);
            conn.setReadTimeout(4500);
            int code = conn.getResponseCode();
            if (code != 200) return null;
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) sb.append(line);
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            // The connection is released on every path, including the early return for a non-200
            // status.
            if (conn != null) conn.disconnect();
        }
    }

    // Known Arabic↔English title aliases
    public static boolean matchesKnownTitle(String arabic, String english) {
        // Matching is by plain substring, with the English side case-sensitive. It returns true at
        // the first rule whose Arabic and English fragments both appear. A null argument throws.
        String ar = arabic;
        String en = english;
        // Turkish series
        if (ar.contains("الخيال") && (en.contains("Khayal") || en.contains("Hob") || en.contains("Love"))) return true;
        if (ar.contains("المتوحش") && (en.contains("Yabani") || en.contains("Wild Heart"))) return true;
        if (ar.contains("الرفراف") && (en.contains("Yali") || en.contains("Capkini") || en.contains("Golden Boy"))) return true;
        if (ar.contains("عثمان") && (en.contains("Osman") || en.contains("Kurulus"))) return true;
        // Egyptian/others
        if (ar.contains("الحفرة") && (en.contains("Cukur") || en.contains("Çukur") || en.contains("Pit"))) return true;
        if (ar.contains("ولاد رزق") && (en.contains("Rizk") || en.contains("Rezk"))) return true;
        return false;
    }

    /**
     * Queries the IMDb suggestion endpoint. The path uses the lower-cased first character (or "a"
     * if that character is not a letter or digit), then the name lower-cased, with underscores for
     * spaces, URL-encoded: "Tom Hardy" becomes "t/tom_hardy.json". It returns "" when nothing is
     * found or on any error. An empty name would throw at charAt and also yield "".
     */
    public static String findCastPhoto(String actorName) {
        try {
            // IMDB Suggestion API للحصول على صورة الممثل
            char first = actorName.charAt(0);
            String firstChar = Character.isLetterOrDigit(first) ? String.valueOf(Character.toLowerCase(first)) : "a";
            String encoded = URLEncoder.encode(actorName.replace(" ", "_").toLowerCase(Locale.ROOT), "UTF-8");
            String url = "https://v3.sg.media-imdb.com/suggestion/" + firstChar + "/" + encoded + ".json";
            String json = httpGet(url);
            if (json == null || !json.startsWith("{")) return "";
            JSONObject root = new JSONObject(json);
            JSONArray items = root.optJSONArray("d");
            if (items == null) return "";
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String itemId = item.optString("id", "");
                // Only person entries (ids starting "nm") that carry an image object are
                // considered. The first one with a non-empty imageUrl is used.
                if (!itemId.startsWith("nm") || !item.has("i")) continue;
                JSONObject imgObj = item.getJSONObject("i");
                String imgUrl = imgObj.optString("imageUrl", "");
                // Everything from "._V1_" through ".jpg" is replaced by a fixed 280×414 crop
                // suffix. URLs without that pattern are returned unchanged.
                if (!imgUrl.isEmpty()) {
                    // حوّل الصورة لمقاس 280x414
                    return imgUrl.replaceAll("\\._V1_.*\\.jpg", "._V1_QL75_UX280_CR0,0,280,414_.jpg");
                }
            }
        } catch (Exception ignore) {}
        return "";
    }

}
