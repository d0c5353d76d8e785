/*
 * Refreshes the store's reciter list in two phases chosen by mode. Mode 0 downloads the reciter
 * catalogue and turns each recitation with a usable server into its own entry. It merges those
 * after the reciters the store already holds, swaps the list under a lock and restores the saved
 * selection. It then posts a mode 1 instance to the store's Handler whether or not the download
 * worked. Mode 1 copies the list into the callback's activity, hides its loading bar, shows the
 * selected reciter's name and re-filters when currentTab is 2.
 */
package app.series;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.syrerix.code.QuranActivity;
import com.syrerix.model.QuranReciter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui2.QuranActivityRef;

public final class ReciterLoader implements Runnable {
    public final int mode;
    public final QuranStore repository;
    public final QuranActivityRef callback;

    public ReciterLoader(QuranStore quranStore, QuranActivityRef quranActivityRef, int mode) {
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
                    // A network or JSON failure jumps to the catch, so the list and the selection
                    // stay unchanged while mode 1 still runs and hides the loading bar.
                    String response = QuranStore.fetchUrl("https://mp3quran.net/api/v3/reciters?language=ar");
                    if (response != null && !response.trim().isEmpty()) {
                        JSONArray reciters = new JSONObject(response).optJSONArray("reciters");
                        if (reciters != null && reciters.length() > 0) {
                            // Existing reciters are entered first under their ids. A downloaded
                            // entry whose id is already present is skipped, and the held object,
                            // with its selected flag, is kept.
                            LinkedHashMap recitersById = new LinkedHashMap();
                            List<QuranReciter> list = (List<QuranReciter>) quranStore.reciters;
                            for (QuranReciter quranReciter : list) {
                                recitersById.put(Integer.valueOf(quranReciter.getId()), quranReciter);
                            }
                            for (int i = 0; i < reciters.length(); i++) {
                                JSONObject item = reciters.getJSONObject(i);
                                int baseId = item.optInt("id");
                                String name = item.optString("name", "").trim();
                                JSONArray moshafs = item.optJSONArray("moshaf");
                                if (moshafs != null && moshafs.length() != 0) {
                                    for (int i2 = 0; i2 < moshafs.length(); i2++) {
                                        JSONObject moshaf = moshafs.getJSONObject(i2);
                                        // Missing fields fall back to defaults: a fixed recitation
                                        // name, and 114 for surah_total.
                                        String moshafName = moshaf.optString("name", "حفص عن عاصم - مرتل");
                                        String server = moshaf.optString("server", "").trim();
                                        int surahTotal = moshaf.optInt("surah_total", 114);
                                        String surahList = moshaf.optString("surah_list", "");
                                        // Recitations without an http server URL are skipped, but
                                        // their index still counts, so later recitations keep
                                        // their positional ids.
                                        if (!server.isEmpty() && server.startsWith("http")) {
                                            // one entry per recitation: reciter id * 100 + recitation index
                                            int reciterId = (baseId * 100) + i2;
                                            if (!recitersById.containsKey(Integer.valueOf(reciterId))) {
                                                // The recitation name is appended in parentheses
                                                // only when the reciter has more than one
                                                // recitation, so single-recitation reciters show the
                                                // bare name.
                                                String label = (moshafs.length() > 1 && !moshafName.isEmpty())
                                                        ? name + " (" + moshafName + ")" : name;
                                                recitersById.put(Integer.valueOf(reciterId), new QuranReciter(reciterId, label, moshafName, server, surahTotal, surahList, false));
                                            }
                                        }
                                    }
                                }
                            }
                            List<QuranReciter> list2 = (List<QuranReciter>) quranStore.reciters;
                            synchronized (list2) {
                                ((List) quranStore.reciters).clear();
                                ((List) quranStore.reciters).addAll(recitersById.values());
                                // The previous selection is read before the loop so it can be
                                // unmarked if another entry takes over.
                                Object obj = quranStore.selectedReciter;
                                // The saved choice (it may be a fetched reciter, which the store
                                // could not restore before this list came), else the current one,
                                // else 101. If no entry has the id, selectedReciter stays as it was.
                                int selectedId = ((Context) quranStore.owner).getSharedPreferences("quran_prefs", Context.MODE_PRIVATE).getInt("selected_reciter_id", obj != null ? ((QuranReciter) obj).getId() : 101);
                                for (QuranReciter quranReciter2 : (List<QuranReciter>) quranStore.reciters) {
                                    if (quranReciter2.getId() == selectedId) {
                                        // Clearing the old flag before setting the new one leaves
                                        // a single selected entry; when the match is the same
                                        // object, it ends selected.
                                        if (obj != null) ((QuranReciter) obj).setSelected(false);
                                        quranReciter2.setSelected(true);
                                        quranStore.selectedReciter = quranReciter2;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                ((Handler) quranStore.helper).post(new ReciterLoader(quranStore, quranActivityRef, 1));
                return;
            default:
                QuranStore quranStore3 = repository;
                QuranActivityRef quranActivityRef2 = callback;
                if (quranActivityRef2 != null) {
                    quranStore3.getClass();
                    ArrayList arrayList = new ArrayList((List) quranStore3.reciters);
                    QuranActivity quranActivity = quranActivityRef2.activity;
                    // The bar is hidden on every mode 1 run, including after a failed download.
                    quranActivity.loadingBar.setVisibility(View.GONE);
                    ArrayList arrayList2 = quranActivity.reciters;
                    arrayList2.clear();
                    arrayList2.addAll(arrayList);
                    // The pill follows a selection restored from the fetched list.
                    if (quranStore3.getSelectedReciter() != null) quranActivity.activeReciterName.setText(quranStore3.getSelectedReciter().getName());
                    if (quranActivity.currentTab == 2) {
                        // When currentTab is 2, the reciter list is re-filtered with the current
                        // search text.
                        quranActivity.filterReciters(quranActivity.searchField.getText().toString());
                        return;
                    }
                    return;
                }
                quranStore3.getClass();
                return;
        }
    }
}
