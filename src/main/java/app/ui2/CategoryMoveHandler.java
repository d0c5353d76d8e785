/*
 * Reorders a category list on a catalog screen or a live screen in response to a numbered action:
 * move one step up, one step down, or jump to the first movable slot. The handler finds the
 * category by its first value, works out where the pinned head entries end, then changes the
 * activity's shared categories list in place. After each change it tells that activity's adapter,
 * moves the selection, calls the activity's static saveCategoryOrder and scrolls the list to the
 * new position. The two screens use the same steps but different list fields and different pinned
 * ids.
 */
package app.ui2;

import android.app.Activity;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrerix.code.CatalogActivity;
import com.syrerix.code.LiveActivity;

import app.series.StringPair2;

import java.util.Collections;

public final class CategoryMoveHandler implements IndexPredicate {
    /**
     * Picks the screen: 0 means the activity is cast to CatalogActivity, any other value means
     * LiveActivity, so the mode must match the activity's real type or the cast throws.
     */
    public final int mode;
    public final Activity activity;
    /**
     * When false, every action is returned as true at once and nothing is reordered.
     */
    public final boolean allowMove;
    /**
     * Only its first value is used, to find the matching entry in the activity's list.
     */
    public final StringPair2 category;



    public CategoryMoveHandler(Activity activity, boolean allowMove, StringPair2 category, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.allowMove = allowMove;
        this.category = category;
    }

