package androidx.media3.common.util;

import android.app.AlertDialog;
import android.net.Uri;

import app.series.CallbackNotifier;
import app.series.LoadCallback;
import app.series.RadioStationRepository;
import app.tasks.ActionRunnable;
import app.ui2.OpenSettingsListener;

import com.syrerix.code.HomeActivity;
import com.syrerix.code.RadioActivity;
import com.syrerix.model.RadioCategory;
import com.syrerix.model.RadioStation;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One Runnable for three app actions, chosen by b: 5 shows the update dialog on Home (c = activity,
 * d = version name, e = description), 6 loads a radio category (c = category, d = activity, e =
 * callback) and 7 searches radio stations by name (c = query, d = activity, e = callback). 6 and
 * 7 block on the network, so they run on a worker thread and post the result to the main thread.
 */
public final class f_2 implements Runnable {
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;

    /** Query string appended to every radio-browser request: best voted, working streams first. */
    public static final String LIST_QUERY = "?limit=150&order=votes&reverse=true&hidebroken=true";

    public f_2(Object c, Object d, Object e, int type) {
        this.b = type;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    @Override
    public final void run() {
        switch (b) {
            case 5: {
                HomeActivity activity = (HomeActivity) this.c;
                // The check runs late on a worker thread; a screen that is already closing gets
                // no dialog.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                String versionName = (String) this.d;
                new AlertDialog.Builder(activity)
                        .setTitle("Update available" + (versionName.isEmpty() ? "" : " (v" + versionName + ")"))
                        .setMessage((String) this.e)
                        .setPositiveButton("Update now", new OpenSettingsListener(activity))
                        .setNegativeButton("Later", null)
                        .show();
                return;
            }
            case 6: {
                RadioCategory category = (RadioCategory) this.c;
                RadioActivity activity = (RadioActivity) this.d;
                LoadCallback callback = (LoadCallback) this.e;
                try {
                    ArrayList stations = new ArrayList();
                    String path;
                    if (category == null) {
                        // No category: the built-in list only.
                        stations.addAll(RadioStationRepository.getDefaultStations());
                        path = null;
                    } else {
                        String param = category.getQueryParam() == null ? "" : category.getQueryParam().trim();
                        switch (category.getType()) {
                            case TOP_GLOBAL:
                                path = "/json/stations/topvote/150?hidebroken=true";
                                break;
                            case COUNTRY:
                                // Country codes are sent upper case, e.g. "SA".
                                path = "/json/stations/bycountrycodeexact/" + Uri.encode(param.toUpperCase(Locale.ROOT)) + LIST_QUERY;
                                if ("SA".equalsIgnoreCase(param)) stations.addAll(RadioStationRepository.getSaudiStations());
                                if ("EG".equalsIgnoreCase(param)) stations.addAll(RadioStationRepository.getEgyptStations());
                                break;
                            default:
                                // ARABIC_ALL, QURAN, NEWS, SPORTS and TAG are tags, e.g. "quran".
                                path = "/json/stations/bytag/" + Uri.encode(param.toLowerCase(Locale.ROOT)) + LIST_QUERY;
                                if (category.getType() == RadioCategory.Type.QURAN) stations.addAll(RadioStationRepository.getQuranStations());
                                if (category.getType() == RadioCategory.Type.NEWS) stations.addAll(RadioStationRepository.getNewsStations());
                                if (category.getType() == RadioCategory.Type.ARABIC_ALL) stations.addAll(RadioStationRepository.getDefaultStations());
                                break;
                        }
                    }
                    // Built-in stations come first and win over directory duplicates.
                    if (path != null) {
                        stations.addAll(RadioStationRepository.fetchFromMirrors(path));
                    }
                    ArrayList result = RadioStationRepository.removeDuplicates(stations);
                    RadioStationRepository.markFavorites(activity, result);
                    activity.mainHandler.post(new CallbackNotifier(callback, result, 0));
                } catch (Exception ex) {
                    activity.mainHandler.post(new ActionRunnable(10, callback, String.valueOf(ex.getMessage())));
                }
                return;
            }
            default: {
                String query = ((String) this.c).trim();
                RadioActivity activity = (RadioActivity) this.d;
                LoadCallback callback = (LoadCallback) this.e;
                try {
                    ArrayList stations = new ArrayList();
                    // Built-in stations whose name contains the query come first.
                    String lower = query.toLowerCase(Locale.ROOT);
                    for (Object o : RadioStationRepository.getDefaultStations()) {
                        RadioStation station = (RadioStation) o;
                        if (station.getName().toLowerCase(Locale.ROOT).contains(lower)) {
                            stations.add(station);
                        }
                    }
                    stations.addAll(RadioStationRepository.fetchFromMirrors("/json/stations/byname/" + Uri.encode(query) + LIST_QUERY));
                    ArrayList result = RadioStationRepository.removeDuplicates(stations);
                    RadioStationRepository.markFavorites(activity, result);
                    activity.mainHandler.post(new CallbackNotifier(callback, result, 1));
                } catch (Exception ex) {
                    activity.mainHandler.post(new ActionRunnable(10, callback, String.valueOf(ex.getMessage())));
                }
                return;
            }
        }
    }
}
