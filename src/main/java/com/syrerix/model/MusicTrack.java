/*
 * Serializable record of one video-backed track, with the duration always kept as whole seconds
 * whether it arrives as a number or as clock text. Both constructors fall back to a thumbnail URL
 * built from the video id when none is given. getFormattedDuration turns the stored seconds back
 * into clock text for display.
 */
package com.syrerix.model;

import util.UrlBuilder;

import java.io.Serializable;
import java.util.Locale;

public class MusicTrack implements Serializable {
    private String videoId;
    private String title;
    private String artist;
    private int durationSeconds;
    private String viewCountText;
    private String thumbnailUrl;

    public MusicTrack(String videoId, String title, String artist, int durationSeconds, String viewCountText, String thumbnailUrl) {
        this.videoId = videoId;
        this.title = title;
        this.artist = artist;
        this.durationSeconds = durationSeconds;
        this.viewCountText = viewCountText;
        // A null or empty thumbnail is replaced by the hqdefault image path for videoId on the
        // i.ytimg.com host.
        this.thumbnailUrl = (thumbnailUrl == null || thumbnailUrl.isEmpty()) 
                ? UrlBuilder.join("https://i.ytimg.com/vi/", videoId, "/hqdefault.jpg") 
                : thumbnailUrl;
    }

    /**
     * يقبل المدة كنص (مثل 3:45 أو 1:02:03) بدلاً من عدد الثواني
     */
    public MusicTrack(String videoId, String title, String artist, String durationText, String thumbnailUrl, String viewCountText) {
        this.videoId = videoId;
        this.title = title;
        this.artist = artist;
        // Unlike the int constructor, this one takes the thumbnail before the view count text, and
        // swapping those two string arguments compiles without error.
        this.durationSeconds = parseDuration(durationText);
        this.viewCountText = viewCountText;
        this.thumbnailUrl = (thumbnailUrl == null || thumbnailUrl.isEmpty()) 
                ? UrlBuilder.join("https://i.ytimg.com/vi/", videoId, "/hqdefault.jpg") 
                : thumbnailUrl;
    }

    /**
     * Accepts only "m:s" or "h:m:s": "3:45" gives 3*60+45 = 225 and "1:02:03" gives 3600+120+3 =
     * 3723. A bare number, four or more parts, or a non-numeric part all end at return 0, the same
     * as null or blank text.
     */
    private static int parseDuration(String durationStr) {
        if (durationStr == null || durationStr.trim().isEmpty()) return 0;
        try {
            String[] parts = durationStr.trim().split(":");
            if (parts.length == 2) {
                int minutes = Integer.parseInt(parts[0].trim());
                int seconds = Integer.parseInt(parts[1].trim());
                return (minutes * 60) + seconds;
            } else if (parts.length == 3) {
                int hours = Integer.parseInt(parts[0].trim());
                int minutes = Integer.parseInt(parts[1].trim());
                int seconds = Integer.parseInt(parts[2].trim());
                return (hours * 3600) + (minutes * 60) + seconds;
            }
        } catch (Exception ignored) {}
        return 0;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    /**
     * Zero or negative seconds give an empty string. Hours are split out only past 59 minutes:
     * 3723 gives 62 minutes, then 1 hour and 2 minutes, printed "1:02:03". 225 prints "03:45" with
     * a zero-padded minute.
     */
    public String getFormattedDuration() {
        if (durationSeconds <= 0) return "";
        int minutes = durationSeconds / 60;
        int seconds = durationSeconds % 60;
        int hours = minutes / 60;
        minutes = minutes % 60;

        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public String getViewCountText() {
        return viewCountText;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
