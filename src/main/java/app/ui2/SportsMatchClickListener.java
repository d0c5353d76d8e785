/*
 * Handles a click on a sports guide match row. When showDialog is set, it opens a title-less
 * dialog with a transparent background that lists channel names taken from the match. It hands
 * those names, the dialog and the match to a GuideListAdapter. Otherwise it only shows a short
 * toast naming the two teams.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.GuideListAdapter;

import com.syrerix.code.R;
import com.syrerix.code.SportsGuideActivity;
import com.syrerix.model.SportMatch;

import java.util.ArrayList;

public final class SportsMatchClickListener implements View.OnClickListener {
    /**
     * host.activity is cast to SportsGuideActivity in both branches, so the activity must be of
     * that type.
     */
    public final GuideAdapter host;
    public final SportMatch match;
    public final boolean showDialog;

    public SportsMatchClickListener(GuideAdapter host, boolean showDialog, SportMatch match) {
        this.host = host;
        this.showDialog = showDialog;
        this.match = match;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.host.activity;
        if (this.showDialog) {
            SportsGuideActivity activity2 = (SportsGuideActivity) activity;
            SportMatch match = this.match;

            activity2.getClass();
            final Dialog dialog = new Dialog(activity2);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_choose_channel);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            RecyclerView recyclerView = dialog.findViewById(R.id.rv_dialog_channels);
            // The dialog's list is a vertical RecyclerView inside the dialog_choose_channel
            // layout.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity2));

            // Matched channels first, then announced broadcasters, without duplicates.
            ArrayList<String> channelNames = new ArrayList<>();
            if (match.matchedChannelsMap != null && !match.matchedChannelsMap.isEmpty()) {
                for (String channelName : match.matchedChannelsMap.keySet()) {
                    if (!channelNames.contains(channelName)) {
                        channelNames.add(channelName);
                    }
                }
            }
            if (match.broadcastChannels != null) {
                for (String channelName2 : match.broadcastChannels) {
                    if (!channelNames.contains(channelName2)) {
                        channelNames.add(channelName2);
                    }
                }
            }
            // When neither source yields a name, three fixed channel names fill the list so the
            // dialog is never empty.
            if (channelNames.isEmpty()) {
                channelNames.add("beIN Sports 1 HD");
                channelNames.add("beIN Sports 2 HD");
                channelNames.add("TNT Sports 1");
            }

            recyclerView.setAdapter(new GuideListAdapter(activity2, channelNames, dialog, match));
            // The dialog is shown only after the adapter is attached.
            dialog.show();
            return;
        }
        // For a home team A and an away team B, the toast reads "Upcoming match: A vs B".
        Toast.makeText((SportsGuideActivity) activity, "Upcoming match: " + this.match.homeTeam + " vs " + this.match.awayTeam, Toast.LENGTH_SHORT).show();
    }
}
