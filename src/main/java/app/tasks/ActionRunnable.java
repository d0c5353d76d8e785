/*
 * Carries an integer code, a target and an argument, and on run performs the one UI action the
 * code selects. The actions are passing an audio error or state to page script in a WebView,
 * starting a station search, setting a cache-size label, or reporting an error to a LoadCallback.
 * Run casts target and argument to the types its branch expects, so a code paired with other
 * objects throws ClassCastException.
 */
package app.tasks;

import app.series.LoadCallback;
import app.series.RadioStationRepository;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.n1_2;
import androidx.media3.common.PlaybackException;

import com.syrerix.code.RadioActivity;
import com.syrerix.code.SettingsActivity;

import app.ui2.MusicPlayerListener;

public final class ActionRunnable implements Runnable {

    public final int action;

    /**
     * Must match action: MusicPlayerListener for 6 and 7, n1_2 for 8, SettingsActivity for 9, and
     * a LoadCallback or null for any other code.
     */
    public final Object target;

    /**
     * A PlaybackException for code 6 and a String for every other code.
     */
    public final Object argument;

    public ActionRunnable(int action, Object target, Object argument) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int action = this.action;
        Object argument = this.argument;
        Object target = this.target;
        // Codes 6 to 9 are handled explicitly. Any other code treats target as a LoadCallback and
        // argument as an error string.
        switch (action) {
            case 6:
                MusicPlayerListener musicPlayerListener = (MusicPlayerListener) target;
                PlaybackException playbackException = (PlaybackException) argument;
                WebView webView = musicPlayerListener.activity.webView;
                // With no WebView the event is dropped without effect.
                if (webView != null) {
                    String message = playbackException.getMessage();
                    if (message != null) {
                        // Escape for a single-quoted JavaScript string literal
                        message = message.replace("\\", "\\\\").replace("'", "\\'");
                    } else {
                        message = "Unknown error";
                    }
                    // The call fires only if the page defines onAudioError; a message of can't
                    // arrives as can\'t, so the quote does not end the literal.
                    webView.loadUrl("javascript:if(window.onAudioError)window.onAudioError('" + message + "');");
                    return;
                }
                return;
            case 7:
                MusicPlayerListener musicPlayerListener2 = (MusicPlayerListener) target;
                String state = (String) argument;
                WebView webView2 = musicPlayerListener2.activity.webView;
                if (webView2 != null) {
                    webView2.loadUrl("javascript:if(window.onAudioStateChange)window.onAudioStateChange('" + state + "');");
                    return;
                }
                return;
            case 8:
                n1_2 holder = (n1_2) target;
                String query = (String) argument;
                RadioActivity radioActivity = (RadioActivity) holder.c;
                int flag = RadioActivity.NO_FLAG;
                // The query reaches the activity's search unchanged.
                radioActivity.searchStations(query);
                return;
            case 9:
                TextView textView = ((SettingsActivity) target).cacheSizeText;
                if (textView != null) {
                    // An argument of 12 MB shows Cache Size: 12 MB; a missing label leaves the
                    // event unshown.
                    textView.setText("Cache Size: " + ((String) argument));
                    return;
                }
                return;
            default:
                LoadCallback loadCallback = (LoadCallback) target;
                String error = (String) argument;
                String[] entries = RadioStationRepository.API_HOSTS;
                // A null callback is tolerated, and the error is then discarded.
                if (loadCallback != null) {
                    loadCallback.onError(error);
                }
                return;
        }
    }
}
