/*
 * Holds one download's state and turns it into and from the JSON objects DownloadEngine stores;
 * status takes one of the STATUS_ constants, and fileSizeBytes stays 0 while the total is unknown.
 */
package com.syrerix.model;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadItem implements Serializable {
    
    public static final int STATUS_QUEUED = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_COMPLETED = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_PAUSED = 4;

    public String id;
    public String title;
    public String posterUrl;
    public String streamUrl;
    public String localFilePath;
    public long fileSizeBytes;
    public long downloadedBytes;
    public int progressPercent;
    public int status;
    public long addedTimeMs;
    public String contentType;
    public String failureReason;

    /**
     * Used by fromJson, which then overwrites status and addedTimeMs with the stored values.
     */
    public DownloadItem() {
        this.status = STATUS_QUEUED;
        this.addedTimeMs = System.currentTimeMillis();
    }

    /**
     * New items start QUEUED and stamped with the current time; DownloadEngine sets DOWNLOADING
     * right after.
     */
    public DownloadItem(String id, String title, String posterUrl, String streamUrl, String contentType) {
        this.id = id;
        this.title = title;
        this.posterUrl = posterUrl;
        this.streamUrl = streamUrl;
        this.contentType = contentType;
        this.status = STATUS_QUEUED;
        this.addedTimeMs = System.currentTimeMillis();
    }

    /**
     * Missing keys get defaults: empty strings, zero sizes, QUEUED, the current time, and movie as
     * contentType. optString with a fallback does not return null, so string fields such as
     * localFilePath are non-null after a reload.
     */
    public static DownloadItem fromJson(JSONObject obj) {
        if (obj == null) return null;
        DownloadItem item = new DownloadItem();
        item.id = obj.optString("id", "");
        item.title = obj.optString("title", "");
        item.posterUrl = obj.optString("posterUrl", "");
        item.streamUrl = obj.optString("streamUrl", "");
        item.localFilePath = obj.optString("localFilePath", "");
        item.fileSizeBytes = obj.optLong("fileSizeBytes", 0L);
        item.downloadedBytes = obj.optLong("downloadedBytes", 0L);
        item.progressPercent = obj.optInt("progressPercent", 0);
        item.status = obj.optInt("status", STATUS_QUEUED);
        item.addedTimeMs = obj.optLong("addedTimeMs", System.currentTimeMillis());
        item.contentType = obj.optString("contentType", "movie");
        item.failureReason = obj.optString("failureReason", "");
        return item;
    }

    /**
     * Writes every field, storing null strings as empty ones and a null contentType as movie, so
     * fromJson reads back the same values.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id != null ? id : "");
            obj.put("title", title != null ? title : "");
            obj.put("posterUrl", posterUrl != null ? posterUrl : "");
            obj.put("streamUrl", streamUrl != null ? streamUrl : "");
            obj.put("localFilePath", localFilePath != null ? localFilePath : "");
            obj.put("fileSizeBytes", fileSizeBytes);
            obj.put("downloadedBytes", downloadedBytes);
            obj.put("progressPercent", progressPercent);
            obj.put("status", status);
            obj.put("addedTimeMs", addedTimeMs);
            obj.put("contentType", contentType != null ? contentType : "movie");
            obj.put("failureReason", failureReason != null ? failureReason : "");
        } catch (JSONException e) {
            // Ignore
        }
        return obj;
    }

    /**
     * Uses the known total, else the bytes so far, in binary units: 5,242,880 bytes gives "5.0
     * MB". At 1024 MB or more it switches to GB, so 1,610,612,736 bytes gives "1.50 GB".
     */
    public String getFormattedSize() {
        long bytes = fileSizeBytes > 0 ? fileSizeBytes : downloadedBytes;
        if (bytes <= 0) return "0 MB";
        double mb = bytes / (1024.0 * 1024.0);
        if (mb >= 1024.0) {
            double gb = mb / 1024.0;
            return String.format(Locale.US, "%.2f GB", gb);
        }
        return String.format(Locale.US, "%.1f MB", mb);
    }

    /**
     * An empty file counts as missing, so a download that created its file but wrote nothing
     * reports false.
     */
    public boolean isFileExists() {
        if (localFilePath != null && !localFilePath.isEmpty()) {
            File file = new File(localFilePath);
            return file.exists() && file.length() > 0;
        }
        return false;
    }
}
