package app.playback;

import androidx.media3.datasource.DataSource;

/**
 * Wraps the players' HTTP data source factory. Every data source it hands out reports its
 * transfers to the PlaybackTracker, which counts the bytes loaded for the current session.
 */
public final class HttpSourceFactory implements DataSource.Factory {
    public final DataSource.Factory upstream;

    public HttpSourceFactory(DataSource.Factory upstream) {
        this.upstream = upstream;
    }

    @Override
    public final DataSource createDataSource() {
        DataSource dataSource = this.upstream.createDataSource();
        dataSource.addTransferListener(PlaybackTracker.getInstance());
        return dataSource;
    }
}
