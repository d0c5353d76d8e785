package app.ui2;

import com.syrerix.code.LiveActivity;

/**
 * Pairs a {@link LiveActivity} with an int index.
 */
public final class LiveActivityRef {
    /**
     * Both fields are final, so the pairing is fixed once built.
     */
    public final LiveActivity activity;
    public final int index;
    public LiveActivityRef(LiveActivity activity, int index) {
        this.activity = activity;
        this.index    = index;
    }
}
