/*
 * Holds a list of episodes and a page index that starts at 1.
 */
package app.series;

import java.util.ArrayList;

public final class PendingResults {
    public final ArrayList<Episode> items = new ArrayList<>();
    public int pageIndex = 1;
}
