/*
 * Holds one row's views in public fields, all null after construction until assigned;
 * FocusHighlightListener ties tertiaryText's selected state to focus.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RowViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView primaryText;
    public TextView secondaryText;

    public View root;
    public TextView tertiaryText;

    public RowViewHolder(View view) {
        super(view);
    }
}
