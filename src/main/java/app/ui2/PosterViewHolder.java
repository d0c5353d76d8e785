/*
 * Plain field holder: MaxPosterAdapter fills these fields once when it creates the holder and
 * reads them on each bind. The adapter allows ratingText, yearText and imdbBadge to be null.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

// Holds the views of one poster card
public final class PosterViewHolder extends RecyclerView.ViewHolder {
    public PosterViewHolder(View itemView) { super(itemView); }
    public ImageView posterImage; public TextView titleText; public TextView yearText;
    public TextView ratingText;
    public View imdbBadge;
}
