package app.series;

import app.ui.CastMember;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Metadata of one title as MetadataFetchTask and MetadataFetcher.fetchDetails fill it from
 * Cinemeta and the IMDb lookups, cached in MetadataFetcher.CACHE and handed to a ResultCallback.
 * The string fields start as "" and the collections empty, so readers may test them with
 * isEmpty directly.
 */
public final class CallbackPayload {
    /**
     * The IMDb id ("tt...") the lookup found, or "".
     */
    public String id = "";
    public String title = "";
    public String rating = "";
    public String stars = "";
    public String year = "";
    public String certification = "";
    public String duration = "";
    public String genres = "";
    public String plot = "";
    public String logo = "";
    public String backdrop = "";
    public String trailerUrl = "";
    public ArrayList<CastMember> cast = new ArrayList<>();
    /**
     * Keys "S1E3" and "E3" to the episode's thumbnail URL.
     */
    public final HashMap<String, String> episodeThumbnails = new HashMap<>();
    /**
     * Episode keys to episode titles, merged into SeriesDetailActivity.episodeTitles.
     */
    public final HashMap<String, String> episodeTitles = new HashMap<>();
}
