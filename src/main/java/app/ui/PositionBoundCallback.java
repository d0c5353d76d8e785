/*
 * Applies a later details result to one station row through MediaAdapter.applyDetails. It first
 * checks that the view holder is still bound to the position captured when the callback was made.
 */
package app.ui;

import app.series.CallbackPayload;
import app.series.CatalogItem;
import app.series.ResultCallback;

import androidx.recyclerview.widget.RecyclerView;

public final class PositionBoundCallback implements ResultCallback {

    public final MediaAdapter            owner;
    public final RecyclerView.ViewHolder viewHolder;
    public final int                     position;
    public final RadioStationViewHolder  stationHolder;
    public final CatalogItem             station;

    public PositionBoundCallback(MediaAdapter adapter, RecyclerView.ViewHolder holder, int position,
                          RadioStationViewHolder stationVh, CatalogItem station) {
        this.owner        = adapter;
        this.viewHolder   = holder;
        this.position     = position;
        this.stationHolder = stationVh;
        this.station      = station;
    }

    // Details are applied only while the holder still shows the same position.
    @Override public void onResult(CallbackPayload details) {
        // Example: a holder captured at position 3 and then recycled to show 10 no longer reports
        // 3, so the stale details are dropped. Null details are dropped as well.
        if (details != null && viewHolder.getAdapterPosition() == position) {
            MediaAdapter.applyDetails(stationHolder, station, details);
        }
    }
}
