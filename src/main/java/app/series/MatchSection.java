/*
 * Groups sortable match items under an id, a slug and names, with an expanded flag; displayName
 * starts out equal to the original name passed in.
 */
package app.series;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public final class MatchSection implements Serializable {
    public String title;
    public boolean expanded = false;
    public final ArrayList<SortableItem> matches = new ArrayList<>();
    public final TreeMap matchesByKey = new TreeMap();
    public final String id; public final String slug; public String originalName; public String displayName;

    public MatchSection(String i, String t, String s, boolean e, String o) {
        this.id = i; this.slug = s; this.originalName = o; this.displayName = o; this.expanded = e;
    }

    /**
     * A linear scan rejects an item whose index and group both equal an existing one, so
     * duplicates are dropped without notice and first-insertion order is kept.
     */
    public final void addMatch(SortableItem m) {
        ArrayList arrayList = this.matches;
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            SortableItem existing = (SortableItem) iterator.next();
            if (existing.index == m.index && existing.group == m.group) return;
        }
        arrayList.add(m);
    }
}
