/*
 * In mode 0, doInBackground stamps the category's refresh time, then fills now/next EPG fields
 * from EpgEngine or, failing that, from the server's shortepg JSON. It writes the results straight
 * into the shared Category and Channel objects. onPostExecute then either refreshes the channel
 * list adapter or repaints the EPG bar for the current channel. In mode 1, an IMDb id is resolved
 * from the id or query, and ApiClient.fetchMediaInfo's answer goes to the receiver's onResult, or
 * to onCancel if it is unusable. doInBackground returns a Boolean in mode 0 and a String[] or null
 * in mode 1, and onPostExecute casts by mode.
 */
package app.ui2;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.series.ApiClient;
import app.series.EpgEngine;
import app.series.EpgEntry;
import app.series.QuranStore;
import app.series.StationListener;

import com.syrerix.code.PlayerActivity;
import com.syrerix.model.Category;
import com.syrerix.model.Channel;
import com.syrerix.model.Global;

import java.util.Date;

/**
 * Runs one of two jobs chosen by the constructor. Mode 0 refreshes EPG text for a PlayerActivity,
 * and mode 1 looks up media info and reports to a StationListener.
 */
public final class ProgramInfoTask extends AsyncTask {
    /**
     * In mode 0 this is the Category whose channels are refreshed, possibly null. In mode 1 it is
     * an IMDb id string, possibly empty.
     */
    public final Object first;
    /**
     * In mode 0 this is the single Channel to refresh. In mode 1 it is the title or query used to
     * find an IMDb id, and it is used directly when it already starts with "tt".
     */
    public final Object second;
    /**
     * This is the PlayerActivity in mode 0 or the QuranStore in mode 1. In mode 1 it is cast to
     * StationListener, so the object passed must implement that interface.
     */
    public final Object receiver;
    // 0: EPG refresh for a PlayerActivity, 1: media info lookup for a callback
    public final int mode;

    public ProgramInfoTask(PlayerActivity playerActivity, Category category, Channel channel) {
        super();
        this.mode = 0;
        this.receiver = playerActivity;
        this.first = category;
        this.second = channel;
    }

