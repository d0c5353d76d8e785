package androidx.media3.exoplayer.audio;

import com.syrerix.code.SettingsActivity;

import java.util.Locale;

/**
 * Progress update posted to the UI thread; {@code b} selects the action. 1 shows the update APK
 * download progress on the settings screen: percent, and megabytes read of the total.
 */
public final class j_2 implements Runnable {
    public final int b;
    public final SettingsActivity c;
    public final int d;
    public final long e;
    public final int f;

    public j_2(SettingsActivity activity, int progress, long downloaded, int total, int kind) {
        this.b = kind;
        this.c = activity;
        this.d = progress;
        this.e = downloaded;
        this.f = total;
    }

    @Override
    public final void run() {
        switch (this.b) {
            default: {
                SettingsActivity activity = this.c;
                if (activity.updateProgressBar != null) {
                    activity.updateProgressBar.setProgress(this.d);
                }
                if (activity.updateProgressPercent != null) {
                    // Locale.US keeps the decimal point, e.g. "42% (4.2 MB / 10.0 MB)".
                    activity.updateProgressPercent.setText(String.format(Locale.US, "%d%% (%.1f MB / %.1f MB)",
                            this.d, this.e / 1048576.0, this.f / 1048576.0));
                }
                return;
            }
        }
    }
}
