/*
 * Holds the badge and title text views of one radio category item; RadioCategoryAdapter sets both
 * fields after construction.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder3 extends RecyclerView.ViewHolder {

    public TextView badgeView;
    public TextView titleView;

    public CategoryViewHolder3(View itemView) {
        super(itemView);
    }
}
