/*
 * Applies the result of a catalog page request to EchooMaxActivity. A non-empty page is appended
 * to the catalog adapter, and in mode 1 its first item is also shown as the hero. A null or empty
 * page ends paging.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.EchooMaxActivity;
import com.syrerix.model.EchooMaxManager;

import java.util.List;

public final class EchooMaxLoadListener implements EchooMaxManager.OnCatalogLoadedListener {
    public final EchooMaxActivity activity;
    public final int mode;

    public EchooMaxLoadListener(EchooMaxActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onLoaded(List<EchooMaxManager.MaxMediaItem> items) {
        // Success and error both hide the spinners and clear unusedFlag before anything else,
        // so the next page request can start.
        if (activity.loadingProgress != null) activity.loadingProgress.setVisibility(View.GONE);
        if (activity.gridLoadingMore != null) activity.gridLoadingMore.setVisibility(View.GONE);
        activity.unusedFlag = false;

        if (items == null || items.isEmpty()) {
            // An empty or null page sets hasMorePages to false and leaves the adapter and hero
            // untouched.
            activity.hasMorePages = false;
            return;
        }
        if (activity.catalogAdapter != null) {
            activity.catalogAdapter.addItems(items);
        }
        if (mode == 1 && !items.isEmpty()) {
            EchooMaxActivity.showHeroItem(activity, items.get(0));
        }
    }

    @Override
    public final void onError(String error) {
        if (activity.loadingProgress != null) activity.loadingProgress.setVisibility(View.GONE);
        if (activity.gridLoadingMore != null) activity.gridLoadingMore.setVisibility(View.GONE);
        // Unlike an empty result, an error leaves hasMorePages unchanged and adds no items.
        activity.unusedFlag = false;
    }
}
