package app.series;

import android.app.Dialog;

import com.syrerix.code.SeriesDetailActivity;

/**
 * Carries one episode's stream lookup from SeriesDetailActivity through StreamResolveTask (mode
 * 1), with the loading dialog that the lookup dismisses. A found stream plays in VodActivity
 * (f_2 case 6); no stream falls back to the cloud player (DeferredActionTask). Both run on the
 * UI thread.
 */
public final class SeriesDialogHolder implements StationListener {
    public final SeriesDetailActivity activity;
    public final Dialog dialog;
    public final String imdbId;
    public final String tmdbId;
    public final String seriesTitle;
    public final int season;
    public final int episode;
    public final String episodeTitle;
    public final String poster;

    public SeriesDialogHolder(SeriesDetailActivity activity, Dialog dialog, String imdbId, String tmdbId, String seriesTitle, int season, int episode, String episodeTitle, String poster) {
        this.activity = activity;
        this.dialog = dialog;
        this.imdbId = imdbId;
        this.tmdbId = tmdbId;
        this.seriesTitle = seriesTitle;
        this.season = season;
        this.episode = episode;
        this.episodeTitle = episodeTitle;
        this.poster = poster;
    }

    /**
     * first is the stream URL and second the HTTP referer it needs.
     */
    @Override
    public final void onResult(String streamUrl, String referer) {
        activity.runOnUiThread(new android.support.v4.media.f_2(this, streamUrl, referer, 6));
    }

    @Override
    public final void onCancel() {
        activity.runOnUiThread(new DeferredActionTask(this, 3));
    }
}
