/*
 * Holds the avatar and name views of one cast row; CastAdapter fills both right after inflating,
 * so they are null until then.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CastViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatar;
    public TextView nameView;

    public CastViewHolder(View itemView) {
        super(itemView);
    }
}
