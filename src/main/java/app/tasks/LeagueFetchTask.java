package app.tasks;

import android.widget.Button;
import android.widget.TextView;

import app.series.LeagueConfig;
import app.series.MatchLoaderTask;
import app.series.SportsGuideManager;

import com.syrerix.code.SeriesDetailActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Kind 2 refreshes the episode-download dialog: owner is the SeriesDetailActivity, data the set of
 * chosen episodes, target the count label and extra the confirm button. Any other kind fetches
 * one league for MatchLoaderTask: data is the LeagueConfig, target the shared match list and
 * extra the latch.
 */
public final class LeagueFetchTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object data;
    public final Object target;
    public final Object extra;

    public LeagueFetchTask(SeriesDetailActivity activity, HashSet selected, TextView countView, Button confirmButton, int kind) {
        this.kind = kind;
        this.owner = activity;
        this.data = selected;
        this.target = countView;
        this.extra = confirmButton;
    }

    public LeagueFetchTask(MatchLoaderTask loader, LeagueConfig league, List matches, CountDownLatch latch, int kind) {
        this.kind = kind;
        this.owner = loader;
        this.data = league;
        this.target = matches;
        this.extra = latch;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                // Runs on the UI thread after every change to the selection.
                int count = ((Set) this.data).size();
                ((TextView) this.target).setText("تم تحديد " + count + " حلقة");
                ((Button) this.extra).setText("تحميل (" + count + ")");
                return;
            }
            default:
                // The latch is counted down in finally, so the loader's wait ends even when the
                // fetch throws.
                try {
                    ((List) this.target).addAll(SportsGuideManager.fetchLeagueMatches((LeagueConfig) this.data));
                } finally {
                    ((CountDownLatch) this.extra).countDown();
                }
                return;
        }
    }
}
