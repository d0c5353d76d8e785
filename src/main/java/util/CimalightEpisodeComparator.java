package util;

import app.series.CimalightEpisode;
import app.series.Episode;
import app.series.ItemMeta;
import app.series.StringPair2;

import com.syrerix.model.SportMatch;

import java.util.Comparator;

/**
 * Raw Comparator whose kind fixes the element type: 0 ItemMeta by start time, 1 Episode by season
 * then number, 2 SportMatch by kick-off, 3 CimalightEpisode by season then episode, 4 StringPair2
 * by name, 5 SportMatch live first, then by kick-off. Any other element type throws
 * ClassCastException. owner is the object that built the comparator; no kind reads it.
 */
public final class CimalightEpisodeComparator implements Comparator {
    public final int kind;
    public final Object owner;

    public CimalightEpisodeComparator(int kind) {
        this(null, kind);
    }

    public CimalightEpisodeComparator(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return Long.compare(((ItemMeta) obj).startMs, ((ItemMeta) obj2).startMs);
            case 1: {
                Episode episode = (Episode) obj;
                Episode episode2 = (Episode) obj2;
                int season = Integer.compare(number(episode.season), number(episode2.season));
                return season != 0 ? season : Integer.compare(number(episode.number), number(episode2.number));
            }
            case 2:
                return compareDates((SportMatch) obj, (SportMatch) obj2);
            case 3: {
                CimalightEpisode episode = (CimalightEpisode) obj;
                CimalightEpisode episode2 = (CimalightEpisode) obj2;
                if (episode.seasonNumber != episode2.seasonNumber) {
                    return Integer.compare(episode.seasonNumber, episode2.seasonNumber);
                }
                return Integer.compare(episode.episodeNumber, episode2.episodeNumber);
            }
            case 4: {
                String name = ((StringPair2) obj).second;
                String name2 = ((StringPair2) obj2).second;
                return (name == null ? "" : name).compareToIgnoreCase(name2 == null ? "" : name2);
            }
            default: {
                SportMatch match = (SportMatch) obj;
                SportMatch match2 = (SportMatch) obj2;
                if (match.isLive != match2.isLive) {
                    return match.isLive ? -1 : 1;
                }
                return compareDates(match, match2);
            }
        }
    }

    // ISO-8601 UTC times ("2025-01-31T18:30Z") sort as text; a match without a date goes last.
    public static int compareDates(SportMatch match, SportMatch match2) {
        String date = match.matchDateIso == null ? "" : match.matchDateIso;
        String date2 = match2.matchDateIso == null ? "" : match2.matchDateIso;
        if (date.isEmpty() || date2.isEmpty()) {
            return Boolean.compare(date.isEmpty(), date2.isEmpty());
        }
        return date.compareTo(date2);
    }

    // A season or episode text that is not a whole number sorts as 0.
    public static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
