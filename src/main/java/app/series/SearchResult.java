package app.series;

import java.util.ArrayList;

/**
 * The string fields start as "" rather than null.
 */
public final class SearchResult {
    public final ArrayList<WatchItem> items = new ArrayList<WatchItem>();
    public String iconUrl = "";
    public String detail = "";
    public String value = "";
    public String label = "";
}
