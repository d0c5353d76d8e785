/*
 * Loads a category's channels in the background and pushes them into the PlayerActivity's channel
 * list. A mode-0 instance takes the selected subcategory or category from Global, fetches live,
 * VOD or series items according to activity.listMode, and on success starts a follow-up task. That
 * follow-up is ProgramInfoTask for category type 0, or a mode-1 instance for any other type. A
 * mode-1 instance requests movie details for the same category, writes them into the matching
 * Channel objects and only redraws the list. In mode 0 the category field is set by load and read
 * by applyResult, so AsyncTask's doInBackground-then-onPostExecute order is what connects the two.
 */
package app.ui2;

import android.os.AsyncTask;

import app.series.ApiClient;
import app.series.CatalogItem;
import com.syrerix.code.PlayerActivity;
import com.syrerix.model.Category;
import com.syrerix.model.Channel;
import com.syrerix.model.Global;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads channel data for the player, in one of two variants selected by
 * {@link #mode}.
 *
 * mode 0: loads the channels of the selected category.
 * mode 1: fills in movie details for the channels of a category.
 */
public final class ChannelLoadTask extends AsyncTask {
    private final int mode;
    private final PlayerActivity activity;
    /**
     * Set by the constructor in mode 1. In mode 0 it stays null until load finds a selected
     * category, and applyResult makes no change while it is null.
     */
    private Category category;

    /** mode 0 constructor: no category resolved yet, filled in during load. */
    public ChannelLoadTask(PlayerActivity activity) {
        this.mode = 0;
        this.activity = activity;
        this.category = null;
    }

    /** mode 1 constructor: category already resolved by the caller. */
    public ChannelLoadTask(PlayerActivity activity, Category category) {
        this.mode = 1;
        this.activity = activity;
        this.category = category;
    }

    /**
     * Both modes ignore the execute arguments and return whatever load returns.
     */
    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (mode) {
            case 0:
                String[] strArr = (String[]) objArr;
                return load();
            default:
                return load();
        }
    }

    /**
     * The Boolean cast relies on load returning a boxed true or false on every path, which each of
     * its return statements does.
     */
    @Override
    public final void onPostExecute(Object obj) {
        switch (mode) {
            case 0:
                applyResult((Boolean) obj);
                return;
            default:
                applyResult((Boolean) obj);
                return;
        }
    }

    /**
     * No mode prepares anything before the background work.
     */
    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0:
                break;
            default:
                super.onPreExecute();
                break;
        }
    }

    /**
     * Returns true when channels or details were loaded. Returns false when no category is
     * selected or listMode is not 0, 1 or 2, and in mode 1 also when the response fails to parse.
     */
    public final Boolean load() {
        switch (mode) {
            case 0:
                Category category = PlayerActivity.savedSubcat;
                PlayerActivity activity = this.activity;
                activity.loadSelectedChannel();
                // A selected subcategory takes precedence over the selected category. With neither
                // set, the method returns false and the UI is left unchanged.
                if (Global.selSubcat != null || Global.selCat != null) {
                    Category category2 = Global.selSubcat;
                    if (category2 == null) {
                        category2 = Global.selCat;
                    }
                    this.category = category2;
                    // listMode picks the endpoint: 0 for live streams, 1 for VOD streams, 2 for
                    // series. Any other value falls through to return false, and the three
                    // branches build Channels identically.
                    int listMode = activity.listMode;
                    if (listMode == 0) {
                        Iterator<CatalogItem> it = ApiClient
                                .fetchLiveStreams(Global.code, Global.mac, String.valueOf(this.category.id)).iterator();
                        while (it.hasNext()) {
                            CatalogItem next = it.next();
                            Channel channel = new Channel();
                            // An id that is not an integer leaves channel.id at its default value,
                            // but the item is still added with its title.
                            try {
                                channel.id = Integer.parseInt(next.id);
                            } catch (Exception unused) {
                            }
                            channel.title = next.title;
                            Category category3 = this.category;
                            // Channels copy the category type. They are appended to
                            // category.pChannels without clearing it, so entries already in the
                            // list stay.
                            channel.type = category3.type;
                            category3.pChannels.add(channel);
                        }
                        return true;
                    }
                    if (listMode == 1) {
                        Iterator<CatalogItem> it2 = ApiClient
                                .fetchVodStreams(Global.code, Global.mac, String.valueOf(this.category.id)).iterator();
                        while (it2.hasNext()) {
                            CatalogItem next2 = it2.next();
                            Channel channel2 = new Channel();
                            try {
                                channel2.id = Integer.parseInt(next2.id);
                            } catch (Exception unused2) {
                            }
                            channel2.title = next2.title;
                            Category category4 = this.category;
                            channel2.type = category4.type;
                            category4.pChannels.add(channel2);
                        }
                        return true;
                    }
                    if (listMode == 2) {
                        Iterator<CatalogItem> it3 = ApiClient
                                .fetchSeriesStreams(Global.code, Global.mac, String.valueOf(this.category.id)).iterator();
                        while (it3.hasNext()) {
                            CatalogItem next3 = it3.next();
                            Channel channel3 = new Channel();
                            try {
                                channel3.id = Integer.parseInt(next3.id);
                            } catch (Exception unused3) {
                            }
                            channel3.title = next3.title;
                            Category category5 = this.category;
                            channel3.type = category5.type;
                            category5.pChannels.add(channel3);
                        }
                        return true;
                    }
                }
                return false;
            default:
                // Mode 1 asks the server for movie info, passing the category id as pid together
                // with Global.hash.
                String G = ApiClient.httpGet(Global.SERVER_URL + "/android/movie?action=infoMovie&hash="
                        + Global.hash + "&pid=" + this.category.id);
                try {
                    JSONArray jSONArray = new JSONArray(G);
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                        int i2 = jSONObject.getInt("id");
                        // Each JSON entry is compared with every channel by id. An entry updates
                        // all channels sharing its id, and an entry with no matching channel is
                        // ignored.
                        for (int i3 = 0; i3 < this.category.pChannels.size(); i3++) {
                            Channel channel4 = this.category.pChannels.get(i3);
                            if (channel4.id == i2) {
                                channel4.date = jSONObject.getString("date");
                                // The year is the text before the first dash, so "2019-05-01"
                                // gives "2019". A date with no dash, or one starting with a dash
                                // (indexOf returns 0), is used whole.
                                int indexOf = channel4.date.indexOf("-");
                                if (indexOf > 0) {
                                    channel4.year = channel4.date.substring(0, indexOf);
                                } else {
                                    channel4.year = channel4.date;
                                }
                                channel4.genre = jSONObject.getString("genre");
                                channel4.cast = jSONObject.getString("cast");
                                // current receives the same string as genre.
                                channel4.current = channel4.genre;
                                channel4.director = jSONObject.getString("director");
                                channel4.plot = jSONObject.getString("plot");
                                // A missing key or a wrong value type in any entry throws and
                                // returns false, even though channels matched earlier have already
                                // been updated.
                                channel4.age = jSONObject.getInt("age");
                            }
                        }
                    }
                    return true;
                } catch (Exception unused4) {
                    return false;
                }
        }
    }

    /**
     * Runs on the UI thread. Mode 0 replaces the visible list with the loaded channels; mode 1
     * only redraws, because it edited the same Channel objects in place.
     */
    public final void applyResult(Boolean bool) {
        int mode = this.mode;
        PlayerActivity activity = this.activity;
        switch (mode) {
            case 0:
                // No UI change on failure or when no category was resolved.
                if (!bool.booleanValue() || this.category == null) {
                    return;
                }
                activity.channelItems.clear();
                activity.channelItems.addAll(this.category.pChannels);
                activity.channelAdapter.notifyDataSetChanged();
                // -1 marks no channel as selected, and the list scrolls back to its first row.
                activity.selectedChannelIndex = -1;
                activity.channelList.setSelection(0);
                activity.channelList.setItemChecked(-1, true);
                activity.channelList.requestFocus();
                Category category = this.category;
                // A type 0 category gets program info next, and any other type gets a mode-1 task
                // for movie details, so each successful mode-0 run starts exactly one follow-up
                // task.
                if (category.type == 0) {
                    new ProgramInfoTask(activity, category, null).execute(new String[0]);
                    return;
                } else {
                    new ChannelLoadTask(activity, category).execute(new String[0]);
                    return;
                }
            default:
                // On failure nothing is redrawn, and channels keep the fields they already had.
                if (bool.booleanValue()) {
                    activity.channelAdapter.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }
}
