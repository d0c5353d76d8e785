package app.series;

/**
 * One episode of a series season, as the detail screen, the episode list, the download dialog
 * and the stream resolvers share it. PendingResults.items holds these. The fields are written by
 * whichever loader built the episode (panel, multi API, 3isk, cimalight, krmzi, TMDB, Cinemeta)
 * and start out null.
 */
public final class Episode {
    public String id;
    public String season;
    public String number;
    public String title;
    public String url;
    public String image;
    public String subtitle;
    public String arabicSub;
    public String englishSub;
}
