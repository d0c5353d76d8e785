/*
 * Adds nothing to c_2; its constructor forwards the context, component and store unchanged.
 */
package android.support.v4.media;

import app.series.QuranStore;

import android.content.ComponentName;
import android.content.Context;

public class d_2 extends c_2 {

    public d_2(Context context, ComponentName componentName, QuranStore callback) {
        super(context, componentName, callback);
    }
}
