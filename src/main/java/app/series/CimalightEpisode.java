/*
 * Immutable record of one scraped episode: its episode and season numbers, display title, watch
 * URL and image URL, all set once by the constructor.
 */
package app.series;

public final class CimalightEpisode {
    public final int episodeNumber;
    public final String imageUrl;
    public final int seasonNumber;
    public final String title;
    public final String url;

    public CimalightEpisode(int episodeNumber, int seasonNumber, String title, String url, String imageUrl) {
        this.episodeNumber = episodeNumber;
        this.seasonNumber = seasonNumber;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
