/*
 * Holds one RecyclerView row; the constructor leaves label unset, so binding code must assign it.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextItemViewHolder extends RecyclerView.ViewHolder {
    public TextView label;

    public TextItemViewHolder(View itemView) {
        super(itemView);
    }
}
