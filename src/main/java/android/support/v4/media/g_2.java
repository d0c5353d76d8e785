package android.support.v4.media;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.b_2;
import androidx.appcompat.widget.l_2;
import androidx.appcompat.widget.n1_2;

import app.activation.ActivationApi;
import app.base.ThrowHelper;
import app.concurrent.BaseFuture;
import app.concurrent.FailureValue;
import app.concurrent.FutureCallback;
import app.concurrent.TrustedBaseFuture;
import app.failure.FailureAccess;
import app.gesture.BackgroundTask;
import app.load.ActivityLifecycleHook;
import app.load.ActivityRecreator;
import app.menu.MenuCallback;
import app.menu.MenuData;
import app.series.MatchLoaderTask;
import app.series.StringPair2;
import app.series.TrailerLauncher;
import app.text.ToStringHelper;
import app.ui2.LiveActivityRef;

import com.syrerix.code.EchooMaxActivity;
import com.syrerix.code.HomeActivity;
import com.syrerix.code.LiveActivity;
import com.syrerix.code.SearchActivity;
import com.syrerix.code.TrailerPlayerActivity;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Runnable whose action is chosen by b; d and c are the two captured operands, and their types
 * depend on b. Any b other than 0 to 16 runs the trailer branch.
 */
public final class g_2 implements Runnable {

    public final int b;
    public final Object d;
    public final Object c;

    /**
     * Arguments are taken in the order (b, d, c). The constructor at the end of the class takes
     * them as (c, d, b).
     */
    public g_2(int b, Object d, Object c) {
        this.b = b;
        this.d = d;
        this.c = c;
    }

