/*
 * On click, asks the manager to add an IMDb id to the poster's media item. It hands over a
 * runnable that opens that item in the adapter's activity.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.EchooMaxActivity;
import com.syrerix.model.EchooMaxManager;

/**
 * Click listener for IMDB enrichment in EchooMaxActivity.
 */
public final class ImdbEnrichClickListener implements View.OnClickListener {
    public final PosterAdapter owner;
    public final EchooMaxManager.MaxMediaItem item;

    public ImdbEnrichClickListener(PosterAdapter owner, EchooMaxManager.MaxMediaItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        EchooMaxActivity activity = owner.activity;
        // A null item makes the click do nothing.
        if (item != null) {
            EchooMaxManager.enrichWithImdbId(item, new OpenMediaRunnable(activity, item));
        }
    }
}
