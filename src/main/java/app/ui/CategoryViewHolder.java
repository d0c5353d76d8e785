/*
 * Holds a container and three text views for one row; the constructor assigns none of them, so
 * each stays null until a caller sets it.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView titleView;
    public TextView subtitleView;
    public TextView badgeView;

    public CategoryViewHolder(View itemView) {
        super(itemView);
    }
}
