package app.series;

/**
 * One entry of a catalog: a live channel, a movie or a series, as the panel, the multi hub, the
 * search index and the local favourites and history lists hold it. The screens grew up reading the
 * same value under several names (url and streamUrl, icon, logo and iconUrl, ...), so a loader
 * fills every name of a value it sets. Text fields start out null, flags false.
 */
public final class CatalogItem {
    // Identity: the panel's stream or series id, the lookup key of the catalog lists, the
    // category the entry belongs to.
    public String id;
    public String streamId;
    public String key;
    public String categoryId;
    public String category;
    public String externalId;

    // Display names.
    public String name;
    public String title;

    // Playable address and subtitles.
    public String url;
    public String streamUrl;
    public String subUrl;
    public String subtitleUrl;
    public String subEnUrl;
    public String subtitleEnUrl;
    public String trailer;
    public String trailerUrl;

    // Images: channel logo or poster, and the wide backdrop.
    public String icon;
    public String logo;
    public String iconUrl;
    public String poster;
    public String posterUrl;
    public String coverUrl;
    public String backdrop;
    public String backdropUrl;

    // Details.
    public String description;
    public String plot;
    public String genre;
    public String cast;
    public String director;
    public String rating;
    public String certification;
    public String year;
    public String releaseDate;

    // Guide: the XMLTV channel id and the programme on air.
    public String channelId;
    public String epgChannelId;
    public String epgTitle;
    public String nowPlaying;
    public String nowTitle;

    // Kind of entry. contentType is true for a series (the metadata lookups take it as isSeries).
    public boolean isLive;
    public boolean isChannel;
    public boolean isMovie;
    public boolean isSeries;
    public boolean series;
    public boolean contentType;

    // State: favourite, watched (history entries of channels actually played), shown wide in
    // search results.
    public boolean isFavorite;
    public boolean isWatched;
    public boolean watched;
    public boolean featured;
}
