/*
 * Stores playback progress and last-watched series positions in one private SharedPreferences
 * file, and every key is scoped by the current profile prefix from ProfileManager. Each item's
 * progress is kept as four entries, named by the item key plus _pos, _dur, _watched and _time.
 * getEpisodeKey and getMovieKey build the item keys that callers pass to the other methods. Writes
 * use apply, so they reach disk asynchronously.
 */
package com.syrerix.model;

import util.UrlBuilder;

import android.content.Context;
import android.content.SharedPreferences;

public class WatchProgressManager {
    private static final String PREF_NAME = "streamvault_watch_progress";

    public static class Progress {
        public long positionMs;
        public long durationMs;
        public boolean isWatched;
        public long timestamp;
        public Progress(long p, long d, boolean w, long t) { positionMs = p; durationMs = d; isWatched = w; timestamp = t; }
        /**
         * The percent uses floored integer math, so 30000 of 120000 ms gives 25, and an unknown or
         * zero duration gives 0.
         */
        public int getPercent() { return durationMs <= 0 ? 0 : (int)(positionMs * 100 / durationMs); }
    }

    public static void saveProgress(Context ctx, String key, long posMs, long durMs) {
        // Saves without a positive duration are dropped, as are saves with a null context or a
        // null or empty key.
        if (ctx == null || key == null || key.isEmpty() || durMs <= 0) return;
        SharedPreferences p = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String prefix = ProfileManager.getProfilePrefix(ctx);
        // An item counts as watched at 85% or more, for example 51000 of 60000 ms. The flag is
        // recomputed on every save, so it overrides an earlier markWatched call.
        boolean watched = posMs >= durMs * 0.85;
        p.edit()
            .putLong(prefix + key + "_pos", posMs)
            .putLong(prefix + key + "_dur", durMs)
            .putBoolean(prefix + key + "_watched", watched)
            .putLong(prefix + key + "_time", System.currentTimeMillis())
            .apply();
    }

    public static Progress getProgress(Context ctx, String key) {
        if (ctx == null || key == null) return null;
        SharedPreferences p = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String prefix = ProfileManager.getProfilePrefix(ctx);
        long pos = p.getLong(prefix + key + "_pos", 0);
        long dur = p.getLong(prefix + key + "_dur", 0);
        boolean watched = p.getBoolean(prefix + key + "_watched", false);
        long time = p.getLong(prefix + key + "_time", 0);
        // When both entries are still at their default of 0, nothing was saved for this key under
        // this profile, and the method reports that as null.
        if (dur <= 0 && pos <= 0) return null;
        return new Progress(pos, dur, watched, time);
    }

    public static boolean isWatched(Context ctx, String key) {
        if (ctx == null || key == null) return false;
        SharedPreferences p = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String prefix = ProfileManager.getProfilePrefix(ctx);
        return p.getBoolean(prefix + key + "_watched", false);
    }

    /**
     * Changes only the watched flag and leaves position, duration and time untouched.
     */
    public static void markWatched(Context ctx, String key, boolean watched) {
        if (ctx == null || key == null) return;
        SharedPreferences p = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String prefix = ProfileManager.getProfilePrefix(ctx);
        p.edit().putBoolean(prefix + key + "_watched", watched).apply();
    }

    /**
     * Season and episode are kept per series id, in keys separate from the per-episode progress
     * keys.
     */
    public static void saveLastWatchedSeries(Context ctx, String seriesId, int season, int episodeNum) {
        if (ctx == null || seriesId == null) return;
        SharedPreferences p = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String prefix = ProfileManager.getProfilePrefix(ctx);
        p.edit()
            .putInt(prefix + seriesId + "_last_season", season)
            .putInt(prefix + seriesId + "_last_episode", episodeNum)
            .apply();
    }

    public static int getLastWatchedSeason(Context ctx, String seriesId, int def) {
        if (ctx == null || seriesId == null) return def;
        SharedPreferences p = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String prefix = ProfileManager.getProfilePrefix(ctx);
        return p.getInt(prefix + seriesId + "_last_season", def);
    }

    public static int getLastWatchedEpisode(Context ctx, String seriesId, int def) {
        if (ctx == null || seriesId == null) return def;
        SharedPreferences p = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String prefix = ProfileManager.getProfilePrefix(ctx);
        return p.getInt(prefix + seriesId + "_last_episode", def);
    }

    /**
     * For example, series 42, season 1, episode 3 gives "series_42_s1_e3".
     */
    public static String getEpisodeKey(String seriesId, int season, int epNum) {
        return "series_" + seriesId + "_s" + season + "_e" + epNum;
    }

    /**
     * Built by UrlBuilder.build from the "movie_" prefix and the stream id, whereas episode keys
     * start with "series_".
     */
    public static String getMovieKey(String streamId) {
        return UrlBuilder.build("movie_", streamId);
    }
}
