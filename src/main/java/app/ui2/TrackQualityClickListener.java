/*
 * Applies the quality the user picks from a dialog to the player. The clicked position is matched
 * by walking each track of each group in order, so the dialog entries and labels must follow that
 * same order.
 */
package app.ui2;

import android.content.DialogInterface;

import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;

import com.syrerix.code.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

public final class TrackQualityClickListener implements DialogInterface.OnClickListener {
    public final PlayerActivity activity;
    public final List groups;
    public final List labels;

    public TrackQualityClickListener(PlayerActivity activity, ArrayList groups, ArrayList labels) {
        this.activity = activity;
        this.groups = groups;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // With groups of 2 and 3 tracks, position 3 lands on the second group's track 1.
        int idx = 0;
        for (Tracks.Group g : (List<Tracks.Group>) groups) {
            for (int t = 0; t < g.length; t++) {
                if (idx == i) {
                    Player p = activity.player;
                    // Replaces any override for this track type while keeping the other selection
                    // parameters.
                    p.setTrackSelectionParameters(p.getTrackSelectionParameters()
                            .buildUpon().setOverrideForType(new TrackSelectionOverride(g.getMediaTrackGroup(), t)).build());
                    dialog.dismiss();
                    activity.showAspectToast("Quality: " + ((String) labels.get(i)));
                    return;
                }
                idx++;
            }
        }
        // Reached only when the position is past the last track.
        dialog.dismiss();
    }
}
