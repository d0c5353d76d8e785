/*
 * Downloads a subtitle from a URL off the UI thread, formats it with MediaHelper, saves it to the
 * given file, and then enables it in the VOD player with its language and label. Content of 20
 * characters or fewer counts as failure. The saved file must exist and be larger than 50 bytes
 * before it is enabled; otherwise a toast naming the label is shown.
 */
package app.ui2;

import android.os.AsyncTask;
import android.widget.Toast;

import app.series.MediaHelper;
import com.syrerix.code.VodActivity;

import java.io.File;

public final class SubtitleFetchTask extends AsyncTask<Void, Void, Boolean> {
    private final VodActivity activity;
    private final String url;
    private final File file;
    private final String language;
    private final String label;

    public SubtitleFetchTask(VodActivity activity, File file, String url, String language, String label) {
        this.activity = activity;
        this.url = url;
        this.file = file;
        this.language = language;
        this.label = label;
    }

    @Override
    public final Boolean doInBackground(Void[] voidArr) {
        VodActivity activity = this.activity;
        try {
            String content = MediaHelper.fetchContent(activity, this.url);
            if (content != null && content.length() > 20) {
                VodActivity.writeTextFile(activity, this.file, MediaHelper.formatSubtitle(content));
                return true;
            }
        } catch (Exception unused) {
        }
        return false;
    }

    @Override
    public final void onPostExecute(Boolean bool) {
        boolean bool2 = bool.booleanValue();
        String str = this.label;
        VodActivity activity = this.activity;
        if (bool2) {
            File file = this.file;
            if (file.exists() && file.length() > 50) {
                int i = VodActivity.POSITION_ZERO;
                activity.enableSubtitles(file, this.language, str);
                return;
            }
        }
        Toast.makeText(activity, "تعذر تحميل الترجمة (" + str + ")", Toast.LENGTH_SHORT).show();
    }
}
