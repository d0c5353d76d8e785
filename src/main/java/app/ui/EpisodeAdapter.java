/*
 * Binds a series' episodes into wide cards, each showing a large episode number, a still image and
 * its watch state. The adapter has no constructor, so context, episodes and seriesId must be
 * assigned before the list is laid out. Each bind turns the episode's season and number text into
 * integers, loads saved progress for that season and episode from WatchProgressManager, and
 * compares the position with the series' last watched episode. From that it shows a watched
 * overlay, a progress bar or neither. A long press hands the same parsed numbers and chosen image
 * to EpisodeLongClickListener to start a download.
 */
package app.ui;

import app.series.Episode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syrerix.code.R;
import com.syrerix.model.WatchProgressManager;

import java.util.List;

import app.ui2.SeriesDetailCallback;

public final class EpisodeAdapter extends RecyclerView.Adapter {
    public Context context;
    public List episodes;
    public String seriesId;
    public String fallbackPoster;
    public SeriesDetailCallback selectionListener;

    @Override
    public final int getItemCount() { return episodes.size(); }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpisodeViewHolder vh = (EpisodeViewHolder) holder;
        Episode ep = (Episode) this.episodes.get(position);

        // A missing number falls back to the 1-based list position, so the third row becomes
        // episode 3.
        String displayNum = ep.number;
        if (displayNum == null || displayNum.isEmpty()) {
            displayNum = String.valueOf(position + 1);
        }
        String seasonStr = ep.season;
        // A missing season is treated as season 1.
        if (seasonStr == null || seasonStr.isEmpty()) {
            seasonStr = "1";
        }

        int s = 1;
        // Non-digits are stripped before parsing, so "S02" gives 2 and "Ep 7" gives 7; text with
        // no digits, or too many to fit an int, throws and leaves the default in place.
        try { s = Integer.parseInt(seasonStr.replaceAll("[^0-9]", "")); } catch (Exception ignored) {}
        int epN = position + 1;
        try { epN = Integer.parseInt(displayNum.replaceAll("[^0-9]", "")); } catch (Exception ignored) {}

        if (vh.bigNumber != null) {
            // The label shows the parsed number, so "E05" displays as 5.
            vh.bigNumber.setText(String.valueOf(epN));
        }

        // The progress key is built from the series id, season and episode, the same three values
        // EpisodeLongClickListener uses for the download id.
        String epKey = WatchProgressManager.getEpisodeKey(seriesId, s, epN);
        WatchProgressManager.Progress prog = WatchProgressManager.getProgress(context, epKey);
        int lastS = WatchProgressManager.getLastWatchedSeason(context, seriesId, 1);
        int lastE = WatchProgressManager.getLastWatchedEpisode(context, seriesId, 1);
        // For example, if the last watched episode is S2E3, then S1E9 and S2E2 get the overlay,
        // S2E3 gets it only if its own progress is marked watched, and S2E4 may show a bar.
        boolean isWatched = prog != null && prog.isWatched;

        View iv_watched_overlay = vh.watchedLayout;
        ProgressBar pb_progress = vh.progressBar;

        // Episodes before the last watched one count as watched
        if ((!isWatched && (s < lastS || (s == lastS && epN < lastE))) || isWatched) {
            if (iv_watched_overlay != null) {
                iv_watched_overlay.setVisibility(View.VISIBLE);
            }
            if (pb_progress != null) {
                pb_progress.setVisibility(View.GONE);
            }
        } else if (prog != null && prog.getPercent() > 5) {
            // Only progress above 5 percent shows the bar, so a brief start of playback leaves the
            // card plain.
            if (iv_watched_overlay != null) {
                iv_watched_overlay.setVisibility(View.GONE);
            }
            if (pb_progress != null) {
                pb_progress.setVisibility(View.VISIBLE);
                pb_progress.setProgress(prog.getPercent());
            }
        } else {
            // With no useful progress both views are hidden, which also clears them on a recycled
            // card.
            if (iv_watched_overlay != null) {
                iv_watched_overlay.setVisibility(View.GONE);
            }
            if (pb_progress != null) {
                pb_progress.setVisibility(View.GONE);
            }
        }

        String displayPoster = ep.image;
        // A blank episode image falls back to the series poster, and if both are blank the card
        // shows the chip drawable.
        if (displayPoster == null || displayPoster.trim().isEmpty()) {
            displayPoster = this.fallbackPoster;
        }

        ImageView iv_still = vh.still;
        if (displayPoster != null && !displayPoster.trim().isEmpty()) {
            com.bumptech.glide.Glide.with(context)
                    .load(displayPoster)
                    .placeholder(com.syrerix.code.R.drawable.bg_action_chip)
                    .error(com.syrerix.code.R.drawable.bg_action_chip)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv_still);
        } else {
            iv_still.setImageResource(R.drawable.bg_action_chip);
        }

        vh.itemView.setOnFocusChangeListener(new androidx.appcompat.widget.p1_2(this, 3));
        vh.itemView.setOnClickListener(new app.ui.ClickActionListener(this, vh, ep, 4));
        // The long-click gets the parsed numbers and the chosen poster, so the download is
        // labelled the same way the card shows it.
        vh.itemView.setOnLongClickListener(new EpisodeLongClickListener(this, ep, s, epN, displayPoster));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context instead of the context field, so creating holders
        // does not depend on that field.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_series_episode_wide, parent, false);
        EpisodeViewHolder vh = new EpisodeViewHolder(v);
        vh.still = (ImageView) v.findViewById(R.id.iv_episode_still);
        vh.bigNumber = (TextView) v.findViewById(R.id.tv_episode_big_number);
        vh.watchedLayout = v.findViewById(R.id.layout_episode_watched);
        vh.progressBar = (ProgressBar) v.findViewById(R.id.pb_episode_progress);
        return vh;
    }
}
