/*
 * Runs settings-screen jobs selected by taskId. Cases 0 to 3 do blocking file or network work and
 * hand their results to the activity's mainHandler: 0 sums the sizes of the cache, external cache
 * and code cache directories. 1 deletes them along with Glide's disk cache, 2 downloads an update
 * package with progress, and 3 measures download speed. The default case touches views, and case 1
 * posts it to mainHandler as taskId 4.
 */
package app.ui2;

import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.tasks.ActionRunnable;

import com.bumptech.glide.Glide;
import com.syrerix.code.SettingsActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SettingsTask implements Runnable {
    /**
     * 4, or any other value above 3, reaches the default case.
     */
    public final int taskId;
    public final SettingsActivity activity;

    public SettingsTask(final SettingsActivity activity, final int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final int taskId = this.taskId;
        final SettingsActivity activity = this.activity;
        switch (taskId) {
            case 0: {
                long directorySize = SettingsActivity.directorySize(activity.getCacheDir());
                final long total = directorySize + SettingsActivity.directorySize(activity.getExternalCacheDir());
                File codeCacheDir = activity.getCodeCacheDir();
                directorySize = total;
                if (codeCacheDir != null) {
                    // Example: 2 MB in the cache plus 1 MB external plus 512 KB code cache gives
                    // 3.5 MB, which formatSize turns into text for the posted ActionRunnable.
                    directorySize = total + SettingsActivity.directorySize(codeCacheDir);
                }
                activity.mainHandler.post(new ActionRunnable(9, activity, SettingsActivity.formatSize(directorySize)));
                return;
            }
            case 1: {
                try {
                    SettingsActivity.deleteRecursive(activity.getCacheDir());
                    SettingsActivity.deleteRecursive(activity.getExternalCacheDir());
                    SettingsActivity.deleteRecursive(activity.getCodeCacheDir());
                    // Glide requires clearDiskCache to be called off the main thread.
                    Glide.get(activity.getApplicationContext()).clearDiskCache();
                }
                catch (Exception ex) {
                    Log.e("SettingsActivity", "Error clearing cache", ex);
                }
                // Glide's clearMemory must run on the main thread, so it and the UI reset are left
                // to the default case posted here.
                activity.mainHandler.post(new SettingsTask(activity, 4));
                return;
            }
            case 2: {
                final Handler mainHandler = activity.mainHandler;
                final File externalFilesDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (externalFilesDir != null) {
                    externalFilesDir.mkdirs();
                }
                // The millisecond timestamp gives each download its own file name.
                final File file = new File(externalFilesDir, "EchooTV_Update_" + System.currentTimeMillis() + ".apk");
                boolean success = false;
                HttpURLConnection connection = null;
                BufferedInputStream bufferedInputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    connection = (HttpURLConnection)new URL(activity.updatePackageUrl).openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setRequestProperty("User-Agent", "IPTVSmartersPlayer");
                    // getContentLength returns -1 when the server sends no length, which turns off
                    // the progress posts below.
                    final int contentLength = connection.getContentLength();
                    bufferedInputStream = new BufferedInputStream(connection.getInputStream());
                    fileOutputStream = new FileOutputStream(file);
                    final byte[] buffer = new byte[8192];
                    long downloaded = 0L;
                    while (true) {
                        final int read = bufferedInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        downloaded += read;
                        fileOutputStream.write(buffer, 0, read);
                        if (contentLength > 0) {
                            // Multiplying before dividing keeps the percentage exact: 4,194,304
                            // bytes of an 8,388,608-byte file gives 419,430,400 / 8,388,608 = 50.
                            final int progress = (int)(downloaded * 100L / contentLength);
                            // One update is posted per chunk read, so an 8 MB file posts at least
                            // 1,024 of them.
                            mainHandler.post(new androidx.media3.exoplayer.audio.j_2(activity, progress, downloaded, contentLength, 1));
                        }
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    bufferedInputStream.close();
                    // success is set only after the flush and both closes complete; the finally
                    // block covers the paths where an exception skipped these closes.
                    success = true;
                }
                catch (Exception ex) {
                    Log.e("SettingsActivity", "Failed downloading update APK", ex);
                }
                finally {
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        }
                        catch (Exception ignored) {}
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        }
                        catch (Exception ignored) {}
                    }
                    if (!success) {
                        // A failed or partial download leaves no file behind, while
                        // UpdateInstallRunnable below still receives the path, with success false.
                        file.delete();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                mainHandler.post(new UpdateInstallRunnable(activity, success, file));
                return;
            }
            case 3: {
                final String[] speedTestUrls = SettingsActivity.speedTestUrls;
                final Handler mainHandler = activity.mainHandler;
                boolean measured = false;
                double measuredSpeed = 0.0;
                // Tries the first three speedTestUrls in order, so the array must hold at least
                // three entries. It stops at the first URL that answers with a 2xx status; a
                // non-2xx response or an exception moves on to the next.
                for (int i = 0; i < 3; i++) {
                    final String url = speedTestUrls[i];
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection)new URL(url).openConnection();
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(8000);
                        connection.setReadTimeout(12000);
                        connection.setRequestProperty("User-Agent", "IPTVSmartersPlayer");
                        connection.connect();
                        if (connection.getResponseCode() >= 200 && connection.getResponseCode() < 300) {
                            final long startTime = System.currentTimeMillis();
                            final InputStream inputStream = connection.getInputStream();
                            final byte[] buffer = new byte[32768];
                            long totalRead = 0L;
                            long lastUpdate = 0L;
                            long elapsed;
                            // Read for at most ~4.5 s or 10 MB, posting interim speeds every 250 ms
                            do {
                                final int read = inputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                totalRead += read;
                                elapsed = System.currentTimeMillis() - startTime;
                                // Interim speeds wait until 300 ms have passed and then post at
                                // most about four times a second.
                                if (elapsed - lastUpdate > 250L && elapsed > 300L) {
                                    // Bytes times 8 gives bits, and bits per millisecond divided
                                    // by 1000 gives megabits per second: 3,000,000 bytes after
                                    // 2,000 ms gives 24,000,000 / 2,000,000 = 12.0.
                                    mainHandler.post(new SpeedTestRunnable(activity, totalRead * 8.0 / (elapsed * 1000.0), 0));
                                    lastUpdate = elapsed;
                                }
                            } while (elapsed < 4500L && totalRead < 10485760L);
                            inputStream.close();
                            // The final figure uses the full elapsed time, including the read that
                            // ended the loop, with a floor of 1 ms so it never divides by zero.
                            measuredSpeed = totalRead * 8.0 / (Math.max(1L, System.currentTimeMillis() - startTime) * 1000.0);
                            measured = true;
                        }
                    }
                    catch (Exception ex) {
                        Log.w("SettingsActivity", "Speed test download failed", ex);
                    }
                    finally {
                        if (connection != null) {
                            try {
                                connection.disconnect();
                            }
                            catch (Exception ignored) {}
                        }
                    }
                    if (measured) {
                        break;
                    }
                }
                // Zero is reported when every URL failed or the measured speed was not positive;
                // this final post carries flag 1, while the interim ones carry 0.
                final double speed = (!measured || measuredSpeed <= 0.0) ? 0.0 : measuredSpeed;
                mainHandler.post(new SpeedTestRunnable(activity, speed, 1));
                return;
            }
            default: {
                try {
                    Glide.get(activity.getApplicationContext()).clearMemory();
                }
                catch (Exception ignored) {}
                // Re-enables the clear-cache button and shows a zero size without measuring the
                // directories again.
                final View clearCacheButton = activity.clearCacheButton;
                if (clearCacheButton != null) {
                    clearCacheButton.setEnabled(true);
                }
                final TextView cacheSizeText = activity.cacheSizeText;
                if (cacheSizeText != null) {
                    cacheSizeText.setText("Cache Size: 0.0 B (Clean)");
                }
                Toast.makeText(activity, "Cache cleared successfully", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
