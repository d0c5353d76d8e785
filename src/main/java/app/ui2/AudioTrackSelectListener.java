/*
 * Applies a pick from the audio track dialog by turning the flat row position back into a group
 * and a track index, then putting a track selection override on the activity's player. The toast
 * label is read from labels at that same position, so groups and labels must list tracks in the
 * dialog's order.
 */
package app.ui2;

import android.content.DialogInterface;

import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;

import com.syrerix.code.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

// Applies the audio track picked in the dialog; tracks are counted across all groups
public final class AudioTrackSelectListener implements DialogInterface.OnClickListener {
    public AudioTrackSelectListener(PlayerActivity a, ArrayList trks, ArrayList labels) {
        this.activity = a;
        this.groups = trks;
        this.labels = labels;
    }

    public final PlayerActivity activity;
    public final List groups;
    public final List labels;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int idx = 0;
        for (Tracks.Group g : (List<Tracks.Group>) groups) {
            for (int t = 0; t < g.length; t++) {
                // idx counts tracks across every group in order. With groups of 2 and 3 tracks,
                // which = 3 skips the first group (0, 1) and lands on track 1 of the second.
                if (idx++ == which) {
                    // setOverrideForType drops any earlier override for this group's track type,
                    // so only the newest pick stays in force.
                    activity.player.setTrackSelectionParameters(activity.player.getTrackSelectionParameters().buildUpon().setOverrideForType(new TrackSelectionOverride(g.getMediaTrackGroup(), t)).build());
                    dialog.dismiss(); activity.showAspectToast("Audio: " + labels.get(which)); return;
                }
            }
        }
        // Reached only when which is past the last track, so the dialog closes with nothing
        // changed.
        dialog.dismiss();
    }


}
