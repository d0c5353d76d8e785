/*
 * Holds a row's title TextView. The constructor leaves it null, so callers must assign it.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder extends RecyclerView.ViewHolder {
    public TextView title;

    public TitleViewHolder(View view) {
        super(view);
    }
}
