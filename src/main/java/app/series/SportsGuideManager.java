/*
 * Fetches league scoreboards and turns their events into SportMatch objects. leagues lists each
 * competition's scoreboard URL and default channels; MatchLoaderTask sizes its latch from it, runs
 * league tasks on executor and stores results in cachedMatches and lastFetchTime.
 * fetchLeagueMatches performs one blocking GET, reads the JSON body, takes the league logo once
 * and passes every event to parseMatch. parseMatch catches its own errors and returns null for an
 * event it cannot use, so one bad event drops only itself. A network or top-level JSON failure is
 * logged and yields whatever matches were added before it.
 */
package app.series;

import android.util.Log;

import com.syrerix.model.SportMatch;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SportsGuideManager {

    /**
     * Fixed-size list of ten leagues; its size sets MatchLoaderTask's latch count, and each
     * entry's channels are appended to every match of that league.
     */
    public static final List<LeagueConfig> leagues = Arrays.asList(
        new LeagueConfig("uefa.champions", "Champions League", "https://site.api.espn.com/apis/site/v2/sports/soccer/uefa.champions/scoreboard", Arrays.asList("beIN Sports 1 HD", "beIN Sports 2 HD", "TNT Sports 1", "Canal+ Foot", "Movistar Liga de Campeones", "DAZN 1")),
        new LeagueConfig("eng.1", "Premier League", "https://site.api.espn.com/apis/site/v2/sports/soccer/eng.1/scoreboard", Arrays.asList("beIN Sports 1 HD", "beIN Sports English 1", "Sky Sports Premier League", "Sky Sports Main Event", "TNT Sports 1", "Canal+ Premier League")),
        new LeagueConfig("esp.1", "La Liga", "https://site.api.espn.com/apis/site/v2/sports/soccer/esp.1/scoreboard", Arrays.asList("beIN Sports 3 HD", "beIN Sports 1 HD", "Movistar LaLiga", "DAZN LaLiga", "SuperSport LaLiga")),
        new LeagueConfig("ita.1", "Serie A", "https://site.api.espn.com/apis/site/v2/sports/soccer/ita.1/scoreboard", Arrays.asList("Abu Dhabi Sports Premium 1", "TNT Sports 1", "DAZN Serie A", "OneFootball")),
        new LeagueConfig("ger.1", "Bundesliga", "https://site.api.espn.com/apis/site/v2/sports/soccer/ger.1/scoreboard", Arrays.asList("beIN Sports 5 HD", "Sky Sport Bundesliga 1", "SuperSport Football")),
        new LeagueConfig("fra.1", "Ligue 1", "https://site.api.espn.com/apis/site/v2/sports/soccer/fra.1/scoreboard", Arrays.asList("beIN Sports 4 HD", "DAZN Ligue 1", "Canal+ Sport")),
        new LeagueConfig("uefa.europa", "Europa League", "https://site.api.espn.com/apis/site/v2/sports/soccer/uefa.europa/scoreboard", Arrays.asList("beIN Sports 1 HD", "TNT Sports 2", "Movistar Liga de Campeones")),
        new LeagueConfig("uefa.conference", "Conference League", "https://site.api.espn.com/apis/site/v2/sports/soccer/uefa.conference/scoreboard", Arrays.asList("beIN Sports 2 HD", "TNT Sports 3")),
        new LeagueConfig("sau.1", "Saudi Pro League", "https://site.api.espn.com/apis/site/v2/sports/soccer/sau.1/scoreboard", Arrays.asList("SSC 1 HD", "SSC Extra 1 HD", "Shahid VIP")),
        new LeagueConfig("basketball.nba", "NBA Basketball", "https://site.api.espn.com/apis/site/v2/sports/basketball/nba/scoreboard", Arrays.asList("beIN Sports 1 HD", "TNT Sports", "NBA TV", "ESPN"))
    );

    /**
     * At most eight tasks run at once, fewer than the ten leagues.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(8);
    private static final Pattern punctuationPattern = Pattern.compile("[\\(\\)\\[\\]\\{\\}\\|\\-_:/\\+]");
    /**
     * Replaced wholesale by MatchLoaderTask after each fetch rather than edited in place; that
     * task's mode 0 hands out a copy of it.
     */
    public static List cachedMatches = new ArrayList();
    /**
     * Zero until the first background fetch stores the wall-clock time in milliseconds.
     */
    public static long lastFetchTime = 0;

    public static ArrayList fetchLeagueMatches(LeagueConfig config) {
        ArrayList matches = new ArrayList();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(config.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)");
            // Connecting and reading each time out after six seconds, throwing into the catch
            // below, which returns the empty or partial list.
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            // Any status other than 200 skips parsing and returns an empty list.
            if (conn.getResponseCode() == 200) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder buffer = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators, which the JSON parser accepts because
                    // line breaks are only whitespace between tokens.
                    buffer.append(line);
                }
                reader.close();

                JSONObject root = new JSONObject(buffer.toString());
                JSONArray events = root.optJSONArray("events");
                // A missing or empty events array also yields an empty list.
                if (events != null && events.length() != 0) {
                    String leagueLogo = "";
                    JSONArray leagues = root.optJSONArray("leagues");
                    // The logo is the href of the first logo of the first league entry, or "" when
                    // any level is missing; every match from this call shares it.
                    if (leagues != null && leagues.length() > 0) {
                        JSONArray logos = leagues.getJSONObject(0).optJSONArray("logos");
                        if (logos != null && logos.length() > 0) {
                            leagueLogo = logos.getJSONObject(0).optString("href", "");
                        }
                    }
                    for (int i = 0; i < events.length(); i++) {
                        JSONObject event = events.getJSONObject(i);
                        SportMatch match = parseMatch(event, config, leagueLogo);
                        if (match != null) matches.add(match);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("SportsGuideManager", "Failed to parse league scoreboard: " + config.slug, e);
        } finally {
            // Runs on both success and failure, so the connection is released either way.
            if (conn != null) conn.disconnect();
        }
        return matches;
    }

    public static SportMatch parseMatch(JSONObject event, LeagueConfig config, String leagueLogo) {
        try {
            SportMatch match = new SportMatch();
            // Falls back to the current time in milliseconds as a string when the event has no id,
            // so such ids differ between fetches.
            match.id = event.optString("id", String.valueOf(System.currentTimeMillis()));
            match.leagueName = config.name;
            match.leagueSlug = config.slug;
            match.leagueLogo = leagueLogo;
            match.matchDateIso = event.optString("date", "");

            JSONObject status = event.optJSONObject("status");
            // Without a status object the match counts as upcoming ("pre"), with empty clock and
            // detail.
            String state = "pre";
            String detailStatus = "";
            String clock = "";
            if (status != null) {
                JSONObject type = status.optJSONObject("type");
                if (type != null) {
                    state = type.optString("state", "pre");
                    detailStatus = type.optString("shortDetail", "");
                }
                clock = status.optString("displayClock", "");
            }
            match.clock = clock;
            match.shortDetail = detailStatus;

            // "in" marks a live match, e.g. clock "67'" gives "LIVE 67'"; "post" marks it finished
            // with "FT"; any other state leaves both flags false.
            if ("in".equalsIgnoreCase(state)) {
                match.isLive = true;
                match.statusText = !match.clock.isEmpty() ? "LIVE " + match.clock : "LIVE";
            } else if ("post".equalsIgnoreCase(state)) {
                match.isFinished = true;
                match.statusText = "FT";
            }
            if (match.matchDateIso != null && !match.matchDateIso.isEmpty()) {
                try {
                    // Accepts only minute-precision UTC timestamps ending in Z; a value with
                    // seconds fails to parse, setting localTime to "TBD" while localDate and
                    // statusText are not set here.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", Locale.US);
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = sdf.parse(match.matchDateIso);
                    // Formatting uses the device's default time zone and locale, so the same event
                    // shows different local times on different devices.
                    SimpleDateFormat sdfTime = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                    SimpleDateFormat sdfDate = new SimpleDateFormat("EEEE, dd MMM", Locale.getDefault());
                    match.localTime = sdfTime.format(date);
                    match.localDate = sdfDate.format(date);
                    // Only upcoming matches show their local start time as status; live and
                    // finished ones keep the text set above.
                    if (!match.isLive && !match.isFinished) {
                        match.statusText = match.localTime;
                    }
                } catch (Exception e) {
                    match.localTime = "TBD";
                }
            }

            JSONArray competitions = event.optJSONArray("competitions");
            // An event with no competitions returns null and is dropped, even though its status
            // and time were already parsed.
            if (competitions != null && competitions.length() != 0) {
                // Only the first competition is read.
                JSONObject competition = competitions.getJSONObject(0);
                JSONArray competitors = competition.optJSONArray("competitors");
                if (competitors != null) {
                    for (int i = 0; i < competitors.length(); i++) {
                        JSONObject competitor = competitors.getJSONObject(i);
                        String homeAway = competitor.optString("homeAway", "");
                        JSONObject team = competitor.optJSONObject("team");
                        String teamName = "Team";
                        if (team != null) {
                            teamName = team.optString("displayName", "Team");
                        }
                        String teamLogo = "";
                        if (team != null) {
                            teamLogo = team.optString("logo", "");
                        }
                        String score = competitor.optString("score", "");
                        // Any competitor not marked "home" is stored as away, so with more than
                        // two competitors the last non-home one wins; a missing team gives the
                        // name "Team" and an empty logo.
                        if ("home".equalsIgnoreCase(homeAway)) {
                            match.homeTeam = teamName;
                            match.homeLogo = teamLogo;
                            match.homeScore = score;
                        } else {
                            match.awayTeam = teamName;
                            match.awayLogo = teamLogo;
                            match.awayScore = score;
                        }
                    }
                }

                // Tracks channel names already added; feed names are appended as they come,
                // repeats included, and the set only keeps a league default from repeating one of
                // them.
                HashSet<String> uniqueChannels = new HashSet<>();
                JSONArray broadcasts = competition.optJSONArray("broadcasts");
                if (broadcasts != null) {
                    for (int i = 0; i < broadcasts.length(); i++) {
                        JSONObject broadcast = broadcasts.getJSONObject(i);
                        JSONArray names = broadcast.optJSONArray("names");
                        if (names != null) {
                            for (int j = 0; j < names.length(); j++) {
                                // Names are trimmed and blank ones skipped.
                                String name = names.optString(j, "").trim();
                                if (!name.isEmpty()) {
                                    uniqueChannels.add(name);
                                    match.broadcastChannels.add(name);
                                }
                            }
                        }
                    }
                }

                if (config.channels != null) {
                    // Defaults follow the feed's names; the comparison is exact and
                    // case-sensitive, so two names differing only in case both appear.
                    for (String chName : (List<String>) config.channels) {
                        if (!uniqueChannels.contains(chName)) {
                            uniqueChannels.add(chName);
                            match.broadcastChannels.add(chName);
                        }
                    }
                }

                return match;
            }
        } catch (Exception e) {
            // Any JSON or parsing error is logged and falls through to return null.
            Log.e("SportsGuideManager", "Error parsing event", e);
        }
        return null;
    }
}
