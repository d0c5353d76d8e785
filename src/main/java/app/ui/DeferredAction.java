/*
 * Runs one deferred UI step: requestCode chooses the branch and the type of target, and resultCode
 * carries an adapter position. Codes 0 to 2 redraw a row and the adapter's selected row. Code 3
 * moves focus to an item in a CatalogActivity list. Codes 4 and 5 scroll the EPG program list or
 * the channel list. Any other code scrolls a SeriesDetailActivity episode list and schedules a
 * follow-up step.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.LiveDataTask;
import app.ui2.LiveLoadTask;

import com.syrerix.code.CatalogActivity;
import com.syrerix.code.SeriesDetailActivity;

public final class DeferredAction implements Runnable {

    public final Object target;
    public final int requestCode;
    public final int resultCode;

    /**
     * The argument order differs from the field order: the first int is the position and the
     * second picks the branch.
     */
    public DeferredAction(int resultCode, int requestCode, Object target) {
        this.requestCode = requestCode;
        this.target = target;
        this.resultCode = resultCode;
    }

    @Override
    public final void run() {
        // This index is used only by the child scan in code 3.
        int i = 0;
        int position = this.resultCode;
        switch (this.requestCode) {
            case 0: {
                MediaAdapter adapter = (MediaAdapter) target;
                // Redrawing both the passed position and selectedPosition refreshes the row losing
                // the selection and the row gaining it, for example rows 4 and 6. If the two are
                // equal, that row is simply redrawn twice.
                adapter.notifyItemChanged(position);
                adapter.notifyItemChanged(adapter.selectedPosition);
                return;
            }
            case 1: {
                MediaAdapter adapter = (MediaAdapter) target;
                adapter.notifyItemChanged(position);
                adapter.notifyItemChanged(adapter.selectedPosition);
                return;
            }
            case 2: {
                LiveChannelAdapter adapter = (LiveChannelAdapter) target;
                adapter.notifyItemChanged(position);
                adapter.notifyItemChanged(adapter.selectedPosition);
                return;
            }
            case 3: {
                CatalogActivity activity = (CatalogActivity) target;
                RecyclerView.ViewHolder holder = activity.recyclerView.findViewHolderForAdapterPosition(position);
                View itemView;
                // The assignments inside the condition stop at the first lookup that yields a
                // view: first the holder's itemView, then the layout manager's view. The child
                // scan runs only when both fail.
                if ((holder == null || (itemView = holder.itemView) == null)
                        && (activity.recyclerView.getLayoutManager() == null
                        || (itemView = activity.recyclerView.getLayoutManager().findViewByPosition(position)) == null)) {
                    // Look through the attached children; try again later if the item is not laid out yet
                    while (true) {
                        if (i >= activity.recyclerView.getChildCount()) {
                            // No attached child sits at the position, so a b_2 built from this
                            // with code 13 is posted for 60 ms later, and no focus is requested
                            // now.
                            activity.recyclerView.postDelayed(new androidx.activity.b_2(this, 13), 60L);
                            return;
                        }
                        itemView = activity.recyclerView.getChildAt(i);
                        if (activity.recyclerView.getChildAdapterPosition(itemView) == position) {
                            break;
                        }
                        i++;
                    }
                }
                // Reached only after one of the three lookups has set itemView.
                itemView.requestFocus();
                return;
            }
            case 4: {
                RecyclerView.LayoutManager layoutManager = ((LiveDataTask) target).activity.epgProgramList.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    // The target is the item one before the position; for example, 5 scrolls to 4,
                    // and 0 becomes -1, which is clamped to 0. Layout managers that are not linear
                    // are left alone.
                    position--;
                    manager.scrollToPosition(Math.max(0, position));
                }
                return;
            }
            case 5: {
                LiveLoadTask task = (LiveLoadTask) target;
                RecyclerView.LayoutManager layoutManager = task.activity.channelList.getLayoutManager();
                // Both branches scroll to the same position; the RecyclerView call handles a
                // layout manager that is not linear.
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPosition(position);
                } else {
                    task.activity.channelList.scrollToPosition(position);
                }
                return;
            }
            default: {
                SeriesDetailActivity activity = (SeriesDetailActivity) target;
                activity.episodesList.scrollToPosition(position);
                // A b_2 action follows 200 ms after the scroll.
                activity.episodesList.postDelayed(new androidx.activity.b_2(this, 28), 200L);
                return;
            }
        }
    }
}
