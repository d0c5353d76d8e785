/*
 * Gathers many small UI jobs that are posted to handlers or views: moving focus to a list row or
 * to the list itself, hiding loading and toast overlays, opening category or channel menus after a
 * remote key marks a holder, loading movie details over HTTP, and running repeating progress ticks
 * for the music and Quran screens. Each instance does exactly one job, fixed by b at construction.
 * The two tick jobs post the same instance again after each run, so they keep firing until removed
 * from their handler. Case 28 can hand off to case 27 by wrapping itself as the target of a new
 * instance.
 */
package androidx.activity;

import app.series.CatalogItem;
import app.series.StringPair2;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import app.load.LoadTask;

import app.ui.CastMember;
import app.ui.CategoryViewHolder2;
import app.ui.DeferredAction;
import app.ui.LiveChannelAdapter;
import app.ui.MediaAdapter;
import app.ui.OverlayViewHolder;
import app.ui.PlayerViewHolder;
import app.ui.RemoteKeyListener;

import app.ui2.CatalogLoader;
import app.ui2.CatalogNavigator;
import app.ui2.EchooPlayerRunnable;
import app.ui2.EchooWebChromeClient;
import app.ui2.FocusRunnable;
import app.ui2.LiveActivityRef;
import app.ui2.MovieDetailUpdater;
import app.ui2.PlayerTickRunnable;
import app.ui2.TrailerActionRunnable;

import android.support.v4.media.g_2;

import com.syrerix.code.CatalogActivity;
import com.syrerix.code.HomeActivity;
import com.syrerix.code.KidsActivity;
import com.syrerix.code.LiveActivity;
import com.syrerix.code.MovieDetailActivity;
import com.syrerix.code.MusicActivity;
import com.syrerix.code.QuranActivity;
import com.syrerix.code.SeriesDetailActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One Runnable that serves many unrelated tasks. Field b picks the branch and c is the target,
 * which each branch casts to its own type. Any id without its own case falls to the default
 * branch.
 */
public final class b_2 implements Runnable {
    /**
     * Task id chosen by the caller. 4 and 10 to 28 have their own branches, and every other value,
     * such as 0 or 9, runs the default branch.
     */
    public final int b;
    /**
     * The required type depends on b. A mismatched pair fails with ClassCastException only when
     * run() executes, not at construction.
     */
    public final Object c;

    /**
     * Argument order is target first, then task id.
     */
    public b_2(Object target, int taskId) {
        this.b = taskId;
        this.c = target;
    }

