/*
 * Starts a download of one episode when its card is long-pressed, then shows a toast. It builds
 * the stream URL from the episode id through ApiClient and passes DownloadEngine an id and a title
 * made from the series id, season and episode number. For example, seriesId "42" with S1E3 "Pilot"
 * gives the id "series_42_s1e3" and the title "S1E3 - Pilot". An episode without an id starts
 * nothing and returns false, so the press is not consumed.
 */
package app.ui;

import app.series.ApiClient;
import app.series.Episode;

import android.view.View;

public final class EpisodeLongClickListener implements View.OnLongClickListener {
    public final EpisodeAdapter adapter;
    public final Episode episode;
    public final int season;
    public final int episodeNumber;
    public final String posterUrl;

    public EpisodeLongClickListener(EpisodeAdapter adapter, Episode episode, int season, int episodeNumber, String posterUrl) {
        this.adapter = adapter;
        this.episode = episode;
        this.season = season;
        this.episodeNumber = episodeNumber;
        this.posterUrl = posterUrl;
    }

    @Override
    public final boolean onLongClick(View v) {
        EpisodeAdapter adapter = this.adapter;
        Episode episode = this.episode;
        if (episode.id != null && !episode.id.isEmpty()) {
            String epTitle = episode.title;
            if (epTitle == null || epTitle.isEmpty()) {
                // An untitled third episode is named "Episode 3".
                epTitle = "Episode " + episodeNumber;
            }
            String streamUrl = ApiClient.buildEpisodeUrl(adapter.context, episode.id);

            com.syrerix.model.DownloadEngine.getInstance(adapter.context).startDownload(
                    "series_" + adapter.seriesId + "_s" + season + "e" + episodeNumber,
                    "S" + season + "E" + episodeNumber + " - " + epTitle,
                    posterUrl,
                    streamUrl,
                    "series"
            );

            android.widget.Toast.makeText(adapter.context, "Downloading Episode " + episodeNumber + "...", android.widget.Toast.LENGTH_SHORT).show();
            // Returning true consumes the long press, so a regular click does not also fire.
            return true;
        }
        return false;
    }
}
