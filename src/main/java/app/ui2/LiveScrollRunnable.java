package app.ui2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrerix.code.LiveActivity;

import common.ContextHolder;

public final class LiveScrollRunnable implements Runnable {
    public final ContextHolder holder;
    public final int mode;
    public final int position;

    /**
     * The constructor takes position first and mode second.
     */
    public LiveScrollRunnable(ContextHolder contextHolder, int i, int i2) {
        this.mode = i2;
        this.holder = contextHolder;
        this.position = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        int i2 = this.position;
        ContextHolder contextHolder = this.holder;
        switch (i) {
            // Mode 0 scrolls to the position through the layout manager when it is a
            // LinearLayoutManager. Otherwise it scrolls through the RecyclerView itself.
            case 0:
                RecyclerView.LayoutManager layoutManager = ((LiveActivity) contextHolder.context).recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).R0(i2);
                    return;
                } else {
                    ((LiveActivity) contextHolder.context).recyclerView.c0(i2);
                    return;
                }
            default:
                LiveActivity activity = (LiveActivity) contextHolder.context;
                String[] strArr = LiveActivity.labels;
                // Any other mode selects the position on the activity instead of only scrolling to
                // it.
                activity.selectPosition(i2);
                return;
        }
    }
}
