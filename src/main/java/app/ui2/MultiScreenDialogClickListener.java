/*
 * Handles a choice in the channel dialog for one screen slot, given by position. It looks up the
 * chosen item by id in the activity's channel list and appends it if it is absent. It then assigns
 * that channel index to the slot and closes the dialog.
 */
package app.ui2;

import android.content.DialogInterface;

import app.series.CatalogItem;
import com.syrerix.code.MultiScreenActivity;

import java.util.List;

public final class MultiScreenDialogClickListener implements DialogInterface.OnClickListener {
    public final MultiScreenActivity activity;
    public final List items;
    public final int position;

    public MultiScreenDialogClickListener(MultiScreenActivity activity, List items, int position) {
        this.activity = activity;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row, so items must follow the same order as the dialog rows.
        CatalogItem selected = (CatalogItem) items.get(which);
        int channelIndex = -1;
        for (int i = 0; i < activity.channels.size(); i++) {
            if (selected.id != null && selected.id.equals(((CatalogItem) activity.channels.get(i)).id)) {
                channelIndex = i;
                break;
            }
        }
        // An item that is not found, or one with a null id, is appended; with 3 channels in the
        // list it lands at index 3.
        if (channelIndex == -1) {
            activity.channels.add(selected);
            channelIndex = activity.channels.size() - 1;
        }
        activity.selectChannel(position, channelIndex);
        dialog.dismiss();
    }
}
