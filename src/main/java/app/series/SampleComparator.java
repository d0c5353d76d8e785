/*
 * Orders WatchItems for sorting, either by index alone or by rank first and then index, with the
 * mode fixed at construction.
 */
package app.series;

import java.util.Comparator;

public final class SampleComparator implements Comparator {
    public final int mode;

    public SampleComparator(int mode) {
        this.mode = mode;
    }

    // Mode 0 orders by index only; any other mode orders by rank, then index.
    public final int compareItems(WatchItem watchItem, WatchItem watchItem2) {
        switch (mode) {
            case 0:
                return Integer.compare(watchItem.index, watchItem2.index);
            default:
                int rank = watchItem.rank;
                int otherRank = watchItem2.rank;
                // For ranks 2 and 1 the result is positive. For equal ranks 3 and 3 with indexes 5
                // and 7 it is negative.
                return rank == otherRank ? Integer.compare(watchItem.index, watchItem2.index) : Integer.compare(rank, otherRank);
        }
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both branches delegate, and compareItems does the mode switch. Any object that is not a
        // WatchItem throws ClassCastException.
        switch (mode) {
            case 0:
                return compareItems((WatchItem) obj, (WatchItem) obj2);
            default:
                return compareItems((WatchItem) obj, (WatchItem) obj2);
        }
    }
}
