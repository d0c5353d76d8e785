package androidx.media3.exoplayer.audio;

import android.webkit.WebView;

import app.ui2.MusicPlayerListener;
import app.ui2.UpdateCheckResultTask;

import com.syrerix.code.SettingsActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Runnable with a flag; {@code b} selects the action. 1 tells the music page whether the player is
 * playing (UI thread). 2 is the Settings update check (worker thread): it reads the same
 * update.json as Home's UpdateChecker and posts the result to the settings screen, with
 * {@code d} saying whether the user asked for it.
 */
public final class h_2 implements Runnable {
    public final int b;
    public final Object c;
    public final boolean d;

    public h_2(int kind, Object target, boolean flag) {
        this.b = kind;
        this.c = target;
        this.d = flag;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 1: {
                WebView webView = ((MusicPlayerListener) this.c).activity.webView;
                // If the page defines no onAudioPlayingChange, this does nothing.
                if (webView != null) {
                    webView.loadUrl("javascript:if(window.onAudioPlayingChange)window.onAudioPlayingChange(" + this.d + ");");
                }
                return;
            }
            default: {
                SettingsActivity activity = (SettingsActivity) this.c;
                int versionCode = 0;
                String versionName = "";
                String downloadUrl = "";
                String changelog = "";
                HttpURLConnection con = null;
                try {
                    con = (HttpURLConnection) new URL("https://api.example/update.json").openConnection();
                    con.setRequestMethod("GET");
                    con.setConnectTimeout(8000);
                    con.setReadTimeout(8000);
                    con.setRequestProperty("User-Agent", "IPTVSmartersPlayer");
                    if (con.getResponseCode() == 200) {
                        InputStream inputStream = con.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            out.write(buffer, 0, bytesRead);
                        }
                        inputStream.close();
                        String jsonStr = out.toString("UTF-8").trim();
                        // Only a JSON object is read; any other reply counts as no update.
                        if (jsonStr.startsWith("{")) {
                            JSONObject obj = new JSONObject(jsonStr);
                            versionCode = obj.optInt("version_code", 0);
                            versionName = obj.optString("version_name", "");
                            // download_url is preferred, with url as the fallback.
                            downloadUrl = obj.optString("download_url", obj.optString("url", ""));
                            changelog = obj.optString("description", "");
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }
                // A failed check is reported like an up-to-date reply, so the button comes back.
                activity.mainHandler.post(new UpdateCheckResultTask(activity, versionCode, downloadUrl, versionName, changelog, this.d));
                return;
            }
        }
    }
}
