/*
 * Reacts to media3 player events for the VOD screen. On errors and at the end of playback it shows
 * the player controls. It resets subtitles to off when the playlist moves to another item. It
 * turns on a text track whenever subtitles are wanted but none is selected. It passes the video
 * frame rate to the activity helper.
 */
package app.ui2;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import com.syrerix.code.VodActivity;

import java.util.Collections;

public final class VodPlayerListener implements Player.Listener {
    private final VodActivity activity;
    public VodPlayerListener(VodActivity activity) { this.activity = activity; }
    @Override public void onCues(@NonNull CueGroup cueGroup) {}
    @Override public void onPlayerError(@NonNull PlaybackException error) {
        Toast.makeText(activity, "Playback Error: " + error.getMessage(), Toast.LENGTH_LONG).show();
        if (activity.playerView != null) activity.playerView.showController();
    }
    @Override public void onPlaybackStateChanged(int state) { if (state == Player.STATE_ENDED && activity.playerView != null) activity.playerView.showController(); }
    /**
     * Playlist edits also fire this callback, so those are ignored; only a real change of index
     * resets subtitles.
     */
    @Override public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED) return;
        int newIndex = activity.player.getCurrentMediaItemIndex();
        if (newIndex != activity.currentIndex) {
            activity.currentIndex = newIndex;
            activity.subtitleLanguage = "off";
            // Text tracks are disabled and any earlier text override is cleared, so a subtitle
            // picked for the previous item does not carry over to the new one.
            TrackSelectionParameters params = activity.player.getTrackSelectionParameters().buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true).clearOverridesOfType(C.TRACK_TYPE_TEXT).build();
            activity.player.setTrackSelectionParameters(params);
            if (activity.playerView != null && activity.playerView.getSubtitleView() != null) 
                activity.playerView.getSubtitleView().setVisibility(android.view.View.GONE);
            activity.updateSubtitleButton();
        }
    }
    @Override public void onTracksChanged(@NonNull Tracks tracks) {
        // Any value other than null or "off", in any letter case, counts as subtitles wanted; the
        // value is not compared with track languages.
        if (activity.subtitleLanguage != null && !"off".equalsIgnoreCase(activity.subtitleLanguage)) {
            // Once a text track is selected this block is skipped. Because setting new parameters
            // fires onTracksChanged again, that second call does not loop.
            if (!tracks.isTypeSelected(C.TRACK_TYPE_TEXT)) {
                for (Tracks.Group group : tracks.getGroups()) {
                    if (group.getType() == C.TRACK_TYPE_TEXT) {
                        for (int i = 0; i < group.length; i++) {
                            if (group.isTrackSupported(i)) {
                                TrackSelectionOverride override = new TrackSelectionOverride(group.getMediaTrackGroup(), Collections.singletonList(i));
                                // تفعيل الترجمة فوراً
                                activity.player.setTrackSelectionParameters(activity.player.getTrackSelectionParameters().buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false).setOverrideForType(override).build());
                                // The break only leaves the inner loop, so each later text group
                                // with a supported track replaces the override. The last such
                                // group is the one kept.
                                break;
                            }
                        }
                    }
                }
            }
            activity.applySubtitleStyle();
            if (activity.playerView != null && activity.playerView.getSubtitleView() != null) 
                activity.playerView.getSubtitleView().setVisibility(android.view.View.VISIBLE);
        }
    }
    @Override public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
        if (activity.player != null) {
            Format format = activity.player.getVideoFormat();
            // Unknown rates arrive as Format.NO_VALUE (-1), which the 10 fps limit filters out. A
            // rate such as 23.976 passes through to applyFrameRate.
            if (format != null && format.frameRate > 10.0f) activity.activityHelper.applyFrameRate(activity, format.frameRate);
        }
    }
}
