/*
 * Holds title and channel-count labels, an EPG poster image with name and number labels, and a
 * Handler, a runnable and a flag for that overlay; it has no logic of its own.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PlayerViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle, tvChannelCount;
        public ImageView ivEpgChannelPoster;
        public TextView tvEpgChannelName, tvEpgChannelNumber;
        public Handler epgHideHandler;
        public androidx.activity.b_2 epgHideRunnable;
        public boolean epgOverlayVisible;
        public PlayerViewHolder(View v) { super(v); }
    }
