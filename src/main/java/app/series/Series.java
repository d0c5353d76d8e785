/*
 * Mutable series record that collects its episodes, keeping at most one per season and episode
 * number pair.
 */
package app.series;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class Series implements Serializable {
    public String summary;
    public final String imageUrl;
    public String title;
    public final ArrayList<CimalightEpisode> episodes = new ArrayList<CimalightEpisode>();
    public final String id;

    public Series(String id, String name, String imageUrl) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.title = imageUrl;
    }

    /**
     * Scans the list for an episode with the same episode and season numbers and drops the new one
     * if found, so the first added wins. Example: adding season 1 episode 5 twice keeps only the
     * first.
     */
    public final void addEpisode(CimalightEpisode cimalightEpisode) {
        Iterator it = this.episodes.iterator();
        while (it.hasNext()) {
            CimalightEpisode cimalightEpisode2 = (CimalightEpisode) it.next();
            if (cimalightEpisode2.episodeNumber == cimalightEpisode.episodeNumber && cimalightEpisode2.seasonNumber == cimalightEpisode.seasonNumber) {
                return;
            }
        }
        this.episodes.add(cimalightEpisode);
    }
}
