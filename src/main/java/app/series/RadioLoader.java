/*
 * Refreshes a QuranStore's shared radio list in two phases chosen by mode. Mode 0 downloads the
 * radio catalogue, merges it after the radios the store already holds and replaces the list under
 * a lock. It then posts a mode 1 instance to the store's Handler whatever the outcome. Mode 1
 * copies the store list into the callback's activity and re-applies the search filter. Mode 0
 * blocks on the network; mode 1 changes activity state and is delivered through the Handler.
 */
package app.series;

import android.os.Handler;

import com.syrerix.code.QuranActivity;
import com.syrerix.model.QuranRadio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui2.QuranActivityRef;

public final class RadioLoader implements Runnable {
    public final int mode;
    public final QuranStore repository;
    public final QuranActivityRef callback;

    public RadioLoader(QuranStore quranStore, QuranActivityRef quranActivityRef, int mode) {
        this.mode = mode;
        repository = quranStore;
        callback = quranActivityRef;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0:
                QuranStore quranStore = repository;
                QuranActivityRef quranActivityRef = callback;
                quranStore.getClass();
                try {
                    // Any network or JSON exception skips to the post below and leaves the store
                    // list unchanged.
                    String response = QuranStore.fetchUrl("https://mp3quran.net/api/v3/radios?language=ar");
                    if (response != null && !response.trim().isEmpty()) {
                        JSONArray radios = new JSONObject(response).optJSONArray("radios");
                        if (radios != null && radios.length() > 0) {
                            LinkedHashMap radiosByUrl = new LinkedHashMap();
                            List list = (List) quranStore.extra;
                            Iterator it = ((List) list).iterator();
                            while (it.hasNext()) {
                                QuranRadio quranRadio = (QuranRadio) it.next();
                                radiosByUrl.put(quranRadio.getUrl().toLowerCase(), quranRadio);
                            }
                            for (int i = 0; i < radios.length(); i++) {
                                JSONObject item = radios.getJSONObject(i);
                                int id = item.optInt("id");
                                String name = item.optString("name", "").trim();
                                String url = item.optString("url", "").trim();
                                // Only URLs starting with http, which covers https, are kept; a
                                // radio with an empty or other URL is dropped.
                                if (!url.isEmpty() && url.startsWith("http")) {
                                    String key = url.toLowerCase();
                                    if (!radiosByUrl.containsKey(key)) {
                                        // Names containing either of two Arabic words get the
                                        // first category label; all others get the live-radio
                                        // label.
                                        radiosByUrl.put(key, new QuranRadio(id, name, url, (name.contains("الشيخ") || name.contains("إذاعة")) ? "قراء" : "إذاعة مباشرة"));
                                    }
                                }
                            }
                            // The clear and refill happen under the list's own monitor, so code
                            // synchronizing on the list never sees it half filled.
                            synchronized ((List) list) {
                                ((List) list).clear();
                                ((List) list).addAll(radiosByUrl.values());
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                ((Handler) quranStore.helper).post(new RadioLoader(quranStore, quranActivityRef, 1));
                return;
            default:
                QuranStore quranStore2 = repository;
                QuranActivityRef quranActivityRef2 = callback;
                if (quranActivityRef2 != null) {
                    quranStore2.getClass();
                    // A copy is taken so the activity's list is not the store's object.
                    ArrayList arrayList = new ArrayList((List) quranStore2.extra);
                    QuranActivity quranActivity = quranActivityRef2.activity;
                    ArrayList arrayList2 = quranActivity.radios;
                    arrayList2.clear();
                    arrayList2.addAll(arrayList);
                    // When currentTab is 3, the radio list is re-filtered with the search field
                    // text so the shown results reflect the refreshed data.
                    if (quranActivity.currentTab == 3) {
                        quranActivity.filterRadios(quranActivity.searchField.getText().toString());
                        return;
                    }
                    return;
                }
                quranStore2.getClass();
                return;
        }
    }
}
