/*
 * Produces a colon-separated, six-byte uppercase hex identifier for the device and keeps it in
 * private SharedPreferences. getDeviceMac tries its sources in a fixed order: bytes from the
 * MediaDrm device unique id, then the value saved earlier, then an MD5 of ANDROID_ID, and finally
 * random bytes. Each newly built value goes through saveDeviceMac, so the saved copy is returned
 * whenever the DRM step fails on a later call.
 */
package app.series;

import android.content.Context;
import android.media.MediaDrm;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Utility class for generating a stable device identifier in MAC address form
 * from the DRM device id or ANDROID_ID. The value is persisted in SharedPreferences
 * so the same value is used across sessions.
 */
public abstract class DeviceIdentity {

    /**
     * Scheme UUID handed to the MediaDrm constructor; if the device cannot open it, the catch
     * below moves on to the next source.
     */
    public static final UUID DRM_SCHEME_ID = new UUID(-1301668207276963122L, -6645017420763422227L);

    public static String getDeviceMac(Context ctx) {
        // Without a Context no preferences or settings can be read, so a fixed value is returned
        // and nothing is saved.
        if (ctx == null) return "00:1A:79:00:00:01";

        // 1. DRM device unique id
        MediaDrm drm = null;
        String mac = null;
        try {
            drm = new MediaDrm(DRM_SCHEME_ID);
            byte[] deviceUniqueId = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
            if (deviceUniqueId != null && deviceUniqueId.length > 0) {
                if (deviceUniqueId.length >= 6) {
                    // First 6 bytes of the DRM device id
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 6; i++) {
                        // Masking with 0xFF turns a signed byte into 0..255 before formatting:
                        // byte -1 becomes 255 and prints as FF, where the unmasked value would
                        // print eight hex digits.
                        sb.append(String.format(Locale.US, "%02X", deviceUniqueId[i] & 0xFF));
                        if (i < 5) sb.append(":");
                    }
                    mac = sb.toString();
                } else {
                    // An id of one to five bytes is too short to slice, so its 16-byte MD5 digest
                    // supplies the six bytes instead.
                    java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
                    byte[] hash = md.digest(deviceUniqueId);
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < 6; i++) {
                        sb.append(String.format(Locale.US, "%02X", hash[i] & 0xFF));
                        if (i < 5) sb.append(":");
                    }
                    mac = sb.toString();
                }
            }
        } catch (Throwable ignored) {
            // Any failure, including Errors as well as Exceptions, leaves mac null so the saved,
            // derived or random fallbacks run.
            String msg = ignored.getMessage();
        } finally {
            if (drm != null) {
                try {
                    drm.release();
                } catch (Throwable ignored2) {
                }
            }
        }

        if (mac != null && !mac.trim().isEmpty()) {
            // Each DRM success overwrites the saved value, so the stored copy follows the
            // DRM-derived identifier.
            saveDeviceMac(ctx, mac);
            return mac;
        }

        // 2. Fallback to the value saved in SharedPreferences
        try {
            android.content.SharedPreferences sp = ctx.getSharedPreferences("sv_device_prefs", Context.MODE_PRIVATE);
            String saved = sp.getString("persistent_mac", null);
            if (saved != null && !saved.trim().isEmpty()) {
                // A saved value comes back trimmed and uppercased, so a stored 0a:ff:... is
                // returned as 0A:FF:...
                return saved.trim().toUpperCase(Locale.US);
            }
        } catch (Exception ignored) {
        }

        // 3. Fallback to ANDROID_ID
        try {
            String androidId = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (androidId != null && !androidId.isEmpty()) {
                java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
                byte[] hash = digest.digest(androidId.getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    sb.append(String.format(Locale.US, "%02X", hash[i] & 0xFF));
                    if (i < 5) sb.append(":");
                }
                String generated = sb.toString();
                saveDeviceMac(ctx, generated);
                return generated;
            }
        } catch (Exception ignored) {
        }

        // 4. Random fallback
        Random rnd = new Random();
        byte[] macBytes = new byte[6];
        // Random bytes differ on every run; saving them below means later calls return the saved
        // copy from step 2 instead of new bytes.
        rnd.nextBytes(macBytes);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            sb.append(String.format(Locale.US, "%02X", macBytes[i] & 0xFF));
            if (i < 5) sb.append(":");
        }
        String generated = sb.toString();
        saveDeviceMac(ctx, generated);
        return generated;
    }

    public static void saveDeviceMac(Context ctx, String mac) {
        if (ctx == null || mac == null) return;
        try {
            android.content.SharedPreferences sp = ctx.getSharedPreferences("sv_device_prefs", Context.MODE_PRIVATE);
            // apply() writes asynchronously, and any failure is swallowed, so callers get no
            // signal when the value was not stored.
            sp.edit().putString("persistent_mac", mac).apply();
        } catch (Exception ignored) {
        }
    }
}
