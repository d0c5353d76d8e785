package app.runner;

import app.load.PermissionResultCallback;
import app.series.ApiClient;
import app.series.CatalogItem;
import app.ui2.LiveActivityRef;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.media.session.h_2;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.c_2;
import androidx.activity.result.a_2;
import androidx.activity.result.d_2;
import androidx.activity.result.f_2;
import androidx.fragment.app.k0_2;
import androidx.fragment.app.n_2;
import androidx.media3.common.MediaItem;

import common.TypefaceCallback;
import common.UrlBuilder;

import tracking.PlaybackTracker;

import com.syrerix.code.LiveActivity;
import com.syrerix.model.Global;

/**
 * Behaviour depends on kind. 1 delivers an activity result, 2 reports a send-intent failure, 3
 * answers a permission request locally, 4 reports a font failure, and any other value switches the
 * live channel.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object arg;
    public final Object target;
    public final int number;

    /**
     * Permission constructor; it always uses kind 3.
     */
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
            case 1:
                f_2 registry = (c_2) target;
                Object result = ((n_2) arg).b;
                // number is the request code. An unknown code drops the result silently.
                String key = (String) registry.b.get(number);
                if (key != null) {
                    registry.e.remove(key);
                    d_2 callbackAndContract = (d_2) registry.f.get(key);
                    if (callbackAndContract != null) {
                        a_2 callback = callbackAndContract.a;
                        if (callback != null) {
                            ((k0_2) callback).b(result);
                            return;
                        }
                    }
                    // No callback registered yet: keep the result pending
                    registry.h.remove(key);
                    registry.g.put(key, result);
                }
                return;
            case 2:
                ((c_2) target).a(number, 0,
                        new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                                .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                                        (IntentSender.SendIntentException) arg));
                return;
            case 3:
                Activity activity = (Activity) target;
                String[] permissions = (String[]) arg;
                // Each permission is reported with its current grant state. The user is never
                // prompted here.
                int[] grantResults = new int[permissions.length];
                PackageManager packageManager = activity.getPackageManager();
                String packageName = activity.getPackageName();
                for (int i = 0; i < permissions.length; i++) {
                    grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                }
                ((PermissionResultCallback) activity).onRequestPermissionsResult(number, permissions, grantResults);
                return;
            case 4:
                TypefaceCallback typefaceCallback = (TypefaceCallback) ((h_2) arg).c;
                if (typefaceCallback != null) {
                    // number is passed through as the failure reason. No callback means nothing is
                    // reported.
                    typefaceCallback.onFontRetrievalFailed(number);
                }
                return;
            default:
                LiveActivityRef liveActivityRef = (LiveActivityRef) target;
                int selectedIndex = number;
                CatalogItem channelItem = (CatalogItem) arg;
                View playerView = liveActivityRef.activity.playerView;
                // Channel switches are ignored unless the player view is visible.
                if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
                    LiveActivity liveActivity = liveActivityRef.activity;
                    if (channelItem != null) {
                        // Check if already playing this channel
                        if (liveActivity.currentItem != null && 
                            channelItem.id != null && 
                            channelItem.id.equals(liveActivity.currentItem.id)) {
                            // Same channel, nothing to do
                            return;
                        }
                        liveActivity.currentItem = channelItem;
                        liveActivity.currentIndex = selectedIndex;
                        // Retry count restarts for every newly selected channel.
                        liveActivity.retryCount = 0;
                        
                        String playUrl = channelItem.url;
                        // A URL is built only when the item has none, a blank one, or one not
                        // starting with http. It is then stored on the item, so later selections
                        // reuse it.
                        if (playUrl == null || playUrl.trim().isEmpty() || !playUrl.startsWith("http")) {
                            // Each empty-or-null check falls back separately: username to code,
                            // password and server to fixed values.
                            String user = (Global.username != null && !Global.username.isEmpty()) ? Global.username : Global.code;
                            String pass = (Global.password != null && !Global.password.isEmpty()) ? Global.password : "PASSWORD_PLACEHOLDER";
                            String domain = (Global.SERVER_URL != null && !Global.SERVER_URL.isEmpty()) ? Global.SERVER_URL : "https://live-server.example";
                            playUrl = UrlBuilder.concat(new StringBuilder().append(domain).append("/live/").append(user)
                                    .append("/").append(pass).append("/"), channelItem.id, ".ts");
                            channelItem.url = playUrl;
                        }
                        // Runs before the player check, so the change is reported even when no
                        // player exists.
                        ApiClient.onChannelChanged(liveActivity, channelItem);
                        try {
                            if (liveActivity.player != null) {
                                // Tracking needs an id; playback still proceeds without one.
                                if (channelItem.id != null) {
                                    PlaybackTracker.getInstance().track(channelItem.id, channelItem.title);
                                }
                                
                                MediaItem mediaItem = MediaItem.fromUri(Uri.parse(playUrl));
                                liveActivity.player.setMediaItem(mediaItem);
                                liveActivity.player.prepare();
                                liveActivity.player.play();
                                liveActivity.startPlayback();
                            }
                        } catch (Exception e) {
                            // Silent error handling
                        }
                    }
                }
                return;
        }
    }
}
