/*
 * Lets a left D-pad press on a guide row scroll the LiveActivity's channel list to the selected
 * channel.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import app.ui2.LiveActivityRef;

import com.syrerix.code.LiveActivity;

public final class LeftKeyListener implements View.OnKeyListener {
    public final GuideListAdapter adapter;

    public LeftKeyListener(GuideListAdapter guideListAdapter) {
        this.adapter = guideListAdapter;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        GuideListAdapter guideListAdapter = this.adapter;
        boolean handled = false;
        // Only key-down of KEYCODE_DPAD_LEFT (action 0, key 21) is handled; the matching key-up
        // and every other key pass through.
        if (keyEvent.getAction() == 0 && keyCode == 21) {
            LiveActivityRef ref = (LiveActivityRef) guideListAdapter.extra;
            if (ref != null) {
                LiveActivity liveActivity = ref.activity;
                // Both index branches do the same thing: scroll to the selected channel, or to 0
                // when there is no channel adapter.
                switch (ref.index) {
                    case 1: {
                        int position = 0;
                        LiveChannelAdapter channelAdapter = liveActivity.channelAdapter;
                        if (channelAdapter != null) {
                            position = channelAdapter.selectedPosition;
                        }
                        liveActivity.scrollChannelsTo(position);
                        break;
                    }
                    default: {
                        int position = 0;
                        LiveChannelAdapter channelAdapter = liveActivity.channelAdapter;
                        if (channelAdapter != null) {
                            position = channelAdapter.selectedPosition;
                        }
                        liveActivity.scrollChannelsTo(position);
                        break;
                    }
                }
                // The event is consumed only when a LiveActivityRef was present; otherwise
                // returning false lets normal key handling continue.
                handled = true;
            }
        }
        return handled;
    }
}
