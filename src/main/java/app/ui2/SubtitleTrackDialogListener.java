/*
 * Applies a choice from the subtitle dialog to the player. Entry 0 turns text tracks off, and any
 * other entry is matched against the tracks of every group in order and then forced with a
 * TrackSelectionOverride.
 */
package app.ui2;

import android.content.DialogInterface;

import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;

import com.syrerix.code.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

public final class SubtitleTrackDialogListener implements DialogInterface.OnClickListener {

    public final PlayerActivity activity;
    /**
     * Holds Tracks.Group objects. Their tracks, counted in order, line up with dialog entries from
     * 1 upward.
     */
    public final List tracks;
    /**
     * Indexed by the dialog position, so label 0 belongs to "Off" and label n to the nth track.
     */
    public final List labels;

    public SubtitleTrackDialogListener(PlayerActivity activity, ArrayList tracks, ArrayList labels) {
        this.activity = activity;
        this.tracks = tracks;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlayerActivity activity = this.activity;
        int i = 0;
        if (which == 0) {
            Player player = activity.player;
            // Disables the text track type without touching the other selection parameters.
            player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).build());
            if (activity.subsLabel != null) {
                activity.subsLabel.setText("Subtitles (Off)");
            }
            activity.showAspectToast("Subtitles: Off");
        } else {
            // Entry 0 is "Off", so track entries start at 1
            i = 1;
            // Counts across all groups. With a first group of two tracks and a second of one,
            // entries 1 and 2 are the first group's tracks 0 and 1, and entry 3 is the second
            // group's track 0.
            for (Tracks.Group group : (List<Tracks.Group>) tracks) {
                for (int m = 0; m < group.length; m++) {
                    if (i == which) {
                        Player player = activity.player;
                        // Re-enables text tracks and pins the chosen track, so it is shown even if
                        // it would not be picked automatically.
                        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false).setOverrideForType(new TrackSelectionOverride(group.getMediaTrackGroup(), m)).build());
                        if (activity.subsLabel != null) {
                            activity.subsLabel.setText((CharSequence)this.labels.get(which));
                        }
                        activity.showAspectToast("Subtitles: " + (String)this.labels.get(which));
                        dialog.dismiss();
                        return;
                    }
                    i++;
                }
            }
        }
        // Reached after "Off" or when no track matches which, so the dialog closes without
        // changing the selection.
        dialog.dismiss();
    }
}
