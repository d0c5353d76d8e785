package app.ui2;

import android.content.Intent;
import android.text.TextUtils;

import com.syrerix.code.EchooMaxActivity;
import com.syrerix.code.MovieDetailActivity;
import com.syrerix.code.SeriesDetailActivity;
import com.syrerix.model.EchooMaxManager;

/**
 * Builds and starts a detail-screen intent for one EchooMax item. Items whose type is tv or
 * series, in any letter case, go to SeriesDetailActivity, and everything else goes to
 * MovieDetailActivity. Both branches fill the title, artwork, rating, year, genre and plot extras,
 * and both end with is_infinity set. Only the movie branch picks a stream URL and subtitles from
 * the item's default quality option and sets is_multi.
 */
public final class OpenMediaRunnable implements Runnable {
    public final EchooMaxActivity activity;
    public final EchooMaxManager.MaxMediaItem item;

    public OpenMediaRunnable(EchooMaxActivity activity, EchooMaxManager.MaxMediaItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Intent intent;
        EchooMaxActivity activity = this.activity;
        EchooMaxManager.MaxMediaItem item = this.item;
        if ("tv".equalsIgnoreCase(item.type) || "series".equalsIgnoreCase(item.type)) {
            intent = new Intent(activity, SeriesDetailActivity.class);
            intent.putExtra("id", item.id);
            // For series, both id and tmdb_id carry item.id, and imdb_id is added only when the
            // item has a non-empty IMDb id.
            intent.putExtra("tmdb_id", item.id);
            if (!TextUtils.isEmpty(item.imdbId)) {
                intent.putExtra("imdb_id", item.imdbId);
            }
            intent.putExtra("title", item.title);
            // A null or empty backdrop URL falls back to the poster URL.
            intent.putExtra("backdrop", !TextUtils.isEmpty(item.backdropUrl) ? item.backdropUrl : item.posterUrl);
            intent.putExtra("poster", item.posterUrl);
            intent.putExtra("rating", item.rating);
            intent.putExtra("year", item.year);
            intent.putExtra("genre", item.genres);
            intent.putExtra("plot", item.plot);
        } else {
            intent = new Intent(activity, MovieDetailActivity.class);
            // Movies send the IMDb id as id when it is non-empty, and item.id otherwise, while
            // tmdb_id always keeps item.id.
            String tmdbId = !TextUtils.isEmpty(item.imdbId) ? item.imdbId : item.id;
            intent.putExtra("id", tmdbId);
            intent.putExtra("tmdb_id", item.id);
            if (!TextUtils.isEmpty(item.imdbId)) {
                intent.putExtra("imdb_id", item.imdbId);
            }
            intent.putExtra("title", item.title);
            intent.putExtra("backdrop", !TextUtils.isEmpty(item.backdropUrl) ? item.backdropUrl : item.posterUrl);
            intent.putExtra("rating", item.rating);
            intent.putExtra("year", item.year);
            intent.putExtra("genre", item.genres);
            intent.putExtra("plot", item.plot);
            EchooMaxManager.QualityOption bestOption = item.getDefaultQuality();
            // The stream URL falls back to targetUrl when there is no default option or its URL is
            // empty. Each subtitle extra is added only when its URL is non-empty.
            intent.putExtra("stream_url", (bestOption == null || TextUtils.isEmpty(bestOption.streamUrl)) ? item.targetUrl : bestOption.streamUrl);
            if (bestOption != null) {
                if (!TextUtils.isEmpty(bestOption.subArUrl)) intent.putExtra("sub_url", bestOption.subArUrl);
                if (!TextUtils.isEmpty(bestOption.subEnUrl)) intent.putExtra("sub_en_url", bestOption.subEnUrl);
            }
            intent.putExtra("is_multi", true);
        }
        intent.putExtra("is_infinity", true);
        activity.startActivity(intent);
    }
}