    public ProgramInfoTask(String str, String str2, QuranStore quranStore) {
        super();
        this.mode = 1;
        this.first = str;
        this.second = str2;
        this.receiver = quranStore;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        if (this.mode != 0) {
            String imdbId = (String) this.first;
            // An empty id borrows the query only when the query starts with "tt". Otherwise the
            // next step searches by the query text.
            if (TextUtils.isEmpty(imdbId)) {
                String query = (String) this.second;
                if (query != null && query.startsWith("tt")) {
                    imdbId = (String) this.second;
                }
            }
            if (TextUtils.isEmpty(imdbId) && !TextUtils.isEmpty((String) this.second)) {
                imdbId = ApiClient.findImdbId((String) this.second, false);
            }
            if (!TextUtils.isEmpty(imdbId)) {
                // The type is always "movie", with zeros for the first two arguments. A null
                // answer makes onPostExecute call onCancel.
                String[] info = ApiClient.fetchMediaInfo(0, 0, imdbId, "movie");
                if (info != null) {
                    return info;
                }
            }
            return null;
        } else {
            // Throttle category refreshes to once every five minutes
            long now = System.currentTimeMillis();
            Category category = (Category) this.first;
            if (category != null) {
                // Example: infoTime 1,000,000 ms and now 1,200,000 ms give 1,300,000, which is
                // greater than now, so the run is skipped and onPostExecute shows the plain
                // channel title. A null category skips the throttle entirely.
                if (category.infoTime + 5 * 60 * 1000 > now) {
                    return false;
                }
                // The stamp is set before any network work, so a fetch that later fails still
                // blocks another try for five minutes.
                category.infoTime = now;
            }

            Channel singleChannel = (Channel) this.second;
            if (singleChannel != null) {
                // A usable title here returns true at once, so the shortepg fallback does not run
                // and no category channel is updated on that run.
                EpgEntry entry = EpgEngine.fetchNowPlaying(Global.SERVER_URL, Global.username, Global.password, String.valueOf(singleChannel.id));
                if (entry != null && entry.title != null && !entry.title.isEmpty()) {
                    singleChannel.current = entry.title;
                    singleChannel.next = entry.nextTitle;
                    singleChannel.start_current = entry.startSec;
                    singleChannel.end_current = entry.endSec;
                    return true;
                }
            }

            // Fall back to the server's short EPG
            String url;
            if (category != null) {
                // When both a category and a channel are given, the category's pid query wins. The
                // single channel is then not matched against the response.
                url = Global.SERVER_URL + "/android/live?action=shortepg&hash=" + Global.hash + "&pid=" + category.id;
            } else if (singleChannel != null) {
                url = Global.SERVER_URL + "/android/live?action=shortepg&hash=" + Global.hash + "&id=" + singleChannel.id;
            } else {
                return false;
            }

            String json = ApiClient.fetchText(url);

            // A parse error or a missing "id", "epg", "t", "s", "e" or "d" key jumps to the catch.
            // Channels already updated keep their new values, and the task returns false.
            try {
                org.json.JSONArray channels = new org.json.JSONArray(json);
                for (int j = 0; j < channels.length(); j++) {
                    org.json.JSONObject chData = channels.getJSONObject(j);
                    int chId = chData.getInt("id");

                    if (category != null) {
                        // Every channel in pChannels with a matching id is updated, not only the
                        // first. Entry 0 of "epg" is the current programme and entry 1 the next.
                        // Times are in seconds, since onPostExecute multiplies them by 1000 for
                        // Date.
                        for (int i = 0; i < category.pChannels.size(); i++) {
                            Channel cm = category.pChannels.get(i);
                            if (cm.id == chId) {
                                org.json.JSONArray epgs = chData.getJSONArray("epg");
                                if (epgs.length() > 0) {
                                    org.json.JSONObject e0 = epgs.getJSONObject(0);
                                    cm.current = e0.getString("t");
                                    cm.start_current = e0.getLong("s");
                                    cm.end_current = e0.getLong("e");
                                    cm.desc_current = e0.getString("d");
                                }
                                if (epgs.length() > 1) {
                                    org.json.JSONObject e1 = epgs.getJSONObject(1);
                                    cm.next = e1.getString("t");
                                    cm.start_next = e1.getLong("s");
                                    cm.end_next = e1.getLong("e");
                                    cm.desc_next = e1.getString("d");
                                }
                            }
                        }
                    } else if (singleChannel != null && singleChannel.id == chId) {
                        org.json.JSONArray epgs = chData.getJSONArray("epg");
                        if (epgs.length() > 0) {
                            org.json.JSONObject e0 = epgs.getJSONObject(0);
                            singleChannel.current = e0.getString("t");
                            singleChannel.start_current = e0.getLong("s");
                            singleChannel.end_current = e0.getLong("e");
                            singleChannel.desc_current = e0.getString("d");
                        }
                        if (epgs.length() > 1) {
                            org.json.JSONObject e1 = epgs.getJSONObject(1);
                            singleChannel.next = e1.getString("t");
                            singleChannel.start_next = e1.getLong("s");
                            singleChannel.end_next = e1.getLong("e");
                            singleChannel.desc_next = e1.getString("d");
                        }
                    }
                }
                // A single channel that got no title from either source gets the "Live Broadcast"
                // placeholder, both here and in the catch.
                if (singleChannel != null && (singleChannel.current == null || singleChannel.current.isEmpty())) {
                    singleChannel.current = "Live Broadcast";
                }
                return true;
            } catch (Exception e) {
                if (singleChannel != null && (singleChannel.current == null || singleChannel.current.isEmpty())) {
                    singleChannel.current = "Live Broadcast";
                }
            }
            return false;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        if (this.mode != 0) {
            String[] info = (String[]) obj;
            // A result is accepted only with at least two entries and a non-empty first one.
            // Anything else, including null, is reported as cancelled.
            if (info != null && info.length >= 2 && !TextUtils.isEmpty(info[0])) {
                StationListener callback = (StationListener) this.receiver;
                callback.onResult(info[0], info[1]);
            } else {
                StationListener callback = (StationListener) this.receiver;
                callback.onCancel();
            }
            return;
        }

        if (((Boolean) obj).booleanValue()) {
            // A category run only redraws the channel list. The EPG bar is touched only on
            // single-channel runs.
            if ((Category) first != null) {
                ((PlayerActivity) this.receiver).channelAdapter.notifyDataSetChanged();
            } else {
                Channel ch = (Channel) this.second;
                PlayerActivity activity = (PlayerActivity) this.receiver;
                // The task can finish after the user has switched channels. This reference
                // comparison drops results for a channel that is no longer shown.
                if (ch != activity.currentChannel) {
                    return;
                }

                activity.currentTime.setText(activity.df_time.format(new Date(System.currentTimeMillis())));

                // Programme text is shown only when it has a positive start time and a non-blank
                // title. Otherwise the channel title fallback below is used.
                if (ch.start_current > 0 && ch.current != null && !ch.current.trim().isEmpty()) {
                    activity.epgCurrent.setText(ch.current);

                    activity.epgStartCurrent.setText(activity.df_time.format(new Date(ch.start_current * 1000L)));

                    if (ch.start_next > 0 && ch.next != null && !ch.next.trim().isEmpty()) {
                        activity.epgNext.setText(ch.next);
                        activity.epgStartNext.setText(activity.df_time.format(new Date(ch.start_next * 1000L)));
                    } else {
                        activity.epgNext.setText("");
                        activity.epgStartNext.setText("");
                    }

                    // Progress of the current programme in percent
                    long now = System.currentTimeMillis() / 1000L;
                    if (ch.start_current > 0 && ch.end_current > 0) {
                        if (now <= ch.start_current) {
                            activity.epgProgress.setProgress(0);
                        } else if (now >= ch.end_current) {
                            activity.epgProgress.setProgress(100);
                        } else {
                            // Example: start 1000, end 4600 and now 1900 give total 3600 and
                            // elapsed 900, so progress is 900*100/3600 = 25. The product is
                            // computed in long.
                            long total = ch.end_current - ch.start_current;
                            if (total > 0) {
                                long elapsed = now - ch.start_current;
                                int progress = (int) (elapsed * 100 / total);
                                activity.epgProgress.setProgress(progress);
                            }
                        }
                    }

                    activity.epgBar.setVisibility(android.view.View.VISIBLE);
                    // Returning here keeps the computed progress. Only the title fallback branch
                    // reaches the reset to 0 below.
                    return;
                } else {
                    activity.epgCurrent.setText(ch.title != null ? ch.title : "Live");
                    activity.epgStartCurrent.setText("");
                    activity.epgNext.setText("");
                    activity.epgStartNext.setText("");
                }
                activity.epgProgress.setProgress(0);
            }
        } else {
            // A false result comes from the throttle, a failed fetch or missing inputs. It shows
            // the channel's own title, or "Live", and clears the times and the progress.
            Channel ch = (Channel) this.second;
            PlayerActivity activity = (PlayerActivity) this.receiver;
            if (ch != activity.currentChannel) {
                return;
            }
            activity.epgCurrent.setText(ch.title != null ? ch.title : "Live");
            activity.epgStartCurrent.setText("");
            activity.epgNext.setText("");
            activity.epgStartNext.setText("");
            activity.epgProgress.setProgress(0);
        }
    }
}
