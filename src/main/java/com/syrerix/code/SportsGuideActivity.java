/*
 * Shows a horizontal strip of leagues and a vertical list of matches grouped under date headers.
 * loadMatches shows the spinner and then takes one of two paths. It posts a MatchLoaderTask to the
 * main looper when SportsGuideManager's cached matches are under a minute old; otherwise it runs
 * one on SportsGuideManager.executor. refreshMatchList then filters matches_data by
 * selectedLeagueSlug, sorts it, groups it by day and rebuilds rows_data, after which
 * matches_adapter is notified. The lists, the selected slug and the views are public fields, and
 * each helper built here receives the activity itself.
 */
package com.syrerix.code;

import app.series.ContentIndex;
import app.series.MatchLoaderTask;
import app.series.SportsGuideManager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.n_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui2.GuideAdapter;
import app.ui2.ItemList;
import app.ui2.LeagueItem;
import app.ui2.SportsGuideClickListener;

import com.syrerix.model.Global;
import com.syrerix.model.SportMatch;

import java.util.ArrayList;
import java.util.List;

import util.CimalightEpisodeComparator;

public class SportsGuideActivity extends Activity {
    public RecyclerView rv_leagues, rv_matches;
    public ProgressBar pb_loading;
    public LinearLayout ll_empty;

    // Data storage
    public List matches_data = new ArrayList<>();
    /**
     * Rebuilt by refreshMatchList as one flat sequence: each date header String followed by the
     * SportMatch objects under it, so the list mixes two element types.
     */
    public final ArrayList rows_data = new ArrayList();
    /**
     * League filter slug; "ALL" turns filtering off and equals the slug of the first entry in
     * leagues_list.
     */
    public String selectedLeagueSlug = "ALL";

    public final ItemList leagues_list = new ItemList();

    public GuideAdapter matches_adapter;
    public static final int DEFAULT_FLAG = 0;

    public SportsGuideActivity() {
        // Filled during construction, so all eleven entries exist before onCreate runs. "ALL"
        // comes first. Each other slug is what SportMatch.leagueSlug is compared against. The \n
        // in some labels splits them over two lines.
        leagues_list.add(new LeagueItem("ALL", "All League", R.drawable.ic_league_all));

        leagues_list.add(new LeagueItem("eng.1", "English Premier\nLeague", R.drawable.ic_league_2));
        leagues_list.add(new LeagueItem("fra.1", "French Ligue 1", R.drawable.ic_league_3));
        leagues_list.add(new LeagueItem("ger.1", "German Bundesliga", R.drawable.ic_league_5));
        leagues_list.add(new LeagueItem("ita.1", "Italian Serie A", R.drawable.ic_league_6));
        leagues_list.add(new LeagueItem("esp.1", "Spanish LaLiga", R.drawable.ic_league_7));

        leagues_list.add(new LeagueItem("sau.1", "AFC Champions\nLeague Elite", R.drawable.ic_league_8));
        leagues_list.add(new LeagueItem("uefa.champions", "Champions League", R.drawable.ic_league_10));
        leagues_list.add(new LeagueItem("uefa.europa", "Europa League", R.drawable.ic_league_13));

        leagues_list.add(new LeagueItem("sau.pro", "Saudi Pro League", R.drawable.ic_league_11));

        leagues_list.add(new LeagueItem("basketball.nba", "NBA Basketball", R.drawable.ic_league_37));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_guide);

        rv_leagues = (RecyclerView) findViewById(R.id.rv_sports_leagues);
        rv_matches = (RecyclerView) findViewById(R.id.rv_sports_matches);
        pb_loading = (ProgressBar) findViewById(R.id.pb_sports_loading);
        ll_empty = (LinearLayout) findViewById(R.id.ll_sports_empty);
        TextView tv_empty_msg = (TextView) findViewById(R.id.tv_sports_empty_msg);
        View btn_back = findViewById(R.id.btn_sports_back);
        View btn_refresh = findViewById(R.id.btn_sports_refresh);

        btn_back.setOnClickListener(new SportsGuideClickListener(this, 0));
        btn_refresh.setOnClickListener(new SportsGuideClickListener(this, 1));

        // إعداد قائمة المباريات
        LinearLayoutManager lm_matches = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rv_matches.setLayoutManager(lm_matches);
        // One GuideAdapter class serves both lists: mode 1 backs the vertical match list and mode
        // 0 below backs the horizontal league strip.
        matches_adapter = new GuideAdapter(this, 1);
        rv_matches.setAdapter(matches_adapter);

        // إعداد قائمة الدوريات
        LinearLayoutManager lm_leagues = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        rv_leagues.setLayoutManager(lm_leagues);
        GuideAdapter guide_adapter = new GuideAdapter(this, 0);
        rv_leagues.setAdapter(guide_adapter);

