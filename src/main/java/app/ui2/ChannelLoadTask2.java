/*
 * Fetches the channel list of one group off the main thread and hands it to the multi-screen
 * activity's channel picker. doInBackground calls ApiClient.fetchChannels with Global.code,
 * Global.mac and group.first. onPostExecute runs on the main thread and either toasts that the
 * group named by group.second has no channels, or opens the picker for the slot in index.
 */
package app.ui2;

import android.os.AsyncTask;
import android.widget.Toast;

import app.series.ApiClient;
import app.series.StringPair2;

import com.syrerix.code.MultiScreenActivity;
import com.syrerix.model.Global;

import java.util.List;

public final class ChannelLoadTask2 extends AsyncTask {
    public final MultiScreenActivity activity;
    public final StringPair2 group;
    public final int index;

    public ChannelLoadTask2(int i, MultiScreenActivity multiScreenActivity, StringPair2 stringPair2) {
        super();
        this.activity = multiScreenActivity;
        this.group = stringPair2;
        this.index = i;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        return ApiClient.fetchChannels(Global.code, Global.mac, this.group.first);
    }

    @Override
    public final void onPostExecute(Object obj) {
        List list = (List) obj;
        StringPair2 stringPair2 = this.group;
        MultiScreenActivity multiScreenActivity = this.activity;
        // A null result and an empty list are treated alike, so the picker never opens with
        // nothing to show.
        if (list == null || list.isEmpty()) {
            Toast.makeText(multiScreenActivity, "No channels in " + stringPair2.second, Toast.LENGTH_SHORT).show();
            return;
        }
        MultiScreenActivity.showChannelPicker(multiScreenActivity, this.index, stringPair2.second, list);
    }
}