    /**
     * Actions 0, 1 and 2 are handled here and return false. Action 3, an unknown action, a
     * disabled handler or a category not found in the list all return true and leave the list
     * untouched.
     */
    @Override
    public final boolean accept(int action) {
        if (mode == 0){if (!allowMove || action == 3){
            return true;
        }
            CatalogActivity catActivity = (CatalogActivity) activity;
            int targetIdx = -1;
            // Linear search for the first entry whose first value equals the category's. Entries
            // with a null first are skipped, and a null category.first never matches, so targetIdx
            // stays -1.
            for (int i = 0; i < catActivity.categories.size(); i++) {
                if (catActivity.categories.get(i).first != null && catActivity.categories.get(i).first.equals(category.first)) {
                    targetIdx = i;
                    break;
                }
            }

            if (targetIdx != -1) {
                // Pinned categories at the head of the list stay in place
                int minMovableIdx = 0;
                // The head run of "recent", "continue" and "favorites" entries is pinned. For
                // [recent, favorites, action, drama] the first other entry is at 2, so
                // minMovableIdx is 2. If the list is empty or holds only pinned ids, minMovableIdx
                // stays 0.
                for (int i = 0; i < catActivity.categories.size(); i++) {
                    String id = catActivity.categories.get(i).first;
                    if (!"recent".equals(id) && !"continue".equals(id) && !"favorites".equals(id)) {
                        minMovableIdx = i;
                        break;
                    }
                }
                if (action == 0) { // UP
                    // The entry must be below the first movable slot. In the example above, drama
                    // at 3 swaps with action at 2, but action at 2 gives 2 > 2, which is false, so
                    // the toast is shown instead.
                    if (targetIdx > minMovableIdx) {
                        // Swapping two neighbours is a single move, so notifyItemMoved is enough,
                        // and the selection follows the item to its new index.
                        Collections.swap(catActivity.categories, targetIdx, targetIdx - 1);
                        catActivity.categoryAdapter.notifyItemMoved(targetIdx, targetIdx - 1);
                        catActivity.categoryAdapter.setSelectedPosition(targetIdx - 1);
                        // Saved only after the list and adapter agree, so the stored order matches
                        // what is shown.
                        CatalogActivity.saveCategoryOrder(catActivity);
                        // Scrolls to the new index so the moved row stays on screen. A
                        // LinearLayoutManager is scrolled directly, and any other layout manager
                        // is reached through the RecyclerView.
                        RecyclerView.LayoutManager lm = catActivity.categoriesList.getLayoutManager();
                        if (lm instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) lm).scrollToPosition(targetIdx - 1);
                        } else {
                            catActivity.categoriesList.scrollToPosition(targetIdx - 1);
                        }
                    } else {
                        Toast.makeText(catActivity, "Category is already at the top", Toast.LENGTH_SHORT).show();
                    }
                } else if (action == 1) { // DOWN
                    // No pinned check is needed going down: pinned entries only sit at the head,
                    // so any entry can move down until it is last. For a list of 4, index 3 gets
                    // the bottom toast.
                    if (targetIdx < catActivity.categories.size() - 1) {
                        Collections.swap(catActivity.categories, targetIdx, targetIdx + 1);
                        catActivity.categoryAdapter.notifyItemMoved(targetIdx, targetIdx + 1);
                        catActivity.categoryAdapter.setSelectedPosition(targetIdx + 1);
                        CatalogActivity.saveCategoryOrder(catActivity);
                        RecyclerView.LayoutManager lm = catActivity.categoriesList.getLayoutManager();
                        if (lm instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) lm).scrollToPosition(targetIdx + 1);
                        } else {
                            catActivity.categoriesList.scrollToPosition(targetIdx + 1);
                        }
                    } else {
                        Toast.makeText(catActivity, "Category is already at the bottom", Toast.LENGTH_SHORT).show();
                    }
                } else if (action == 2) { // Move to top
                    // Moving an entry that is already at or above minMovableIdx does nothing and
                    // shows no toast, yet still returns false.
                    if (targetIdx > minMovableIdx) {
                        // Remove-then-insert shifts every row between the old and new positions
                        // down by one, which is why the whole adapter is refreshed rather than a
                        // single move being reported.
                        StringPair2 it = catActivity.categories.remove(targetIdx);
                        catActivity.categories.add(minMovableIdx, it);
                        catActivity.categoryAdapter.notifyDataSetChanged();
                        catActivity.categoryAdapter.setSelectedPosition(minMovableIdx);
                        CatalogActivity.saveCategoryOrder(catActivity);
                        RecyclerView.LayoutManager lm = catActivity.categoriesList.getLayoutManager();
                        if (lm instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) lm).scrollToPosition(minMovableIdx);
                        } else {
                            catActivity.categoriesList.scrollToPosition(minMovableIdx);
                        }
                    }
                } else {
                    // Actions other than 0 to 2 are passed on as not handled.
                    return true;
                }
                return false;
            }
            // Reached when the category is not in the list.
            return true;
    } else      {
            // Same steps as the catalog branch, applied to LiveActivity's categories,
            // categoryAdapter and categoryList fields.
            if (!allowMove || action == 3){
                return true;
            }
            LiveActivity liveActivity = (LiveActivity) activity;
            int targetIdx = -1;
            for (int i = 0; i < liveActivity.categories.size(); i++) {
                if (liveActivity.categories.get(i).first != null && liveActivity.categories.get(i).first.equals(category.first)) {
                    targetIdx = i;
                    break;
                }
            }

            if (targetIdx != -1) {
                // Pinned categories at the head of the list stay in place
                int minMovableIdx = 0;
                for (int i = 0; i < liveActivity.categories.size(); i++) {
                    String id = liveActivity.categories.get(i).first;
                    // Only "history" and "favorites" are pinned on the live screen. For [history,
                    // news, sports], minMovableIdx is 1.
                    if (!"history".equals(id) && !"favorites".equals(id)) {
                        minMovableIdx = i;
                        break;
                    }
                }
                if (action == 0) { // UP
                    if (targetIdx > minMovableIdx) {
                        Collections.swap(liveActivity.categories, targetIdx, targetIdx - 1);
                        liveActivity.categoryAdapter.notifyItemMoved(targetIdx, targetIdx - 1);
                        liveActivity.categoryAdapter.setSelectedPosition(targetIdx - 1);
                        LiveActivity.saveCategoryOrder(liveActivity);
                        RecyclerView.LayoutManager lm = liveActivity.categoryList.getLayoutManager();
                        if (lm instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) lm).scrollToPosition(targetIdx - 1);
                        } else {
                            liveActivity.categoryList.scrollToPosition(targetIdx - 1);
                        }
                    } else {
                        Toast.makeText(liveActivity, "Category is already at the top", Toast.LENGTH_SHORT).show();
                    }
                } else if (action == 1) { // DOWN
                    if (targetIdx < liveActivity.categories.size() - 1) {
                        Collections.swap(liveActivity.categories, targetIdx, targetIdx + 1);
                        liveActivity.categoryAdapter.notifyItemMoved(targetIdx, targetIdx + 1);
                        liveActivity.categoryAdapter.setSelectedPosition(targetIdx + 1);
                        LiveActivity.saveCategoryOrder(liveActivity);
                        RecyclerView.LayoutManager lm = liveActivity.categoryList.getLayoutManager();
                        if (lm instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) lm).scrollToPosition(targetIdx + 1);
                        } else {
                            liveActivity.categoryList.scrollToPosition(targetIdx + 1);
                        }
                    } else {
                        Toast.makeText(liveActivity, "Category is already at the bottom", Toast.LENGTH_SHORT).show();
                    }
                } else if (action == 2) { // Move to top
                    if (targetIdx > minMovableIdx) {
                        StringPair2 it = liveActivity.categories.remove(targetIdx);
                        liveActivity.categories.add(minMovableIdx, it);
                        liveActivity.categoryAdapter.notifyDataSetChanged();
                        liveActivity.categoryAdapter.setSelectedPosition(minMovableIdx);
                        LiveActivity.saveCategoryOrder(liveActivity);
                        RecyclerView.LayoutManager lm = liveActivity.categoryList.getLayoutManager();
                        if (lm instanceof LinearLayoutManager) {
                            ((LinearLayoutManager) lm).scrollToPosition(minMovableIdx);
                        } else {
                            liveActivity.categoryList.scrollToPosition(minMovableIdx);
                        }
                    }
                } else {
                    return true;
                }
                return false;
            }
            return true;
        }
    }
}
