/*
 * Lists radio categories as badge-and-title items in a RecyclerView and marks the item at
 * selectedIndex as selected and scaled to 1.05. Each bind attaches click, focus and hover
 * listeners built with this adapter and the holder, so they can read selectedIndex. The hover
 * listener uses it to stop the selected item from shrinking.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrerix.code.R;
import com.syrerix.model.RadioCategory;

import java.util.List;

import app.ui2.RadioActivityHolder;

public final class RadioCategoryAdapter extends RecyclerView.Adapter {

    public final List categories;
    public final RadioActivityHolder listener;
    /**
     * Starts at 0, so the first category shows as selected before any choice is made.
     */
    public int selectedIndex = 0;

    public RadioCategoryAdapter(List categories, RadioActivityHolder listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio_category, parent, false);
            CategoryViewHolder3 holder = new CategoryViewHolder3(itemView);
            holder.badgeView = (TextView) itemView.findViewById(R.id.tv_radio_cat_badge);
            holder.titleView = (TextView) itemView.findViewById(R.id.tv_radio_cat_title);
            return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder3 catHolder = (CategoryViewHolder3) holder;
            RadioCategory category = (RadioCategory) this.categories.get(position);
            catHolder.badgeView.setText(category.getBadge());
            catHolder.titleView.setText(category.getTitle());
            // Both the selected state and the scale are set every time, so a recycled item that
            // was selected goes back to 1.0.
            boolean selected = (position == this.selectedIndex);
        catHolder.itemView.setSelected(selected);
            catHolder.itemView.setScaleX(selected ? 1.05F : 1.0F);
            catHolder.itemView.setScaleY(selected ? 1.05F : 1.0F);
            catHolder.itemView.setOnClickListener(new ClickHandler(this, catHolder, category, 2));
            catHolder.itemView.setOnFocusChangeListener(new FocusHighlightListener2(this, catHolder, 1));
            catHolder.itemView.setOnHoverListener(new CategoryHoverListener(this, catHolder));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.categories != null ? this.categories.size() : 0;
    }
}
