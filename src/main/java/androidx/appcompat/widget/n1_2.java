package androidx.appcompat.widget;

import android.support.v4.media.g_2;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.tasks.ActionRunnable;

import com.syrerix.code.EchooMaxActivity;
import com.syrerix.code.QuranActivity;
import com.syrerix.code.RadioActivity;
import com.syrerix.code.SearchActivity;

/**
 * Search-box watcher; {@code b} picks the screen held in {@code c}. The network searches are
 * debounced: each change cancels the pending search and posts a new one, so only the last text
 * typed is searched.
 */
public final class n1_2 implements TextWatcher {
    public final int b;
    public final Object c;

    public n1_2(Object activity, int kind) {
        this.b = kind;
        this.c = activity;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        String query = editable.toString().trim();
        switch (this.b) {
            case 3: {
                // EchooMax: two or more characters start a search grid 800 ms after the last
                // change. Shorter text only cancels the pending search.
                EchooMaxActivity activity = (EchooMaxActivity) this.c;
                if (activity.pendingTask != null) {
                    activity.mainHandler.removeCallbacks(activity.pendingTask);
                    activity.pendingTask = null;
                }
                if (query.length() >= 2) {
                    activity.pendingTask = new g_2(8, this, query);
                    activity.mainHandler.postDelayed(activity.pendingTask, 800L);
                }
                return;
            }
            case 4: {
                // Quran: local lists are filtered at once on the tab shown.
                QuranActivity activity = (QuranActivity) this.c;
                if (activity.currentTab == 1) {
                    activity.filterSurahs(query);
                } else if (activity.currentTab == 2) {
                    activity.filterReciters(query);
                } else {
                    activity.filterRadios(query);
                }
                if (activity.searchClearButton != null) {
                    activity.searchClearButton.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
                }
                return;
            }
            case 5: {
                // Radio: two or more characters search the station directory 700 ms after the
                // last change. Clearing the box is handled by the clear button, which reloads the
                // category.
                RadioActivity activity = (RadioActivity) this.c;
                if (activity.pendingRunnable != null) {
                    activity.mainHandler.removeCallbacks(activity.pendingRunnable);
                    activity.pendingRunnable = null;
                }
                if (activity.searchClear != null) {
                    activity.searchClear.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
                }
                if (query.length() >= 2) {
                    activity.pendingRunnable = new ActionRunnable(8, this, query);
                    activity.mainHandler.postDelayed(activity.pendingRunnable, 700L);
                }
                return;
            }
            default: {
                // Search: the local index is searched 300 ms after the last change; blank text
                // brings back the empty state through runSearch.
                SearchActivity activity = (SearchActivity) this.c;
                if (activity.pendingTask != null) {
                    activity.mainHandler.removeCallbacks(activity.pendingTask);
                }
                if (activity.clearButton != null) {
                    activity.clearButton.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
                }
                activity.pendingTask = new g_2(14, this, query);
                activity.mainHandler.postDelayed(activity.pendingTask, 300L);
                return;
            }
        }
    }
}
