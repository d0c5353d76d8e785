/*
 * Serializable entry whose index, title, URL and subtitle are fixed at construction. The watched
 * flag and rank stay mutable, with rank starting at 1.
 */
package app.series;

import java.io.Serializable;

public final class WatchItem implements Serializable {
    public final int index;
    public final String subtitle;
    public final String title;
    public final String url;
    public boolean watched = false;
    public int rank = 1;

    public WatchItem(int index, String title, String url, String subtitle) {
        this.index = index;
        this.title = title;
        this.url = url;
        this.subtitle = subtitle;
    }
}
