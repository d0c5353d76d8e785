/*
 * Single-method callback that receives a CallbackPayload, as MetadataFetchTask passes to
 * CallbackTask.
 */
package app.series;

public interface ResultCallback { void onResult(CallbackPayload payload); }
