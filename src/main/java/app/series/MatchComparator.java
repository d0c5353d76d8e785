/*
 * Orders SortableItem objects for sorting; compare casts both arguments to SortableItem, so
 * passing any other type throws ClassCastException.
 */
package app.series;

import java.util.Comparator;

public final class MatchComparator implements Comparator {
    public final int mode;

    public MatchComparator(int mode) {
        this.mode = mode;
    }

    /**
     * Mode 0 compares by index alone; any other mode compares group first and index only within a
     * group, e.g. group 1 index 9 sorts before group 2 index 0.
     */
    public final int compareMatches(SortableItem s1, SortableItem s2) {
        switch (this.mode) {
            case 0:
                return Integer.compare(s1.index, s2.index);
            default:
                if (s1.group != s2.group) return Integer.compare(s1.group, s2.group);
                return Integer.compare(s1.index, s2.index);
        }
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (this.mode) {
            case 0:
                return this.compareMatches((SortableItem) o1, (SortableItem) o2);
            default:
                return this.compareMatches((SortableItem) o1, (SortableItem) o2);
        }
    }
}
