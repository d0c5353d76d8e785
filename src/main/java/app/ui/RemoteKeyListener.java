/*
 * Handles TV remote keys on three kinds of focusable rows: catalog categories in mode 0, live TV
 * categories in mode 1 and live channels in any other mode. Arrow keys move focus or scroll a
 * neighbouring list, menu-type keys open an options dialog for the row, and center or enter keys
 * run a 500 ms long-press timer tied to a flag on the view holder. ClickActionListener reads the
 * same flag and swallows one click when it is set, so a key up that returns false lets the normal
 * click proceed.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import androidx.activity.b_2;
import androidx.recyclerview.widget.RecyclerView;

import app.series.CatalogItem;
import app.series.StringPair2;
import app.ui2.CatalogNavigator;
import app.ui2.LiveActivityRef;

import com.syrerix.code.CatalogActivity;
import com.syrerix.code.LiveActivity;

public final class RemoteKeyListener implements View.OnKeyListener {
    /**
     * Picks the branch; owner is cast to MediaAdapter in modes 0 and 1 and to LiveChannelAdapter
     * otherwise.
     */
    public final int mode;
    public final RecyclerView.Adapter owner;
    /**
     * The row's category (StringPair2) or channel (CatalogItem), handed to the options dialog.
     */
    public final Object data;
    public final RecyclerView.ViewHolder holder;

    public RemoteKeyListener(RecyclerView.Adapter owner, RecyclerView.ViewHolder holder, Object data, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
        this.data = data;
    }

    // Center/enter keys: key down starts a 500 ms long-press timer, key up cancels it
    // and consumes the event only if the long press already fired.
    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        switch (mode) {
          case 0:
               switch (i) {
                  // Key 22 is KEYCODE_DPAD_RIGHT; only ACTION_DOWN (0) acts, and the up event is
                  // left unhandled.
                  case 22:
                       if (keyEvent.getAction() == 0) {
                            // The navigator comes from the adapter's extra field; without it the
                            // key is not consumed.
                            CatalogNavigator navigator = (CatalogNavigator) ((MediaAdapter) owner).extra;
                            if (navigator == null) {
                                 return false;
                            }
                            CatalogActivity catalogActivity = navigator.activity;
                            // With no content rows yet, forceReload is set instead of moving
                            // focus; the key is consumed either way.
                            if (catalogActivity.contentList == null || catalogActivity.contentList.getChildCount() <= 0) {
                                 catalogActivity.forceReload = true;
                            } else {
                                 catalogActivity.contentList.getChildAt(0).requestFocus();
                            }
                            return true;
                       }
                       return false;
                  // Keys 82, 100 and 165 are KEYCODE_MENU, KEYCODE_BUTTON_Y and KEYCODE_INFO.
                  case 82:
                  case 100:
                  case 165:
                       // The menu opens on down for an attached row, but true is returned for
                       // every action, even when nothing opens, so the view's default handling
                       // never sees these keys.
                       if (keyEvent.getAction() == 0 && ((CategoryViewHolder2) holder).getAdapterPosition() != -1) {
                            // Unlike the right key, this path reads the adapter's callbacks field.
                            CatalogNavigator callbacks = (CatalogNavigator) ((MediaAdapter) owner).callbacks;
                            if (callbacks != null) {
                                 StringPair2 stringPair2 = (StringPair2) data;
                                 CatalogActivity catalogActivity2 = callbacks.activity;
                                 catalogActivity2.showCategoryMenu(stringPair2);
                            }
                       }
                       return true;
                  case 23:
                  case 66:
                  case 160:
                       if (keyEvent.getAction() == 0) {
                            // Auto-repeat downs (repeat count above 0) are ignored, so holding the
                            // key does not restart the 500 ms timer.
                            if (keyEvent.getRepeatCount() == 0) {
                                 CategoryViewHolder2 categoryViewHolder3 = (CategoryViewHolder2) holder;
                                 // The flag is cleared and any earlier timer removed before a new
                                 // one is posted, so each holder has at most one timer pending.
                                 categoryViewHolder3.selected = false;
                                 if (categoryViewHolder3.callback != null) {
                                      categoryViewHolder3.handler.removeCallbacks(categoryViewHolder3.callback);
                                 }
                                 categoryViewHolder3.callback = new b_2(this, 10);
                                 categoryViewHolder3.handler.postDelayed(categoryViewHolder3.callback, 500);
                            }
                            // Down is never consumed, so the view's own key handling still sees
                            // it.
                            return false;
                       }
                       // Actions other than down and up, such as ACTION_MULTIPLE, pass through.
                       if (keyEvent.getAction() != 1) {
                            return false;
                       }
                       CategoryViewHolder2 categoryViewHolder2 = (CategoryViewHolder2) holder;
                       // Up always cancels the timer and drops its reference, so a release before
                       // 500 ms leaves the flag false.
                       if (categoryViewHolder2.callback != null) {
                            categoryViewHolder2.handler.removeCallbacks(categoryViewHolder2.callback);
                            categoryViewHolder2.callback = null;
                       }
                       // Down cleared the flag, so true here means it was set while the key was
                       // held; it is reset and the up is consumed.
                       if (!categoryViewHolder2.selected) {
                            return false;
                       }
                       categoryViewHolder2.selected = false;
                       return true;
                  default:
                       return false;
              }
            case 1:
               switch (i) {
                  // Right key on a live category scrolls the channel list.
                  case 22:
                       if (keyEvent.getAction() == 0) {
                            LiveActivityRef liveActivityRef = (LiveActivityRef) ((MediaAdapter) owner).extra;
                            if (liveActivityRef == null) {
                                 return false;
                            }
                            // Every index value leads to the same scroll: to the channel adapter's
                            // selected position, or 0 when that adapter is null.
                            switch (liveActivityRef.index) {
                              default:
                                   LiveActivity liveActivity = liveActivityRef.activity;
                                   int selectedPosition = (liveActivity.channelAdapter != null ? liveActivity.channelAdapter.selectedPosition : 0);
                                   liveActivity.scrollChannelsTo(selectedPosition);
                                   return true;
                              case 1:
                                   LiveActivity liveActivity2 = liveActivityRef.activity;
                                   int selectedPosition2 = (liveActivity2.channelAdapter != null ? liveActivity2.channelAdapter.selectedPosition : 0);
                                   liveActivity2.scrollChannelsTo(selectedPosition2);
                                   return true;
                            }
                       }
                       return false;
                  case 82:
                  case 100:
                  case 165:
                       // Menu-type keys open category options through the callbacks reference; as
                       // in mode 0 they are consumed on every action.
                       if (keyEvent.getAction() == 0 && ((OverlayViewHolder) holder).getAdapterPosition() != -1) {
                            LiveActivityRef callbacksRef = (LiveActivityRef) ((MediaAdapter) owner).callbacks;
                            if (callbacksRef != null) {
                                 StringPair2 stringPair22 = (StringPair2) data;
                                 callbacksRef.activity.showCategoryOptions(stringPair22);
                            }
                       }
                       return true;
                  case 23:
                  case 66:
                  case 160:
                       // Same long-press scheme as mode 0, using visible and the autoHideHandler
                       // and autoHideRunnable fields of OverlayViewHolder.
                       if (keyEvent.getAction() == 0) {
                            if (keyEvent.getRepeatCount() == 0) {
                                 OverlayViewHolder overlayViewHolder2 = (OverlayViewHolder) holder;
                                 overlayViewHolder2.visible = false;
                                 if (overlayViewHolder2.autoHideRunnable != null) {
                                      overlayViewHolder2.autoHideHandler.removeCallbacks(overlayViewHolder2.autoHideRunnable);
                                 }
                                 overlayViewHolder2.autoHideRunnable = new b_2(this, 11);
                                 overlayViewHolder2.autoHideHandler.postDelayed(overlayViewHolder2.autoHideRunnable, 500);
                            }
                            return false;
                       }
                       if (keyEvent.getAction() != 1) {
                            return false;
                       }
                       OverlayViewHolder overlayViewHolder = (OverlayViewHolder) holder;
                       if (overlayViewHolder.autoHideRunnable != null) {
                            overlayViewHolder.autoHideHandler.removeCallbacks(overlayViewHolder.autoHideRunnable);
                            overlayViewHolder.autoHideRunnable = null;
                       }
                       if (!overlayViewHolder.visible) {
                            return false;
                       }
                       overlayViewHolder.visible = false;
                       return true;
                  default:
                       return false;
              }
            default:
               switch (i) {
                  case 21:
                       if (keyEvent.getAction() == 0) {
                            // Key 21 is KEYCODE_DPAD_LEFT: from a channel, the category list
                            // scrolls to its selected position, or 0 without a category adapter.
                            LiveActivityRef activityRef = ((LiveChannelAdapter) owner).longClickListener;
                            if (activityRef == null) {
                                 return false;
                            }
                            LiveActivity liveActivity3 = activityRef.activity;
                            liveActivity3.scrollCategoriesTo((liveActivity3.categoryAdapter != null ? liveActivity3.categoryAdapter.getSelectedPosition() : 0));
                            return true;
                       }
                       return false;
                  case 22:
                       if (keyEvent.getAction() == 0) {
                            // Right key calls the activity's scrollEpgToCurrent; both arrow keys
                            // reach the activity through the adapter's longClickListener field.
                            LiveActivityRef activityRef2 = ((LiveChannelAdapter) owner).longClickListener;
                            if (activityRef2 == null) {
                                 return false;
                            }
                            activityRef2.activity.scrollEpgToCurrent();
                            return true;
                       }
                       return false;
                  case 82:
                  case 100:
                  case 165:
                       if (keyEvent.getAction() == 0) {
                            // The position is read once and passed with the channel to
                            // showChannelOptions, through the adapter's clickListener reference.
                            int adapterPosition = ((PlayerViewHolder) holder).getAdapterPosition();
                            if (adapterPosition != -1) {
                                 LiveActivityRef keyRef = ((LiveChannelAdapter) owner).clickListener;
                                 if (keyRef != null) {
                                      keyRef.activity.showChannelOptions((CatalogItem) data, adapterPosition);
                                 }
                            }
                       }
                       return true;
                  case 23:
                  case 66:
                  case 160:
                       // Same long-press scheme again, using epgOverlayVisible and the
                       // epgHideHandler and epgHideRunnable fields of PlayerViewHolder.
                       if (keyEvent.getAction() == 0) {
                            if (keyEvent.getRepeatCount() == 0) {
                                 PlayerViewHolder playerViewHolder2 = (PlayerViewHolder) holder;
                                 playerViewHolder2.epgOverlayVisible = false;
                                 if (playerViewHolder2.epgHideRunnable != null) {
                                      playerViewHolder2.epgHideHandler.removeCallbacks(playerViewHolder2.epgHideRunnable);
                                 }
                                 playerViewHolder2.epgHideRunnable = new b_2(this, 12);
                                 playerViewHolder2.epgHideHandler.postDelayed(playerViewHolder2.epgHideRunnable, 500);
                            }
                            return false;
                       }
                       if (keyEvent.getAction() != 1) {
                            return false;
                       }
                       PlayerViewHolder playerViewHolder = (PlayerViewHolder) holder;
                       if (playerViewHolder.epgHideRunnable != null) {
                            playerViewHolder.epgHideHandler.removeCallbacks(playerViewHolder.epgHideRunnable);
                            playerViewHolder.epgHideRunnable = null;
                       }
                       if (!playerViewHolder.epgOverlayVisible) {
                            return false;
                       }
                       playerViewHolder.epgOverlayVisible = false;
                       return true;
                  default:
                       return false;
              }
           }
    }
}
