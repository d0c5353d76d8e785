/*
 * Handles D-pad left on a MediaAdapter grid item: in the first column it calls onLeftEdge on the
 * owner's recyclerView, cast to RowCallback, and consumes the key.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class EdgeKeyListener implements View.OnKeyListener {

    public final MediaAdapter            owner;
    public final RecyclerView.ViewHolder holder;

    public EdgeKeyListener(MediaAdapter adapter, RecyclerView.ViewHolder holder) {
        this.owner  = adapter;
        this.holder = holder;
    }

    @Override public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-down counts, so one press acts once and not again on release.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        int pos = holder.getAdapterPosition();
        if (pos == -1 || keyCode != KeyEvent.KEYCODE_DPAD_LEFT) return false;

        // Pressing left on the first column hands focus back to the row callback.
        int span = owner.selectedPosition > 0 ? owner.selectedPosition : 6;
        // The column count is owner.selectedPosition when positive, else 6. With 6, positions 0, 6
        // and 12 are the left edge.
        if (pos % span == 0) {
            Object edgeListener = owner.recyclerView;
            if (edgeListener != null) {
                ((RowCallback) edgeListener).onLeftEdge();
                // Returning true consumes the key so no default focus move follows.
                return true;
            }
        }
        return false;
    }
}
