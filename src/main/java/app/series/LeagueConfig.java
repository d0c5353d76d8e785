/*
 * Holds one league's slug, display name, scoreboard URL and default broadcast channel names in
 * final fields.
 */
package app.series;

import java.util.List;

public final class LeagueConfig {
    public final String slug, name, url; public final List channels;
    public LeagueConfig(String s, String n, String u, List c) { this.slug = s; this.name = n; this.url = u; this.channels = c; }
}
