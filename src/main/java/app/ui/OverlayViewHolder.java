/*
 * Holds a channel name and a now-playing text view, a Handler, a runnable field and a visible
 * flag; it has no logic of its own.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class OverlayViewHolder extends RecyclerView.ViewHolder {
        public TextView tvChannelName, tvNowPlaying;
        public Handler autoHideHandler;
        public androidx.activity.b_2 autoHideRunnable;
        public boolean visible;
        public OverlayViewHolder(View v) { super(v); }
    }
