/*
 * Holds a logo image and title and subtitle text views for one RecyclerView item; the fields stay
 * null until the creating code sets them.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageTextViewHolder extends RecyclerView.ViewHolder {

    public ImageView logoView;
    public TextView  titleView;
    public TextView  subtitleView;

    public ImageTextViewHolder(View itemView) {
        super(itemView);
    }
}
