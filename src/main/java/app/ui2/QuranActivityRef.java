/*
 * Immutable holder that keeps a single reference to a QuranActivity instance.
 */
package app.ui2;

import com.syrerix.code.QuranActivity;

public final class QuranActivityRef {
    public final QuranActivity activity;

    public QuranActivityRef(QuranActivity activity) {
        this.activity = activity;
    }
}
