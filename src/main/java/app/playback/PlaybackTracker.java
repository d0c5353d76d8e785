package app.playback;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The one playback session of the app: which media plays (mediaId, title), since when, and how
 * many bytes its data sources have loaded from the network (counted through HttpSourceFactory).
 * While started and a session is open, the listener is told every second on the main thread,
 * and once more when the session opens or ends.
 */
public final class PlaybackTracker implements TransferListener, Runnable {

    public interface Listener {
        void onPlaybackUpdate(PlaybackTracker tracker);
    }

    public static PlaybackTracker instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AtomicLong bytesLoaded = new AtomicLong();
    public Listener listener;
    /** null while no session is open. */
    public volatile String mediaId;
    public volatile String title;
    public volatile long sessionStartMs;
    public boolean running;

    public static synchronized PlaybackTracker getInstance() {
        if (instance == null) {
            instance = new PlaybackTracker();
        }
        return instance;
    }

    /**
     * The last path segment without its extension: ".../live/u/p/1234.ts" gives "1234". A URL
     * without a usable segment gives the hex hash of the whole URL.
     */
    public static String mediaIdOf(String url) {
        if (url == null) {
            return "";
        }
        String segment = Uri.parse(url).getLastPathSegment();
        if (segment != null) {
            int dot = segment.lastIndexOf('.');
            if (dot > 0) {
                segment = segment.substring(0, dot);
            }
        }
        return segment == null || segment.isEmpty() ? Integer.toHexString(url.hashCode()) : segment;
    }

    /** Starts the once-a-second report. It runs only while a session is open. */
    public final void start() {
        if (this.running) {
            return;
        }
        this.running = true;
        this.handler.postDelayed(this, 1000L);
    }

    /** Opens a session for a live channel and starts reporting. */
    public final void start(String id, String name) {
        beginSession(id, name);
        start();
    }

    /** Replaces any open session; the byte count starts again from zero. */
    public final void beginSession(String id, String name) {
        this.mediaId = id != null ? id : "";
        this.title = name;
        this.sessionStartMs = SystemClock.elapsedRealtime();
        this.bytesLoaded.set(0L);
        notifyListener();
        if (this.running) {
            this.handler.removeCallbacks(this);
            this.handler.postDelayed(this, 1000L);
        }
    }

    public final void endSession() {
        if (this.mediaId == null) {
            return;
        }
        this.mediaId = null;
        this.title = null;
        this.handler.removeCallbacks(this);
        notifyListener();
    }

    /** Ends the session and the report; start() begins them again. */
    public final void stop() {
        endSession();
        this.running = false;
        this.handler.removeCallbacks(this);
    }

    /** Average network rate of the open session in bytes per second, 0 without one. */
    public final long bytesPerSecond() {
        long elapsed = SystemClock.elapsedRealtime() - this.sessionStartMs;
        if (this.mediaId == null || elapsed <= 0) {
            return 0L;
        }
        return this.bytesLoaded.get() * 1000L / elapsed;
    }

    public final void notifyListener() {
        Listener current = this.listener;
        if (current != null) {
            current.onPlaybackUpdate(this);
        }
    }

    @Override
    public final void run() {
        if (!this.running || this.mediaId == null) {
            return;
        }
        notifyListener();
        this.handler.postDelayed(this, 1000L);
    }

    @Override
    public final void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public final void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    // Called on the loader threads; only network reads of an open session count.
    @Override
    public final void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        if (isNetwork && this.mediaId != null) {
            this.bytesLoaded.addAndGet(bytesTransferred);
        }
    }

    @Override
    public final void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }
}
