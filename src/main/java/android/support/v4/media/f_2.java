/*
 * Runs one of several jobs chosen by the type code b, casting the three Object fields to what that
 * job needs. Types 4, 5 and 6 work on a home screen, a store and a season dialog holder: they
 * either show hero details or close a dialog and start VodActivity with a single stream. Any other
 * type, including the 7 set by the Context constructor, works out a user code and MAC and fetches
 * live, movie and series lists. It then queues capped detail fetches on ChannelLookup's executor
 * and waits up to ten seconds. That path always ends by clearing ChannelLookup's loading flag and
 * posting an update.
 */
package android.support.v4.media;

import util.UrlBuilder;
import app.series.ApiClient;
import app.ChannelLookup;
import app.series.DeviceIdentity;
import app.series.FetchTask;
import app.series.QuranStore;
import app.series.SeriesDialogHolder;
import app.series.StringPair2;
import util.CimalightEpisodeComparator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AlphaAnimation;

import com.syrerix.code.HomeActivity;
import com.syrerix.code.VodActivity;
import com.syrerix.model.Global;
import com.syrerix.model.ImdbHeroItem;
import com.syrerix.model.VodItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class f_2 implements Runnable {
    /**
     * Selects the branch in run; any value other than 4, 5 or 6 takes the preload path.
     */
    public final int b;
    /**
     * c and d hold the two arguments and e the target or Context; their runtime types must match
     * what the chosen branch casts to, or run throws ClassCastException.
     */
    public final Object c;
    public final Object d;
    public final Object e;

    /**
     * Note the order: target goes to e, arg1 to c and arg2 to d.
     */
    public f_2(Object target, Object arg1, Object arg2, int type) {
        this.b = type;
        this.e = target;
        this.c = arg1;
        this.d = arg2;
    }

    /**
     * Fixes the type to 7, so run takes the default preload branch with this code, MAC and
     * context.
     */
    public f_2(Context context, String code, String mac) {
        this.b = 7;
        this.c = code;
        this.d = mac;
        this.e = context;
    }

    @Override
    public final void run() {
        switch (b) {
            case 4:
                // Shows the hero first, then plays the same animation object on both the title and
                // plot views.
                HomeActivity act_hero = (HomeActivity) this.e;
                ImdbHeroItem hero_imdb = (ImdbHeroItem) this.c;
                AlphaAnimation fade_in_anim = (AlphaAnimation) this.d;
                
                act_hero.showHeroDetails(hero_imdb);
                act_hero.tvHeroTitle.startAnimation(fade_in_anim);
                act_hero.tvHeroPlot.startAnimation(fade_in_anim);
                return;

            case 5:
                QuranStore store = (QuranStore) this.e;
                String direct_url = (String) this.c;
                String ref_val = (String) this.d;

                // Dismissal errors are ignored so the launch below still runs.
                if (((Dialog) store.helper).isShowing()) {
                    try { ((Dialog) store.helper).dismiss(); } catch (Exception ignored) {}
                }
                // Nothing is launched when the owning activity is already finishing.
                if (!((Activity) store.owner).isFinishing()) {
                    // Prefers store.items when non-empty, otherwise store.reciters; for example,
                    // items "" and reciters "123" gives "123".
                    String selectedQari = !TextUtils.isEmpty((String) store.items) ? (String) store.items : (String) store.reciters;
                    Intent intent_reciter = new Intent((Activity) store.owner, VodActivity.class);
                    ArrayList<Parcelable> streams_reciter = new ArrayList<>();
                    // One-item playlist whose item id is "vod_" plus the chosen id, matching the
                    // media_id extra below.
                    VodItem item_reciter = new VodItem(Uri.parse(direct_url), (String) store.extra, UrlBuilder.concat("vod_", selectedQari), "");
                    streams_reciter.add(item_reciter);
                    intent_reciter.putParcelableArrayListExtra("stream_items", streams_reciter);
                    intent_reciter.putExtra("stream_position", 0);
                    intent_reciter.putExtra("selected_item_type", "item_type_movie_position");
                    intent_reciter.putExtra("direct_play_url", direct_url);
                    intent_reciter.putExtra("direct_title", (String) store.extra);
                    intent_reciter.putExtra("poster", (String) store.selectedReciter);
                    intent_reciter.putExtra("media_id", "vod_" + selectedQari);
                    intent_reciter.putExtra("tmdb_id", (String) store.reciters);
                    // Only ids beginning with "tt" are also sent as imdb_id, so a numeric id like
                    // "123" goes out only as tmdb_id.
                    if (!TextUtils.isEmpty(selectedQari) && selectedQari.startsWith("tt")) {
                        intent_reciter.putExtra("imdb_id", selectedQari);
                    }
                    // The referer extra is omitted when the value is null or empty.
                    if (!TextUtils.isEmpty(ref_val)) {
                        intent_reciter.putExtra("http_referer", ref_val);
                    }
                    intent_reciter.putExtra("is_multi", true);
                    intent_reciter.putExtra("is_infinity", true);
                    ((Activity) store.owner).startActivity(intent_reciter);
                }
                return;

            case 6:
                SeriesDialogHolder season_holder = (SeriesDialogHolder) this.e;
                String streamUrl = (String) this.c;
                String seasonHttpRef = (String) this.d;
                
                if (season_holder.dialog.isShowing()) {
                    try { season_holder.dialog.dismiss(); } catch (Exception ignored) {}
                }
                if (!season_holder.activity.isFinishing()) {
                    // Same id choice as the store branch: imdbId when non-empty, otherwise tmdbId.
                    String selectedId = !TextUtils.isEmpty(season_holder.imdbId) ? season_holder.imdbId : season_holder.tmdbId;
                    // For example, title "Show", season 1 and episode 2 give "Show - S1E2".
                    String fullTitle = season_holder.seriesTitle + " - S" + season_holder.season + "E" + season_holder.episode;
                    // An episode title is added only when present and not just the placeholder
                    // "Episode 2" (compared ignoring case); the suffix is built with UrlBuilder
                    // from " (", the title and ")".
                    if (!TextUtils.isEmpty(season_holder.episodeTitle) && !season_holder.episodeTitle.equalsIgnoreCase("Episode " + season_holder.episode)) {
                        fullTitle = UrlBuilder.finish(UrlBuilder.begin(fullTitle, " ("), season_holder.episodeTitle, ")");
                    }
                    Intent seriesIntent = new Intent(season_holder.activity, VodActivity.class);
                    ArrayList<Parcelable> streamItems = new ArrayList<>();
                    // Item id and media_id share one form, for example "series_tt123_s1e2" for id
                    // tt123, season 1, episode 2.
                    streamItems.add(new VodItem(Uri.parse(streamUrl), fullTitle, "series_" + selectedId + "_s" + season_holder.season + "e" + season_holder.episode, ""));
                    seriesIntent.putParcelableArrayListExtra("stream_items", streamItems);
                    seriesIntent.putExtra("stream_position", 0);
                    seriesIntent.putExtra("selected_item_type", "item_type_series_position");
                    seriesIntent.putExtra("direct_play_url", streamUrl);
                    seriesIntent.putExtra("direct_title", fullTitle);
                    seriesIntent.putExtra("poster", season_holder.poster);
                    seriesIntent.putExtra("media_id", "series_" + selectedId + "_s" + season_holder.season + "e" + season_holder.episode);
                    seriesIntent.putExtra("tmdb_id", season_holder.tmdbId);
                    if (!TextUtils.isEmpty(selectedId) && selectedId.startsWith("tt")) {
                        seriesIntent.putExtra("imdb_id", selectedId);
                    }
                    // Season and episode are sent under two key pairs,
                    // season_number/episode_number and season_num/episode_num.
                    seriesIntent.putExtra("season_number", season_holder.season);
                    seriesIntent.putExtra("episode_number", season_holder.episode);
                    seriesIntent.putExtra("season_num", season_holder.season);
                    seriesIntent.putExtra("episode_num", season_holder.episode);
                    if (!TextUtils.isEmpty(seasonHttpRef)) {
                        seriesIntent.putExtra("http_referer", seasonHttpRef);
                    }
                    seriesIntent.putExtra("is_multi", true);
                    seriesIntent.putExtra("is_infinity", true);
                    season_holder.activity.startActivity(seriesIntent);
                }
                return;

            default: // case 7: ChannelLookup Preload
                // Arguments win once trimmed; null or blank ones fall back to Global.code and
                // Global.mac.
                String user = (String) this.c;
                if (user == null || user.trim().isEmpty()) user = Global.code;
                else user = user.trim();

                String mac = (String) this.d;
                if (mac == null || mac.trim().isEmpty()) mac = Global.mac;
                else mac = mac.trim();

                // If there is still no code, read "code" from the user_info preferences, and the
                // device MAC if the MAC is also missing; any failure here is swallowed.
                if (user == null || user.isEmpty()) {
                    Context ctx = ((Context) this.e);
                    if (ctx != null) {
                        try {
                            SharedPreferences prefs = ctx.getSharedPreferences("user_info", 0);
                            user = prefs.getString("code", "");
                            if (mac == null || mac.isEmpty()) {
                                mac = DeviceIdentity.getDeviceMac(ctx);
                            }
                        } catch (Exception ignored) {}
                    }
                }

                // Without a code nothing is fetched; this return sits outside the try, so loading
                // is cleared and an update posted here directly.
                if (user == null || user.isEmpty()) {
                    ChannelLookup.loading = false;
                    ChannelLookup.postUpdate();
                    return;
                }

                try {
                    ArrayList<StringPair2> allLive = null;
                    ArrayList<StringPair2> moviesBasic = null;
                    ArrayList<StringPair2> seriesBasic = null;
                    try {
                        allLive = ApiClient.getLiveChannels(user, mac);
                        // Only the live list is sorted, so the first 60 taken below follow the
                        // comparator's order.
                        Collections.sort(allLive, new CimalightEpisodeComparator(this, 4));
                        moviesBasic = ApiClient.getMovies(user, mac);
                        seriesBasic = ApiClient.getSeries(user, mac);

                        // Per-list caps are 60 live, 25 movie and 25 series entries; for example,
                        // lists of 200, 10 and 40 give 60 + 10 + 25 = 95 tasks.
                        int liveCount = Math.min(allLive.size(), 60);
                        int movieCount = Math.min(moviesBasic.size(), 25);
                        int seriesCount = Math.min(seriesBasic.size(), 25);
                        int total = liveCount + movieCount + seriesCount;

                        // The count is at least 1; with zero tasks nothing is queued, so the await
                        // below runs until its ten-second timeout.
                        CountDownLatch latch = new CountDownLatch(Math.max(1, total));

                        for (int i = 0; i < liveCount; i++) {
                            StringPair2 ch = allLive.get(i);
                            // Every task gets the same latch; the last argument marks its list: 0
                            // live, 1 movie, 2 series.
                            ChannelLookup.executor.execute(new FetchTask(user, mac, ch, latch, 0));
                        }
                        for (int i = 0; i < movieCount; i++) {
                            StringPair2 m = moviesBasic.get(i);
                            ChannelLookup.executor.execute(new FetchTask(user, mac, m, latch, 1));
                        }
                        for (int i = 0; i < seriesCount; i++) {
                            StringPair2 s = seriesBasic.get(i);
                            ChannelLookup.executor.execute(new FetchTask(user, mac, s, latch, 2));
                        }

                        // The await result is not checked, so loaded is set true whether all tasks
                        // finished or the ten seconds ran out.
                        latch.await(10, java.util.concurrent.TimeUnit.SECONDS);

                        ChannelLookup.loaded = true;
                        ChannelLookup.items.size();
                    } catch (Exception e) {
                        Log.e("GlobalSearchManager", "Preload error: " + e.getMessage());
                    }
                } finally {
                    ChannelLookup.loading = false;
                    ChannelLookup.postUpdate();
                }
        }
    }
}
