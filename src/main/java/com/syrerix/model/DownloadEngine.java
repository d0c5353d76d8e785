/*
 * Runs media downloads on a two-thread pool and keeps their state as one JSON array in shared
 * preferences. startDownload resolves and rewrites the URL, stores a DOWNLOADING entry, then a
 * worker runs processDownload, which picks the HLS or the direct path. Both paths write a file,
 * save progress through updateItem, and report it to listeners on the main thread and in one
 * notification per item. deleteDownload removes the entry, file and notification and marks the id
 * in deletedIds, so the next updateItem from a still-running worker throws and that worker cleans
 * up. The single shared instance comes from getInstance.
 */
package com.syrerix.model;

import app.series.ApiClient;

import com.syrerix.code.R;

import com.bumptech.glide.load.engine.bitmap_recycle.a_2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

public class DownloadEngine {

    private static final String TAG = "DownloadEngine";
    /**
     * Preference file and key holding the whole download list as one JSON string; within this
     * class only getAllDownloads and saveDownloads touch prefs.
     */
    private static final String PREF_NAME = "echoo_downloads_pref";
    private static final String KEY_DOWNLOADS_JSON = "downloads_list";
    /**
     * Channel id passed to every Notification.Builder that showNotification creates.
     */
    public static final String NOTIF_CHANNEL_ID = "echoo_download_channel";
    /**
     * Scheme and host that sanitizeStreamUrl puts in front of matching stream URLs.
     */
    private static final String WORKER_BASE = "https://cdn.streamworker.example";
    /**
     * Sent as the User-Agent header on every request the engine makes: redirect hops, probes,
     * playlists and HLS segments.
     */
    private static final String USER_AGENT = "REDLINECLIENT G90 V10.36";

    /**
     * Lazily created singleton; getInstance is synchronized, so two threads cannot each build an
     * engine.
     */
    private static DownloadEngine instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final ExecutorService executor;
    private final Handler mainHandler;
    private final NotificationManager notificationManager;
    /**
     * The notify methods copy this list before iterating, so a listener that adds or removes
     * listeners inside its callback does not disturb the loop.
     */
    private final List<DownloadListener> listeners = Collections.synchronizedList(new ArrayList<DownloadListener>());
    // Ids deleted while a worker may still run them, until they are started again.
    private final Set<String> deletedIds = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Callbacks posted on the main looper by the notify methods; each receives the same
     * DownloadItem object the worker keeps changing, not a copy.
     */
    public interface DownloadListener {
        void onDownloadUpdated(DownloadItem item);
        void onDownloadCompleted(DownloadItem item);
        void onDownloadFailed(DownloadItem item, String reason);
    }

