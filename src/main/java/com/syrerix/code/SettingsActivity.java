/*
 * Runs a settings screen that splits work between UI-thread setup and tasks on a three-thread
 * pool. onCreate binds views, shows fixed version strings and the account fields from Global, and
 * sets the PIN status. It then starts a background cache-size task, attaches click listeners
 * identified by integer codes, and begins a silent update check. startDownload refuses to run
 * while updatePackageUrl is blank, and that field starts empty. The static helpers walk directory
 * trees to size or delete them and turn byte counts into text, and onDestroy stops the pool.
 */
package com.syrerix.code;

import app.series.DeviceIdentity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.exoplayer.audio.h_2;

import app.ui2.SettingsClickListener;
import app.ui2.SettingsTask;

import com.syrerix.model.Global;
import com.syrerix.model.KidsModeManager;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SettingsActivity shows update checking and download, cache size and clearing,
 * the parental PIN, a network speed test and the account details.
 */
public class SettingsActivity extends Activity {

    /**
     * Three worker threads shared by the cache-size, update-check and download tasks. mainHandler
     * is bound to the main looper, so work posted through it runs on the UI thread.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Update elements
    public TextView topVersionText;
    public TextView currentVersionText;
    public TextView updateStatusText;
    public LinearLayout updateProgressBox;
    public ProgressBar updateProgressBar;
    public TextView updateProgressPercent;
    public Button checkUpdateButton;
    public Button installUpdateButton;

    // Storage elements
    public TextView cacheSizeText;
    public Button clearCacheButton;

    // Parental Security elements
    public TextView pinStatusText;
    public Button changePinButton;

    // Network elements
    public TextView speedStatusText;
    public TextView speedRecommendation;
    public Button runSpeedTestButton;
    public Button applyWifiButton;
    public Button applyEthernetButton;

    // Account elements
    public TextView codeText;
    public TextView macText;
    public TextView expireText;

    // Control Buttons
    public View backButton;
    public Button logoutButton;

    /**
     * Starts empty, so startDownload rejects every download until a package URL is stored here.
     */
    public String updatePackageUrl = "";
    public boolean busy = false;

    /**
     * Candidate download endpoints for the network speed test, one plain HTTP and two HTTPS.
     */
    public static final String[] speedTestUrls = {
        "https://speed.cloudflare.com/__down?bytes=15000000",
        "https://proof.ovh.net/files/10Mb.dat",
        "http://speedtest.tele2.net/10MB.zip"
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        // 1. Bind UI components
        backButton = findViewById(R.id.btn_settings_back);
        topVersionText = findViewById(R.id.tv_settings_top_ver);
        currentVersionText = findViewById(R.id.tv_update_current_ver);
        updateStatusText = findViewById(R.id.tv_update_status);
        updateProgressBox = findViewById(R.id.ll_update_progress);
        updateProgressBar = findViewById(R.id.pb_update_progress);
        updateProgressPercent = findViewById(R.id.tv_update_progress_percent);
        checkUpdateButton = findViewById(R.id.btn_check_update);
        installUpdateButton = findViewById(R.id.btn_install_update);

        cacheSizeText = findViewById(R.id.tv_cache_size);
        clearCacheButton = findViewById(R.id.btn_clear_cache);

        pinStatusText = findViewById(R.id.tv_pin_status);
        changePinButton = findViewById(R.id.btn_change_pin);

        speedStatusText = findViewById(R.id.tv_speed_status);
        speedRecommendation = findViewById(R.id.tv_speed_recommendation);
        runSpeedTestButton = findViewById(R.id.btn_run_speed_test);
        applyWifiButton = findViewById(R.id.btn_apply_wifi);
        applyEthernetButton = findViewById(R.id.btn_apply_ethernet);

        codeText = findViewById(R.id.tv_settings_code);
        macText = findViewById(R.id.tv_settings_mac);
        expireText = findViewById(R.id.tv_settings_expire);
        logoutButton = findViewById(R.id.btn_settings_logout);

        // 2. Initialize properties
        if (topVersionText != null) topVersionText.setText("Echoo v2.0.0 (Build 100)");
        if (currentVersionText != null) currentVersionText.setText("Current Version: v2.0.0 (Build 100)");

        // Refresh the device MAC and show the account details
        Global.mac = DeviceIdentity.getDeviceMac(this);

        if (codeText != null) {
            String code = Global.code;
            // Each account line has its own fallback when the Global value is null or empty: N/A
            // for the code and the MAC, and Active for the expiry date.
            codeText.setText("Active Code: " + ((code != null && !code.isEmpty()) ? Global.code : "N/A"));
        }
        if (macText != null) {
            String mac = Global.mac;
            macText.setText("Device MAC: " + ((mac != null && !mac.isEmpty()) ? Global.mac : "N/A"));
        }
        if (expireText != null) {
            String expire = Global.expire;
            expireText.setText("Expiration Date: " + ((expire != null && !expire.isEmpty()) ? Global.expire : "Active"));
        }

        refreshPinStatus();

        // Populate cache size in background
        if (cacheSizeText != null) {
            // Placeholder text shown while the background task runs. The task is started only when
            // this view exists.
            cacheSizeText.setText("Calculating cache size...");
            executor.execute(new SettingsTask(this, 0));
        }

        // 3. Register Listeners
        if (backButton != null) {
            backButton.setOnClickListener(new SettingsClickListener(this, 0));
            // Initial focus goes to the back control.
            backButton.requestFocus();
        }

        if (checkUpdateButton != null) {
            checkUpdateButton.setOnClickListener(new SettingsClickListener(this, 1));
        }

        if (installUpdateButton != null) {
            installUpdateButton.setOnClickListener(new SettingsClickListener(this, 2));
        }

        if (clearCacheButton != null) {
            clearCacheButton.setOnClickListener(new SettingsClickListener(this, 3));
        }

        if (changePinButton != null) {
            changePinButton.setOnClickListener(new SettingsClickListener(this, 4));
        }

        if (runSpeedTestButton != null) {
            runSpeedTestButton.setOnClickListener(new SettingsClickListener(this, 5));
        }

        if (applyWifiButton != null) {
            applyWifiButton.setOnClickListener(new SettingsClickListener(this, 6));
        }

        if (applyEthernetButton != null) {
            applyEthernetButton.setOnClickListener(new SettingsClickListener(this, 7));
        }

        if (logoutButton != null) {
            logoutButton.setOnClickListener(new SettingsClickListener(this, 8));
        }

        // 4. Check for updates on start
        checkForUpdates(false);
    }