    @Override
    public final void run() {
         // Every Throwable from any branch, checked or not, is rethrown unchanged through
         // sneakyThrow, so run() needs no throws clause. Case 23 swallows its own Exceptions
         // before they reach here.
         try {
        switch (this.b) {
            case 4:
                ((Toolbar) this.c).showOverflowMenu();
                return;
            case 10:
                RemoteKeyListener remoteKeyListener = (RemoteKeyListener) this.c;
                ((CategoryViewHolder2) remoteKeyListener.holder).selected = true;
                // -1 is RecyclerView.NO_POSITION, returned when the holder is not bound to an
                // adapter position, for example after its item was removed. In that case nothing
                // opens.
                int adapterPosition = ((CategoryViewHolder2) remoteKeyListener.holder).getAdapterPosition();
                // The menu opens only when the adapter has a callbacks object, and for this branch
                // that object must be a CatalogNavigator.
                if (adapterPosition != -1 && (((MediaAdapter) remoteKeyListener.owner).callbacks != null)) {
                    CatalogNavigator catalogNavigator = (CatalogNavigator) ((MediaAdapter) remoteKeyListener.owner).callbacks;
                    StringPair2 stringPair2 = (StringPair2) remoteKeyListener.data;
                    catalogNavigator.getClass();
                    int catalogMode = CatalogActivity.defaultMode;
                    // The pair stored on the listener, not the adapter position, decides which
                    // category menu is shown.
                    catalogNavigator.activity.showCategoryMenu(stringPair2);
                    return;
                }
                return;
            case 11:
                RemoteKeyListener remoteKeyListener2 = (RemoteKeyListener) this.c;
                ((OverlayViewHolder) remoteKeyListener2.holder).visible = true;
                int adapterPosition2 = ((OverlayViewHolder) remoteKeyListener2.holder).getAdapterPosition();
                if (adapterPosition2 != -1 && (((MediaAdapter) remoteKeyListener2.owner).callbacks != null)) {
                    LiveActivityRef liveActivityRef = (LiveActivityRef) ((MediaAdapter) remoteKeyListener2.owner).callbacks;
                    StringPair2 category = (StringPair2) remoteKeyListener2.data;
                    liveActivityRef.getClass();
                    String[] labels = LiveActivity.aspectRatioLabels;
                    liveActivityRef.activity.showCategoryOptions(category);
                    return;
                }
                return;
            case 12:
                RemoteKeyListener remoteKeyListener3 = (RemoteKeyListener) this.c;
                ((PlayerViewHolder) remoteKeyListener3.holder).epgOverlayVisible = true;
                int adapterPosition3 = ((PlayerViewHolder) remoteKeyListener3.holder).getAdapterPosition();
                // Uses the channel adapter's clickListener. The adapter position is passed on
                // along with the item, so it must be a real position, which the -1 check ensures.
                if (adapterPosition3 != -1 && (((LiveChannelAdapter) remoteKeyListener3.owner).clickListener != null)) {
                    LiveActivityRef liveActivityRef2 = ((LiveChannelAdapter) remoteKeyListener3.owner).clickListener;
                    CatalogItem item = (CatalogItem) remoteKeyListener3.data;
                    liveActivityRef2.getClass();
                    String[] liveLabels = LiveActivity.aspectRatioLabels;
                    liveActivityRef2.activity.showChannelOptions(item, adapterPosition3);
                    return;
                }
                return;
            case 13:
                DeferredAction deferredAction = (DeferredAction) this.c;
                // resultCode is used as the adapter position. findViewHolderForAdapterPosition
                // returns null when that row is not laid out, for example when it is scrolled off
                // screen, and then the list itself takes focus so focus is not lost.
                RecyclerView.ViewHolder categoryHolder = ((CatalogActivity) deferredAction.target).categoriesList.findViewHolderForAdapterPosition(deferredAction.resultCode);
                if (categoryHolder != null) {
                    View itemView = categoryHolder.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                        return;
                    }
                }
                ((CatalogActivity) deferredAction.target).categoriesList.requestFocus();
                return;
            case 14:
                LoadTask loadTask = (LoadTask) this.c;
                // Child 0 is the first laid-out row, not necessarily adapter position 0. With no
                // children yet, the list itself takes focus.
                if (((CatalogActivity) loadTask.context).categoriesList.getChildCount() > 0) {
                    ((CatalogActivity) loadTask.context).categoriesList.getChildAt(0).requestFocus();
                } else {
                    ((CatalogActivity) loadTask.context).categoriesList.requestFocus();
                }
                return;
            case 15:
                CatalogLoader catalogLoader = (CatalogLoader) this.c;
                // Same as case 14, but for the catalog screen's content list.
                if (((CatalogActivity) catalogLoader.activity).contentList.getChildCount() > 0) {
                    ((CatalogActivity) catalogLoader.activity).contentList.getChildAt(0).requestFocus();
                } else {
                    ((CatalogActivity) catalogLoader.activity).contentList.requestFocus();
                }
                return;
            case 16:
                View loadingOverlay = ((EchooPlayerRunnable) this.c).activity.loadingView;
                // A null loading view is skipped, so this is harmless if the view was never set.
                if (loadingOverlay != null) {
                    // GONE, so the view is hidden and also takes no layout space.
                    loadingOverlay.setVisibility(View.GONE);
                    return;
                }
                return;
            case 17:
                // Same as case 16, but for the web page's loading view.
                View progressView = ((EchooWebChromeClient) this.c).activity.loadingView;
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                    return;
                }
                return;
            case 18:
                // The target's field d must hold a HomeActivity, or the cast fails.
                HomeActivity home = (HomeActivity) ((g_2) this.c).d;
                int homeState = HomeActivity.DEFAULT_INDEX;
                home.startLogoPulse();
                return;
            case 19:
                KidsActivity.showPinDialog((KidsActivity) this.c, true);
                return;
            case 20:
                FocusRunnable focusRunnable = (FocusRunnable) this.c;
                // Cases 20 to 22 share one pattern on three lists of the same activity: focus the
                // row at position if its holder exists, otherwise focus the list.
                RecyclerView.ViewHolder itemHolder = focusRunnable.activity.epgProgramList.findViewHolderForAdapterPosition(focusRunnable.position);
                if (itemHolder != null) {
                    View itemView = itemHolder.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                        return;
                    }
                }
                focusRunnable.activity.epgProgramList.requestFocus();
                return;
            case 21:
                FocusRunnable focusRunnable2 = (FocusRunnable) this.c;
                RecyclerView.ViewHolder sectionHolder = focusRunnable2.activity.categoryList.findViewHolderForAdapterPosition(focusRunnable2.position);
                if (sectionHolder != null) {
                    View itemView = sectionHolder.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                        return;
                    }
                }
                focusRunnable2.activity.categoryList.requestFocus();
                return;
            case 22:
                FocusRunnable focusRunnable3 = (FocusRunnable) this.c;
                RecyclerView.ViewHolder subsectionHolder = focusRunnable3.activity.channelList.findViewHolderForAdapterPosition(focusRunnable3.position);
                if (subsectionHolder != null) {
                    View itemView = subsectionHolder.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                        return;
                    }
                }
                focusRunnable3.activity.channelList.requestFocus();
                return;
            case 23:
                Object movieTarget = this.c;
                // The network call runs on whichever thread runs this case. Results reach the
                // screen only through runOnUiThread below.
                try {
                    String str = "https://api.themoviedb.org/3/movie/" + ((MovieDetailActivity) movieTarget).tmdbId + "?api_key=YOUR_TMDB_API_KEY&append_to_response=external_ids,credits,videos";
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
                    try {
                    httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0");
                    // The limits are 6 s to connect and 8 s per read. A timeout throws into the
                    // silent catch, so the screen keeps its current details.
                    httpURLConnection.setConnectTimeout(6000);
                    httpURLConnection.setReadTimeout(8000);
                    // Any status other than 200 returns without touching the activity.
                    if (httpURLConnection.getResponseCode() == 200) {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        try {
                        // Lines are joined without separators, which is harmless for JSON because
                        // its line breaks are only whitespace.
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            } else {
                                sb.append(line);
                            }
                        }
                        } finally {
                            // The finally closes the reader even when readLine throws.
                            bufferedReader.close();
                        }
                        JSONObject json = new JSONObject(sb.toString());
                        JSONObject externalIds = json.optJSONObject("external_ids");
                        // imdbId is overwritten only with a non-empty value, so a missing or blank
                        // imdb_id keeps any earlier one.
                        if (externalIds != null) {
                            String imdbId = externalIds.optString("imdb_id", "");
                            if (!TextUtils.isEmpty(imdbId)) {
                                ((MovieDetailActivity) movieTarget).imdbId = imdbId;
                            }
                        }
                        // A missing runtime or overview falls back to 0 or an empty string, and
                        // the updater receives that value as is.
                        int runtime = json.optInt("runtime", 0);
                        String overview = json.optString("overview", "");
                        JSONObject credits = json.optJSONObject("credits");
                        ArrayList arrayList = new ArrayList();
                        if (credits != null) {
                            JSONArray cast = credits.optJSONArray("cast");
                            if (cast != null) {
                                // At most 20 cast members are kept. With 35 in the response,
                                // indices 0 to 19 are read; with 5, all 5 are read.
                                for (int index = 0; index < Math.min(cast.length(), 20); index++) {
                                    JSONObject member = cast.getJSONObject(index);
                                    String name = member.optString("name", "");
                                    member.optString("character", "");
                                    // A JSON null profile_path is turned into an empty string
                                    // explicitly, so no image URL is built for it.
                                    String profilePath = member.isNull("profile_path") ? "" : member.optString("profile_path", "");
                                    // An empty path gives an empty avatar URL. Otherwise the path
                                    // is appended to a fixed image base URL.
                                    String avatarUrl = !profilePath.isEmpty() ? "https://image.tmdb.org/t/p/w185" + profilePath : "";
                                    CastMember castMember = new CastMember();
                                    castMember.name = name;
                                    castMember.avatarUrl = avatarUrl;
                                    arrayList.add(castMember);
                                }
                            }
                        }
                        ((MovieDetailActivity) movieTarget).runOnUiThread(new MovieDetailUpdater(this, runtime, overview, arrayList));
                        return;
                    }
                    return;
                    } finally {
                        // disconnect runs on every exit path, including the non-200 return.
                        httpURLConnection.disconnect();
                    }
                } catch (Exception ignored) {
                    return;
                }
            case 24:
                MusicActivity musicActivity = (MusicActivity) this.c;
                Player player = musicActivity.musicPlayer;
                if (player != null && musicActivity.webView != null) {
                    long currentPosition = player.getCurrentPosition();
                    long duration = musicActivity.musicPlayer.getDuration();
                    boolean playing = musicActivity.musicPlayer.isPlaying();
                    // Media3 reports an unknown duration as a negative constant, and this clamps
                    // it to 0. Example: position 5000, unknown duration and playing give
                    // onAudioProgress(5000,0,true).
                    if (duration < 0) {
                        duration = 0;
                    }
                    // Locale.US keeps the numbers in ASCII digits. The window.onAudioProgress
                    // guard makes a page without that function ignore the call.
                    musicActivity.webView.loadUrl(String.format(Locale.US, "javascript:if(window.onAudioProgress)window.onAudioProgress(%d,%d,%b);", Long.valueOf(currentPosition), Long.valueOf(duration), Boolean.valueOf(playing)));
                }
                // Reposts this same instance every 400 ms even when the player or web view is
                // null, so the loop runs until it is removed from the handler.
                musicActivity.handler.postDelayed(this, 400L);
                return;
            case 25:
                ((PlayerTickRunnable) this.c).activity.aspectToastView.setVisibility(View.GONE);
                return;
            case 26:
                QuranActivity quranActivity = (QuranActivity) this.c;
                QuranActivity.updateProgress(quranActivity);
                // Reposts itself every 500 ms on mainHandler, the same way as case 24.
                quranActivity.mainHandler.postDelayed(this, 500L);
                return;
            case 27:
                // The target here is the case 28 instance that scheduled this retry, so that
                // instance's own target holds the DeferredAction.
                b_2 parent = (b_2) this.c;
                DeferredAction pendingFocus = (DeferredAction) parent.c;
                // Only the layout manager is asked, and nothing posts this again. If the row is
                // still not laid out, focus stays where it is.
                View focusView = ((SeriesDetailActivity) pendingFocus.target).episodesList.getLayoutManager() != null ? ((SeriesDetailActivity) pendingFocus.target).episodesList.getLayoutManager().findViewByPosition(pendingFocus.resultCode) : null;
                if (focusView != null) {
                    focusView.requestFocus();
                    return;
                }
                return;
            case 28:
                DeferredAction pendingEpisode = (DeferredAction) this.c;
                // Tries the view holder first, then falls back to the layout manager's view at the
                // same position.
                RecyclerView.ViewHolder episodeHolder = ((SeriesDetailActivity) pendingEpisode.target).episodesList.findViewHolderForAdapterPosition(pendingEpisode.resultCode);
                View episodeView;
                if (episodeHolder == null || (episodeView = episodeHolder.itemView) == null) {
                    // A RecyclerView lays out nothing without a layout manager, so this gives up
                    // without retrying.
                    if (((SeriesDetailActivity) pendingEpisode.target).episodesList.getLayoutManager() == null) {
                        return;
                    }
                    episodeView = ((SeriesDetailActivity) pendingEpisode.target).episodesList.getLayoutManager().findViewByPosition(pendingEpisode.resultCode);
                    if (episodeView == null) {
                        // The item is not laid out yet; try again shortly.
                        ((SeriesDetailActivity) pendingEpisode.target).episodesList.postDelayed(new b_2(this, 27), 150L);
                        return;
                    }
                }
                episodeView.requestFocus();
                return;
            default:
                // Every id without its own case lands here, so the target must be a
                // TrailerActionRunnable or the cast fails.
                View placeholder = ((TrailerActionRunnable) this.c).activity.seekToastView;
                if (placeholder != null) {
                    placeholder.setVisibility(View.GONE);
                    return;
                }
                return;
        }
         } catch (Throwable th) {
                        // sneakyThrow never returns. The throw keyword only tells the compiler
                        // that this path ends.
                        throw sneakyThrow(th);
         }
    
    }

    /**
     * T is inferred as RuntimeException at the call, so no checked-exception declaration is
     * required. The cast is erased, and the original Throwable is thrown unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
