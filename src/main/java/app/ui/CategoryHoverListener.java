/*
 * Scales a radio category item up on hover enter and back to normal on hover exit, unless the item
 * has focus or sits at the adapter's selectedIndex, which keeps its larger scale.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import util.UrlBuilder;

public final class CategoryHoverListener implements View.OnHoverListener {

    public final RadioCategoryAdapter owner;
    public final CategoryViewHolder3   holder;

    public CategoryHoverListener(RadioCategoryAdapter adapter, CategoryViewHolder3 holder) {
        this.owner  = adapter;
        this.holder = holder;
    }

    @Override public boolean onHover(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
            UrlBuilder.animateScale(v, 1.08F, 1.08F, 120L);
        } else if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT
                && !v.hasFocus()
                && holder.getAdapterPosition() != owner.selectedIndex) {
            UrlBuilder.animateScale(v, 1.0F, 1.0F, 120L);
        }
        // Returning false leaves the hover event unconsumed, so other handling still runs.
        return false;
    }
}
