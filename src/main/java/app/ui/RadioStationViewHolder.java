/*
 * Holds the views of one radio station row: a root view, a logo image and several text views. The
 * fields start null and are set by the code that creates the holder.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RadioStationViewHolder extends RecyclerView.ViewHolder {

    public View      root;
    public ImageView logoView;
    public TextView  nameView;
    public TextView  categoryView;
    public TextView  infoView;
    public TextView  playIconView;

    public RadioStationViewHolder(View itemView) {
        super(itemView);
    }
}
