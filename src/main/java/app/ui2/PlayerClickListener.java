/*
 * Handles clicks on a player screen's buttons, chosen by action: 0 closes the player, 1 opens a
 * subtitle language picker, and any other value toggles the playback controls.
 */
package app.ui2;

import android.app.AlertDialog;
import android.view.View;

import app.series.MediaHelper;

import com.syrerix.code.EchooCloudPlayerActivity;

import java.util.ArrayList;

public final class PlayerClickListener implements View.OnClickListener {
    public final int action;
    public final EchooCloudPlayerActivity activity;

    public PlayerClickListener(EchooCloudPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        EchooCloudPlayerActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.closePlayer();
                return;
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog_Alert);
                builder.setTitle("🌐 International Subtitles & AI Translation");
                // SubtitleSelectListener looks up the tapped position in both lists, so codes and
                // names must stay in the same order as the map's entries.
                ArrayList codes = new ArrayList(MediaHelper.languageNames.keySet());
                ArrayList names = new ArrayList(MediaHelper.languageNames.values());
                builder.setItems((CharSequence[]) names.toArray(new String[0]), new SubtitleSelectListener(activity, codes, names));
                builder.setPositiveButton("إغلاق", null);
                builder.create().show();
                return;
            default:
                View controls = activity.controlsView;
                // Controls count as shown only when the view exists and is VISIBLE; a null view,
                // or one that is INVISIBLE or GONE, leads to showControls.
                if (controls != null && controls.getVisibility() == View.VISIBLE) {
                    activity.hideControls();
                    return;
                } else {
                    activity.showControls();
                    return;
                }
        }
    }
}
