/*
 * Builds a CastAdapter from one entry of a shared list and attaches it to a RecyclerView when run.
 * The caller's one-element positions array picks the entry, and the one-element adapters array
 * receives the new adapter, so the caller can read it after the Runnable has executed.
 */
package app.ui2;

import androidx.recyclerview.widget.RecyclerView;

import app.series.PendingResults;
import app.tasks.LeagueFetchTask;
import app.ui.CastAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AdapterSetupTask implements Runnable {
    public final List items;
    public final Set seen;
    public final int[] positions;
    public final Runnable callback;
    public final RecyclerView.Adapter[] adapters;
    public final RecyclerView recycler;

    public AdapterSetupTask(ArrayList items, int[] positions, HashSet seen, LeagueFetchTask callback, RecyclerView.Adapter[] adapters, RecyclerView recycler) {
        this.items = items;
        this.positions = positions;
        this.seen = seen;
        this.callback = callback;
        this.adapters = adapters;
        this.recycler = recycler;
    }

    @Override
    public final void run() {
        CastAdapter adapter = new CastAdapter(this, ((PendingResults) this.items.get(this.positions[0])).items);
        this.adapters[0] = adapter;
        this.recycler.setAdapter(adapter);
    }
}
