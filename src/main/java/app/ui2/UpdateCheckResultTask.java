/*
 * Shows the result of an update check on the settings screen. It re-enables the check button, then
 * either offers the download, when versionCode is above 100 and a download URL is present, or
 * reports that the app is current. Each view is null-checked before use.
 */
package app.ui2;

import android.view.View;
import android.widget.Toast;

import com.syrerix.code.SettingsActivity;

public final class UpdateCheckResultTask implements Runnable {
    public final SettingsActivity activity;
    public final String changelog;
    public final String downloadUrl;
    public final boolean showToast;
    public final String version;
    public final int versionCode;

    public UpdateCheckResultTask(final SettingsActivity activity, final int versionCode, final String downloadUrl, final String version, final String changelog, final boolean showToast) {
        this.activity = activity;
        this.versionCode = versionCode;
        this.downloadUrl = downloadUrl;
        this.version = version;
        this.changelog = changelog;
        this.showToast = showToast;
    }

    @Override
    public final void run() {
        final SettingsActivity activity = this.activity;
        if (activity.checkUpdateButton != null) {
            activity.checkUpdateButton.setEnabled(true);
            activity.checkUpdateButton.setText("Check for Update");
        }
        // A versionCode of 101 with a URL offers the update; 100 or an empty URL takes the
        // up-to-date branch. downloadUrl must not be null, because isEmpty is called on it.
        if (this.versionCode > 100 && !this.downloadUrl.isEmpty()) {
            // SettingsTask's download case reads the package location from this field.
            activity.updatePackageUrl = this.downloadUrl;
            if (activity.updateStatusText != null) {
                activity.updateStatusText.setTextColor(-11751600);
                activity.updateStatusText.setText("New version v" + this.version + " is available!\n" + this.changelog);
            }
            if (activity.installUpdateButton != null) {
                activity.installUpdateButton.setVisibility(View.VISIBLE);
                activity.installUpdateButton.setText("Download & Install v" + this.version);
                activity.installUpdateButton.requestFocus();
            }
            if (activity.getIntent().getBooleanExtra("auto_update", false)) {
                // The extra is cleared before startDownload, so a later check on the same intent
                // does not start a second download on its own.
                activity.getIntent().putExtra("auto_update", false);
                activity.startDownload();
            }
        }
        else {
            if (activity.updateStatusText != null) {
                activity.updateStatusText.setTextColor(-7431768);
                activity.updateStatusText.setText("Your application is up to date (Latest Version: v2.0.0).");
            }
            if (activity.installUpdateButton != null) {
                activity.installUpdateButton.setVisibility(View.GONE);
            }
            // Lets callers run a check without a toast; the up-to-date message then appears only
            // in the status text.
            if (this.showToast) {
                Toast.makeText(activity, "App is up to date! / \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0645\u062d\u062f\u062b \u0644\u0622\u062e\u0631 \u0625\u0635\u062f\u0627\u0631", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
