/*
 * Receives a detail result and copies its fields onto a series detail screen, updating the
 * activity's state and views for each non-empty value. It fills the backdrop, certification, year,
 * plot, cast, trailer and episode titles, and loads the logo, or shows the text title when there
 * is no logo.
 */
package app.ui2;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syrerix.code.SeriesDetailActivity;

import app.series.ApiClient;
import app.series.CallbackPayload;
import app.series.ResultCallback;

import java.util.ArrayList;

public final class SeriesDetailCallback implements ResultCallback {

    public final SeriesDetailActivity activity;

    public SeriesDetailCallback(SeriesDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(CallbackPayload d) {
        // A result without an id changes nothing on the screen.
        if (d.id != null && !d.id.isEmpty()) {
            activity.imdbId = d.id;
            // The id replaces seriesId only on non-multi screens whose current id is missing or
            // not all digits. "1399" is kept, while "abc" is replaced.
            if (!activity.isMulti && (activity.seriesId == null || activity.seriesId.isEmpty() || !activity.seriesId.matches("\\d+"))) {
                activity.seriesId = d.id;
            }

            if (!d.backdrop.isEmpty()) {
                activity.backdrop = d.backdrop;
                if (activity.episodeAdapter != null) {
                    // The episode adapter also gets the new backdrop as its fallback poster, so
                    // episode rows can use it.
                    activity.episodeAdapter.fallbackPoster = activity.backdrop != null ? activity.backdrop : "";
                }

                Glide.with(activity).load(activity.backdrop).diskCacheStrategy(DiskCacheStrategy.ALL).into(activity.backdropView);
            }

            if (d.certification != null && !d.certification.isEmpty()) {
                activity.certificationView.setText(d.certification);
                activity.certificationView.setVisibility(View.VISIBLE);
            }

            if (!d.stars.isEmpty()) {
                activity.starsView.setText(d.stars);
            }

            if (d.year != null && !d.year.isEmpty()) {
                // buildYearLabel may return an empty string, in which case the year view keeps its
                // current text and visibility.
                String y = ApiClient.buildYearLabel(d.year, activity.title, activity.plot);
                if (!y.isEmpty()) {
                    activity.yearView.setText(y);
                    activity.yearView.setVisibility(View.VISIBLE);
                }
            }

            if (!d.duration.isEmpty()) {
                activity.durationView.setText("\ud83d\udd52 " + d.duration);
            }

            if (!d.genres.isEmpty()) {
                activity.genresView.setText(d.genres);
            }

            if (!d.plot.isEmpty()) {
                activity.plotView.setText(d.plot);
            }

            if (d.trailerUrl != null && !d.trailerUrl.isEmpty()) {
                activity.trailer = d.trailerUrl;
            }

            if (d.cast != null && !d.cast.isEmpty()) {
                // Replaces the cast list and refreshes the whole adapter.
                activity.castAdapter.items = d.cast != null ? d.cast : new ArrayList<>();
                activity.castAdapter.notifyDataSetChanged();
            }

            if (d.episodeTitles != null && !d.episodeTitles.isEmpty()) {
                // Merges the new titles into the existing map, so entries with the same key are
                // overwritten and others are kept.
                activity.episodeTitles.putAll(d.episodeTitles);
                activity.refreshEpisodeTitles();
            }

            // With a logo URL the image is loaded with GlideImageListener attached. Without one,
            // the logo view is hidden and the text title is shown in its place.
            if (d.logo != null && !d.logo.isEmpty() && activity.logoView != null) {
                Glide.with(activity).load(d.logo).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new GlideImageListener(this, 2)).into(activity.logoView);
            } else if (activity.logoView != null) {
                activity.logoView.setVisibility(View.GONE);
                activity.titleView.setVisibility(View.VISIBLE);
            }
        }
    }
}
