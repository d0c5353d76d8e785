/*
 * Runs one delayed task of the search screen, chosen by the kind given at construction. Kind 0
 * runs a search, kind 1 focuses the first key, and any other kind starts voice search.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import com.syrerix.code.SearchActivity;

// Delayed tasks of the search screen
public final class SearchRunnable implements Runnable {
    public SearchRunnable(SearchActivity a, int kind) {
        this.action = kind;
        this.activity = a;
    }

    public final int action;
    public final SearchActivity activity;

    @Override
    public void run() {
        switch (action) {
            case 0: // debounce: run search
                // The loading bar is hidden even when the term is blank. In that case no search
                // runs, so the bar does not come back.
                if (activity.loadingBar != null) activity.loadingBar.setVisibility(View.GONE);
                String term = activity.queryInput.getText().toString().trim();
                if (!term.isEmpty()) activity.runSearch(term);
                break;

            case 1: // focus the first key
                // Nothing happens when the keyboard has no keys.
                if (!activity.keyViews.isEmpty()) ((TextView) activity.keyViews.get(0)).requestFocus();
                break;

            default: // startVoiceSearch
                SearchActivity.startVoiceSearch(activity);
                break;
        }
    }
}
