/*
 * When clicked, adds every item of the currently selected group to a shared set, refreshes a list
 * adapter if one exists, then runs the follow-up callback.
 */
package app.ui2;

import android.view.View;

import app.tasks.LeagueFetchTask;
import app.series.PendingResults;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CategoryAddClickListener implements View.OnClickListener {
    public final List groups;
    /**
     * Single-element arrays let other code change the selection and the adapter after this
     * listener is built; element 0 is read only at click time.
     */
    public final int[] selectedIndex;
    public final Set targetSet;
    public final androidx.recyclerview.widget.RecyclerView.Adapter[] adapters;
    public final Runnable callback;

    public CategoryAddClickListener(ArrayList groups, int[] selectedIndex, HashSet targetSet, androidx.recyclerview.widget.RecyclerView.Adapter[] adapters, LeagueFetchTask callback) {
        this.groups = groups;
        this.selectedIndex = selectedIndex;
        this.targetSet = targetSet;
        this.adapters = adapters;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        // selectedIndex[0] must be a valid position in groups, or get throws; items already in the
        // set are absorbed without duplicates.
        ArrayList items = ((PendingResults) groups.get(selectedIndex[0])).items;
        targetSet.addAll(items);
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = adapters[0];
        // With no adapter yet the refresh is skipped, but the callback still runs.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        callback.run();
    }
}
