/*
 * Holds a root view and title, subtitle and badge text views for one card item; the fields stay
 * null until the creating code sets them.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextCardViewHolder extends RecyclerView.ViewHolder {

    public View     root;
    public TextView titleView;
    public TextView subtitleView;
    public TextView badgeView;

    public TextCardViewHolder(View itemView) {
        super(itemView);
    }
}
