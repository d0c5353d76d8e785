/*
 * Loads the category list off the main thread using the shared Global code and MAC, then refreshes
 * the activity's categories and opens the category dialog for the given slot. An empty or null
 * result keeps the old list, but the dialog is still shown.
 */
package app.ui2;

import android.os.AsyncTask;

import com.syrerix.code.MultiScreenActivity;
import com.syrerix.model.Global;

import app.series.ApiClient;
import app.series.StringPair2;

import java.util.List;

public final class ChannelLoadTask3 extends AsyncTask<Void, Void, List<StringPair2>> {
    private final MultiScreenActivity activity;
    private final int index;
    public ChannelLoadTask3(MultiScreenActivity activity, int index) { this.activity = activity; this.index = index; }
    @Override protected List<StringPair2> doInBackground(Void... params) { return ApiClient.getCategories(Global.code, Global.mac); }
    @Override protected void onPostExecute(List<StringPair2> c) {
        // Clearing only after a non-empty result means a failed fetch never wipes categories that
        // were already loaded.
        if (c != null && !c.isEmpty()) { activity.categories.clear(); activity.categories.addAll(c); }
        activity.showCategoryDialog(index);
    }
}
