/*
 * Receives catalog load outcomes for an EchooMaxActivity. Success or failure first hides both
 * progress views and resets unusedFlag. Items from a non-empty page are added to the catalog
 * adapter, and when mode is 1 the first one is also passed to showHeroItem.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.EchooMaxActivity;
import com.syrerix.model.EchooMaxManager;

import java.util.List;

/**
 * Listener for catalog loading - alternative
 */
public final class CatalogLoadedListenerAlt implements EchooMaxManager.OnCatalogLoadedListener
{

    /**
     * Compared only against 1; mode 1 shows the first item as the hero item, and every other mode
     * only fills the grid.
     */
    public final int mode;

    public final EchooMaxActivity activity;

    public CatalogLoadedListenerAlt(EchooMaxActivity activity, int mode)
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

        // Null and empty results both stop further paging by clearing hasMorePages before
        // returning.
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
            // Because the list type is raw, this cast requires the first item to be a MaxMediaItem
            // whenever mode is 1.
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
        // hasMorePages is not changed here, so paging state after an error stays as the last
        // successful load left it.
        activity.unusedFlag = false;
    }
}
