/*
 * Applies the language picked in the subtitle dialog to a video playing in the activity's WebView.
 * The script shows each text track whose language contains the chosen code, hides all the others,
 * and then a toast names the chosen language.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.Toast;

import com.syrerix.code.EchooCloudPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SubtitleSelectListener implements DialogInterface.OnClickListener {
    public final EchooCloudPlayerActivity activity;
    public final List languageCodes;
    public final List languageNames;

    public SubtitleSelectListener(final EchooCloudPlayerActivity activity, final ArrayList languageCodes, final ArrayList languageNames) {
        this.activity = activity;
        this.languageCodes = languageCodes;
        this.languageNames = languageNames;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int which) {
        // which is the tapped row, and the same index is read from both lists, so they must be in
        // matching order.
        final String code = (String)this.languageCodes.get(which);
        final String name = (String)this.languageNames.get(which);
        final EchooCloudPlayerActivity activity = this.activity;
        // Matching is a lowercase substring test, so code "en" shows tracks labelled "en" or
        // "EN-us". Tracks with an empty language are hidden, and a page without a video is left
        // unchanged.
        activity.webView.evaluateJavascript(String.format(Locale.US, "(function() {  var v = document.querySelector('video');  if (v && v.textTracks) {    for (var i = 0; i < v.textTracks.length; i++) {      var t = v.textTracks[i];      if (t.language && t.language.toLowerCase().indexOf('%s') !== -1) {        t.mode = 'showing';      } else {        t.mode = 'hidden';      }    }  }})();", code.toLowerCase()), null);
        Toast.makeText(activity, "\u062a\u0645 \u062a\u0641\u0639\u064a\u0644 \u0627\u0644\u062a\u0631\u062c\u0645\u0629: " + name, Toast.LENGTH_SHORT).show();
    }
}
