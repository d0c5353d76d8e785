/*
 * Runs a deferred scroll of LiveActivity's category list to a stored position. It reaches the
 * activity through the LoadTask's context field, which must hold a LiveActivity or the cast
 * throws. Mode 0 scrolls the list itself, and any other mode delegates to scrollCategoriesTo.
 */
package app.ui2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrerix.code.LiveActivity;

import app.load.LoadTask;

public final class LiveScrollRunnable implements Runnable {
    public final LoadTask holder;
    public final int mode;
    public final int position;

    /**
     * The position argument comes before the mode even though mode is assigned first. For example,
     * (task, 4, 0) scrolls to row 4 using mode 0.
     */
    public LiveScrollRunnable(LoadTask contextHolder, int i, int i2) {
        this.mode = i2;
        this.holder = contextHolder;
        this.position = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        int i2 = this.position;
        LoadTask contextHolder = this.holder;
        switch (i) {
            case 0:
                RecyclerView.LayoutManager layoutManager = ((LiveActivity) contextHolder.context).categoryList.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPosition(i2);
                    return;
                } else {
                    ((LiveActivity) contextHolder.context).categoryList.scrollToPosition(i2);
                    return;
                }
            default:
                LiveActivity activity = (LiveActivity) contextHolder.context;
                String[] strArr = LiveActivity.aspectRatioLabels;
                activity.scrollCategoriesTo(i2);
                return;
        }
    }
}