    public final void checkForUpdates(boolean showToast) {
        // showToast separates a user-started check, which shows status text and disables the
        // button, from the silent check made in onCreate. Both queue the same background task and
        // pass the flag on to it.
        if (updateStatusText != null && showToast) {
            updateStatusText.setText("Checking for updates from server...");
            updateStatusText.setTextColor(0xFFDCE2EE);
        }
        if (checkUpdateButton != null && showToast) {
            checkUpdateButton.setEnabled(false);
            checkUpdateButton.setText("Checking...");
        }

        executor.execute(new h_2(2, this, showToast));
    }

    public final void startDownload() {
        // A null or blank URL ends with a toast and changes nothing. Otherwise the progress box
        // resets to 0 and the install button is disabled before the task is queued, so it cannot
        // be tapped again while disabled.
        if (updatePackageUrl == null || updatePackageUrl.trim().isEmpty()) {
            Toast.makeText(this, "No update package available to download", Toast.LENGTH_SHORT).show();
            return;
        }

        if (updateProgressBox != null) updateProgressBox.setVisibility(View.VISIBLE);
        if (updateProgressBar != null) updateProgressBar.setProgress(0);
        if (updateProgressPercent != null) updateProgressPercent.setText("Starting download...");
        if (installUpdateButton != null) {
            installUpdateButton.setEnabled(false);
            installUpdateButton.setText("Downloading...");
        }

        executor.execute(new SettingsTask(this, 2));
    }

    public final void refreshPinStatus() {
        if (pinStatusText != null) {
            String pin = KidsModeManager.getKidsPin(this);
            // Only an exact stored value of 0000 is reported as the default. Any other value,
            // including null, counts as a custom PIN.
            if ("0000".equals(pin)) {
                pinStatusText.setText("PIN Protected (Default: 0000)");
            } else {
                pinStatusText.setText("PIN Protected (Custom PIN Set)");
            }
        }
    }

    /**
     * Depth-first: children are removed before their parent, so each directory is already emptied
     * when its own delete is called. A null or missing path returns at once. A plain file has no
     * children, so it is deleted directly. Failed deletes are ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists()) return;
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteRecursive(child);
                } else {
                    child.delete();
                }
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Adds up file lengths through all nested folders. Directories add only their contents. A
     * plain file yields null from listFiles, so passing a file directly gives 0.
     */
    public static long directorySize(File directory) {
        long length = 0;
        if (directory == null || !directory.exists()) return 0;
        File[] list = directory.listFiles();
        if (list != null) {
            for (File f : list) {
                if (f.isDirectory()) {
                    length += directorySize(f);
                } else {
                    length += f.length();
                }
            }
        }
        return length;
    }

    /**
     * Picks the unit by powers of 1024, e.g. 1536 gives 1.5 KB, 5242880 gives 5.0 MB and
     * 3221225472 gives 3.00 GB. Zero or negative sizes read 0.0 B. Locale.US keeps the decimal
     * separator a dot in every locale.
     */
    public static String formatSize(long size) {
        if (size <= 0) return "0.0 B";
        if (size < 1024) return size + " B";
        if (size < 1048576) return String.format(Locale.US, "%.1f KB", size / 1024.0);
        double s = size;
        if (size < 1073741824L) {
            return String.format(Locale.US, "%.1f MB", s / 1048576.0);
        }
        return String.format(Locale.US, "%.2f GB", s / 1073741824.0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts running tasks and discards queued ones when the activity is
        // destroyed.
        executor.shutdownNow();
    }
}
