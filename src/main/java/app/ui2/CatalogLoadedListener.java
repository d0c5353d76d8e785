/*
 * Handles the result of a catalog load for an EchooMaxActivity. Both callbacks hide the two
 * loading indicators and clear unusedFlag. A non-empty result is appended to the catalog adapter
 * and, in mode 1, its first item becomes the hero item.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.EchooMaxActivity;
import com.syrerix.model.EchooMaxManager;

import java.util.List;

/**
 * Listener for catalog loading
 */
public final class CatalogLoadedListener implements EchooMaxManager.OnCatalogLoadedListener
{

    /**
     * Only the value 1 has an effect: it adds the hero-item step. Any other value just appends
     * items.
     */
    public final int mode;

    public final EchooMaxActivity activity;

    public CatalogLoadedListener(EchooMaxActivity activity, int mode)
    {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onLoaded(List items)
    {
        if (activity.loadingProgress != null)
        {
            activity.loadingProgress.setVisibility(View.GONE);
        }
        if (activity.gridLoadingMore != null)
        {
            activity.gridLoadingMore.setVisibility(View.GONE);
        }
        activity.unusedFlag = false;

        // A null or empty page is treated as the end of paging, so hasMorePages goes false and the
        // adapter is left untouched.
        if (items == null || items.isEmpty())
        {
            activity.hasMorePages = false;
            return;
        }

        // Add to adapter
        if (activity.catalogAdapter != null)
        {
            activity.catalogAdapter.addItems(items);
        }

        // In mode 1, also show the first loaded item as the hero item
        if (mode == 1 && !items.isEmpty())
        {
            // The list is raw, so in mode 1 its first element must be a MaxMediaItem, or this cast
            // throws ClassCastException.
            EchooMaxActivity.showHeroItem(activity, (EchooMaxManager.MaxMediaItem) items.get(0));
        }
    }

    @Override
    public void onError(String error)
    {
        if (activity.loadingProgress != null)
        {
            activity.loadingProgress.setVisibility(View.GONE);
        }
        if (activity.gridLoadingMore != null)
        {
            activity.gridLoadingMore.setVisibility(View.GONE);
        }
        // An error hides the indicators but, unlike an empty result, leaves hasMorePages as it
        // was.
        activity.unusedFlag = false;
    }
}
