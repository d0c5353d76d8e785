/*
 * On click, takes the activity's current hero item and asks EchooMaxManager.enrichWithImdbId to
 * enrich it, handing over an OpenMediaRunnable built for that same item, which opens its detail
 * screen.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.EchooMaxActivity;
import com.syrerix.model.EchooMaxManager;

public final class EnrichClickListener implements View.OnClickListener {
    public final EchooMaxActivity activity;

    public EnrichClickListener(EchooMaxActivity echooMaxActivity) {
        this.activity = echooMaxActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EchooMaxActivity activity = this.activity;
        EchooMaxManager.MaxMediaItem item = activity.heroItem;
        // A null hero item makes the click do nothing.
        if (item != null) {
            EchooMaxManager.enrichWithImdbId(item, new OpenMediaRunnable(activity, item));
        }
    }
}
