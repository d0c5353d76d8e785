/*
 * Caches the download card's poster, badge, title, status, progress bar and delete button views,
 * which ContentAdapter looks up when it creates the card.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class DownloadViewHolder extends RecyclerView.ViewHolder {
        public ImageView poster;
        public TextView badgeText, titleText, statusText;
        public ProgressBar progressBar;
        public View deleteButton;

        public DownloadViewHolder(View itemView) { super(itemView); }
    }
