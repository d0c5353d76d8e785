/*
 * Shows a poster's media item as the hero on the owning adapter's activity whenever its view gains
 * focus; losing focus leaves the hero as it is.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.EchooMaxActivity;
import com.syrerix.model.EchooMaxManager;

public final class MaxItemFocusListener implements View.OnFocusChangeListener {
    public final PosterAdapter owner;
    public final EchooMaxManager.MaxMediaItem item;

    public MaxItemFocusListener(PosterAdapter owner, EchooMaxManager.MaxMediaItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            EchooMaxActivity.showHeroItem(this.owner.activity, this.item);
        }
    }
}
