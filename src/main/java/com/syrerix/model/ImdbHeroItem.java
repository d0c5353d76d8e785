/*
 * Immutable value holder for one hero banner entry: the constructor sets all six fields once and
 * the getters only read them back, so nothing can change an entry after it is built.
 */
package com.syrerix.model;

/**
 * One entry of Home's hero banner: a title with its backdrop, IMDb rating, year and plot.
 */
public class ImdbHeroItem {
    private final String title;
    private final String backdropUrl;
    private final float rating;
    private final String year;
    private final String plot;
    /**
     * Set from the constructor's last argument and read only through isSeries.
     */
    private final boolean series;

    public ImdbHeroItem(String title, String backdropUrl, float rating, String year, String plot, boolean series) {
        this.title = title;
        this.backdropUrl = backdropUrl;
        this.rating = rating;
        this.year = year;
        this.plot = plot;
        this.series = series;
    }

    public String getTitle() { return title; }

    public String getBackdropUrl() { return backdropUrl; }

    public float getRating() { return rating; }

    public String getYear() { return year; }

    public String getPlot() { return plot; }

    public boolean isSeries() { return series; }
}
