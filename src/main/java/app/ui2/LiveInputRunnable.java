package app.ui2;

import android.view.View;

import com.syrerix.code.LiveActivity;

import app.series.CatalogItem;
import app.ui.LiveChannelAdapter;

import java.util.ArrayList;

/**
 * Mode 0 jumps to a typed channel number. Mode 1 hides the info bar. Any other mode is the
 * drawer's long press on select: it marks the press handled and opens the focused row's menu.
 */
public final class LiveInputRunnable implements Runnable {
    public final LiveActivity activity;
    public final int mode;

    public LiveInputRunnable(LiveActivity liveActivity, int i) {
        this.mode = i;
        this.activity = liveActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        LiveActivity liveActivity = this.activity;
        switch (i) {
            case 0:
                // Jumps to the channel whose number was typed in.
                StringBuilder builder = liveActivity.numberInput;
                if (builder.length() == 0) {
                    return;
                }
                try {
                    // If parsing throws, for example on digits too long for an int, the buffer is
                    // not cleared and the exception is swallowed.
                    int parseInt = Integer.parseInt(builder.toString());
                    builder.setLength(0);
                    if (parseInt <= 0) {
                        return;
                    }
                    ArrayList arrayList = liveActivity.channels;
                    if (arrayList != null && parseInt <= arrayList.size()) {
                        // Channel numbers are 1-based: typing 5 selects index 4. Numbers above the
                        // list size are dropped silently once the buffer is cleared.
                        int i2 = parseInt - 1;
                        liveActivity.currentChannelIndex = i2;
                        LiveChannelAdapter liveChannelAdapter = liveActivity.channelAdapter;
                        if (liveChannelAdapter != null) {
                            liveChannelAdapter.setSelectedPosition(i2);
                        }
                        liveActivity.playChannel((CatalogItem) arrayList.get(i2), i2);
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 1:
                View view2 = liveActivity.infoBarLayout;
                if (view2 != null) view2.setVisibility(View.GONE);
                return;
            default:
                // longPressHandled is set first, so the key-up that follows is swallowed.
                liveActivity.longPressHandled = true;
                liveActivity.openFocusedMenu();
                return;
        }
    }
}
