/*
 * Holds a poster image, a play image, title, badge and runtime labels, and a details layout,
 * filled in by whatever creates the holder.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SeriesEpisodeHolder extends RecyclerView.ViewHolder {
        public ImageView        iv_poster, iv_play;
        public TextView         tv_title, tv_badge, tv_runtime;
        public LinearLayout     ll_details;

        public SeriesEpisodeHolder(View v) { super(v); }
    }
