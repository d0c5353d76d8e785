/*
 * Holds the episode card's still image, big number label, watched overlay and progress bar, which
 * EpisodeAdapter looks up when it creates the card.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public ImageView still;
        public TextView bigNumber;
        public View watchedLayout;
        public ProgressBar progressBar;

        public EpisodeViewHolder(View v) { super(v); }
    }
