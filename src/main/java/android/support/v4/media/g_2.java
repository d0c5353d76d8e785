/*
 * Packs a deferred UI action into a Runnable: the caller picks the action code b and supplies two
 * operands. run() casts d and c to whatever types that code expects, so a wrong pairing fails with
 * a ClassCastException only when the runnable executes, not when it is built. The actions focus
 * views, forward search text or a category pick to an activity, hand loaded lists to a home screen
 * or a loader callback, pulse an image, or open a trailer player.
 */
package android.support.v4.media;

import android.app.Activity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.b_2;
import androidx.appcompat.widget.n1_2;

import app.gesture.BackgroundTask;
import app.series.MatchLoaderTask;
import app.series.StringPair2;
import app.series.TrailerLauncher;
import app.ui2.LiveActivityRef;

import com.syrerix.code.EchooMaxActivity;
import com.syrerix.code.HomeActivity;
import com.syrerix.code.LiveActivity;
import com.syrerix.code.SearchActivity;
import com.syrerix.code.TrailerPlayerActivity;

import java.util.List;

/**
 * Runnable whose action is chosen by b; d and c are the two captured operands, and their types
 * depend on b. Any b other than 2 and 7 to 16 runs the trailer branch.
 */
public final class g_2 implements Runnable {

    public final int b;
    public final Object d;
    public final Object c;

    /**
     * Takes the code first; the constructor at the bottom stores the same three values but takes c
     * first and the code last, so callers must match the argument order of whichever one they use.
     */
    public g_2(int b, Object d, Object c) {
        this.b = b;
        this.d = d;
        this.c = c;
    }

    @Override
    public final void run(){
        switch (b) {
            case  2:
                ((View) c).setNestedScrollingEnabled(true);
                return;
            case  7:
                ((View[]) c)[0].requestFocus();
                return;
            case  8:
                ((EchooMaxActivity) ((n1_2) d).c).startSearch((String) c);
                return;
            case  9:
                // Shrinks the image to 97% on both axes over 1600 ms, then hands this runnable to
                // a b_2 end action built with code 18.
                ViewPropertyAnimator scaleY = ((ImageView) c).animate().scaleX(0.97F).scaleY(0.97F);
                scaleY.setDuration(1600L).withEndAction(new b_2(this, 18)).start();
                return;
            case  10:
                ((View[]) c)[0].requestFocus();
                return;
            case  11:
                LiveActivity liveActivity = ((LiveActivityRef) d).activity;
                liveActivity.selectCategory((StringPair2) c, false);
                return;
            case  12:
                // Selects row 0 and focuses the list, then also focuses the first child view when
                // one has been laid out, because getChildAt(0) has nothing to return until the
                // list has children.
                ListView listView = (ListView) c;
                listView.setSelection(0);
                listView.requestFocus();
                if (listView.getChildCount() > 0 && listView.getChildAt(0) != null) {
                    listView.getChildAt(0).requestFocus();
                }
                return;
            case  13:
                ((View) c).requestFocus();
                return;
            case  14:
                SearchActivity searchActivity = ((SearchActivity)((n1_2)d).c);
                searchActivity.runSearch(((CharSequence)c).toString().trim());
                return;
            case  15:
                androidx.fragment.app.n_2 host = (androidx.fragment.app.n_2) ((BackgroundTask) d).target;
                List list = (List) c;
                // Only lists with at least 30 entries replace heroItems; a null list, or one with
                // 29 items, leaves the previous value in place.
                if (!(list == null) && list.size() >= 30) {
                    ((HomeActivity) host.b).heroItems = list;
                    return;
                }
                return;
            case  16:
                androidx.fragment.app.n_2 callback = ((MatchLoaderTask) d).callback;
                // A loader whose callback has been cleared drops the result without any other
                // effect.
                if (callback != null) {
                    callback.m((List) c);
                }
                return;
            default:
                androidx.fragment.app.f_2 r = (androidx.fragment.app.f_2) d;
                // Does nothing if the activity held in r.e is finishing or destroyed, so no toast
                // or new screen is started from an activity that is going away.
                if (!((Activity) r.e).isFinishing() && !((Activity) r.e).isDestroyed()) {
                    String url = (String) c;
                    // A non-empty URL is cached in trailerUrls under r.g before the player starts
                    // with r.d; a null or empty URL shows a short toast instead.
                    if (url != null && !url.isEmpty()) {
                        TrailerLauncher.trailerUrls.put((String) r.g, url);
                        TrailerPlayerActivity.start((Activity) r.e, url, (String) r.d);
                    } else {
                        Toast.makeText((Activity) r.e, "الإعلان غير متوفر حالياً", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
        }
    }

    public g_2(Object c, Object d, int b) {
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
