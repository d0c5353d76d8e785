/*
 * Runs an EPG lookup for one channel in the background and applies the result to LiveActivity on
 * the UI thread. With mode 0, it fetches a schedule list, loads it into the activity's guide
 * adapter and posts a DeferredAction for the selected row. Any other mode fetches the current
 * programme and fills the activity's info panel. Both halves branch on the same mode, so the
 * result's type (a list or an EpgEntry) always matches the cast in onPostExecute.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

import app.series.CatalogItem;
import app.series.EpgEngine;
import app.series.EpgEntry;
import app.ui.DeferredAction;
import app.ui.GuideListAdapter;
import app.ui.MenuItem;

import com.syrerix.code.LiveActivity;
import com.syrerix.model.Global;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Loads a channel's EPG schedule or its now-playing entry for {@link LiveActivity}. */
@SuppressWarnings("unchecked")
public final class LiveDataTask extends AsyncTask<Void, Void, Object> {

    public final LiveActivity activity;
    public final CatalogItem request;
    public final String query;
    public final int mode; // 0 = schedule, otherwise now playing

    public LiveDataTask(LiveActivity activity, CatalogItem request, String query, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.request = request;
        this.query = query;
    }

    @Override
    public final Object doInBackground(Void... voids) {
        // The schedule is returned as getSchedule gives it, possibly null; onPostExecute turns a
        // null result into an empty list.
        if (mode == 0) return EpgEngine.getSchedule(request.epgChannelId, query);
        try {
            // Prefer the server's now-playing data; fall back to the EPG lookup.
            SharedPreferences prefs = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
            // Each credential prefers the in-memory Global value. It falls back to the saved
            // preference when that value is null or empty, and the username's last fallback is
            // Global.code.
            String user = (Global.username != null && !Global.username.isEmpty())
                ? Global.username : prefs.getString("username", Global.code);
            String pass = (Global.password != null && !Global.password.isEmpty())
                ? Global.password : prefs.getString("password", "");
            String server = (Global.SERVER_URL != null && !Global.SERVER_URL.isEmpty())
                ? Global.SERVER_URL : prefs.getString("server_url", "https://cdn.example");
            EpgEntry np = EpgEngine.fetchNowPlaying(server, user, pass, request.streamId);
            // A server reply is used only if its title is non-blank and not the generic "Live
            // Broadcast". Otherwise, or on any exception, the EPG now-and-next lookup runs
            // instead.
            if (np != null && np.title != null && !np.title.trim().isEmpty()
                && !np.title.equalsIgnoreCase("Live Broadcast")) {
                return np;
            }
        } catch (Exception ignored) {}
        return EpgEngine.getNowAndNext(request.epgChannelId, query);
    }

    @Override
    public final void onPostExecute(Object obj) {
        int i;
        if (mode == 0) {
            List<MenuItem> arrayList = (List<MenuItem>) obj;
            if (activity.epgAdapter != null) {
                GuideListAdapter adapter = activity.epgAdapter;
                // A null result still clears the guide, because an empty list is installed before
                // the adapter is refreshed.
                adapter.items = (arrayList != null ? arrayList : new ArrayList<>());
                adapter.notifyDataSetChanged();
                if (arrayList != null) {
                    for (i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).selected) {
                            // Only the first selected entry counts. Its index is posted to the
                            // programme list as a DeferredAction, so it runs after this callback
                            // returns.
                            activity.epgProgramList.post(new DeferredAction(i, 4, this));
                            return;
                        }
                    }
                }
            }
            return;
        } else {
            EpgEntry entry = (EpgEntry) obj;
            // A blank title leaves the whole panel, including the row's programme title, unchanged.
            if (entry != null && entry.title != null && !entry.title.trim().isEmpty()) {
                request.epgTitle = entry.title;
                if (activity.infoEpgTitleView != null) activity.infoEpgTitleView.setText(entry.title);
                if (activity.infoEpgTimeView != null) {
                    // An empty time range shows the current clock time instead, for example "09:05
                    // PM" in hh:mm a format.
                    String timeText = !entry.timeRange.isEmpty()
                        ? entry.timeRange : new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date());
                    activity.infoEpgTimeView.setText(timeText);
                }
                // Progress is floored at 5, so an entry at 0 shows 5 while one at 40 stays 40.
                if (activity.infoEpgProgressBar != null) activity.infoEpgProgressBar.setProgress(Math.max(5, entry.progress));
                // An empty next title keeps the previous text, while info (the next programme's
                // start time) is replaced even when empty.
                if (activity.infoNextTitleView != null && entry.nextTitle != null && !entry.nextTitle.isEmpty()) {
                    activity.infoNextTitleView.setText(entry.nextTitle);
                }
                if (activity.infoNextTimeView != null && entry.info != null) {
                    activity.infoNextTimeView.setText(entry.info);
                }
                RecyclerView.Adapter h0Var = activity.channelAdapter;
                // The channel list is redrawn after the programme title changes.
                if (h0Var != null) h0Var.notifyDataSetChanged();
            }
            return;
        }
    }
}
