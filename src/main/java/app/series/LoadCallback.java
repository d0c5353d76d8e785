/*
 * Receiver for a load result: either an error message or the loaded list.
 */
package app.series;

import java.util.List;

public interface LoadCallback {
    void onError(String message);

    void onLoaded(List list);
}
