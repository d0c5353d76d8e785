/*
 * Wraps a view as a RecyclerView holder that has no view fields of its own.
 */
package app.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
    public PlaceholderViewHolder(View itemView) { super(itemView); }

}
