/*
 * Handles a poster click by starting an IMDb id lookup for the item. An OpenMediaRunnable is
 * passed to it as the callback.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.EchooMaxActivity;
import com.syrerix.model.EchooMaxManager;

// Looks up the IMDb id of the clicked poster before it is opened
public final class MaxItemClickListener implements View.OnClickListener {
    public MaxItemClickListener(MaxPosterAdapter a, EchooMaxManager.MaxMediaItem it) {
        this.adapter = a;
        this.item = it;
    }
    public final MaxPosterAdapter adapter;
    public final EchooMaxManager.MaxMediaItem item;

    @Override
    public void onClick(View v) {
        EchooMaxActivity a = adapter.activity;
        EchooMaxManager.MaxMediaItem it = this.item;
        // A null item makes the click do nothing.
        if (it != null) {
            EchooMaxManager.enrichWithImdbId(it, new OpenMediaRunnable(a, it));
        }
    }
}
