package app.series;

/**
 * Hands a payload to its callback on the handler's thread. source tells where the payload came
 * from: 0 an empty name (blank payload), 1 the cache, 2 a finished fetch.
 */
public final class CallbackTask implements Runnable {
    public final ResultCallback callback;
    public final CallbackPayload payload;
    public final int source;

    public CallbackTask(ResultCallback callback, CallbackPayload payload, int source) {
        this.callback = callback;
        this.payload = payload;
        this.source = source;
    }

    @Override
    public final void run() {
        callback.onResult(payload);
    }
}
