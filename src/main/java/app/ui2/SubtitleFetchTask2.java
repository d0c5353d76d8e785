/*
 * Finds a subtitle for a VOD item off the main thread and passes it to VodActivity. doInBackground
 * resolves an IMDb id from the given id, a title search or cached metadata for altId, then queries
 * MediaHelper.findSubtitle. The result's key holds the subtitle location and its value holds the
 * language. onPostExecute records the result, then either fetches it directly or prepares a track,
 * depending on whether its language matches the requested one.
 */
package app.ui2;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import app.series.CallbackPayload;
import app.series.MediaHelper;
import app.series.MetadataFetcher;
import app.series.StringPair;

import com.syrerix.code.VodActivity;
import com.syrerix.model.VodItem;

import java.io.File;
import java.util.concurrent.ExecutorService;

public final class SubtitleFetchTask2 extends AsyncTask<Void, Void, StringPair> {
    public final VodActivity activity;
    public final String imdbId;
    public final String title;
    public final boolean isSeries;
    public final String altId;
    public final int season;
    public final int episode;
    public final String language;
    public final String fileName;
    public final File targetFile;

    public SubtitleFetchTask2(VodActivity vodActivity, String str, String str2, boolean z, String str3, int i, int i2, String str4, String str5, File file) {
        this.activity = vodActivity;
        this.imdbId = str;
        this.title = str2;
        this.isSeries = z;
        this.altId = str3;
        this.season = i;
        this.episode = i2;
        this.language = str4;
        this.fileName = str5;
        this.targetFile = file;
    }

    @Override
    public final StringPair doInBackground(Void... voidArr) {
        String fetchImdbId;
        // A non-empty imdbId is used as given even when it lacks the "tt" prefix. That case is
        // handled after the cache check.
        if (TextUtils.isEmpty(this.imdbId) && !TextUtils.isEmpty(this.title)) {
            fetchImdbId = MediaHelper.fetchImdbId(this.title, this.isSeries);
        } else {
            fetchImdbId = this.imdbId;
        }
        if (TextUtils.isEmpty(fetchImdbId) && !TextUtils.isEmpty(this.altId)) {
            CallbackPayload cached = MetadataFetcher.getCached(this.altId, this.isSeries);
            // Cached metadata is accepted only when its id starts with "tt".
            if (cached != null && cached.id != null && cached.id.startsWith("tt")) {
                fetchImdbId = cached.id;
            }
        }
        if (TextUtils.isEmpty(fetchImdbId)) {
            return null;
        }
        ExecutorService executor = MediaHelper.executor;
        boolean isEpisode = this.season > 0 && this.episode > 0;
        if (fetchImdbId != null && !fetchImdbId.trim().isEmpty()) {
            fetchImdbId = fetchImdbId.trim();
            // A value without the "tt" prefix is treated as search text. This second lookup passes
            // whether season and episode are both set, not isSeries.
            if (!fetchImdbId.startsWith("tt")) {
                fetchImdbId = MediaHelper.fetchImdbId(fetchImdbId, isEpisode);
                if (fetchImdbId == null || !fetchImdbId.startsWith("tt")) {
                    return null;
                }
            }
            try {
                StringPair findSubtitle;
                int i = this.season;
                // Episode subtitles are tried first when both season and episode are positive. An
                // empty result falls through to the title-level search with 0 and 0.
                if (i > 0 && this.episode > 0) {
                    findSubtitle = MediaHelper.findSubtitle(this.season, this.episode, fetchImdbId);
                    if (findSubtitle != null && !TextUtils.isEmpty(findSubtitle.key)) {
                        return findSubtitle;
                    }
                }
                findSubtitle = MediaHelper.findSubtitle(0, 0, fetchImdbId);
                if (findSubtitle == null || TextUtils.isEmpty(findSubtitle.key)) {
                    return null;
                }
                return findSubtitle;
            } catch (Throwable th) {
                th.getMessage();
                return null;
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(StringPair result) {
        // All UI work is skipped once the activity is finishing.
        if (this.activity.isFinishing()) {
            return;
        }
        if (result != null && !TextUtils.isEmpty(result.key)) {
            // An "ar" result is stored on the currently selected VodItem. Any other language is
            // stored in the activity's intent under "direct_sub_en_url".
            if ("ar".equalsIgnoreCase(result.value)) {
                ((VodItem) this.activity.vodItems.get(this.activity.currentIndex)).setSubUrl(result.key);
            } else {
                this.activity.getIntent().putExtra("direct_sub_en_url", result.key);
            }
            // language must be non-null here. A match loads the subtitle directly, and a mismatch
            // hands both the found and the wanted language to prepareSubtitleTrack.
            if (this.language.equalsIgnoreCase(result.value)) {
                int stateFlag = VodActivity.POSITION_ZERO;
                this.activity.fetchSubtitle(result.key, this.language, this.fileName, this.targetFile);
            } else {
                int stateFlag = VodActivity.POSITION_ZERO;
                this.activity.prepareSubtitleTrack(result.key, result.value, this.language, this.fileName, this.targetFile);
            }
        } else {
            Toast.makeText(this.activity, "لا يوجد ملف ترجمة متاح لهذا المحتوى", Toast.LENGTH_SHORT).show();
        }
    }
}
