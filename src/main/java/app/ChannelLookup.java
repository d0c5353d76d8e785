package app;

import app.series.ContentIndex;

/**
 * The search index under the name the preload (android.support.v4.media.f_2 case 7) uses: the
 * same static state as app.series.ContentIndex.
 */
public final class ChannelLookup extends ContentIndex {
    private ChannelLookup() {
    }
}
