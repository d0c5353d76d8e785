/*
 * Runs one of four deferred actions chosen by kind, each casting payload to the type that action
 * needs. Kind 0 parses an EPG file and kind 1 downloads the EPG. Kind 2 starts a movie, and any
 * other kind starts a series episode. Both player branches first close a dialog and then pass an
 * id and a title to EchooCloudPlayerActivity. If kind and payload don't match, the cast fails with
 * ClassCastException.
 */
package app.series;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.syrerix.code.EchooCloudPlayerActivity;

import java.io.File;

public final class DeferredActionTask implements Runnable {
    /**
     * Pairs with payload: 0 needs a File, 1 a Context, 2 a QuranStore, and any other value a
     * SeriesDialogHolder.
     */
    public final int kind;
    public final Object payload;

    public DeferredActionTask(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0:
                final File file = (File) this.payload;
                EpgEngine.parseEpgFile(file);
                return;
            case 1:
                try {
                    // The application context is passed, so the download does not hold the
                    // caller's activity.
                    EpgEngine.downloadEpg(((Context) this.payload).getApplicationContext());
                } catch (Exception e) {
                    Log.e("AiAutoEpgEngine", "EPG sync error: " + e.getMessage(), e);
                } finally {
                    // Cleared in finally, so the flag resets even when the download throws.
                    // Without this, later syncs would see a refresh still running.
                    EpgEngine.refreshing = false;
                }
                return;
            case 2:
                final QuranStore movieProgressWorker = (QuranStore) this.payload;
                // An error while dismissing is swallowed, so the player still launches.
                if (((Dialog) movieProgressWorker.helper).isShowing()) { try { ((Dialog) movieProgressWorker.helper).dismiss(); } catch (Exception ignored) {} }
                // A non-"tt" value goes out as the id. A "tt" value only becomes the title
                // fallback. For example, reciters "12345" gives id "12345", while reciters
                // "tt0111161" with empty items gives id "" and title "tt0111161".
                final String imdbId = movieProgressWorker.reciters != null && !((String) movieProgressWorker.reciters).startsWith("tt") ? (String) movieProgressWorker.reciters : "";
                final String safeTitle = !TextUtils.isEmpty((String) movieProgressWorker.items) ? (String) movieProgressWorker.items : (movieProgressWorker.reciters != null && ((String) movieProgressWorker.reciters).startsWith("tt") ? (String) movieProgressWorker.reciters : "");
                EchooCloudPlayerActivity.startMovie((Activity) movieProgressWorker.owner,
                        imdbId,
                        safeTitle,
                        (String) movieProgressWorker.extra);
                return;
            default:
                final SeriesDialogHolder holder = (SeriesDialogHolder) this.payload;
                if (holder.dialog.isShowing()) { try { holder.dialog.dismiss(); } catch (Exception ignored) {} }
                // Same split as the movie branch, applied to tmdbId, with imdbId as the preferred
                // title.
                final String imdbId_ = holder.tmdbId != null && !holder.tmdbId.startsWith("tt") ? holder.tmdbId : "";
                final String safeTitle_ = !TextUtils.isEmpty(holder.imdbId) ? holder.imdbId : (holder.tmdbId != null && holder.tmdbId.startsWith("tt") ? holder.tmdbId : "");
                EchooCloudPlayerActivity.startSeries(holder.activity,
                        imdbId_,
                        safeTitle_,
                        holder.season, holder.episode,
                        holder.seriesTitle, holder.poster);
                return;
        }
    }
}
