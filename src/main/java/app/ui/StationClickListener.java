/*
 * Handles a click on a radio station row, with mode choosing the action. Mode 0 makes the station
 * current in RadioActivity, reached through the adapter's host: it marks the station in the list,
 * fills the player bar and restarts the player on the stream URL. Any other mode toggles the
 * station's favorite through the adapter's extra. Both paths do nothing when the holder they read
 * is null.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;

import com.bumptech.glide.Glide;
import com.syrerix.code.R;
import com.syrerix.code.RadioActivity;
import com.syrerix.model.RadioStation;

import app.ui2.RadioActivityHolder;

public final class StationClickListener implements View.OnClickListener {

    /**
     * 0 plays the station; any other value toggles it as a favorite.
     */
    public final int mode;
    public final GuideListAdapter adapter;
    public final RadioStation station;
    public final SeriesEpisodeHolder holder;

    public StationClickListener(GuideListAdapter adapter, RadioStation station, SeriesEpisodeHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.station = station;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            default:
                // Other modes read adapter.extra, while mode 0 reads adapter.host; both are cast
                // to RadioActivityHolder.
                RadioActivityHolder holder2 = (RadioActivityHolder) this.adapter.extra;
                if (holder2 != null) {
                    holder2.activity.toggleFavorite(station);
                    return;
                }
                return;
            case 0:
                RadioActivityHolder holder = (RadioActivityHolder) this.adapter.host;
                if (holder != null) {
                    RadioActivity activity = holder.activity;
                    // A null station or empty stream URL changes nothing. getStreamUrl must not
                    // return null, since isEmpty is called on it.
                    if (station != null && !station.getStreamUrl().isEmpty()) {
                        activity.currentStation = station;
                        GuideListAdapter stationAdapter = activity.stationAdapter;
                        String id = station.getId();
                        // The station id, or "" for a null id, goes to the list's payload. The
                        // full redraw then lets every row compare itself with it.
                        stationAdapter.payload = id == null ? "" : id;
                        stationAdapter.notifyDataSetChanged();
                        activity.playerBar.setVisibility(View.VISIBLE);
                        activity.playerStationName.setText(station.getName());
                        // With no country the bar shows a fixed label alone; otherwise it shows
                        // the country, a separator and a longer label.
                        activity.playerCountry.setText(station.getCountry().isEmpty() ? "بث مباشر"
                                : station.getCountry() + " • بث حي مباشر");
                        // Without a favicon, ic_dock_radio is set directly so the bar does not
                        // keep the previous station's logo.
                        if (station.getFavicon() != null && !station.getFavicon().isEmpty()) {
                            Glide.with(activity).load(station.getFavicon())
                                    .placeholder(R.drawable.ic_dock_radio).error(R.drawable.ic_dock_radio)
                                    .into(activity.playerLogo);
                        } else {
                            activity.playerLogo.setImageResource(R.drawable.ic_dock_radio);
                        }
                        // Runs after currentStation is set to the new station.
                        activity.updateFavoriteIcon();
                        Player player = activity.player;
                        // With no player, the UI shows the station but nothing plays. stop comes
                        // before the new item is set. Any failure in the sequence shows a short
                        // toast, and updatePlayingState(true) runs only after play returns.
                        if (player != null) {
                            try {
                                player.stop();
                                MediaItem mediaItem = MediaItem.fromUri(station.getStreamUrl());
                                activity.player.setMediaItem(mediaItem);
                                activity.player.prepare();
                                activity.player.play();
                                activity.updatePlayingState(true);
                            } catch (Exception e) {
                                Toast.makeText(activity, "خطأ في تشغيل الراديو: " + e.getMessage(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    return;
                }
                return;
        }
    }
}
