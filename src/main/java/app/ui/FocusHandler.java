/*
 * Reacts to focus changes on rows of several adapters. Gaining focus scales the view up and makes
 * the row's position the adapter's selection, and losing focus restores the normal scale. Modes 1
 * and 2 and the default also hand the focused item to a callback. Mode 1 calls it at once. Mode 2
 * and the default debounce it through a Handler: they cancel the runnable kept in a LiveActivity
 * field and post a new one. The runnable stored in overlayRunnable is the same one ClickHandler
 * cancels before it plays a channel directly.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.runner.ActionRunnable;
import app.series.CatalogItem;
import app.series.StringPair2;
import app.ui2.CatalogNavigator;
import app.ui2.LiveActivityRef;

import com.syrerix.code.LiveActivity;

/**
 * dispatchMode fixes the types: 0 uses CategoryViewHolder2, 1 a MediaAdapter with a CatalogItem, 2
 * an OverlayViewHolder with a StringPair2, any other a LiveChannelAdapter, PlayerViewHolder and
 * CatalogItem.
 */
final public class FocusHandler implements View.OnFocusChangeListener {
    public final RecyclerView.Adapter owner;
    public final RecyclerView.ViewHolder holder;
    public final Object payload;
    public final int dispatchMode;

    public FocusHandler(RecyclerView.Adapter owner, RecyclerView.ViewHolder holder, Object payload, int dispatchMode) {
        this.dispatchMode = dispatchMode;
        this.owner = owner;
        this.holder = holder;
        this.payload = payload;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.dispatchMode) {
            case 0:
                if (hasFocus) {
                    // Mode 0 scales through UrlBuilder.scaleView and returns to 1.0 on blur, both
                    // over 120 ms.
                    util.UrlBuilder.scaleView(v, 1.04f, 1.04f, 120L);
                    int pos = ((CategoryViewHolder2) holder).getAdapterPosition();
                    // A position of -1 means the holder is unbound; the selection then stays as it
                    // was, although the scale still changes.
                    if (pos != -1) {
                        MediaAdapter adapter = (MediaAdapter) owner;
                        adapter.setSelectedPosition(pos);
                        CatalogNavigator catalogNavigator = (CatalogNavigator) adapter.extra;
                        if (catalogNavigator != null) {
                            catalogNavigator.getClass();
                        }
                    }
                    return;
                } else {
                    util.UrlBuilder.scaleView(v, 1.0f, 1.0f, 120L);
                    return;
                }
            case 1:
                if (hasFocus) {
                    // Unlike mode 0, this mode leaves the adapter's selection unchanged and passes
                    // the item to the callback as soon as the row gains focus.
                    util.UrlBuilder.animateScale(v, 1.05f, 1.05f, 8.0f).setDuration(120L).start();
                    int pos = holder.getAdapterPosition();
                    if (pos != -1) {
                        MediaAdapter adapter = (MediaAdapter) owner;
                        // The callback is held in the adapter's recyclerView field and is called
                        // only when it is non-null.
                        RowCallback rowCallback = (RowCallback) adapter.recyclerView;
                        if (rowCallback != null) {
                            rowCallback.onItemClicked((CatalogItem) payload);
                            return;
                        }
                        return;
                    }
                    return;
                } else {
                    util.UrlBuilder.animateScale(v, 1.0f, 1.0f, 0.0f).setDuration(120L).start();
                    return;
                }

            // default sits before case 2 but ends with break, so it never falls into case 2; every
            // mode other than 0, 1 and 2 lands here.
            default:
                if (hasFocus) {
                    v.setElevation(8.0f);
                    v.animate().scaleX(1.03f).scaleY(1.03f).setDuration(120L).start();
                    final int pos = ((PlayerViewHolder) this.holder).getAdapterPosition();
                    if (pos != -1) {
                        final LiveChannelAdapter adapter = (LiveChannelAdapter) this.owner;
                        adapter.setSelectedPosition(pos);
                        final LiveActivityRef ref = adapter.longClickListener;
                        if (ref != null) {
                            final CatalogItem item = (CatalogItem) payload;
                            final LiveActivity activity = ref.activity;
                            // currentChannelIndex and the EPG header update at once, before the delayed
                            // action.
                            activity.currentChannelIndex = pos;
                            activity.updateEpgHeader(item);
                            // Removing the previous runnable before posting a new one leaves only
                            // the last channel pending. For example, moving from 3 to 4 to 5
                            // within a second runs just the action for 5, 1000 ms after it gained
                            // focus.
                            final Runnable step = activity.overlayRunnable;
                            if (step != null) {
                                activity.overlayHandler.removeCallbacks(step);
                            }
                            final Runnable action = new ActionRunnable(ref, item, pos, 5);
                            // Storing the runnable lets the next focus change, or a click through
                            // ClickHandler, cancel it.
                            activity.overlayRunnable = action;
                            activity.overlayHandler.postDelayed(action, 1000L);
                        }
                    }
                } else {
                    // Blur returns elevation and scale to rest but does not cancel a pending
                    // action.
                    v.setElevation(0.0f);
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).start();
                }
                break;
            case 2:
                if (hasFocus) {
                    v.setElevation(8.0f);
                    v.animate().scaleX(1.04f).scaleY(1.04f).setDuration(120L).start();
                    final int pos = ((OverlayViewHolder) this.holder).getAdapterPosition();
                    if (pos != -1) {
                        final MediaAdapter adapter = (MediaAdapter) this.owner;
                        adapter.setSelectedPosition(pos);
                        final LiveActivityRef ref = (LiveActivityRef) adapter.extra;
                        if (ref != null) {
                            final StringPair2 pair = (StringPair2) payload;
                            final LiveActivity activity = ref.activity;
                            final Runnable step = activity.drawerHideRunnable;
                            final Handler handler = activity.drawerHandler;
                            // Same debounce at 300 ms for categories, tracked in drawerHideRunnable.
                            if (step != null) {
                                handler.removeCallbacks(step);
                            }
                            // A new g_2 with code 11 is built from the ref and the pair. It
                            // replaces drawerHideRunnable, so the next focus change can cancel it.
                            final android.support.v4.media.g_2 action = new android.support.v4.media.g_2(11, ref, pair);
                            activity.drawerHideRunnable = action;
                            handler.postDelayed(action, 300L);
                        }
                    }
                } else {
                    v.setElevation(0.0f);
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).start();
                }
                break;
        }
    }
}
