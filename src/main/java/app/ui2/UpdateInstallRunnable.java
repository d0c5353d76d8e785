/*
 * Runs after an update download finishes: it resets the install button, then either starts the
 * system package installer for the downloaded APK or reports failure. It touches views, so it
 * needs to run on the main thread.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.syrerix.code.SettingsActivity;

import java.io.File;

public final class UpdateInstallRunnable implements Runnable {
    private final SettingsActivity activity;
    private final boolean success;
    private final File apkFile;
    
    public UpdateInstallRunnable(SettingsActivity activity, boolean success, File apkFile) { this.activity = activity; this.success = success; this.apkFile = apkFile; }
    
    @Override public void run() {
        // The button is reset first, so it becomes usable again whatever happens below.
        if (activity.installUpdateButton != null) {
            activity.installUpdateButton.setEnabled(true);
            activity.installUpdateButton.setText("Install Update");
        }
        
        // A success flag is not enough on its own; a missing file also takes the failure branch.
        if (success && apkFile.exists()) {
            if (activity.updateProgressPercent != null) activity.updateProgressPercent.setText("Download complete! Launching installer...");
            
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From Android 8.0 the app needs the per-app "install unknown apps"
                    // permission. Without it the matching settings screen opens and the method
                    // returns, so the install only starts on a later run after the user allows it.
                    if (!activity.getPackageManager().canRequestPackageInstalls()) {
                        Toast.makeText(activity, "Please allow app installation from unknown sources", Toast.LENGTH_LONG).show();
                        Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                        settingsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(settingsIntent);
                        return;
                    }
                }
                // The authority must match a FileProvider declared in the manifest as package name
                // plus ".provider"; otherwise getUriForFile throws IllegalArgumentException, which
                // the catch below reports.
                Uri apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content URI; setFlags
                // replaces any flags set earlier on the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            } catch (Exception e) {
                Log.e("SettingsActivity", "Failed to launch package installer", e);
                Toast.makeText(activity, "Unable to launch installer: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            if (activity.updateProgressPercent != null) activity.updateProgressPercent.setText("Download failed. Please check your internet connection.");
            Toast.makeText(activity, "Download failed / فشل تحميل التحديث", Toast.LENGTH_SHORT).show();
        }
    }
}
