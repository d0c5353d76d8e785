/*
 * Dispatches on kind. Kind 3 checks each requested permission with PackageManager and passes the
 * results to the activity's onRequestPermissionsResult, so the activity must implement
 * ActivityCompat.OnRequestPermissionsResultCallback or the cast throws. Other kinds read target as
 * a LiveActivityRef, arg as a CatalogItem and number as the channel index, and switch the player
 * to that channel only while videoSurface is visible. The two general constructors differ only in
 * parameter order.
 */
package app.runner;

import app.series.ApiClient;
import app.series.CatalogItem;
import app.ui2.LiveActivityRef;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.core.app.ActivityCompat;
import androidx.media3.common.MediaItem;

import util.UrlBuilder;

import app.playback.PlaybackTracker;

import com.syrerix.code.LiveActivity;
import com.syrerix.model.Global;

/**
 * Behaviour depends on kind. 3 answers a permission request locally, and any other value switches
 * the live channel.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object arg;
    public final Object target;
    public final int number;

    public ActionRunnable(ComponentActivity activity, String[] permissions, int requestCode) {
        this.kind = 3;
        this.arg = permissions;
        this.target = activity;
        this.number = requestCode;
    }

    public ActionRunnable(Object obj, int i, Object obj2, int kind) {
        this.kind = kind;
        this.target = obj;
        this.number = i;
        this.arg = obj2;
    }

    public ActionRunnable(Object obj, Object obj2, int i, int kind) {
        this.kind = kind;
        this.target = obj;
        this.arg = obj2;
        this.number = i;
    }

    public void run() {
        switch (this.kind) {
            case 3:
                Activity activity = (Activity) target;
                String[] permissions = (String[]) arg;
                // Results line up index by index with permissions, each being PERMISSION_GRANTED
                // or PERMISSION_DENIED; an empty array still triggers the callback, with empty
                // results.
                int[] grantResults = new int[permissions.length];
                PackageManager packageManager = activity.getPackageManager();
                String packageName = activity.getPackageName();
                for (int i = 0; i < permissions.length; i++) {
                    grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                }
                ((ActivityCompat.OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(number, permissions, grantResults);
                return;
            default:
                LiveActivityRef liveActivityRef = (LiveActivityRef) target;
                int selectedIndex = number;
                CatalogItem channelItem = (CatalogItem) arg;
                View playerView = liveActivityRef.activity.videoSurface;
                // A missing or hidden surface, or a null channel item, makes the switch do
                // nothing.
                if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
                    LiveActivity liveActivity = liveActivityRef.activity;
                    if (channelItem != null) {
                        // Check if already playing this channel
                        if (liveActivity.currentChannel != null && 
                            channelItem.id != null && 
                            channelItem.id.equals(liveActivity.currentChannel.id)) {
                            // Same channel, nothing to do
                            return;
                        }
                        // The new channel is recorded before playback starts, so the same-id check
                        // above skips it on reselection even when the player was null; items with
                        // a null id never match that check and are never skipped.
                        liveActivity.currentChannel = channelItem;
                        liveActivity.currentChannelIndex = selectedIndex;
                        liveActivity.playbackAttempts = 0;
                        
                        String playUrl = channelItem.url;
                        // A URL is built when the item's url is null, blank or does not start with
                        // http (https also passes); user, password and server each fall back to a
                        // fixed value, and the username falls back to Global.code.
                        if (playUrl == null || playUrl.trim().isEmpty() || !playUrl.startsWith("http")) {
                            String user = (Global.username != null && !Global.username.isEmpty()) ? Global.username : Global.code;
                            String pass = (Global.password != null && !Global.password.isEmpty()) ? Global.password : "PASSWORD_PLACEHOLDER";
                            String domain = (Global.SERVER_URL != null && !Global.SERVER_URL.isEmpty()) ? Global.SERVER_URL : "https://live-server.example";
                            // The prefix domain/live/user/pass/ is passed to UrlBuilder.concat
                            // together with the channel id and .ts.
                            playUrl = UrlBuilder.concat(new StringBuilder().append(domain).append("/live/").append(user)
                                    .append("/").append(pass).append("/"), channelItem.id, ".ts");
                            // Storing the built URL on the item means later selections of it skip
                            // the rebuild.
                            channelItem.url = playUrl;
                        }
                        // Called whether or not a player exists.
                        ApiClient.onChannelChanged(liveActivity, channelItem);
                        try {
                            if (liveActivity.player != null) {
                                // The tracker starts only for items that have an id; items without
                                // one still play.
                                if (channelItem.id != null) {
                                    PlaybackTracker.getInstance().start(channelItem.id, channelItem.title);
                                }
                                
                                MediaItem mediaItem = MediaItem.fromUri(Uri.parse(playUrl));
                                liveActivity.player.setMediaItem(mediaItem);
                                liveActivity.player.prepare();
                                liveActivity.player.play();
                                liveActivity.updateLoudnessEnhancer();
                            }
                        } catch (Exception e) {
                            // Report the failure and forget the channel so selecting it again retries.
                            Log.e("ActionRunnable", "Channel switch failed", e);
                            liveActivity.currentChannel = null;
                        }
                    }
                }
                return;
        }
    }
}
