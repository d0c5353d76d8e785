package app.series;

/**
 * Now/next summary of one channel, filled by EpgEngine.fetchNowPlaying (panel short EPG) and
 * EpgEngine.getNowAndNext (XMLTV guide). startSec and endSec are Unix seconds, progress is 0-100,
 * startTime, endTime and timeRange are the formatted clock times ("20:00 - 21:30"), and nextTitle
 * and info are the next programme's title and start time. The string fields start as "" rather
 * than null.
 */
public final class EpgEntry {
    public String title = "";
    public String nextTitle = "";
    public long startSec;
    public long endSec;
    public int progress;
    public String startTime = "";
    public String endTime = "";
    public String timeRange = "";
    public String info = "";
}
