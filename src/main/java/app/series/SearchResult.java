/*
 * Mutable holder for one search entry: label, value, detail, icon URL and a list of
 * PendingResults.
 */
package app.series;

import java.util.ArrayList;

public final class SearchResult {
    public final ArrayList<PendingResults> items = new ArrayList<PendingResults>();
    public String iconUrl = "";
    public String detail = "";
    public String value = "";
    public String label = "";
}
