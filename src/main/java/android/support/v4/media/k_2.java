/*
 * Picks a media-browser implementation by platform level: e_2 on API 26 and later, d_2 on 23 to
 * 25, and c_2 below 23.
 */
package android.support.v4.media;

import app.series.QuranStore;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public final class k_2 {
    /**
     * True when the MediaBrowserCompat tag is loggable at debug level, which is 3.
     */
    public static final boolean b = Log.isLoggable("MediaBrowserCompat", 3);

    public final c_2 a;

    public k_2(Context context, ComponentName componentName, QuranStore quranStore) {
        if (Build.VERSION.SDK_INT >= 26) {
            a = new e_2(context, componentName, quranStore);
        } else {
            a = Build.VERSION.SDK_INT >= 23 ? new d_2(context, componentName, quranStore) : new c_2(context, componentName, quranStore);
        }
    }
}
