/*
 * Keeps one item's row in the Android TV Watch Next list in step with playback. It looks up an
 * existing row id for contentId. If playback is within 30 seconds of the end, it deletes that row.
 * Otherwise it builds a VodActivity intent that replays the stream and stores it in the row's
 * values, then updates the row or inserts a new one. Any exception is swallowed, so the runnable
 * never throws to its executor.
 */
package app.series;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.tv.TvContract;
import android.net.Uri;

import com.syrerix.code.VodActivity;
import com.syrerix.model.VodItem;

import java.util.ArrayList;
import java.util.Objects;

public final class WatchNextUpdater implements Runnable {
    public final Context context;
    public final String contentId;
    public final long durationMillis;
    public final long positionMillis;
    public final String posterUrl;
    public final String streamUrl;
    public final String title;
    public final String description = "";

    public WatchNextUpdater(long durationMillis, long positionMillis, Context context, String contentId, String streamUrl, String title) {
        this.context = context;
        this.contentId = contentId;
        this.durationMillis = durationMillis;
        this.positionMillis = positionMillis;
        this.streamUrl = streamUrl;
        this.title = title;
        this.posterUrl = "";
    }

    @Override
    public final void run() {
        Context context = this.context;
        String title = this.title;
        String contentId = this.contentId;

        try {
            ContentResolver contentResolver = context.getContentResolver();
            // A positive id means a Watch Next row already exists for this content. Otherwise a
            // new row is inserted below.
            long watchNextId = ApiClient.findWatchNextId(contentResolver, contentId);

            // Playback (almost) finished: drop the entry from Watch Next instead of updating it.
            if (durationMillis > 0 && positionMillis >= durationMillis - 30000L) {
                if (watchNextId > 0) {
                    Uri uri = ContentUris.withAppendedId(TvContract.WatchNextPrograms.CONTENT_URI, watchNextId);
                    contentResolver.delete(uri, null, null);
                }
                return;
            }

            Intent intent = new Intent(context, VodActivity.class);
            ArrayList emptyList = new ArrayList();
            String streamUrl = this.streamUrl;
            // Replaces null with "" so Uri.parse and the extras below never receive null.
            if (streamUrl == null) streamUrl = "";

            Uri uri = Uri.parse(streamUrl);
            emptyList.add(new VodItem(uri, title, contentId));
            intent.putParcelableArrayListExtra("stream_items", emptyList);
            intent.putExtra("stream_position", 0);

            intent.putExtra("direct_play_url", streamUrl);

            intent.putExtra("direct_title", title);
            intent.putExtra("media_id", contentId);

            // Gives each content id its own data URI inside the serialized intent.
            Uri dataUri = Uri.parse("echoo://watchnext/" + contentId);
            intent.setData(dataUri);

            ContentValues contentValues = new ContentValues();

            contentValues.put("type", 0);
            contentValues.put("watch_next_type", 0);

            contentValues.put("title", title);

            String description = this.description;
            if (description == null) {
                description = "";
            }
            contentValues.put("short_description", description);

            long lastPlaybackPosition = positionMillis;
            // Narrowed to int. Positions above Integer.MAX_VALUE ms, about 24.8 days, would wrap.
            contentValues.put("last_playback_position_millis", (int) lastPlaybackPosition);
            long duration = durationMillis;
            // Keeps duration at least 10 seconds past the position. For example, duration 0 and
            // position 60,000 stores 70,000.
            contentValues.put("duration_millis", (int) Math.max(duration, lastPlaybackPosition + 10000));

            // Flag 1 is Intent.URI_INTENT_SCHEME, which serializes the extras and data into an
            // "intent:" URI the launcher can rebuild.
            Uri intentData = Uri.parse(intent.toUri(1));
            String uriString = intentData != null ? intentData.toString() : null;
            contentValues.put("intent_uri", uriString);

            contentValues.put("internal_provider_id", contentId);

            String posterUrl = this.posterUrl;
            if (posterUrl != null && !posterUrl.isEmpty()) {
                Uri posterUri = Uri.parse(posterUrl);
                String posterUriString = posterUri != null ? posterUri.toString() : null;
                contentValues.put("poster_art_uri", posterUriString);
            }

            ContentValues build = new ContentValues(contentValues);

            // Updates the existing row by id, or inserts a new one. The returned URI is only
            // turned into a string.
            if (watchNextId > 0) {
                contentResolver.update(ContentUris.withAppendedId(TvContract.WatchNextPrograms.CONTENT_URI, watchNextId), build, null, null);
            } else {
                Objects.toString(contentResolver.insert(TvContract.WatchNextPrograms.CONTENT_URI, build));
            }
        } catch (Exception e) {
            // Failures such as a missing provider or permission end the run quietly, and nothing
            // is logged.
            e.getMessage();
        }
    }
}
