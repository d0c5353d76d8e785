/*
 * Handles remote keys for the player's three stacked lists, with mode choosing category,
 * subcategory or channel. On key-down, BACK steps one level out, resets that list's index and
 * moves focus outward. DPAD_LEFT and DPAD_RIGHT page by the number of visible rows and jump
 * between first and last row at the ends. Handled keys return true, while key-up events and other
 * keys return false so normal handling continues. The indices live on the activity, and
 * subcatIndex is static, so they are shared across PlayerActivity.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syrerix.code.PlayerActivity;
import com.syrerix.model.Global;

public final class PlayerKeyListener implements View.OnKeyListener {
    // 0: category list, 1: subcategory list, else: channel list
    public final int mode;
    public final PlayerActivity activity;

    public PlayerKeyListener(PlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (this.mode) {
            case 0:
                // Only ACTION_DOWN is handled, so each press acts once and the matching ACTION_UP
                // returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Leaving categories hides both deeper lists and resets the category index
                        // to -1, which the channel list's BACK later reads to choose where focus
                        // goes.
                        activity.channelList.setVisibility(View.GONE);
                        activity.subcatList.setVisibility(View.GONE);
                        activity.selectedCategoryIndex = -1;
                        activity.categoryList.setSelection(0);
                        // Passes -1 as the checked position, then focus returns to the radio for
                        // listMode: 0 live, 1 movie, 2 serie, anything else info.
                        activity.categoryList.setItemChecked(-1, true);
                        (activity.listMode == 0 ? activity.liveRadio :
                                activity.listMode == 1 ? activity.movieRadio :
                                        activity.listMode == 2 ? activity.serieRadio :
                                                activity.infoRadio).requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        // A page is the number of child views currently laid out, so its size
                        // depends on how many rows fit on screen.
                        int first = activity.categoryList.getFirstVisiblePosition();
                        int visible = activity.categoryList.getChildCount();

                        // When the first visible row is at most one page from the top, the index
                        // jumps between the ends instead of paging: with 10 visible and first at
                        // 5, index 0 goes to the last row and any other index goes to 0.
                        if (first <= visible) {
                            activity.selectedCategoryIndex =
                                    activity.selectedCategoryIndex == 0
                                            ? activity.categoryList.getCount() - 1
                                            : 0;
                            activity.categoryList.smoothScrollToPosition(activity.selectedCategoryIndex);
                        } else {
                            // Otherwise the index and the scroll target both move back a page:
                            // first 20, visible 10 and index 25 give index 15 and a scroll to row
                            // 10.
                            activity.selectedCategoryIndex -= visible;
                            activity.categoryList.smoothScrollToPosition(first - visible);
                        }

                        activity.categoryList.setSelection(activity.selectedCategoryIndex);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        int first = activity.categoryList.getFirstVisiblePosition();
                        int visible = activity.categoryList.getChildCount();
                        int target = first + visible;

                        // If the next page would start past the end, the index jumps between the
                        // ends: with 50 rows, index 49 goes to 0 and anything else goes to 49.
                        if (target >= activity.categoryList.getCount()) {
                            activity.selectedCategoryIndex =
                                    activity.selectedCategoryIndex == activity.categoryList.getCount() - 1
                                            ? 0
                                            : activity.categoryList.getCount() - 1;
                            activity.categoryList.smoothScrollToPosition(activity.selectedCategoryIndex);
                        } else {
                            // Paging forward adds a page to the index and scrolls to the row after
                            // the visible ones: first 10, visible 10 and index 12 give index 22
                            // and a scroll to 20.
                            activity.selectedCategoryIndex += visible;

                            // The clamp keeps the index inside the list: 50 rows, first 30,
                            // visible 10 and index 45 give 55, which becomes 49, and the scroll
                            // target follows it.
                            if (activity.selectedCategoryIndex >= activity.categoryList.getCount()) {
                                activity.selectedCategoryIndex = activity.categoryList.getCount() - 1;
                                target = activity.selectedCategoryIndex;
                            }

                            activity.categoryList.smoothScrollToPosition(target);
                        }

                        activity.categoryList.setSelection(activity.selectedCategoryIndex);
                        return true;
                    }
                }
                return false;
            case 1:
                // Uses the same paging rules as the category list, applied to the subcategory list
                // and the static subcatIndex.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        activity.channelList.setVisibility(View.GONE);
                        // Resetting to -1 stops the channel list's BACK from sending focus here
                        // again.
                        PlayerActivity.subcatIndex = -1;
                        activity.subcatList.setSelection(0);
                        activity.subcatList.setItemChecked(-1, true);
                        activity.categoryList.clearFocus();
                        activity.categoryList.requestFocus();
                        activity.categoryList.requestFocusFromTouch();

                        ViewGroup.LayoutParams lp = activity.categoryList.getLayoutParams();
                        // Restores the category list to a third of the screen width, for example
                        // 640 when Global.scrWidth is 1920.
                        lp.width = Global.scrWidth / 3;
                        activity.categoryList.setLayoutParams(lp);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        int first = activity.subcatList.getFirstVisiblePosition();
                        int visible = activity.subcatList.getChildCount();

                        if (first <= visible) {
                            PlayerActivity.subcatIndex =
                                    PlayerActivity.subcatIndex == 0
                                            ? activity.subcatList.getCount() - 1
                                            : 0;
                            activity.subcatList.smoothScrollToPosition(PlayerActivity.subcatIndex);
                        } else {
                            PlayerActivity.subcatIndex -= visible;
                            activity.subcatList.smoothScrollToPosition(first - visible);
                        }

                        activity.subcatList.setSelection(PlayerActivity.subcatIndex);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        int first = activity.subcatList.getFirstVisiblePosition();
                        int visible = activity.subcatList.getChildCount();
                        int target = first + visible;

                        if (target >= activity.subcatList.getCount()) {
                            PlayerActivity.subcatIndex =
                                    PlayerActivity.subcatIndex == activity.subcatList.getCount() - 1
                                            ? 0
                                            : activity.subcatList.getCount() - 1;
                            activity.subcatList.smoothScrollToPosition(PlayerActivity.subcatIndex);
                        } else {
                            PlayerActivity.subcatIndex += visible;

                            if (PlayerActivity.subcatIndex >= activity.subcatList.getCount()) {
                                PlayerActivity.subcatIndex = activity.subcatList.getCount() - 1;
                                target = PlayerActivity.subcatIndex;
                            }

                            activity.subcatList.smoothScrollToPosition(target);
                        }

                        activity.subcatList.setSelection(PlayerActivity.subcatIndex);
                        return true;
                    }
                }
                return false;
            default:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // BACK from channels resets the channel index and focuses the deepest list
                        // still selected: subcategories if subcatIndex is set, else categories if
                        // a category is selected, else the info radio. This depends on the other
                        // two BACK handlers resetting their indices to -1.
                        activity.selectedChannelIndex = -1;
                        activity.channelList.setSelection(0);
                        activity.channelList.setItemChecked(-1, true);

                        if (PlayerActivity.subcatIndex != -1) {
                            activity.subcatList.clearFocus();
                            activity.subcatList.requestFocus();
                            activity.subcatList.requestFocusFromTouch();
                        } else if (activity.selectedCategoryIndex != -1) {
                            activity.categoryList.clearFocus();
                            activity.categoryList.requestFocus();
                            activity.categoryList.requestFocusFromTouch();
                        } else {
                            activity.infoRadio.requestFocus();
                        }

                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        int first = activity.channelList.getFirstVisiblePosition();
                        int visible = activity.channelList.getChildCount();
                        // The index is first refreshed from the list's actual selection, so paging
                        // starts from the row really selected.
                        activity.selectedChannelIndex = activity.channelList.getSelectedItemPosition();

                        if (first <= visible) {
                            activity.selectedChannelIndex =
                                    activity.selectedChannelIndex == 0
                                            ? activity.channelList.getCount() - 1
                                            : 0;
                            activity.channelList.smoothScrollToPosition(activity.selectedChannelIndex);
                        } else {
                            activity.selectedChannelIndex -= visible;
                            activity.channelList.smoothScrollToPosition(first - visible);
                        }

                        activity.channelList.setSelection(activity.selectedChannelIndex);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        int first = activity.channelList.getFirstVisiblePosition();
                        int visible = activity.channelList.getChildCount();
                        int current = activity.channelList.getSelectedItemPosition();
                        int last = activity.channelList.getCount() - 1;

                        // Forward paging on channels works from the current selection and the last
                        // row and does not store selectedChannelIndex. If the visible rows already
                        // reach the last row, the selection jumps between 0 and last.
                        if (first + visible >= last) {
                            activity.channelList.smoothScrollToPosition(current == last ? 0 : last);
                            activity.channelList.setSelection(current == last ? 0 : last);
                        } else if (current + visible >= last) {
                            activity.channelList.smoothScrollToPosition(last);
                            activity.channelList.setSelection(last);
                        } else {
                            // Otherwise scrolling and selection each move a page: first 40,
                            // visible 10 and current 45 scroll to 50 and select 55.
                            activity.channelList.smoothScrollToPosition(first + visible);
                            activity.channelList.setSelection(current + visible);
                        }

                        return true;
                    }
                }

                return false;
        }
    }
}
