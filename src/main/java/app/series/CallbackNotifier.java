/*
 * Defers delivery of a loaded list. An instance holds a callback and a list, and when some thread
 * runs it, it passes the list to onLoaded unless the callback is null. Both mode values lead to
 * the same call.
 */
package app.series;

import java.util.ArrayList;
import java.util.List;

public final class CallbackNotifier implements Runnable {
    public final int mode;
    public final LoadCallback callback;
    public final List items;

    /**
     * Keeps the caller's list object itself, not a copy, so changes made before run executes are
     * delivered too.
     */
    public CallbackNotifier(LoadCallback loadCallback, ArrayList arrayList, int mode) {
        this.mode = mode;
        callback = loadCallback;
        items = arrayList;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int currentMode = mode;
        List list = items;
        LoadCallback loadCallback = callback;
        switch (currentMode) {
            case 0:
                if (loadCallback != null) {
                    loadCallback.onLoaded(list);
                    return;
                }
                return;
            default:
                if (loadCallback != null) {
                    loadCallback.onLoaded(list);
                    return;
                }
                return;
        }
    }
}
