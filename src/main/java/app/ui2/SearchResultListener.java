/*
 * Turns a selected search result into an Intent for the live, series or movie screen and starts
 * it. It also returns focus to the keyboard when the row's left edge is reached. Clicks have no
 * effect; only selection opens a screen.
 */
package app.ui2;

import android.content.Intent;
import android.widget.TextView;

import app.series.CatalogItem;
import app.ui.ItemSelectListener;
import app.ui.RowCallback;

import com.syrerix.code.LiveActivity;
import com.syrerix.code.MovieDetailActivity;
import com.syrerix.code.SearchActivity;
import com.syrerix.code.SeriesDetailActivity;

// Opens the matching series, live or movie screen for a selected search result
public final class SearchResultListener implements ItemSelectListener, RowCallback {
    public SearchResultListener(SearchActivity s) { this.activity = s; }
    public final SearchActivity activity;

    @Override public void onItemSelected(CatalogItem item) {
        if (item == null) return;
        Intent intent;
        // An item flagged both series and live opens the series screen, because the live branch
        // needs isSeries to be false.
        if (!item.isSeries && item.isLive) {
            intent = new Intent(activity, LiveActivity.class);
            intent.putExtra("direct_play_url", item.streamUrl);
            intent.putExtra("direct_title", item.title);
            intent.putExtra("direct_id", item.id);
            // A null category id or icon is sent as an empty string. The other extras are passed
            // as they are and may be null.
            intent.putExtra("direct_cat_id", item.categoryId == null ? "" : item.categoryId);
            intent.putExtra("direct_icon", item.iconUrl != null ? item.iconUrl : "");
        } else {
            if (item.isSeries) {
                intent = new Intent(activity, SeriesDetailActivity.class);
                intent.putExtra("id", item.id);
                intent.putExtra("title", item.title);
            } else {
                intent = new Intent(activity, MovieDetailActivity.class);
                intent.putExtra("id", item.id);
                intent.putExtra("title", item.title);
                intent.putExtra("stream_url", item.streamUrl);
                intent.putExtra("sub_url", item.subtitleUrl);
                intent.putExtra("sub_en_url", item.subtitleEnUrl);
            }
            // Prefer the backdrop image, fall back to the icon
            String backdrop = (item.backdropUrl == null || item.backdropUrl.isEmpty()) ? item.iconUrl : item.backdropUrl;
            intent.putExtra("backdrop", backdrop);
            intent.putExtra("rating", item.rating);
            intent.putExtra("year", item.year);
            intent.putExtra("genre", item.genre);
            intent.putExtra("plot", item.plot);
            intent.putExtra("cast", item.cast);
            intent.putExtra("trailer", item.trailer);
        }
        activity.startActivity(intent);
    }
    @Override public void onItemClicked(CatalogItem item) { }
    /**
     * Focus goes back to the last focused view, or else to the first key. When neither exists,
     * focus does not move.
     */
    @Override public void onLeftEdge() {
        if (activity.lastFocused != null) activity.lastFocused.requestFocus();
        else if (!activity.keyViews.isEmpty()) ((TextView) activity.keyViews.get(0)).requestFocus();
    }
}