    /**
     * The first caller's context is used only to reach its application context; context arguments
     * on later calls are ignored.
     */
    public static synchronized DownloadEngine getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadEngine(context);
        }
        return instance;
    }

    /**
     * Keeps the application context so the long-lived singleton holds no activity. With a pool of
     * 2, at most two downloads run at once and further ones wait in the executor queue.
     */
    private DownloadEngine(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        this.executor = Executors.newFixedThreadPool(2);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotificationChannel();
    }

    /**
     * Runs only on API 26 and above, where notification channels exist; the NotificationChannel
     * comes from a_2 and is registered once, when the engine is built.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = a_2.d();
            a_2.q(channel);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Ignores null and an already registered listener, so registering the same listener again does
     * not make it fire twice.
     */
    public void addListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Parses the stored JSON into new DownloadItem objects on each call, so callers can change the
     * returned items without touching storage. A missing key gives an empty list. A parse error is
     * logged, and the items read before it, possibly none, are returned.
     */
    public synchronized List<DownloadItem> getAllDownloads() {
        List<DownloadItem> items = new ArrayList<DownloadItem>();
        String json = prefs.getString(KEY_DOWNLOADS_JSON, "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                DownloadItem item = DownloadItem.fromJson(array.getJSONObject(i));
                if (item != null) {
                    items.add(item);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to read downloads JSON: " + e.getMessage());
        }
        return items;
    }

    /**
     * Rebuilds the array from the list, skipping null entries, and stores it with apply(), which
     * updates the in-memory preferences at once and writes to disk in the background.
     */
    private synchronized void saveDownloads(List<DownloadItem> items) {
        try {
            JSONArray array = new JSONArray();
            for (DownloadItem item : items) {
                if (item != null) {
                    array.put(item.toJson());
                }
            }
            prefs.edit().putString(KEY_DOWNLOADS_JSON, array.toString()).apply();
        } catch (Exception e) {
            Log.e(TAG, "Failed to save downloads JSON: " + e.getMessage());
        }
    }

    /**
     * Reads, changes and writes the whole list under this object's lock, so concurrent workers
     * cannot lose each other's updates. An unknown id is inserted at the front, keeping the newest
     * entries first. A deleted id is not inserted again: its worker stops here.
     */
    public synchronized void updateItem(DownloadItem updatedItem) {
        // The CancellationException travels out of processDownload into the worker's catch in
        // startDownload, which then removes the file and the notification instead of recording a
        // failure.
        if (deletedIds.contains(updatedItem.id)) {
            throw new CancellationException("Download deleted");
        }
        List<DownloadItem> items = getAllDownloads();
        boolean found = false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id.equals(updatedItem.id)) {
                items.set(i, updatedItem);
                found = true;
                break;
            }
        }
        if (!found) {
            items.add(0, updatedItem);
        }
        saveDownloads(items);
    }

    /**
     * Removes only the first entry with this id; an unknown id changes nothing, not even
     * deletedIds. The id is marked before saving, and because updateItem waits for this same lock,
     * a running worker's next save finds the mark and throws.
     */
    public synchronized void deleteDownload(String id) {
        List<DownloadItem> items = getAllDownloads();
        DownloadItem itemToDelete = null;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id.equals(id)) {
                itemToDelete = items.remove(i);
                break;
            }
        }

        if (itemToDelete != null) {
            deletedIds.add(id);
            saveDownloads(items);
            // Delete actual file from storage if it exists
            if (itemToDelete.localFilePath != null && !itemToDelete.localFilePath.isEmpty()) {
                File file = new File(itemToDelete.localFilePath);
                if (file.exists()) {
                    try {
                        file.delete();
                    } catch (Exception ignored) {}
                }
            }
            // Cancel notification
            if (notificationManager != null) {
                // Uses the same Math.abs of the id's hash as showNotification, so this cancels the
                // notification posted for this item.
                notificationManager.cancel(Math.abs(itemToDelete.id.hashCode()));
            }
            // Listeners learn of the removal through onDownloadUpdated, since DownloadListener has
            // no separate deletion callback.
            notifyUpdated(itemToDelete);
        }
    }

    /**
     * Returns without doing anything for a null or blank URL. Otherwise it saves and announces the
     * item as DOWNLOADING at 0% on the calling thread, queues the transfer on the executor and
     * returns at once. Starting an id that already exists replaces its stored entry, because
     * updateItem matches by id.
     */
    public void startDownload(String id, String title, String posterUrl, String rawStreamUrl, String contentType) {
        if (rawStreamUrl == null || rawStreamUrl.trim().isEmpty()) {
            return;
        }

        // The trimmed URL goes through ApiClient.resolveUrl and then sanitizeStreamUrl; the result
        // is what item.streamUrl stores and what the worker fetches.
        String unwrapped = ApiClient.resolveUrl(context, rawStreamUrl.trim());
        final String clean = sanitizeStreamUrl(unwrapped);

        // Clears any earlier delete mark first, otherwise the updateItem below would throw
        // CancellationException for an id that is downloaded again.
        deletedIds.remove(id);
        final DownloadItem item = new DownloadItem(id, title, posterUrl, clean, contentType);
        item.status = DownloadItem.STATUS_DOWNLOADING;
        item.progressPercent = 0;
        updateItem(item);

        notifyUpdated(item);
        showNotification(item);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    processDownload(item);
                } catch (Exception e) {
                    // Every exception from the worker lands here, including the
                    // CancellationException updateItem throws after a delete; checking deletedIds
                    // tells the two cases apart.
                    if (deletedIds.contains(item.id)) {
                        // Deleted while running: no entry, file or notification is left behind.
                        if (item.localFilePath != null) new File(item.localFilePath).delete();
                        if (notificationManager != null) notificationManager.cancel(Math.abs(item.id.hashCode()));
                        return;
                    }
                    Log.e(TAG, "Download failed for " + title + ": " + e.getMessage(), e);
                    // In the failure case the item is stored as FAILED with the exception message,
                    // or a generic text when the message is null, and both listeners and the
                    // notification show it.
                    item.status = DownloadItem.STATUS_FAILED;
                    item.failureReason = (e.getMessage() != null) ? e.getMessage() : "Network or storage error";
                    updateItem(item);
                    notifyFailed(item, item.failureReason);
                    showNotification(item);
                }
            }
        });
    }

    /**
     * Picks the target folder and file name, decides whether the stream is HLS, and hands off to
     * downloadHlsStream or downloadDirectStream, which mark the item complete themselves; any
     * exception goes back to the worker in startDownload.
     */
    private void processDownload(DownloadItem item) throws Exception {
        // App-specific Download folder, with internal storage as fallback
        File downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Falls back when external storage is unavailable (null) or its folder is missing; mkdirs
        // then creates a downloads folder under internal storage.
        if (downloadDir == null || !downloadDir.exists()) {
            downloadDir = new File(context.getFilesDir(), "downloads");
            downloadDir.mkdirs();
        }

        // Each run of characters not allowed in file names becomes one underscore, so "Show: Part
        // 1/2" gives "Show_ Part 1_2". A null title gives "media" and a title left empty uses the
        // item id. Two downloads with the same title and extension write to the same file.
        String safeFileName = (item.title != null) ? item.title.replaceAll("[\\\\/:*?\"<>|]+", "_").trim() : "media";
        if (safeFileName.isEmpty()) {
            safeFileName = item.id;
        }

        // A URL containing .m3u8 anywhere, in the path or the query, is treated as HLS with no
        // network check.
        boolean isHls = item.streamUrl.toLowerCase().contains(".m3u8");

        // Check connection header first if extension isn't obvious
        if (!isHls) {
            HttpURLConnection checkConn = null;
            try {
                // The probe follows redirects and reads only the Content-Type; if it fails, the
                // failure is ignored and the direct path is tried.
                checkConn = openConnectionWithRedirects(item.streamUrl);
                String ct = checkConn.getContentType();
                if (ct != null && (ct.contains("mpegurl") || ct.contains("m3u8"))) {
                    isHls = true;
                }
            } catch (Exception ignored) {
            } finally {
                if (checkConn != null) checkConn.disconnect();
            }
        }

        if (isHls) {
            downloadHlsStream(item, downloadDir, safeFileName);
        } else {
            downloadDirectStream(item, downloadDir, safeFileName);
        }
    }

    /**
     * Opens the stream again after processDownload's probe, picks the extension from the final URL
     * and the Content-Type, copies the body into the file and stores progress while copying.
     */
    private void downloadDirectStream(final DownloadItem item, File downloadDir, String safeFileName) throws Exception {
        HttpURLConnection conn = openConnectionWithRedirects(item.streamUrl);
        String finalUrl = conn.getURL().toString();

        // Detect correct video extension based on final url + headers
        String contentType = conn.getContentType();
        // Checks run in order and the first match wins: .mkv or a Matroska type gives mkv, .ts or
        // an mp2t type gives ts, .avi gives avi, anything else mp4. A URL with a query after the
        // extension therefore falls back to mp4 unless the type matches.
        String ext = "mp4"; // fallback
        String lowerUrl = finalUrl.toLowerCase();
        if (lowerUrl.endsWith(".mkv") || (contentType != null && contentType.contains("matroska"))) {
            ext = "mkv";
        } else if (lowerUrl.endsWith(".ts") || (contentType != null && contentType.contains("mp2t"))) {
            ext = "ts";
        } else if (lowerUrl.endsWith(".avi")) {
            ext = "avi";
        }

        File destFile = new File(downloadDir, safeFileName + "." + ext);
        // Set before the status check, so after a delete the worker's cleanup knows which file to
        // remove.
        item.localFilePath = destFile.getAbsolutePath();

        int responseCode = conn.getResponseCode();
        // Only 2xx is accepted; a 3xx here is one that openConnectionWithRedirects did not follow,
        // such as one without a Location header.
        if (responseCode < 200 || responseCode >= 300) {
            conn.disconnect();
            throw new Exception("HTTP " + responseCode + " - " + conn.getResponseMessage());
        }

        // getContentLength is -1 when the length is unknown; fileSizeBytes is then left unchanged,
        // and progressPercent stays 0 until it jumps to 100 at the end.
        long fileLength = conn.getContentLength();
        if (fileLength > 0) {
            item.fileSizeBytes = fileLength;
        }

        InputStream in = conn.getInputStream();
        FileOutputStream out = new FileOutputStream(destFile);
        try {
        byte[] buffer = new byte[65536]; // 64KB streaming buffer
        int bytesRead = 0;
        long totalBytesRead = 0;
        long lastProgressUpdateTime = System.currentTimeMillis();

        while ((bytesRead = in.read(buffer)) != -1) {
            out.write(buffer, 0, bytesRead);
            totalBytesRead += bytesRead;
            item.downloadedBytes = totalBytesRead;

            if (fileLength > 0) {
                // Multiplying before dividing keeps the long arithmetic exact: 52,428,800 of
                // 104,857,600 bytes gives 50.
                item.progressPercent = (int) ((totalBytesRead * 100L) / fileLength);
            }

            // Update storage and UI at most every 500ms
            long now = System.currentTimeMillis();
            // Each save rewrites the whole list through updateItem, which throws here once the
            // item is deleted and ends the copy; the finally block still closes both streams and
            // the connection.
            if (now - lastProgressUpdateTime > 500) {
                updateItem(item);
                notifyUpdated(item);
                showNotification(item);
                lastProgressUpdateTime = now;
            }
        }

        out.flush();
        } finally {
            out.close();
            in.close();
            conn.disconnect();
        }

        // The final size is taken from the written file rather than the header, so it is correct
        // even when the length was unknown.
        item.fileSizeBytes = destFile.length();
        item.downloadedBytes = item.fileSizeBytes;
        item.progressPercent = 100;
        item.status = DownloadItem.STATUS_COMPLETED;
        updateItem(item);
        notifyCompleted(item);
        showNotification(item);
    }

    /**
     * Fetches the playlist, follows a master playlist to one variant, resolves every segment URI
     * against the playlist URL and appends the segments in order into one file.
     */
    private void downloadHlsStream(final DownloadItem item, File downloadDir, String safeFileName) throws Exception {
        // Segments are concatenated into a single MPEG-TS file (.ts)
        File destFile = new File(downloadDir, safeFileName + ".ts");
        item.localFilePath = destFile.getAbsolutePath();

        String playlistUrl = item.streamUrl;
        String playlistStr = fetchHttpString(playlistUrl);

        // Handle Master Playlists
        if (playlistStr.contains("#EXT-X-STREAM-INF")) {
            String subPlaylistUrl = null;
            String[] lines = playlistStr.split("\n");
            for (String line : lines) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    subPlaylistUrl = line;
                    break;
                }
            }
            if (subPlaylistUrl != null) {
                if (!subPlaylistUrl.startsWith("http://") && !subPlaylistUrl.startsWith("https://")) {
                    // Resolved against the playlist URL as requested, not the URL after redirects:
                    // "low/index.m3u8" against a playlist at /show/master.m3u8 becomes
                    // /show/low/index.m3u8 on the same host.
                    URI baseUri = new URI(playlistUrl);
                    subPlaylistUrl = baseUri.resolve(subPlaylistUrl).toString();
                }
                playlistUrl = subPlaylistUrl;
                playlistStr = fetchHttpString(playlistUrl);
            }
        }

        // Parse segments
        ArrayList<String> segments = new ArrayList<String>();
        // Every non-empty line not starting with # counts as a segment; all tags are skipped like
        // comments, so only the URI lines are fetched.
        String[] lines = playlistStr.split("\n");
        for (String line : lines) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                if (!line.startsWith("http://") && !line.startsWith("https://")) {
                    URI uri = new URI(playlistUrl);
                    line = uri.resolve(line).toString();
                }
                segments.add(line);
            }
        }

        // An empty segment list fails before the output file is created.
        if (segments.isEmpty()) {
            throw new Exception("No media segments found in HLS playlist");
        }

        int totalSegments = segments.size();
        // Opened once before the loop and closed in finally, so after a failure the file keeps
        // every segment written up to that point.
        FileOutputStream out = new FileOutputStream(destFile);
        try {
        byte[] buffer = new byte[65536]; // 64 KB chunks
        long totalBytesRead = 0;

        for (int i = 0; i < totalSegments; i++) {
            String segUrl = segments.get(i);
            // Segments are opened with new URL directly rather than through
            // openConnectionWithRedirects, but with the same User-Agent and timeouts (15 s
            // connect, 30 s read).
            HttpURLConnection segConn = (HttpURLConnection) new URL(segUrl).openConnection();
            segConn.setRequestProperty("User-Agent", USER_AGENT);
            segConn.setConnectTimeout(15000);
            segConn.setReadTimeout(30000);
            segConn.connect();

            // A segment answering anything but 200 fails the download, as the playlist fetch does.
            if (segConn.getResponseCode() == 200) {
                InputStream segIn = segConn.getInputStream();
                int read;
                try {
                while ((read = segIn.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    totalBytesRead += read;
                }
                } finally {
                    segIn.close();
                }
            } else {
                int code = segConn.getResponseCode();
                segConn.disconnect();
                throw new Exception("HTTP " + code + " on segment fetch");
            }
            segConn.disconnect();

            item.downloadedBytes = totalBytesRead;
            // Progress counts segments, not bytes: the third of 8 segments (i = 2) gives 3 * 100 /
            // 8 = 37.
            item.progressPercent = (i + 1) * 100 / totalSegments;

            // Report progress on every second segment and on the last one
            if (i % 2 == 0 || i == totalSegments - 1) {
                updateItem(item);
                notifyUpdated(item);
                showNotification(item);
            }
        }

        out.flush();
        } finally {
            out.close();
        }

        item.fileSizeBytes = destFile.length();
        item.downloadedBytes = item.fileSizeBytes;
        item.progressPercent = 100;
        item.status = DownloadItem.STATUS_COMPLETED;
        updateItem(item);
        notifyCompleted(item);
        showNotification(item);
    }

    /**
     * Reads a playlist as text after following redirects, appending a newline after each line so
     * the later split on newlines works whatever line endings the server sent; any non-2xx status
     * throws.
     */
    private String fetchHttpString(String urlStr) throws Exception {
        HttpURLConnection conn = openConnectionWithRedirects(urlStr);
        if (conn.getResponseCode() >= 200 && conn.getResponseCode() < 300) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line).append("\n");
            }
            reader.close();
            conn.disconnect();
            return buffer.toString();
        }
        int code = conn.getResponseCode();
        conn.disconnect();
        throw new Exception("HTTP " + code + " on playlist fetch");
    }

    /**
     * Follows up to 10 redirects by hand with automatic following turned off, and returns the
     * first response that is not 301, 302, 303, 307 or 308, already connected. Manual following
     * also crosses between http and https, which HttpURLConnection's own following does not.
     * Callers disconnect the returned connection.
     */
    private HttpURLConnection openConnectionWithRedirects(String startUrl) throws Exception {
        String currentUrl = startUrl;
        int maxRedirects = 10;
        for (int i = 0; i < maxRedirects; i++) {
            URL url = new URL(currentUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("User-Agent", USER_AGENT);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(false);
            conn.connect();

            int code = conn.getResponseCode();
            if (code == 301 || code == 302 || code == 303 || code == 307 || code == 308) {
                String loc = conn.getHeaderField("Location");
                conn.disconnect();
                if (loc == null || loc.isEmpty()) {
                    // A redirect without a Location header is returned as the response itself
                    // instead of throwing.
                    return conn;
                }
                // Resolves both relative and absolute Location values against the URL just
                // requested, so /media/a.mp4 keeps the current host.
                currentUrl = new URL(url, loc).toExternalForm();
                continue;
            }
            return conn;
        }
        throw new Exception("Too many redirects connecting to: " + startUrl);
    }

    /**
     * Null gives an empty string. When the trimmed URL contains any of the three markers, found
     * anywhere including the query, the leading scheme and host are replaced by WORKER_BASE and
     * the path and query are kept; other URLs pass through trimmed.
     */
    private String sanitizeStreamUrl(String url) {
        if (url == null) return "";
        String clean = url.trim();
        if (clean.contains("203.0.113.89") || clean.contains("sslip.io") || clean.contains("streamworker")) {
            clean = clean.replaceAll("^https?://[^/]+", WORKER_BASE);
        }
        return clean;
    }

    /**
     * Posts to the main looper so listeners run on the UI thread, and skips any listener that
     * throws so the rest still get the event. Because the item is shared with the worker, a
     * listener may see fields newer than when the event was posted.
     */
    private void notifyUpdated(final DownloadItem item) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> snapshot = new ArrayList<DownloadListener>(listeners);
                for (DownloadListener l : snapshot) {
                    try {
                        l.onDownloadUpdated(item);
                    } catch (Exception ignored) {}
                }
            }
        });
    }

    private void notifyCompleted(final DownloadItem item) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> snapshot = new ArrayList<DownloadListener>(listeners);
                for (DownloadListener l : snapshot) {
                    try {
                        l.onDownloadCompleted(item);
                    } catch (Exception ignored) {}
                }
            }
        });
    }

    private void notifyFailed(final DownloadItem item, final String reason) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> snapshot = new ArrayList<DownloadListener>(listeners);
                for (DownloadListener l : snapshot) {
                    try {
                        l.onDownloadFailed(item, reason);
                    } catch (Exception ignored) {}
                }
            }
        });
    }

    /**
     * Builds one notification per item, keyed by Math.abs of the id's hash, so each call replaces
     * the previous one. While running it is ongoing with a bar from 0 to 100; once COMPLETED or
     * FAILED it shows a text summary and can be dismissed.
     */
    private void showNotification(DownloadItem item) {
        if (notificationManager == null) return;
        try {
            int id = Math.abs(item.id.hashCode());
            boolean isCompleted = (item.status == DownloadItem.STATUS_COMPLETED);
            boolean isFailed = (item.status == DownloadItem.STATUS_FAILED);

            Notification.Builder builder = new Notification.Builder(context, NOTIF_CHANNEL_ID);
            builder.setSmallIcon(R.drawable.ic_download);
            builder.setContentTitle(item.title != null ? item.title : "Media Download");
            builder.setOngoing(!isCompleted && !isFailed);
            builder.setAutoCancel(isCompleted || isFailed);

            if (isCompleted) {
                builder.setContentText("Download complete (" + item.getFormattedSize() + ")");
                builder.setProgress(0, 0, false);
            } else if (isFailed) {
                builder.setContentText("Download failed: " + (item.failureReason != null ? item.failureReason : "Unknown error"));
                builder.setProgress(0, 0, false);
            } else {
                // Shows for example "37% - 12.5 MB", where the size is the total when known and
                // otherwise the bytes received so far.
                builder.setContentText(item.progressPercent + "% - " + item.getFormattedSize());
                builder.setProgress(100, item.progressPercent, false);
            }

            notificationManager.notify(id, builder.build());
        } catch (Exception e) {
            // Notification failures do not affect the download
        }
    }
}
