package androidx.activity;

import app.series.CatalogItem;
import app.series.StringPair2;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.k0_2;
import androidx.appcompat.app.l0_2;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.v0_2;
import androidx.core.widget.i_2;
import androidx.core.widget.j_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.media3.common.Player;
import androidx.recyclerview.widget.h1_2;
import androidx.viewpager.widget.ViewPager;

import drag.DragHelper;

import drawable.ContainerDrawable;

import app.load.LoadTask;

import menu.MenuImpl;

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
import ui2.PlayerRunnable;
import ui2.PlayerWebChromeClient;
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

import views.AnimationPoster;
import views.ViewAnimators;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One Runnable that serves many unrelated tasks. Field b picks the branch and c is the target,
 * which each branch casts to its own type. Any id without its own case, 8 included, falls to the
 * default branch.
 */
public final class b_2 implements Runnable {
    public final int b;
    public final Object c;

    /**
     * The target must match the type that taskId's branch casts to. A mismatch throws
     * ClassCastException only when run() executes, never here.
     */
    public b_2(Object target, int taskId) {
        this.b = taskId;
        this.c = target;
    }

    @Override
    public final void run() {
         // Every Throwable is rethrown as it is, without wrapping, so checked exceptions from the
         // branches reach the caller unchanged.
         try {
        switch (this.b) {
            case 0:
                try {
                    ComponentActivity.a((ComponentActivity) this.c);
                    break;
                } catch (IllegalStateException e) {
                    // Only the state-loss error is tolerated here.
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                    break;
                }
            case 1:
                l0_2 actionBar = (l0_2) this.c;
                Menu menu = actionBar.p();
                MenuImpl menuImpl = menu instanceof MenuImpl ? (MenuImpl) menu : null;
                if (menuImpl != null) {
                    // Updates are suspended so that the clear and the refill reach the menu as one
                    // change. The finally block resumes them even if a callback throws.
                    menuImpl.suspendUpdates();
                }
                try {
                    menu.clear();
                    k0_2 callback = actionBar.c;
                    // The || short-circuits, so onPreparePanel is never called when
                    // onCreatePanelMenu returns false. If either one declines, the menu is left
                    // empty rather than half built.
                    if (!callback.b.onCreatePanelMenu(0, menu) || !callback.onPreparePanel(0, null, menu)) {
                        menu.clear();
                    }
                    break;
                } finally {
                    if (menuImpl != null) {
                        menuImpl.resumeUpdates();
                    }
                }
            case 2:
                ContainerDrawable containerDrawable = (ContainerDrawable) this.c;
                containerDrawable.animate(true);
                containerDrawable.invalidateSelf();
                break;
            case 3:
                v0_2 popupView = (v0_2) this.c;
                popupView.n = null;
                popupView.drawableStateChanged();
                return;
            case 4:
                ((Toolbar) this.c).u();
                return;
            case 5:
                // One auto-scroll step; it posts itself again until scrolling stops.
                i_2 autoScroll = (i_2) this.c;
                // p keeps this self-posting loop alive. n marks the first step after a start,
                // which stamps the start and last-step times, sets g to -1 (no stop time yet) and
                // sets h to 0.5.
                if (autoScroll.p) {
                    if (autoScroll.n) {
                        autoScroll.n = false;
                        androidx.core.widget.a_2 starting = autoScroll.b;
                        starting.getClass();
                        long startTime = AnimationUtils.currentAnimationTimeMillis();
                        starting.e = startTime;
                        starting.g = -1L;
                        starting.f = startTime;
                        starting.h = 0.5f;
                    }
                    androidx.core.widget.a_2 scroller = autoScroll.b;
                    // Scrolling stops once a stop time g is set and i more ms have passed it, or
                    // when f() reports no further movement. Clearing p ends the reposting.
                    if ((scroller.g > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.g + scroller.i) || !autoScroll.f()) {
                        autoScroll.p = false;
                        return;
                    }
                    // Sent at most once per run: the target view gets a synthetic ACTION_CANCEL
                    // (action 3) so it drops its own touch handling while it is scrolled here.
                    if (autoScroll.o) {
                        autoScroll.o = false;
                        long now = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                        autoScroll.d.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    // f is stamped on the first step, so zero here means that step never ran.
                    if (scroller.f == 0) {
                        throw new RuntimeException("Cannot compute scroll delta before calling start()");
                    }
                    long currentTime = AnimationUtils.currentAnimationTimeMillis();
                    float value = scroller.a(currentTime);
                    long elapsed = currentTime - scroller.f;
                    scroller.f = currentTime;
                    // The factor 4v - 4v² is 0 at v=0 and v=1 and peaks at 1 when v=0.5. For
                    // example, v=0.5, 16 ms elapsed and d=0.5 give 1*16*0.5 = 8 px. The int cast
                    // truncates toward zero.
                    j_2.b(autoScroll.r, (int) (((value * 4.0f) + ((-4.0f) * value * value)) * elapsed * scroller.d));
                    View view = autoScroll.d;
                    WeakHashMap animators = ViewAnimators.cache;
                    // Runs again on the next animation frame. The loop ends only through the
                    // return on the stop path above.
                    AnimationPoster.postOnAnimation(view, this);
                    return;
                }
                return;
            case 6:
                ((DragHelper) this.c).setDragState(0);
                return;
            case 7:
                androidx.drawerlayout.widget.b_2 dragCallback = (androidx.drawerlayout.widget.b_2) this.c;
                // The drawer is pulled out just far enough to show edgeSize px. For a left drawer
                // 300 px wide with a 20 px edge, left = -300 + 20 = -280. A right drawer's left is
                // the parent width minus the edge.
                int edgeSize = dragCallback.j.o;
                boolean leftEdge = dragCallback.i == 3;
                DrawerLayout drawerLayout = dragCallback.l;
                View drawer;
                int left;
                if (leftEdge) {
                    drawer = drawerLayout.d(3);
                    left = (drawer != null ? -drawer.getWidth() : 0) + edgeSize;
                } else {
                    drawer = drawerLayout.d(5);
                    left = drawerLayout.getWidth() - edgeSize;
                }
                // Nothing happens if there is no drawer on that edge or it already shows at least
                // the peek amount.
                if (drawer == null || ((!leftEdge || drawer.getLeft() >= left) && (leftEdge || drawer.getLeft() <= left))) {
                    return;
                }
                // The peek proceeds only while g returns 0 for this drawer.
                if (drawerLayout.g(drawer) != 0) {
                    return;
                }
                DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) drawer.getLayoutParams();
                dragCallback.j.v(drawer, left, drawer.getTop());
                layoutParams.c = true;
                drawerLayout.invalidate();
                // Gravity 3 is left and 5 is right, so this picks the opposite edge.
                int otherGravity = dragCallback.i == 3 ? 5 : 3;
                DrawerLayout parentLayout = dragCallback.l;
                View otherDrawer = parentLayout.d(otherGravity);
                if (otherDrawer != null) {
                    parentLayout.b(otherDrawer);
                }
                // s ensures the cancel is sent to the children only once. Every child receives the
                // same event object, which is recycled only after the loop.
                if (!drawerLayout.s) {
                    long now = SystemClock.uptimeMillis();
                    MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0f, 0.0f, 0);
                    int childCount = drawerLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        drawerLayout.getChildAt(i).dispatchTouchEvent(cancelEvent);
                    }
                    cancelEvent.recycle();
                    drawerLayout.s = true;
                    return;
                }
                return;
            case 9:
                ((ViewPager) this.c).setScrollState(0);
                return;
            case 10:
                RemoteKeyListener remoteKeyListener = (RemoteKeyListener) this.c;
                ((CategoryViewHolder2) remoteKeyListener.holder).selected = true;
                int adapterPosition = ((CategoryViewHolder2) remoteKeyListener.holder).getAdapterPosition();
                // -1 means the holder is no longer bound to a position. The selected flag above is
                // still set in that case, but no callback runs.
                if (adapterPosition != -1 && (((MediaAdapter) remoteKeyListener.owner).callbacks != null)) {
                    CatalogNavigator catalogNavigator = (CatalogNavigator) ((MediaAdapter) remoteKeyListener.owner).callbacks;
                    StringPair2 stringPair2 = (StringPair2) remoteKeyListener.data;
                    catalogNavigator.getClass();
                    int catalogMode = CatalogActivity.defaultMode;
                    catalogNavigator.activity.showCategoryMenu(stringPair2);
                    return;
                }
                return;
            case 11:
                RemoteKeyListener remoteKeyListener2 = (RemoteKeyListener) this.c;
                ((OverlayViewHolder) remoteKeyListener2.holder).visible = true;
                int adapterPosition2 = ((OverlayViewHolder) remoteKeyListener2.holder).getAdapterPosition();
                // Same rule as above: the visible flag is set even when the position is -1.
                if (adapterPosition2 != -1 && (((MediaAdapter) remoteKeyListener2.owner).callbacks != null)) {
                    LiveActivityRef liveActivityRef = (LiveActivityRef) ((MediaAdapter) remoteKeyListener2.owner).callbacks;
                    StringPair2 category = (StringPair2) remoteKeyListener2.data;
                    liveActivityRef.getClass();
                    String[] labels = LiveActivity.labels;
                    liveActivityRef.activity.selectCategory(category);
                    return;
                }
                return;
            case 12:
                RemoteKeyListener remoteKeyListener3 = (RemoteKeyListener) this.c;
                ((PlayerViewHolder) remoteKeyListener3.holder).visible = true;
                int adapterPosition3 = ((PlayerViewHolder) remoteKeyListener3.holder).getAdapterPosition();
                // The position passed on is the one read just before, after the -1 check.
                if (adapterPosition3 != -1 && (((LiveChannelAdapter) remoteKeyListener3.owner).onItemKeyListener != null)) {
                    LiveActivityRef liveActivityRef2 = ((LiveChannelAdapter) remoteKeyListener3.owner).onItemKeyListener;
                    CatalogItem item = (CatalogItem) remoteKeyListener3.data;
                    liveActivityRef2.getClass();
                    String[] liveLabels = LiveActivity.labels;
                    liveActivityRef2.activity.selectItem(item, adapterPosition3);
                    return;
                }
                return;
            case 13:
                DeferredAction deferredAction = (DeferredAction) this.c;
                // Focus goes to the row at the stored position if that row has a view holder.
                // Otherwise the list itself takes focus.
                h1_2 categoryHolder = ((CatalogActivity) deferredAction.target).categoriesList.E(deferredAction.position);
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
                // The first attached child gets focus, or the list itself when no rows are
                // attached yet.
                if (((CatalogActivity) loadTask.context).categoriesList.getChildCount() > 0) {
                    ((CatalogActivity) loadTask.context).categoriesList.getChildAt(0).requestFocus();
                } else {
                    ((CatalogActivity) loadTask.context).categoriesList.requestFocus();
                }
                return;
            case 15:
                CatalogLoader catalogLoader = (CatalogLoader) this.c;
                if (((CatalogActivity) catalogLoader.activity).contentList.getChildCount() > 0) {
                    ((CatalogActivity) catalogLoader.activity).contentList.getChildAt(0).requestFocus();
                } else {
                    ((CatalogActivity) catalogLoader.activity).contentList.requestFocus();
                }
                return;
            case 16:
                View loadingOverlay = ((PlayerRunnable) this.c).activity.loadingOverlay;
                if (loadingOverlay != null) {
                    // 8 is View.GONE, so the view is hidden and also takes no layout space.
                    loadingOverlay.setVisibility(8);
                    return;
                }
                return;
            case 17:
                View progressView = ((PlayerWebChromeClient) this.c).activity.progressView;
                if (progressView != null) {
                    progressView.setVisibility(8);
                    return;
                }
                return;
            case 18:
                HomeActivity home = (HomeActivity) ((g_2) this.c).d;
                int homeState = HomeActivity.state;
                home.startLogoPulse();
                return;
            case 19:
                KidsActivity.showPinDialog((KidsActivity) this.c, true);
                return;
            case 20:
                FocusRunnable focusRunnable = (FocusRunnable) this.c;
                h1_2 itemHolder = focusRunnable.activity.itemList.E(focusRunnable.position);
                if (itemHolder != null) {
                    View itemView = itemHolder.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                        return;
                    }
                }
                focusRunnable.activity.itemList.requestFocus();
                return;
            case 21:
                FocusRunnable focusRunnable2 = (FocusRunnable) this.c;
                h1_2 sectionHolder = focusRunnable2.activity.sectionList.E(focusRunnable2.position);
                if (sectionHolder != null) {
                    View itemView = sectionHolder.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                        return;
                    }
                }
                focusRunnable2.activity.sectionList.requestFocus();
                return;
            case 22:
                FocusRunnable focusRunnable3 = (FocusRunnable) this.c;
                h1_2 subsectionHolder = focusRunnable3.activity.subsectionList.E(focusRunnable3.position);
                if (subsectionHolder != null) {
                    View itemView = subsectionHolder.itemView;
                    if (itemView != null) {
                        itemView.requestFocus();
                        return;
                    }
                }
                focusRunnable3.activity.subsectionList.requestFocus();
                return;
            case 23:
                Object movieTarget = this.c;
                try {
                    // This branch performs blocking network I/O on whichever thread runs it.
                    // Results reach the activity only through runOnUiThread below.
                    String str = "https://api.themoviedb.org/3/movie/" + ((MovieDetailActivity) movieTarget).tmdbId + "?api_key=YOUR_TMDB_API_KEY&append_to_response=external_ids,credits,videos";
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
                    httpURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0");
                    httpURLConnection.setConnectTimeout(6000);
                    httpURLConnection.setReadTimeout(8000);
                    // Any status other than 200 ends the task with no update and no error shown.
                    if (httpURLConnection.getResponseCode() == 200) {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            } else {
                                sb.append(line);
                            }
                        }
                        bufferedReader.close();
                        JSONObject json = new JSONObject(sb.toString());
                        JSONObject externalIds = json.optJSONObject("external_ids");
                        if (externalIds != null) {
                            String imdbId = externalIds.optString("imdb_id", "");
                            // A missing or empty id keeps the value the activity already holds.
                            if (!TextUtils.isEmpty(imdbId)) {
                                ((MovieDetailActivity) movieTarget).imdbId = imdbId;
                            }
                        }
                        int runtime = json.optInt("runtime", 0);
                        String overview = json.optString("overview", "");
                        JSONObject credits = json.optJSONObject("credits");
                        ArrayList arrayList = new ArrayList();
                        if (credits != null) {
                            JSONArray cast = credits.optJSONArray("cast");
                            if (cast != null) {
                                // At most the first 20 cast entries are kept, in response order.
                                for (int index = 0; index < Math.min(cast.length(), 20); index++) {
                                    JSONObject member = cast.getJSONObject(index);
                                    String name = member.optString("name", "");
                                    member.optString("character", "");
                                    String profilePath = member.optString("profile_path", "");
                                    // With no profile path, the avatar URL stays empty instead of
                                    // holding a bare prefix.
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
                    // A negative duration is reported as 0 so the page never receives a negative
                    // length.
                    if (duration < 0) {
                        duration = 0;
                    }
                    // Locale.US keeps the %d output as ASCII digits, so the JavaScript call parses
                    // the same on every device locale.
                    musicActivity.webView.loadUrl(String.format(Locale.US, "javascript:if(window.onAudioProgress)window.onAudioProgress(%d,%d,%b);", Long.valueOf(currentPosition), Long.valueOf(duration), Boolean.valueOf(playing)));
                }
                // Reposts every 400 ms even when the player or web view is null. The loop runs
                // until it is removed from the handler.
                musicActivity.handler.postDelayed(this, 400L);
                return;
            case 25:
                ((PlayerTickRunnable) this.c).activity.infoView.setVisibility(8);
                return;
            case 26:
                QuranActivity quranActivity = (QuranActivity) this.c;
                QuranActivity.updateProgress(quranActivity);
                // Reposts itself every 500 ms until it is removed from the handler.
                quranActivity.mainHandler.postDelayed(this, 500L);
                return;
            case 27:
                // c here is the case-28 runnable, and its own c holds the pending focus request.
                // This is the single retry: no further attempt is posted if the view is still
                // missing.
                b_2 parent = (b_2) this.c;
                DeferredAction pendingFocus = (DeferredAction) parent.c;
                View focusView = ((SeriesDetailActivity) pendingFocus.target).episodesList.getLayoutManager() != null ? ((SeriesDetailActivity) pendingFocus.target).episodesList.getLayoutManager().p(pendingFocus.position) : null;
                if (focusView != null) {
                    focusView.requestFocus();
                    return;
                }
                return;
            case 28:
                DeferredAction pendingEpisode = (DeferredAction) this.c;
                h1_2 episodeHolder = ((SeriesDetailActivity) pendingEpisode.target).episodesList.E(pendingEpisode.position);
                View episodeView;
                if (episodeHolder == null || (episodeView = episodeHolder.itemView) == null) {
                    if (((SeriesDetailActivity) pendingEpisode.target).episodesList.getLayoutManager() == null) {
                        return;
                    }
                    // The row has no view holder, so the layout manager is asked directly for the
                    // view at that position.
                    episodeView = ((SeriesDetailActivity) pendingEpisode.target).episodesList.getLayoutManager().p(pendingEpisode.position);
                    if (episodeView == null) {
                        // The item is not laid out yet; try again shortly.
                        ((SeriesDetailActivity) pendingEpisode.target).episodesList.postDelayed(new b_2(this, 27), 150L);
                        return;
                    }
                }
                episodeView.requestFocus();
                return;
            default:
                View placeholder = ((TrailerActionRunnable) this.c).activity.placeholderView;
                if (placeholder != null) {
                    placeholder.setVisibility(8);
                    return;
                }
                return;
        }
         } catch (Throwable th) {
                        throw sneakyThrow(th);
         }
    
    }

    /**
     * The cast to T is unchecked and erased, so t is thrown unchanged. Returning RuntimeException
     * only lets callers write "throw".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
