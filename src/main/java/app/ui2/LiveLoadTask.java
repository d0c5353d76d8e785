/*
 * Loads the channels of one live category on a worker thread, then on the main thread fills the
 * activity's channel list, fills in missing now-playing titles from the EPG, and picks and plays a
 * channel. The result is applied only if the activity's currentCategoryId still equals the
 * requested key, so a late response for a category the user has already left is dropped. The
 * channel is chosen by directTitle and directChannelId, or else by the current channel. An exact
 * match is tried first, then a partial id match, and index 0 is the default.
 */
package app.ui2;

import android.os.AsyncTask;

import app.series.ApiClient;
import app.series.CatalogItem;
import app.series.ContentIndex;
import app.series.EpgEngine;
import app.series.EpgEntry;
import app.series.StringPair2;
import app.ui.DeferredAction;
import app.ui.LiveChannelAdapter;

import com.syrerix.code.LiveActivity;
import com.syrerix.model.Global;

import java.util.Iterator;
import java.util.List;

public final class LiveLoadTask extends AsyncTask {
    public final LiveActivity activity;
    /**
     * first is the category key sent to the API; second is passed to the EPG lookup and stored as
     * the adapter's epgSource.
     */
    public final StringPair2 request;
    /**
     * autoSelect and forceReload each ask for the list to be scrolled to the chosen channel after
     * loading.
     */
    public final boolean autoSelect;
    public final boolean forceReload;
    public final String key;

    public LiveLoadTask(LiveActivity liveActivity, StringPair2 stringPair, boolean z, boolean z2) {
        this.activity = liveActivity;
        this.request = stringPair;
        this.autoSelect = z;
        this.forceReload = z2;
        this.key = stringPair.first;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        // Runs off the main thread and reads Global.code and Global.mac at fetch time. A null
        // return is handled in onPostExecute.
        return ApiClient.fetchCatalog(Global.code, Global.mac, this.key);
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        List list = (List) obj;
        LiveActivity liveActivity = this.activity;
        // Stale-result guard: if category "A" is loading and the user switches to "B" before it
        // returns, this is false and B's list is left untouched.
        if (this.key.equals(liveActivity.currentCategoryId)) {
            // Cleared even when list is null, so a failed fetch shows an empty category.
            liveActivity.channels.clear();
            if (list != null) {
                liveActivity.channels.addAll(list);
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    CatalogItem next = (CatalogItem) it.next();
                    String str = next.name;
                    // uniqueKeys is not reset here, so itemCache deduplicates by name across
                    // every load. Items without a name are never added to it.
                    if (str != null && liveActivity.uniqueKeys.add(str)) {
                        liveActivity.itemCache.add(next);
                    }
                    // Fill in the programme title from the EPG when the item has none
                    String str2 = next.nowPlaying;
                    if (str2 == null || str2.isEmpty() || next.nowPlaying.equalsIgnoreCase("Live Broadcast")) {
                        // request.second picks the EPG source. The title is copied only when
                        // non-empty, so "Live Broadcast" stays if the EPG has nothing.
                        EpgEntry nowAndNext = EpgEngine.getNowAndNext(next.channelId, this.request.second);
                        String str3 = nowAndNext.title;
                        if (str3 != null && !str3.isEmpty()) {
                            next.nowPlaying = nowAndNext.title;
                        }
                    }
                }
                // Reached only for a non-null list.
                ContentIndex.addItems(list);
            }
            LiveChannelAdapter liveChannelAdapter = liveActivity.channelAdapter;
            if (liveChannelAdapter != null) {
                // A null EPG source is stored as an empty string.
                String str4 = this.request.second;
                if (str4 == null) {
                    str4 = "";
                }
                liveChannelAdapter.epgSource = str4;
            }
            liveActivity.channelAdapter.setItems(liveActivity.channels);
            if (!liveActivity.channels.isEmpty()) {
                String str5 = liveActivity.directTitle;
                if (str5 == null || str5.isEmpty()) {
                    CatalogItem catalogItem = liveActivity.currentChannel;
                    str5 = catalogItem != null ? catalogItem.name : null;
                }
                String str6 = liveActivity.directChannelId;
                if (str6 == null || str6.isEmpty()) {
                    CatalogItem catalogItem2 = liveActivity.currentChannel;
                    str6 = catalogItem2 != null ? catalogItem2.channelId : null;
                }
                int i = 0;
                boolean z = false;
                int i2 = 0;
                while (true) {
                    if (i2 >= liveActivity.channels.size()) {
                        i = 0;
                        break;
                    }
                    CatalogItem catalogItem3 = (CatalogItem) liveActivity.channels.get(i2);
                    // A channel matches when its name equals the target title exactly or its
                    // channelId equals the target id ignoring case; either one is enough, and the
                    // first match wins.
                    if ((str5 == null || !str5.equals(catalogItem3.name)) && (str6 == null || catalogItem3.channelId == null || !catalogItem3.channelId.equalsIgnoreCase(str6))) {
                        i2++;
                    } else {
                        liveActivity.currentChannel = catalogItem3;
                        i = i2;
                        z = true;
                        break;
                    }
                }
                // No exact match: fall back to a partial channel id match
                if (!z && str6 != null && !str6.isEmpty()) {
                    // Both sides are lowercased, so a target id "bbc1" matches a channel id
                    // "UK.BBC1.HD"; the first such channel wins.
                    String lowerCase = str6.toLowerCase();
                    for (int i3 = 0; i3 < liveActivity.channels.size(); i3++) {
                        CatalogItem catalogItem4 = (CatalogItem) liveActivity.channels.get(i3);
                        if (catalogItem4.channelId != null && catalogItem4.channelId.toLowerCase().contains(lowerCase)) {
                            liveActivity.currentChannel = catalogItem4;
                            i = i3;
                            z = true;
                            break;
                        }
                    }
                }
                // With no match at all, i stays 0 and the first channel is selected.
                liveActivity.channelAdapter.setSelectedPosition(i);
                liveActivity.currentChannelIndex = i;
                liveActivity.channelList.post(new DeferredAction(i, 5, this));
                // A match plays that channel and clears directChannelId and directTitle, so a
                // direct request is used for one load only.
                if (z) {
                    liveActivity.playChannel((CatalogItem) liveActivity.channels.get(i), i);
                    liveActivity.directChannelId = null;
                    liveActivity.directTitle = null;
                } else if (liveActivity.currentChannel == null) {
                    liveActivity.playChannel((CatalogItem) liveActivity.channels.get(i), i);
                }
                // The EPG header always shows channel i, whether or not it was played.
                liveActivity.updateEpgHeader((CatalogItem) liveActivity.channels.get(i));
                // These flags scroll the channel list to the selected index. channelScrollPending is
                // one-shot and is cleared here.
                if (this.autoSelect || liveActivity.channelScrollPending || this.forceReload) {
                    liveActivity.channelScrollPending = false;
                    liveActivity.scrollChannelsTo(liveActivity.currentChannelIndex);
                }
            }
        }
    }
}
