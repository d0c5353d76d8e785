/*
 * Holds a list row's view references. The constructor only passes the row view to RecyclerView, so
 * the fields stay null until whoever creates the holder fills them.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public View root;
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
    public TextView detail;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
