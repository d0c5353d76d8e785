package androidx.appcompat.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.syrerix.code.EchooMaxActivity;
import com.syrerix.code.SearchActivity;

/**
 * IME action of a search box; {@code b} picks the screen held in {@code c}. Any editor action
 * searches the current text at once and hides the keyboard. Blank text starts no search, but the
 * action is still consumed.
 */
public final class t1_2 implements TextView.OnEditorActionListener {
    public final int b;
    public final Object c;

    public t1_2(Object activity, int kind) {
        this.b = kind;
        this.c = activity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        String query = textView.getText().toString().trim();
        InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (this.b) {
            case 2: {
                EchooMaxActivity activity = (EchooMaxActivity) this.c;
                // The debounced search from the watcher is dropped, so the query runs once.
                if (activity.pendingTask != null) {
                    activity.mainHandler.removeCallbacks(activity.pendingTask);
                    activity.pendingTask = null;
                }
                if (!query.isEmpty()) {
                    activity.startSearch(query);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    }
                }
                return true;
            }
            default: {
                SearchActivity activity = (SearchActivity) this.c;
                if (activity.pendingTask != null) {
                    activity.mainHandler.removeCallbacks(activity.pendingTask);
                }
                if (!query.isEmpty()) {
                    activity.runSearch(query);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    }
                }
                return true;
            }
        }
    }
}
