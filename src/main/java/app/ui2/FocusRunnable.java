/*
 * Moves focus to one adapter position in one of LiveActivity's three recyclers. The row's view is
 * looked up in three steps: the view holder for that adapter position, then the layout manager's
 * view for that position, then a scan of the attached children comparing each child's adapter
 * position. If all three miss, the row is not attached yet. In that case it posts an
 * androidx.activity.b_2 built from this runnable on the same list, 60 ms later, and returns
 * without moving focus.
 */
package app.ui2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syrerix.code.LiveActivity;

/**
 * Gives focus to the row at position in one list: 0 is the EPG programmes, 1 is categories, and
 * anything else is channels.
 */
public final class FocusRunnable implements Runnable {
    /**
     * Chooses the recycler, as the class comment describes. It is fixed at construction, so any
     * retry built from this runnable targets the same list.
     */
    public final int listIndex;
    public final LiveActivity activity;
    /**
     * An adapter position, not a child index. While the list is scrolled, the row at adapter
     * position 12 may be only the third attached child.
     */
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
                holder = activity.epgProgramList.findViewHolderForAdapterPosition(position);
                itemView = holder != null ? holder.itemView : null;
                // findViewHolderForAdapterPosition returns null while the adapter has updates not
                // yet laid out. The layout manager lookup is a second chance to find a view that
                // is already on screen.
                if (itemView == null && activity.epgProgramList.getLayoutManager() != null) {
                    itemView = activity.epgProgramList.getLayoutManager().findViewByPosition(position);
                }
                if (itemView == null) {
                    // Child indexes follow on-screen order, so each child's adapter position is
                    // compared instead. For example, if positions 10 to 15 are attached, position
                    // 12 matches at j = 2.
                    for (int j = 0; j < activity.epgProgramList.getChildCount(); j++) {
                        View child = activity.epgProgramList.getChildAt(j);
                        if (activity.epgProgramList.getChildAdapterPosition(child) == position) {
                            itemView = child;
                            break;
                        }
                    }
                }
                if (itemView == null) {
                    // Not laid out yet, try again shortly
                    Runnable retry = new androidx.activity.b_2(this, 20);
                    activity.epgProgramList.postDelayed(retry, 60);
                    return;
                }
                // Focus is requested only on a view that one of the three lookups actually
                // returned.
                itemView.requestFocus();
                return;
            }
            case 1: {
                holder = activity.categoryList.findViewHolderForAdapterPosition(position);
                itemView = holder != null ? holder.itemView : null;
                if (itemView == null && activity.categoryList.getLayoutManager() != null) {
                    itemView = activity.categoryList.getLayoutManager().findViewByPosition(position);
                }
                if (itemView == null) {
                    for (int j = 0; j < activity.categoryList.getChildCount(); j++) {
                        View child = activity.categoryList.getChildAt(j);
                        if (activity.categoryList.getChildAdapterPosition(child) == position) {
                            itemView = child;
                            break;
                        }
                    }
                }
                if (itemView == null) {
                    // Same lookup order and 60 ms retry as the programme list, here on the
                    // categories recycler.
                    Runnable retry = new androidx.activity.b_2(this, 21);
                    activity.categoryList.postDelayed(retry, 60);
                    return;
                }
                itemView.requestFocus();
                return;
            }
            // Any listIndex other than 0 or 1, negatives included, targets channelList.
            default: {
                holder = activity.channelList.findViewHolderForAdapterPosition(position);
                itemView = holder != null ? holder.itemView : null;
                if (itemView == null && activity.channelList.getLayoutManager() != null) {
                    itemView = activity.channelList.getLayoutManager().findViewByPosition(position);
                }
                if (itemView == null) {
                    for (int j = 0; j < activity.channelList.getChildCount(); j++) {
                        View child = activity.channelList.getChildAt(j);
                        if (activity.channelList.getChildAdapterPosition(child) == position) {
                            itemView = child;
                            break;
                        }
                    }
                }
                if (itemView == null) {
                    // The channel retry uses code 22 with the same 60 ms delay and lookup order as
                    // the other two lists.
                    Runnable retry = new androidx.activity.b_2(this, 22);
                    activity.channelList.postDelayed(retry, 60);
                    return;
                }
                itemView.requestFocus();
                return;
            }
        }
    }
}
