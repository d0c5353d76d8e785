/*
 * Handles a pick in the category dialog: the first entry lists all channels, and every later entry
 * loads the channels of one category for the same screen slot.
 */
package app.ui2;

import android.content.DialogInterface;

import com.syrerix.code.MultiScreenActivity;

import app.series.StringPair2;

public final class ChannelPickListener implements DialogInterface.OnClickListener {
    private final MultiScreenActivity activity;
    private final int index;
    public ChannelPickListener(MultiScreenActivity activity, int index) { this.activity = activity; this.index = index; }
    @Override public void onClick(DialogInterface d, int w) {
        if (w == 0) MultiScreenActivity.showChannelPicker(activity, index, "All Channels", activity.channels);
        else { 
            // Entry 0 is the "All Channels" row, so list positions are one ahead of categories;
            // for example, w = 3 reads categories.get(2).
            StringPair2 cat = activity.categories.get(w - 1); 
            new ChannelLoadTask2(index, activity, cat).execute(); 
        }
    }
}