        // Loading starts with the cache allowed, before ContentIndex.loadContent is called.
        loadMatches(false);
        ContentIndex.loadContent(this, Global.code, Global.mac, null);
    }

    public final void loadMatches(boolean force) {
        pb_loading.setVisibility(View.VISIBLE);
        ll_empty.setVisibility(View.GONE);

        final SportsGuideActivity activity = this;

        n_2 callback = new n_2(activity);
        // With force false, a non-empty cache fetched less than 60,000 ms ago is reused. For
        // example, a fetch 45 s ago gives 45000 < 60000, so a mode 0 task is posted and the
        // executor is skipped. With force true, or with a stale or empty cache, a mode 1 task runs
        // on the executor instead.
        if (!force) {
            // Reuse the cached matches if they were fetched less than a minute ago
            if (!SportsGuideManager.cachedMatches.isEmpty() &&
                    (System.currentTimeMillis() - SportsGuideManager.lastFetchTime < 60 * 1000)) {
                // Posting rather than running directly delivers the cached result on a later
                // main-thread turn, after loadMatches and onCreate have returned.
                new Handler(Looper.getMainLooper()).post(new MatchLoaderTask(callback, 0));
                return;
            }
        } else {
            List leagues = SportsGuideManager.leagues;
        }

        SportsGuideManager.executor.execute(new MatchLoaderTask(callback, 1));
    }

    /**
     * Touches views and notifies the adapter, so it has to run on the main thread.
     */
    public static void refreshMatchList(SportsGuideActivity activity) {
        List filteredList = new ArrayList();
        for (SportMatch sportMatch : (List<SportMatch>) activity.matches_data) {
            // With a league selected, a match stays only if its slug equals the selection,
            // ignoring case. "sau.pro" is widened to any slug containing the lower-case text
            // "sau", so selecting it also keeps "sau.1" matches. A null slug is dropped unless the
            // selection is "ALL".
            if (!"ALL".equals(activity.selectedLeagueSlug)) {
                if (sportMatch.leagueSlug == null || !sportMatch.leagueSlug.equalsIgnoreCase(activity.selectedLeagueSlug)) {
                    if ("sau.pro".equals(activity.selectedLeagueSlug)) {
                        if (sportMatch.leagueSlug == null || !sportMatch.leagueSlug.contains("sau")) {
                            continue;
                        }
                    } else {
                        continue;
                    }
                }
            }
            filteredList.add(sportMatch);
        }

        // Sorting happens before grouping. The LinkedHashMap keeps headers in first-seen order, so
        // the header order follows this sort.
        java.util.Collections.sort(filteredList, new CimalightEpisodeComparator(activity, 2));

        java.util.Map<String, List> groupedMap = new java.util.LinkedHashMap<String, List>();

        // The pattern needs minutes followed by a literal Z. A value with seconds, such as
        // T18:30:00Z, throws ParseException and falls back to localDate. Input is read as UTC,
        // while outputSdf formats in the device's default zone, so a late-evening UTC kickoff can
        // fall under the next day's header.
        java.text.SimpleDateFormat inputSdf = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'", java.util.Locale.US);
        inputSdf.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        java.text.SimpleDateFormat outputSdf = new java.text.SimpleDateFormat("MMM dd, EEE", java.util.Locale.US);

        for (SportMatch match : (List<SportMatch>) filteredList) {
            // Kept when neither date field yields a value, including a failed parse with no
            // localDate.
            String dateHeader = "Upcoming Matches";

            if (match.matchDateIso != null && !match.matchDateIso.isEmpty()) {
                try {
                    java.util.Date d = inputSdf.parse(match.matchDateIso);
                    if (d != null) {
                        dateHeader = outputSdf.format(d);
                    }
                } catch (Exception ignored) {
                    if (match.localDate != null && !match.localDate.isEmpty()) {
                        dateHeader = match.localDate;
                    }
                }
            } else if (match.localDate != null && !match.localDate.isEmpty()) {
                dateHeader = match.localDate;
            }

            if (!groupedMap.containsKey(dateHeader)) {
                groupedMap.put(dateHeader, new ArrayList<SportMatch>());
            }
            groupedMap.get(dateHeader).add(match);
        }

        // rows_data is final, so it is emptied and refilled in place rather than replaced.
        activity.rows_data.clear();
        for (java.util.Map.Entry<String, List> entry : groupedMap.entrySet()) {
            activity.rows_data.add(entry.getKey());
            activity.rows_data.addAll(entry.getValue());
        }

        // No data, or a filter that excludes every match, swaps the list for ll_empty; pb_loading
        // is not changed here.
        if (activity.rows_data.isEmpty()) {
            activity.rv_matches.setVisibility(View.GONE);
            activity.ll_empty.setVisibility(View.VISIBLE);
        } else {
            activity.ll_empty.setVisibility(View.GONE);
            activity.rv_matches.setVisibility(View.VISIBLE);
        }
        activity.matches_adapter.notifyDataSetChanged();
    }
}
