/*
 * Final subclass of d_2 whose constructor only passes the context, service component and store up
 * to c_2.
 */
package android.support.v4.media;

import app.series.QuranStore;

import android.content.ComponentName;
import android.content.Context;

public final class e_2 extends d_2 {

    public e_2(Context context, ComponentName serviceComponent, QuranStore callback) {
        super(context, serviceComponent, callback);
    }
}
