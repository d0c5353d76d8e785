/*
 * Shows a poster's item as the hero in the owning adapter's activity when that poster gains focus;
 * losing focus changes nothing.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.EchooMaxActivity;
import com.syrerix.model.EchooMaxManager;

public final class MaxItemFocusListener2 implements View.OnFocusChangeListener {
    public final MaxPosterAdapter owner;
    public final EchooMaxManager.MaxMediaItem item;

    public MaxItemFocusListener2(MaxPosterAdapter maxPosterAdapter, EchooMaxManager.MaxMediaItem maxMediaItem) {
        this.owner = maxPosterAdapter;
        this.item = maxMediaItem;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        // z is true only when focus is gained.
        if (z) {
            EchooMaxActivity.showHeroItem(owner.activity, this.item);
        }
    }
}