    @Override
    public final void run(){
        switch (b) {
            case 0:
                // ThrowHelper.fail never returns normally
                if (!k_2.b) {
                    ThrowHelper.fail(d);
                    throw null;
                }
                // Reached only when debug logging for the MediaBrowserCompat tag is on. The
                // strings are built and then discarded before failing.
                Objects.toString((ComponentName) c);
                this.toString();
                ThrowHelper.fail(d);
                throw null;
            case  1:
                l_2 popupHelper = (l_2) d;
                MenuData menuData = popupHelper.d;
                // The menu callback hears about the close before any submenu is shown.
                if (menuData != null) {
                    MenuCallback menuCallback = menuData.callback;
                    if (menuCallback != null) {
                        menuCallback.onMenuClosed(menuData);
                    }
                }

                View anchor = (View) popupHelper.i;
                // A submenu is shown only while the anchor is still attached to a window.
                // Otherwise u is left unchanged.
                if (anchor != null && anchor.getWindowToken() != null) {
                    androidx.appcompat.widget.g_2 subMenu = (androidx.appcompat.widget.g_2) c;
                    // When b() is false, the submenu is shown and recorded only if f is set.
                    if (!subMenu.b()) {
                        if (subMenu.f != null) {
                            subMenu.d(0, 0, false, false);
                            popupHelper.u = subMenu;
                        }
                    } else {
                        popupHelper.u = subMenu;
                    }
                }
                // w is cleared on every path, including when the anchor has been detached.
                popupHelper.w = null;
                return;
            case  2:
                ((View) c).setNestedScrollingEnabled(true);
                return;
            case  3:
                ((ActivityLifecycleHook) c).activity = d;
                return;
            case  4:
                ((Application) c).unregisterActivityLifecycleCallbacks((ActivityLifecycleHook) d);
                return;
            case  5:
                // Prefers the three-argument method that takes a reason string, and falls back to
                // e without it.
                try {
                    Method method = ActivityRecreator.d;
                    if (method != null) {
                        method.invoke(c, d, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        ActivityRecreator.e.invoke(c, d, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Its subclasses and other messages are swallowed, and non-runtime
                    // throwables are only logged.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable e) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                }
                return;
            case  6:
                Future future = (Future) c;
                // Fast path: a trusted future that already holds a FailureValue reports that
                // exception directly. A null exception falls through to getDone.
                if (future instanceof FailureAccess) {
                    BaseFuture baseFuture = (BaseFuture) future;
                    Throwable throwable = null;
                    if (baseFuture instanceof TrustedBaseFuture) {
                        Object stored = baseFuture.value;
                        if (stored instanceof FailureValue) {
                            throwable = ((FailureValue) stored).exception;
                        }
                    }
                    if (throwable != null) {
                        ((FutureCallback) d).onFailure(throwable);
                        return;
                    }
                }

                Object value;
                // onSuccess runs outside the try, so an exception thrown by the callback
                // propagates instead of being passed to onFailure.
                try {
                    value = ActivationApi.getDone(future);
                } catch (ExecutionException e) {
                    ((FutureCallback) d).onFailure(e.getCause());
                    return;
                } catch (RuntimeException | Error e) {
                    ((FutureCallback) d).onFailure(e);
                    return;
                }

                ((FutureCallback) d).onSuccess(value);
                return;
            case  7:
                ((View[]) c)[0].requestFocus();
                return;
            case  8:
                ((EchooMaxActivity) ((n1_2) d).c).startSearch((String) c);
                return;
            case  9:
                // Scales to 97% on both axes over 1600 ms. The end action runs once the animation
                // finishes.
                ViewPropertyAnimator scaleY = ((ImageView) c).animate().scaleX(0.97F).scaleY(0.97F);
                scaleY.setDuration(1600L).withEndAction(new b_2(this, 18)).start();
                return;
            case  10:
                ((View[]) c)[0].requestFocus();
                return;
            case  11:
                LiveActivity liveActivity = ((LiveActivityRef) d).activity;
                liveActivity.onEntry((StringPair2) c, false);
                return;
            case  12:
                ListView listView = (ListView) c;
                listView.setSelection(0);
                listView.requestFocus();
                // The child-count check keeps getChildAt from running on an empty list.
                if (listView.getChildCount() > 0 && listView.getChildAt(0) != null) {
                    listView.getChildAt(0).requestFocus();
                }
                return;
            case  13:
                ((View) c).requestFocus();
                return;
            case  14:
                SearchActivity searchActivity = ((SearchActivity)((n1_2)d).c);
                // The query is trimmed, so "  abc " searches for "abc".
                searchActivity.runSearch(((CharSequence)c).toString().trim());
                return;
            case  15:
                androidx.fragment.app.n_2 host = (androidx.fragment.app.n_2) ((BackgroundTask) d).target;
                List list = (List) c;
                // Only lists of 30 or more items replace heroItems. A null or shorter list leaves
                // the previous value in place.
                if (!(list == null) && list.size() >= 30) {
                    ((HomeActivity) host.b).heroItems = list;
                    return;
                }
                return;
            case  16:
                androidx.fragment.app.n_2 callback = ((MatchLoaderTask) d).callback;
                // With no callback registered, the loaded list is dropped.
                if (callback != null) {
                    callback.m((List) c);
                }
                return;
            default:
                androidx.fragment.app.f_2 r = (androidx.fragment.app.f_2) d;
                // Nothing happens once the activity is finishing or destroyed.
                if (!((Activity) r.e).isFinishing() && !((Activity) r.e).isDestroyed()) {
                    String url = (String) c;
                    // A null or empty URL shows a short toast. Otherwise the URL is stored under
                    // r.g before the player starts.
                    if (url != null && !url.isEmpty()) {
                        TrailerLauncher.trailerUrls.put((String) r.g, url);
                        TrailerPlayerActivity.start((Activity) r.e, url, (String) r.d);
                    } else {
                        Toast.makeText((Activity) r.e, "الإعلان غير متوفر حالياً", 0).show();
                    }
                }
                return;
        }
    }

    @Override
    public final String toString() {
        // Only b == 6 gives a descriptive form listing the callback. Every other value uses the
        // default Object form.
        switch (b) {
            case 6:
                ToStringHelper helper = new ToStringHelper(g_2.class.getSimpleName());
                FutureCallback callback = (FutureCallback) this.d;
                // appends the callback as an unnamed value holder
                android.support.v4.media.session.i_2 holder = new android.support.v4.media.session.i_2(0);
                // The new holder is linked after the current tail and then becomes the tail.
                helper.c.e_3 = holder;
                helper.c = holder;
                holder.d = callback;
                return helper.toString();
            default:
                return super.toString();
        }
    }

    public g_2(Object c, Object d, int b) {
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
