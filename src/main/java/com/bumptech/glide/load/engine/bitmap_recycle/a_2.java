package com.bumptech.glide.load.engine.bitmap_recycle;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import com.syrerix.model.DownloadEngine;

/**
 * The download notification channel of DownloadEngine (API 26+; the engine checks the version):
 * d() creates it, q() sets how it shows. Only the package name is Glide's.
 */
public final class a_2 {
    public static NotificationChannel d() {
        return new NotificationChannel(DownloadEngine.NOTIF_CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * Progress updates come often: the channel describes itself and puts no badge on the icon.
     */
    public static void q(NotificationChannel channel) {
        channel.setDescription("Download progress");
        channel.setShowBadge(false);
    }
}
