/*
 * Loads sports matches in one of two modes. Mode 0 hands a copy of
 * SportsGuideManager.cachedMatches to the callback at once. Any other mode queues one
 * LeagueFetchTask per configured league on the shared executor and waits for them on a latch. It
 * then links each broadcast channel name to a catalog item, sorts the list, replaces the shared
 * cache and fetch time, and posts the list to the main thread. That mode blocks its calling thread
 * for up to eight seconds.
 */
package app.series;

import android.os.Handler;
import android.os.Looper;

import com.syrerix.model.SportMatch;

import util.CimalightEpisodeComparator;
import app.tasks.LeagueFetchTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class MatchLoaderTask implements Runnable {
    public final int mode;
    public final androidx.fragment.app.n_2 callback;

    public MatchLoaderTask(androidx.fragment.app.n_2 callback, int mode) {
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int i = this.mode;
        androidx.fragment.app.n_2 callback = this.callback;
        switch (i) {
            case 0:
                // A copy is passed so the callback never holds the live cache list.
                ArrayList<SportMatch> list = new ArrayList<>(SportsGuideManager.cachedMatches);
                callback.m(list);
                return;
            default:
                // Synchronized because every league task running on the executor receives this
                // same list.
                final List<SportMatch> allMatches = Collections.synchronizedList(new ArrayList<>());
                List<LeagueConfig> leagues = SportsGuideManager.leagues;
                final CountDownLatch latch = new CountDownLatch(leagues.size());

                for (final LeagueConfig league : leagues) {
                    SportsGuideManager.executor.execute(new LeagueFetchTask(this, league, allMatches, latch, 3));
                }
                // Returns once the latch reaches zero or after eight seconds, whichever comes
                // first; an interrupt is swallowed and just ends the wait.
                try { latch.await(8, TimeUnit.SECONDS); } catch (InterruptedException ignored) {}
                // Snapshot taken after the wait, so matches that a slow task adds later are left
                // out of this result.
                final List<SportMatch> fetched = new ArrayList<>(allMatches);

                // Match each broadcast channel name to a catalog channel
                if (!fetched.isEmpty()) {
                    for (SportMatch match : fetched) {
                        if (match == null || match.broadcastChannels == null) continue;
                        for (String channelName : match.broadcastChannels) {
                            if (channelName == null || channelName.trim().isEmpty()) continue;
                            List<CatalogItem> channelSearchResults = ContentIndex.search(3, channelName);
                            if (channelSearchResults.isEmpty()) {
                                // When the direct search finds nothing, a few known short or
                                // partial channel names are retried under a fuller query.
                                String channelLower = channelName.toLowerCase();
                                String fallbackQuery = null;
                                if (channelLower.equals("cbssn")) fallbackQuery = "CBS Sports";
                                else if (channelLower.equals("usa net")) fallbackQuery = "USA Network";
                                else if (channelLower.contains("peacock")) fallbackQuery = "Peacock";
                                else if (channelLower.contains("universo")) fallbackQuery = "Universo";
                                
                                // Skips a second search that would only repeat the first, e.g. for
                                // a name that already equals its fallback text.
                                if (fallbackQuery != null && !fallbackQuery.equals(channelName))
                                    channelSearchResults = ContentIndex.search(3, fallbackQuery);
                            }
                            if (!channelSearchResults.isEmpty()) {
                                // Only the first search hit is linked, keyed by the channel name
                                // exactly as the feed spelled it.
                                CatalogItem channel = channelSearchResults.get(0);
                                if (channel != null)
                                    match.matchedChannelsMap.put(channelName, channel);
                            }
                        }
                    }
                }

                // Sort matches
                Collections.sort(fetched, new CimalightEpisodeComparator(this, 5));

                // Cache the matches
                SportsGuideManager.cachedMatches = new ArrayList<>(fetched);
                SportsGuideManager.lastFetchTime = System.currentTimeMillis();

                // Posted only after the cache and fetch time are written, so main-thread code run
                // by this post sees the new cache.
                new Handler(Looper.getMainLooper()).post(new android.support.v4.media.g_2(16, this, fetched));
                return;
        }
    }
}
