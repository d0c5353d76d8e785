/*
 * Mutable holder for an item's title, URL, and start and end times.
 */
package app.series;

public final class ItemMeta {
    public String title;
    public String url;
    public long startMs;
    public long endMs;
}
