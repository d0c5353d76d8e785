/*
 * Posts speed-test results to the settings screen's views. Mode 0 shows an in-progress reading.
 * Any other mode is the final result, which clears the activity's busy flag, re-enables the button
 * as Retest, and rates the speed.
 */
package app.ui2;

import android.widget.TextView;

import com.syrerix.code.SettingsActivity;

import java.util.Locale;

public final class SpeedTestRunnable implements Runnable {

    public final double speedMbps;
    public final SettingsActivity activity;
    public final int mode;

    public SpeedTestRunnable(SettingsActivity activity, double speedMbps, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.speedMbps = speedMbps;
    }


    @Override
    public void run() {
        switch (mode) {
            case 0:
                if (activity.speedStatusText != null) {
                    // Locale.US keeps a dot as the decimal separator, and one decimal place is
                    // shown, so 7.46 displays as 7.5 Mbps.
                    activity.speedStatusText.setText(String.format(Locale.US, "Testing download speed... %.1f Mbps", speedMbps));
                }
                break;

            default:
                activity.busy = false;
                if (activity.runSpeedTestButton != null) {
                    activity.runSpeedTestButton.setEnabled(true);
                    activity.runSpeedTestButton.setText("Retest");
                }

                String statusLabel;
                int statusColor;
                String recommendation;
                // Bands are checked from highest down with inclusive lower bounds. 25 and up rates
                // Excellent with a 4K cap, 10 to under 25 Good, 4 to under 10 Fair, and anything
                // lower, including zero, Slow. For example, 12.3 gives "12.3 Mbps - Good" and a
                // 1080p cap.
                if (speedMbps >= 25.0) {
                    statusLabel = "Excellent";
                    statusColor = 0xFF4CAF50;
                    recommendation = "4K UHD";
                } else if (speedMbps >= 10.0) {
                    statusLabel = "Good";
                    statusColor = 0xFF81C784;
                    recommendation = "1080p FHD";
                } else if (speedMbps >= 4.0) {
                    statusLabel = "Fair";
                    statusColor = 0xFFFFB74D;
                    recommendation = "720p HD";
                } else {
                    statusLabel = "Slow";
                    statusColor = 0xFFFF5722;
                    recommendation = "Auto (SD / Low Latency)";
                }

                TextView statusText = activity.speedStatusText;
                if (statusText != null) {
                    statusText.setTextColor(statusColor);
                    activity.speedStatusText.setText(String.format(Locale.US, "%.1f Mbps - %s", speedMbps, statusLabel));
                }
                if (activity.speedRecommendation != null) {
                    activity.speedRecommendation.setText("Recommended quality cap: " + recommendation);
                }
                break;
        }
    }
}
