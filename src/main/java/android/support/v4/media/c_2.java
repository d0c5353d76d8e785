/*
 * Creates a platform MediaBrowser for the given service component. Its root hints carry client
 * version 1 and the current process id. The supplied QuranStore is linked to this object before
 * the browser is built.
 */
package android.support.v4.media;

import app.series.QuranStore;

import android.content.ComponentName;
import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.media.session.MediaSessionCompat$Token;

public class c_2 implements h_2 {

    public final Bundle c;
    public final MediaBrowser b;

    public Messenger g;
    public j_2 f;
    public MediaSessionCompat$Token h;

    public final Context a;
    public final a_2 d = new a_2(this);
    public final androidx.collection.f_2 e = new androidx.collection.f_2();

    public c_2(Context context, ComponentName componentName, QuranStore callbacks) {
        this.a = context;
        c = new Bundle();
        c.putInt("extra_client_version", 1);
        c.putInt("extra_calling_pid", android.os.Process.myPid());

        // Runs before the browser is built, and the store's helper field must already hold a
        // MediaBrowser.ConnectionCallback, or the cast on the next line throws.
        callbacks.items = this;
        b = new MediaBrowser(context, componentName,
                (MediaBrowser.ConnectionCallback) callbacks.helper, c);
    }
}
