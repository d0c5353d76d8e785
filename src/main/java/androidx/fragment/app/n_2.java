package androidx.fragment.app;

import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.playback.PlaybackTracker;
import app.series.ApiClient;
import app.series.CallbackPayload;
import app.series.ResultCallback;
import app.ui2.CatalogLoadedListener;
import app.ui2.CatalogLoadedListenerAlt;
import app.ui2.GlideImageListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.syrerix.code.DownloadsActivity;
import com.syrerix.code.EchooMaxActivity;
import com.syrerix.code.HomeActivity;
import com.syrerix.code.MovieDetailActivity;
import com.syrerix.code.MultiActivity;
import com.syrerix.code.PlayerActivity;
import com.syrerix.code.SportsGuideActivity;
import com.syrerix.model.EchooMaxManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Callback object holding the activity that created it in {@code b}; {@code a} records which one.
 * Home, Multi and Downloads only use it as a holder that other classes read {@code b} from.
 * EchooMax uses it as the grid's load-more scroll listener, MovieDetail as the metadata result
 * callback, SportsGuide as the match list receiver ({@link #m(List)}) and PlayerActivity as the
 * playback tracker's listener.
 */
public final class n_2 implements ResultCallback, NestedScrollView.OnScrollChangeListener, PlaybackTracker.Listener {
    public final int a;
    public final Object b;

    public n_2(EchooMaxActivity activity) {
        this.a = 0;
        this.b = activity;
    }

    public n_2(HomeActivity activity) {
        this.a = 1;
        this.b = activity;
    }

    public n_2(MovieDetailActivity activity) {
        this.a = 2;
        this.b = activity;
    }

    public n_2(MultiActivity activity) {
        this.a = 3;
        this.b = activity;
    }

    public n_2(PlayerActivity activity) {
        this.a = 4;
        this.b = activity;
    }

    public n_2(SportsGuideActivity activity) {
        this.a = 5;
        this.b = activity;
    }

    public n_2(DownloadsActivity activity) {
        this.a = 6;
        this.b = activity;
    }

    /**
     * SportsGuide: the loaded matches, delivered on the main thread. They replace the screen's
     * data and the list is rebuilt for the selected league.
     */
    public final void m(List list) {
        switch (this.a) {
            case 5: {
                SportsGuideActivity activity = (SportsGuideActivity) this.b;
                activity.pb_loading.setVisibility(View.GONE);
                activity.matches_data = list != null ? new ArrayList(list) : new ArrayList();
                SportsGuideActivity.refreshMatchList(activity);
                return;
            }
            default:
                return;
        }
    }

    /**
     * EchooMax: when the grid is scrolled down to within 600 px of its end, the next page is
     * requested. unusedFlag marks a page in flight and the listeners clear it, so one scroll
     * burst asks for one page.
     */
    @Override // androidx.core.widget.NestedScrollView.OnScrollChangeListener
    public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switch (this.a) {
            case 0: {
                EchooMaxActivity activity = (EchooMaxActivity) this.b;
                if (!activity.gridMode || !activity.hasMorePages || activity.unusedFlag || scrollY <= oldScrollY) {
                    return;
                }
                View content = v.getChildAt(0);
                if (content == null || scrollY + v.getHeight() < content.getHeight() - 600) {
                    return;
                }
                activity.unusedFlag = true;
                if (activity.gridLoadingMore != null) {
                    activity.gridLoadingMore.setVisibility(View.VISIBLE);
                }
                activity.gridPage++;
                // The grid came from a search, a shelf or a genre; the next page comes from the same.
                if (!TextUtils.isEmpty(activity.searchQuery)) {
                    EchooMaxManager.searchPage(activity.searchQuery, activity.gridPage, new CatalogLoadedListenerAlt(activity, 0));
                } else if (!TextUtils.isEmpty(activity.currentShelfPath)) {
                    activity.loadPagedShelf(activity.currentShelfPath, activity.mediaType, activity.gridPage);
                } else {
                    EchooMaxManager.loadGenrePage(activity.genreId, activity.mediaType, activity.gridPage, new CatalogLoadedListener(activity, activity.gridPage));
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * MovieDetail: fills the screen from a Cinemeta lookup. Only non-empty values replace what is
     * shown, as SeriesDetailCallback does for series; nothing is applied without an id.
     */
    @Override // app.series.ResultCallback
    public final void onResult(CallbackPayload d) {
        switch (this.a) {
            case 2: {
                MovieDetailActivity activity = (MovieDetailActivity) this.b;
                if (d == null || TextUtils.isEmpty(d.id)) {
                    return;
                }
                activity.imdbId = d.id;
                if (!TextUtils.isEmpty(d.backdrop)) {
                    activity.backdropUrl = d.backdrop;
                    Glide.with(activity).load(activity.backdropUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(activity.backdropImage);
                }
                if (!TextUtils.isEmpty(d.certification)) {
                    activity.certificationText.setText(d.certification);
                    activity.certificationText.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(d.stars)) {
                    activity.starsText.setText(d.stars);
                }
                if (!TextUtils.isEmpty(d.year)) {
                    String y = ApiClient.buildYearLabel(d.year, activity.title, activity.plot);
                    if (!y.isEmpty()) {
                        activity.yearText.setText(y);
                        activity.yearText.setVisibility(View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(d.duration)) {
                    activity.durationText.setText("\ud83d\udd52 " + d.duration);
                }
                if (!TextUtils.isEmpty(d.genres)) {
                    activity.genresText.setText(d.genres);
                }
                if (!TextUtils.isEmpty(d.plot)) {
                    activity.plotText.setText(d.plot);
                }
                if (!TextUtils.isEmpty(d.trailerUrl)) {
                    activity.trailerUrl = d.trailerUrl;
                }
                if (d.cast != null && !d.cast.isEmpty()) {
                    activity.castAdapter.items = d.cast;
                    activity.castAdapter.notifyDataSetChanged();
                }
                // With a logo, GlideImageListener swaps logo and text title by the load result.
                if (!TextUtils.isEmpty(d.logo) && activity.logoImage != null) {
                    Glide.with(activity).load(d.logo).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new GlideImageListener(this, 1)).into(activity.logoImage);
                } else if (activity.logoImage != null) {
                    activity.logoImage.setVisibility(View.GONE);
                    activity.titleText.setVisibility(View.VISIBLE);
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * PlayerActivity: the tracker's report, on the main thread. The badge shows the session's
     * network rate while a session is open, e.g. 250000 bytes/s as "2.0 Mbps", and hides without
     * one.
     */
    @Override // app.playback.PlaybackTracker.Listener
    public final void onPlaybackUpdate(PlaybackTracker tracker) {
        switch (this.a) {
            case 4: {
                PlayerActivity activity = (PlayerActivity) this.b;
                if (activity.p2pBadge == null) {
                    return;
                }
                if (tracker.mediaId == null) {
                    activity.p2pBadge.setVisibility(View.GONE);
                    return;
                }
                activity.p2pBadge.setText(String.format(Locale.US, "%.1f Mbps", tracker.bytesPerSecond() * 8 / 1000000.0));
                activity.p2pBadge.setVisibility(View.VISIBLE);
                return;
            }
            default:
                return;
        }
    }
}
