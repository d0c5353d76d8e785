package app.api;

import android.content.Context;

import app.series.ActivationResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client of the activation (licence) server. Both calls block, so callers run them off the UI
 * thread; a network or parse failure throws and the caller reports it.
 */
public final class ActivationApi {
    public static final String BASE_URL = "https://activation.example";

    /**
     * Activates code on this device: POST /activation/activate with {code, mac, model}.
     */
    public static ActivationResponse activate(Context context, String code, String mac, String model) throws Exception {
        JSONObject body = new JSONObject();
        body.put("code", code != null ? code : "");
        body.put("mac", mac != null ? mac : "");
        body.put("model", model != null ? model : "");
        return post(BASE_URL + "/activation/activate", body);
    }

    /**
     * Looks up the subscription bound to this device (the Restore button): POST /activation/device
     * with {mac, model}. The answer carries the code when one is bound.
     */
    public static ActivationResponse findByDevice(Context context, String mac, String model) throws Exception {
        JSONObject body = new JSONObject();
        body.put("mac", mac != null ? mac : "");
        body.put("model", model != null ? model : "");
        return post(BASE_URL + "/activation/device", body);
    }

    /**
     * Sends the JSON body and reads the JSON answer. A refusal may come with an error status; its
     * body is read the same way so that its message reaches the user. A missing status in the
     * body takes the HTTP status.
     */
    private static ActivationResponse post(String url, JSONObject body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Accept", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int httpStatus = conn.getResponseCode();
            InputStream in = httpStatus >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = "";
            if (in != null) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                in.close();
                text = buffer.toString("UTF-8");
            }
            ActivationResponse response = new ActivationResponse();
            JSONObject json = text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject();
            response.status = json.optInt("status", httpStatus);
            response.code = json.optString("code", "");
            response.expire = json.optString("expire", "");
            response.username = json.optString("username", "");
            response.password = json.optString("password", "");
            response.serverUrl = json.optString("server_url", "");
            response.message = json.optString("message", "");
            return response;
        } finally {
            conn.disconnect();
        }
    }
}
