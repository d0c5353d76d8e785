package app.series;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's global search index: the panel's live channels, movies and series, collected by the
 * preload (android.support.v4.media.f_2 case 7 with FetchTask) and by the screens that load
 * catalogs. Search, Sports and Live look titles up here. The preload code reaches this class
 * under the name app.ChannelLookup. State is guarded by the class lock.
 */
public class ContentIndex {
    public static final List<CatalogItem> items = new ArrayList<>();
    public static boolean loaded = false;
    public static boolean loading = false;
    /**
     * Runs the per-item fetches of the preload.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(6);
    public static final HashSet<String> keys = new HashSet<>();
    public static final ArrayList<Runnable> pending = new ArrayList<>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts the preload for the account once; later calls while it runs or after it finished
     * start nothing. onReady (may be null) runs on the main thread when the index is ready.
     */
    public static void loadContent(Context context, String code, String mac, Runnable onReady) {
        synchronized (ContentIndex.class) {
            if (onReady != null) {
                pending.add(onReady);
            }
            if (loaded) {
                postUpdate();
                return;
            }
            if (loading) {
                return;
            }
            loading = true;
        }
        new Thread(new android.support.v4.media.f_2(context, code, mac), "GlobalSearchManager").start();
    }

    /**
     * Runs action on the main thread once the index is loaded, starting the preload if needed.
     */
    public static void withReady(Context context, String code, String mac, Runnable action) {
        loadContent(context, code, mac, action);
    }

    /**
     * Posts every waiting callback to the main thread.
     */
    public static synchronized void postUpdate() {
        for (Runnable r : pending) {
            mainHandler.post(r);
        }
        pending.clear();
    }

    /**
     * Adds items that are not indexed yet; an item is known by its kind and id (or its title when
     * it has no id).
     */
    public static synchronized void addItems(List<? extends CatalogItem> list) {
        if (list == null) {
            return;
        }
        for (CatalogItem item : list) {
            if (item == null) {
                continue;
            }
            String name = nameOf(item);
            if (name.isEmpty()) {
                continue;
            }
            String kind = item.isSeries ? "s" : item.isLive ? "l" : "m";
            String key = kind + "|" + (item.id != null && !item.id.isEmpty() ? item.id : normalize(name));
            if (keys.add(key)) {
                items.add(item);
            }
        }
    }

    /**
     * type 0 searches everything, 1 movies, 2 series, 3 live channels. Exact title matches come
     * first, then titles starting with the query, then titles with a word starting with it, then
     * any other title containing it; the index order is kept within each rank.
     */
    public static synchronized List<CatalogItem> search(int type, String query) {
        ArrayList<CatalogItem> result = new ArrayList<>();
        String q = normalize(query);
        if (q.isEmpty()) {
            return result;
        }
        ArrayList<ArrayList<CatalogItem>> ranks = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ranks.add(new ArrayList<CatalogItem>());
        }
        for (CatalogItem item : items) {
            boolean live = item.isLive && !item.isSeries;
            if (type == 1 && (item.isSeries || live)) continue;
            if (type == 2 && !item.isSeries) continue;
            if (type == 3 && !live) continue;
            String name = normalize(nameOf(item));
            int rank;
            if (name.equals(q)) {
                rank = 0;
            } else if (name.startsWith(q)) {
                rank = 1;
            } else if (name.contains(" " + q)) {
                rank = 2;
            } else if (name.contains(q)) {
                rank = 3;
            } else {
                continue;
            }
            ranks.get(rank).add(item);
        }
        for (ArrayList<CatalogItem> rank : ranks) {
            result.addAll(rank);
        }
        return result;
    }

    public static String nameOf(CatalogItem item) {
        if (item.title != null && !item.title.trim().isEmpty()) {
            return item.title;
        }
        return item.name != null ? item.name : "";
    }

    /**
     * Lower case, Arabic-Indic digits as ASCII, punctuation as spaces, single spaces.
     */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        String s = SeriesParser.normalizeDigits(text).toLowerCase(Locale.ROOT);
        return s.replaceAll("[^\\p{L}\\p{Nd}]+", " ").trim();
    }
}
