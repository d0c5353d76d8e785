/*
 * A serializable playlist record: a fixed id, a mutable title and display title, and a list of
 * WatchItems that addItem keeps free of index-and-rank duplicates.
 */
package app.series;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class PlaylistEntry implements Serializable {
    public final ArrayList<WatchItem> items = new ArrayList<WatchItem>();
    public String selectedUrl;
    public String displayTitle;
    public final String id;
    public String title;
    public final String originalTitle;


    public PlaylistEntry(String playlistId, String playlistImage, String playlistTitle, String playlistUrl) {
        this.id = playlistId;
        this.title = playlistTitle;
        this.originalTitle = playlistUrl;
        // displayTitle starts equal to originalTitle. Only displayTitle can change later, because
        // originalTitle is final.
        displayTitle = playlistUrl;
    }

    // Adds the item unless one with the same index and rank is already present.
    public final void addItem(WatchItem watchItem) {
        ArrayList arrayList = items;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            WatchItem watchItem2 = (WatchItem) it.next();
            // A linear scan, so each add costs one pass over items. Items with the same index but
            // different ranks are both kept.
            if (watchItem2.index == watchItem.index && watchItem2.rank == watchItem.rank) {
                return;
            }
        }
        arrayList.add(watchItem);
    }

}
