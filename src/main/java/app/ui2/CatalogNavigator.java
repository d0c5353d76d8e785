/*
 * Routes catalog row events for the activity. A left-edge event scrolls back to the category, a
 * click shows details in place, and a selection records the item through ApiClient before
 * launching a detail or live screen. The activity's mode and the item's series flag choose that
 * screen, and the extras match it.
 */
package app.ui2;

import android.content.Intent;

import app.series.ApiClient;
import app.series.CatalogItem;
import app.ui.ItemSelectListener;
import app.ui.RowCallback;
import com.syrerix.code.CatalogActivity;
import com.syrerix.code.LiveActivity;
import com.syrerix.code.MovieDetailActivity;
import com.syrerix.code.SeriesDetailActivity;

public final class CatalogNavigator implements ItemSelectListener, RowCallback {
    public final CatalogActivity activity;

    public CatalogNavigator(CatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLeftEdge() {
        this.activity.scrollToCategory();
    }

    @Override
    public final void onItemSelected(CatalogItem item) {
        CatalogActivity activity = this.activity;
        ApiClient.recordOpened(activity, item);
        Intent intent;
        // Mode 2 or any series item opens series details, even in mode 1. Mode 1 with a non-series
        // item opens movie details, and everything else plays live.
        if (activity.mode == 2 || item.series) {
            intent = new Intent(activity, SeriesDetailActivity.class);
            intent.putExtra("id", item.id);
            intent.putExtra("title", item.title);
            // Falls back to the poster when the backdrop is null or empty, so a backdrop of ""
            // sends posterUrl.
            intent.putExtra("backdrop", item.backdropUrl != null && !item.backdropUrl.isEmpty() ? item.backdropUrl : item.posterUrl);
        } else if (activity.mode == 1) {
            intent = new Intent(activity, MovieDetailActivity.class);
            intent.putExtra("id", item.id);
            intent.putExtra("title", item.title);
            intent.putExtra("stream_url", item.streamUrl);
            intent.putExtra("sub_url", item.subUrl);
            intent.putExtra("sub_en_url", item.subEnUrl);
            intent.putExtra("backdrop", item.backdropUrl != null && !item.backdropUrl.isEmpty() ? item.backdropUrl : item.posterUrl);
        } else {
            intent = new Intent(activity, LiveActivity.class);
            intent.putExtra("direct_play_url", item.streamUrl);
            intent.putExtra("direct_title", item.title);
            intent.putExtra("direct_id", item.id);
            // Starts the activity and returns early, so live launches carry only the direct_
            // extras and none of the shared ones below.
            activity.startActivity(intent);
            return;
        }
        intent.putExtra("rating", item.rating);
        intent.putExtra("year", item.year);
        intent.putExtra("genre", item.genre);
        intent.putExtra("plot", item.plot);
        intent.putExtra("cast", item.cast);
        intent.putExtra("trailer", item.trailerUrl);
        activity.startActivity(intent);
    }

    @Override
    public final void onItemClicked(CatalogItem item) {
        CatalogActivity activity = this.activity;
        activity.showItemDetails(item);
    }
}
