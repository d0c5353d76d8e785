/*
 * Handles long presses on catalog and live rows, using kind to pick one of four actions: a
 * category menu, a favourite toggle, live category options or channel options. Each branch first
 * checks that the holder still has an adapter position. It then takes its host from the adapter
 * and acts only when that host is present. The return value tells the view whether the press was
 * consumed, so a false result leaves the long press unhandled.
 */
package app.ui;

import app.series.ApiClient;
import app.series.CatalogItem;
import app.series.StringPair2;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.CatalogNavigator;
import app.ui2.LiveActivityRef;

import com.syrerix.code.CatalogActivity;
import com.syrerix.code.LiveActivity;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final int kind; // 0 = catalog category, 1 = catalog item, 2 = live category, other = live channel
    /**
     * Row element bound with this listener: StringPair2 for categories, CatalogItem for catalog
     * items and channels.
     */
    public final Object item;
    public final RecyclerView.ViewHolder holder;
    /**
     * Source of the host reference: cast to MediaAdapter for kinds 0 to 2 and to
     * LiveChannelAdapter otherwise.
     */
    public final RecyclerView.Adapter adapter;

    public ItemLongClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder,
                                 Object element, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.item = element;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Stays false when the row has no position or the host is missing, so nothing runs and the
        // press is not consumed.
        boolean result = false;
        switch (kind) {
            case 0: {
                // NO_POSITION means the holder is not tied to a current item, for example while it
                // is being removed; the branch then does nothing.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    // Catalog categories take their host from the adapter's callbacks field, which
                    // is the long-press host given to the mode 0 constructor.
                    CatalogNavigator catalogAct = (CatalogNavigator) ((MediaAdapter) adapter).callbacks;
                    if (catalogAct != null) {
                        StringPair2 cat = (StringPair2) item;
                        int defaultMode = (CatalogActivity.defaultMode);
                        catalogAct.activity.showCategoryMenu(cat);
                        result = true;
                    }
                }
                break;
            }
            case 1: {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    // Catalog items read their host from extra, not callbacks; while extra is null
                    // the press returns false.
                    CatalogNavigator catalogAct = (CatalogNavigator) ((MediaAdapter) adapter).extra;
                    if (catalogAct != null) {
                        CatalogItem newItem = (CatalogItem) item;
                        // Activity mode 2 is passed as the series flag to both favourite calls.
                        boolean series = (catalogAct.activity.mode == 2);
                        ApiClient.toggleFavorite(catalogAct.activity, newItem, series);
                        // The toast reports the state read back after toggling, not an assumed
                        // flip; refreshContent is then called on the activity.
                        boolean nowFav = ApiClient.isFavorite(catalogAct.activity, newItem.id, series);
                        Toast.makeText(catalogAct.activity,
                                nowFav ? "Added to Favorites" : "Removed from Favorites",
                                Toast.LENGTH_SHORT).show();
                        catalogAct.activity.refreshContent();
                        result = true;
                    }
                }
                break;
            }
            case 2: {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    // Live categories use the LiveActivityRef given as the long-press host to the
                    // mode 2 constructor.
                    LiveActivityRef liveAct = (LiveActivityRef) ((MediaAdapter) adapter).callbacks;
                    if (liveAct != null) {
                        StringPair2 cat = (StringPair2) item;
                        String[] labels = LiveActivity.aspectRatioLabels;
                        liveAct.activity.showCategoryOptions(cat);
                        result = true;
                    }
                }
                break;
            }
            default: {
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    // Channels use LiveChannelAdapter's clickListener, and the adapter position is
                    // passed on with the item.
                    LiveActivityRef liveAct = ((LiveChannelAdapter) adapter).clickListener;
                    if (liveAct != null) {
                        CatalogItem newItem = (CatalogItem) item;
                        String[] labels = LiveActivity.aspectRatioLabels;
                        liveAct.activity.showChannelOptions(newItem, pos);
                        result = true;
                    }
                }
                break;
            }
        }
        return result;
    }
}
