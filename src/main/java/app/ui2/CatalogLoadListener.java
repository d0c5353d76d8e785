/*
 * Receives the result of a catalog load for the poster grid. Both callbacks hide the loading
 * spinner if there is one. A successful load puts the list into the adapter and refreshes it, and
 * with autoPlay it shows the first item as the hero.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.EchooMaxActivity;
import com.syrerix.model.EchooMaxManager;

import java.util.ArrayList;
import java.util.List;

public final class CatalogLoadListener implements EchooMaxManager.OnCatalogLoadedListener {
    public final EchooMaxActivity activity;
    public final PosterAdapter adapter;
    /**
     * When true, the first loaded item becomes the hero, but only if no hero is shown yet.
     */
    public final boolean autoPlay;

    public CatalogLoadListener(EchooMaxActivity echooMaxActivity, PosterAdapter dropdownPopup, boolean z) {
        this.activity = echooMaxActivity;
        this.adapter = dropdownPopup;
        this.autoPlay = z;
    }

    @Override // com.syrerix.model.EchooMaxManager.OnCatalogLoadedListener
    public final void onLoaded(List list) {
        EchooMaxActivity echooMaxActivity = this.activity;
        if (echooMaxActivity.loadingProgress != null) {
            echooMaxActivity.loadingProgress.setVisibility(View.GONE);
        }
        PosterAdapter dropdownPopup = this.adapter;
        // A null result is treated as an empty catalog, so the adapter never holds null.
        if (list == null) {
            list = new ArrayList();
        }
        dropdownPopup.items = list;
        dropdownPopup.notifyDataSetChanged();
        // Returns without a hero when autoPlay is off, nothing loaded, or a hero already exists,
        // so a later load does not replace the hero already shown.
        if (!this.autoPlay || list.isEmpty() || activity.heroItem != null) {
            return;
        }
        EchooMaxActivity.showHeroItem(activity, (EchooMaxManager.MaxMediaItem) list.get(0));
    }

    /**
     * Only hides the spinner; the adapter keeps whatever items it already had.
     */
    @Override // com.syrerix.model.EchooMaxManager.OnCatalogLoadedListener
    public final void onError(String str) {
        EchooMaxActivity echooMaxActivity = this.activity;
        if (echooMaxActivity.loadingProgress != null) {
            echooMaxActivity.loadingProgress.setVisibility(View.GONE);
        }
    }
}
