package app.ui2;

/**
 * One league tab of the sports guide. slug is the feed's league id ("eng.1"), or "ALL" for the
 * tab that shows every league.
 */
public final class LeagueItem {
    public final String slug;
    public final String name;
    public final int iconRes;

    public LeagueItem(String slug, String name, int iconRes) {
        this.slug = slug;
        this.name = name;
        this.iconRes = iconRes;
    }
}
