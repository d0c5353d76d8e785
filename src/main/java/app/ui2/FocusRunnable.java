package app.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syrerix.code.LiveActivity;

/**
 * Gives focus to the row at position in one list: 0 is favorites, 1 is categories, and anything
 * else is channels.
 */
public final class FocusRunnable implements Runnable {
    public final int listIndex;
    public final LiveActivity activity;
    public final int position;

    public FocusRunnable(LiveActivity activity, int position, int listIndex) {
        this.listIndex = listIndex;
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void run() {
        RecyclerView.ViewHolder holder;
        View itemView;
        switch (listIndex) {
            case 0: {
                // Three lookups run in turn and the first non-null view wins. The scan over
                // attached children is the last of them.
                holder = activity.favoritesRecycler.E(position);
                itemView = holder != null ? holder.itemView : null;
                if (itemView == null && activity.favoritesRecycler.getLayoutManager() != null) {
                    itemView = activity.favoritesRecycler.getLayoutManager().p(position);
                }
                if (itemView == null) {
                    for (int j = 0; j < activity.favoritesRecycler.getChildCount(); j++) {
                        View child = activity.favoritesRecycler.getChildAt(j);
                        if (RecyclerView.H(child) == position) {
                            itemView = child;
                            break;
                        }
                    }
                }
                if (itemView == null) {
                    // Not laid out yet, try again shortly
                    Runnable retry = new androidx.activity.b_2(this, 20);
                    // Until a view exists, focus is left unchanged, and this list's recycler posts
                    // a retry after 60 ms.
                    activity.favoritesRecycler.postDelayed(retry, 60);
                    return;
                }
                itemView.requestFocus();
                return;
            }
            case 1: {
                holder = activity.categoriesRecycler.E(position);
                itemView = holder != null ? holder.itemView : null;
                if (itemView == null && activity.categoriesRecycler.getLayoutManager() != null) {
                    itemView = activity.categoriesRecycler.getLayoutManager().p(position);
                }
                if (itemView == null) {
                    for (int j = 0; j < activity.categoriesRecycler.getChildCount(); j++) {
                        View child = activity.categoriesRecycler.getChildAt(j);
                        if (RecyclerView.H(child) == position) {
                            itemView = child;
                            break;
                        }
                    }
                }
                if (itemView == null) {
                    // Same lookup order and 60 ms retry as the favorites list, here on the
                    // categories recycler.
                    Runnable retry = new androidx.activity.b_2(this, 21);
                    activity.categoriesRecycler.postDelayed(retry, 60);
                    return;
                }
                itemView.requestFocus();
                return;
            }
            default: {
                holder = activity.channelsRecycler.E(position);
                itemView = holder != null ? holder.itemView : null;
                if (itemView == null && activity.channelsRecycler.getLayoutManager() != null) {
                    itemView = activity.channelsRecycler.getLayoutManager().p(position);
                }
                if (itemView == null) {
                    for (int j = 0; j < activity.channelsRecycler.getChildCount(); j++) {
                        View child = activity.channelsRecycler.getChildAt(j);
                        if (RecyclerView.H(child) == position) {
                            itemView = child;
                            break;
                        }
                    }
                }
                if (itemView == null) {
                    // Same pattern again, on the channels recycler.
                    Runnable retry = new androidx.activity.b_2(this, 22);
                    activity.channelsRecycler.postDelayed(retry, 60);
                    return;
                }
                itemView.requestFocus();
                return;
            }
        }
    }
}
