package app.series;

import java.io.Serializable;

/**
 * One scraped 3isk episode link: index is the episode number and group the season. MatchSection
 * keeps them unique by index and group, and MatchComparator orders them.
 */
public final class SortableItem implements Serializable {
    public final int index;
    public final int group;
    public final String title;
    public final String url;
    public final String subtitle;

    public SortableItem(int index, int group, String title, String url, String subtitle) {
        this.index = index;
        this.group = group;
        this.title = title;
        this.url = url;
        this.subtitle = subtitle;
    }
}
