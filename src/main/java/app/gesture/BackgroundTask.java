/*
 * Runs one of two jobs, chosen by kind. Kind 1 scrolls HomeActivity.dockScroll so that the given
 * view's centre sits in the middle of the viewport, smoothly when flag is set. Every other kind
 * downloads a catalogue JSON over HTTP, turns up to 50 entries into ImdbHeroItem objects, tops the
 * list up from ApiClient's local lists and posts the result to the Handler in arg; flag picks the
 * Animation catalogue and its matching local list. This path blocks on network I/O.
 */
package app.gesture;

import app.series.ApiClient;

import android.os.Handler;
import android.support.v4.media.g_2;
import android.view.View;

import androidx.fragment.app.n_2;

import com.syrerix.code.HomeActivity;
import com.syrerix.model.ImdbHeroItem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * kind 1 centres a child in the scroll view, and kind 2
 * fetches catalogue items and posts them to the handler.
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;
    public final boolean flag;

    /**
     * With kind 1, run casts target to HomeActivity and arg to View; any other kind takes the
     * fetch path.
     */
    public BackgroundTask(Object target, View arg, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.flag = flag;
    }

    /**
     * Fixes kind 2 and stores in arg the Handler that receives the fetched list.
     */
    public BackgroundTask(boolean flag, Handler arg, n_2 target) {
        this.kind = 2;
        this.flag = flag;
        this.arg = arg;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.kind) {
            case 1: {
                View view = (View) this.arg;
                int left = view.getLeft();
                int width = view.getWidth();
                HomeActivity activity = (HomeActivity) this.target;
                int offset = left - activity.dockScroll.getWidth() / 2;
                // Example: a view with left 300 and width 100 in a dockScroll of width 400 gives
                // offset 100 and scrollX 150, which puts the view's centre at 350, the middle of
                // the visible range 150 to 550.
                int scrollX = width / 2 + offset;
                if (this.flag) {
                    // Clamped at 0 so that a view near the start scrolls to the origin; for
                    // example, left 50 and width 100 give a scrollX of -100.
                    activity.dockScroll.smoothScrollTo(Math.max(0, scrollX), 0);
                } else {
                    activity.dockScroll.scrollTo(Math.max(0, scrollX), 0);
                }
                return;
            }
            default: {
                ArrayList<ImdbHeroItem> trending = new ArrayList<>();

                try {
                    String targetUrl = this.flag 
                        ? "https://v3-cinemeta.strem.io/catalog/movie/top/genre=Animation.json"
                        : "https://v3-cinemeta.strem.io/catalog/movie/top.json";

                    URL url = new URL(targetUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    java.io.BufferedReader reader = null;
                    try {
                    connection.setRequestProperty("User-Agent", "Mozilla/5.0");
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);

                    // A non-200 status or a failure to connect leaves the list empty, so nothing
                    // is posted.
                    if (connection.getResponseCode() == 200) {
                        reader = new java.io.BufferedReader(new java.io.InputStreamReader(connection.getInputStream(), "UTF-8"));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        reader.close();

                        org.json.JSONObject json = new org.json.JSONObject(sb.toString());
                        org.json.JSONArray metas = json.optJSONArray("metas");

                        if (metas != null) {
                            for (int i = 0; i < metas.length() && trending.size() < 50; i++) {
                                org.json.JSONObject meta = metas.getJSONObject(i);
                                // The id falls back to imdb_id and then to an empty string; a
                                // backdrop URL is built from it only when background is missing
                                // and the id starts with tt.
                                String id = meta.optString("id", meta.optString("imdb_id", ""));
                                String title = meta.optString("name", "");
                                String backdrop = meta.optString("background", "");
                                
                                if (backdrop.isEmpty() && !id.isEmpty() && id.startsWith("tt")) {
                                    backdrop = "https://images.metahub.space/background/medium/" + id + "/img";
                                }

                                // Entries that lack either a title or a backdrop are dropped.
                                if (!backdrop.isEmpty() && !title.isEmpty()) {
                                    float rating = 8.0f;
                                    try {
                                        String ratingStr = meta.optString("imdbRating", "8.0");
                                        // A missing rating parses the default 8.0, and a
                                        // non-numeric rating throws and leaves rating at 8.0.
                                        rating = Float.parseFloat(ratingStr);
                                    } catch (Exception ignored) {}

                                    String year = meta.optString("year", "2024");
                                    String desc = meta.optString("description", "Watch now in Ultra-HD cinematic brilliance.");

                                    trending.add(new ImdbHeroItem(title, backdrop, rating, year, desc, false));
                                }
                            }
                        }
                    }
                    } finally {
                        if (reader != null) {
                            try { reader.close(); } catch (java.io.IOException ignored) {}
                        }
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    // Failures are swallowed; if parsing throws midway, the items added before the
                    // failure are kept and still posted.
                    e.getMessage();
                }

                // Local items only top up a non-empty remote list, so an empty download posts
                // nothing and the Handler gets no callback.
                if (!trending.isEmpty()) {
                    java.util.List<ImdbHeroItem> localItems = this.flag ? ApiClient.localAnimationItems() : ApiClient.localMovieItems();
                    
                    // Fill up with local items whose titles are not already present
                    for (ImdbHeroItem localItem : localItems) {
                        if (trending.size() >= 50) break;
                        boolean exists = false;
                        for (ImdbHeroItem remoteItem : trending) {
                            // Titles are compared ignoring case, so a local item that matches a
                            // fetched title in any casing is skipped, and the 50-item cap still
                            // holds.
                            if (remoteItem.getTitle().equalsIgnoreCase(localItem.getTitle())) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            trending.add(localItem);
                        }
                    }

                    ((Handler) this.arg).post(new g_2(15, this, trending));
                }
                return;
            }
        }
    }
}
