/*
 * Holds an index, title, subtitle and selected flag, all final and set at construction.
 */
package app.ui;

public final class MenuItem {
    public final String subtitle;
    public final String title;
    public final int index;
    public final boolean selected;

    public MenuItem(int index, String title, String subtitle, String unused, boolean selected) {
        this.title = title;
        this.subtitle = subtitle;
        this.selected = selected;
        this.index = index;
    }
}
