package data;

import app.series.ApiClient;
import app.series.CatalogItem;

import com.syrerix.code.CatalogActivity;
import com.syrerix.code.MultiActivity;

import java.util.ArrayList;

/**
 * The catalog calls of CatalogLoader: the pseudo rows (favourites, continue watching) and one
 * panel category of movies, series or live channels, made through ApiClient with the account.
 * An empty category id asks the panel for the whole list. Every list is an ArrayList of
 * CatalogItem.
 */
public abstract class Api {

    public static ArrayList<CatalogItem> getFavorites(CatalogActivity activity, boolean series) {
        return ApiClient.getFavorites(activity, series);
    }

    public static ArrayList<CatalogItem> getContinueWatching(CatalogActivity activity, boolean series) {
        return ApiClient.getContinueWatching(activity, series);
    }

    public static ArrayList<CatalogItem> fetchMovieCatalog(String code, String mac, String categoryId) {
        return ApiClient.fetchVodStreams(code, mac, categoryId);
    }

    public static ArrayList<CatalogItem> fetchSeriesCatalog(String code, String mac, String categoryId) {
        return ApiClient.fetchSeriesStreams(code, mac, categoryId);
    }

    public static ArrayList<CatalogItem> fetchLiveCatalog(String code, String mac, String categoryId) {
        return ApiClient.fetchLiveStreams(code, mac, categoryId);
    }

    /**
     * Body of a plain GET, as ApiClient.httpGet returns it.
     */
    public static String fetchUrl(String url) {
        return ApiClient.httpGet(url);
    }

    /**
     * The multi hub is not asked while the device routes its traffic through a proxy, the same
     * gate the multi series lookup uses.
     */
    public static boolean shouldSkipRequest(MultiActivity activity) {
        return ApiClient.isProxyDetected(activity);
    }
}
