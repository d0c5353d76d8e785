package androidx.fragment.app;

import android.app.Activity;
import android.support.v4.media.g_2;

import app.series.TrailerLauncher;

/**
 * Background trailer lookup started by TrailerLauncher.playTrailer. e is the activity, d the
 * title and g the title key under which the found id is kept; the result goes to g_2's trailer
 * branch on the UI thread, which plays it or says that no trailer is available.
 */
public final class f_2 implements Runnable {
    public final Object e;
    public final Object d;
    public final Object g;
    public final String year;
    public final boolean isSeries;

    public f_2(Activity activity, String title, String year, boolean isSeries, String key) {
        this.e = activity;
        this.d = title;
        this.g = key;
        this.year = year;
        this.isSeries = isSeries;
    }

    @Override
    public final void run() {
        String videoId = TrailerLauncher.findTrailerId((String) d, year, isSeries);
        ((Activity) e).runOnUiThread(new g_2(0, this, videoId));
    }
}
