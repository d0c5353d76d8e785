/*
 * Handles clicks on the series detail screen, with the mode fixed at construction choosing the
 * action. The actions are closing the screen, playing an episode, playing the trailer, toggling
 * the favorite, or opening the episode download dialog. Every action reads or writes fields of the
 * shared SeriesDetailActivity, such as currentEpisodes, seriesData and isFavorite. Until those are
 * loaded, the play and download actions only show a waiting toast. The download dialog connects
 * several helper listeners and tasks through shared mutable holders, a selection set and
 * one-element arrays, so that all of them see the same state.
 */
package app.ui2;

import android.widget.Toast;

import app.series.ApiClient;
import app.series.CatalogItem;
import app.series.Episode;
import app.series.PendingResults;
import app.series.TrailerLauncher;
import app.tasks.LeagueFetchTask;
import app.ui.ClickActionListener;
import com.syrerix.code.R;
import com.syrerix.code.SeriesDetailActivity;
import com.syrerix.model.WatchProgressManager;

public final class SeriesDetailClickListener implements android.view.View.OnClickListener {
    private final SeriesDetailActivity activity;
    /**
     * 0 closes the screen, 1 plays, 2 plays the trailer, 3 toggles the favorite, and any other
     * value opens the download dialog.
     */
    private final int mode;

    public SeriesDetailClickListener(SeriesDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        int mode = this.mode;
        SeriesDetailActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.finish();
                return;
            case 1:
                // When the current season's episodes are loaded, it looks up the last watched
                // episode number and opens the matching episode, or the first episode in the list
                // if none matches.
                if (!activity.currentEpisodes.isEmpty()) {
                    int lastWatched = WatchProgressManager.getLastWatchedEpisode(activity, activity.seriesId, 1);
                    Episode e = activity.currentEpisodes.get(0);
                    for (Episode ep : activity.currentEpisodes) {
                        try {
                            // Non-digits are stripped before parsing, so "E05" compares as 5. A
                            // number with no digits becomes an empty string, throws, and that
                            // episode is skipped.
                            int epNum = Integer.parseInt(ep.number.replaceAll("[^0-9]", ""));
                            if (epNum == lastWatched) {
                                e = ep;
                                break;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    activity.openEpisode(e);
                } else {
                    // Without current episodes, it opens the first episode of the first season in
                    // seriesData that has any. A toast covers both the case with no playable
                    // episode and the case where data is still loading.
                    if (activity.seriesData != null && !activity.seriesData.items.isEmpty()) {
                        boolean found = false;
                        for (PendingResults r : activity.seriesData.items) {
                            if (!r.items.isEmpty()) {
                                activity.openEpisode(r.items.get(0));
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            Toast.makeText(activity, "No playable episodes found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Loading episodes, please wait...", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            case 2:
                TrailerLauncher.playTrailer(activity, activity.title, activity.year, activity.trailer, true);
                return;
            case 3:
                // Builds a CatalogItem from the activity's fields so ApiClient receives the same
                // record shape as catalog entries. The poster and the backdrop both use the
                // backdrop image.
                CatalogItem item = new CatalogItem();
                item.id = activity.seriesId;
                item.title = activity.title;
                item.backdrop = item.poster = activity.backdrop;
                item.rating = activity.rating;
                item.year = activity.year;
                item.genre = activity.genre;
                item.plot = activity.plot;
                item.cast = activity.cast;
                item.trailer = activity.trailer;
                item.isSeries = true;
                item.isMovie = false;
                ApiClient.toggleFavorite(activity, item, true);
                // The state is read back from ApiClient after toggling instead of being flipped
                // locally, so the icon and the toast follow what isFavorite reports.
                activity.isFavorite = ApiClient.isFavorite(activity, activity.seriesId, true);
                if (activity.favIconView != null) {
                    android.widget.TextView tvFav = activity.favIconView;
                    // Red marks a favorite. Otherwise the color follows focus: black on the
                    // focused button, white when unfocused.
                    tvFav.setTextColor(activity.isFavorite ? 0xFFE50914
                            : (activity.favButton.isFocused() ? 0xFF000000 : 0xFFFFFFFF));
                }
                String msg = activity.isFavorite ? "Added to Favorites" : "Removed from Favorites";
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                return;
            default:
                int DEFAULT_INDEX = SeriesDetailActivity.DEFAULT_INDEX;
                // When ApiClient reports a proxy, no dialog is built and only a toast is shown.
                if (ApiClient.isProxyDetected(activity)) {
                    Toast.makeText(activity, "Security Alert: Proxy or network sniffer detected!", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // Seasons come from seriesData when it has any. Otherwise the current episodes are
                // wrapped into one synthetic season numbered 1. With neither, a waiting toast is
                // shown and the method returns.
                java.util.ArrayList<PendingResults> allSeasons = new java.util.ArrayList<>();
                if (activity.seriesData != null && activity.seriesData.items != null
                        && !activity.seriesData.items.isEmpty()) {
                    allSeasons.addAll(activity.seriesData.items);
                } else {
                    if (activity.currentEpisodes != null && !activity.currentEpisodes.isEmpty()) {
                        PendingResults currentSeason = new PendingResults();
                        currentSeason.pageIndex = 1;
                        currentSeason.items.addAll(activity.currentEpisodes);
                        allSeasons.add(currentSeason);
                    }
                }
                if (allSeasons.isEmpty()) {
                    Toast.makeText(activity, "جاري تحميل تفاصيل الحلقات، يرجى الانتظار ثوانٍ معدودة...",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                android.app.Dialog dl = new android.app.Dialog(activity);
                // Feature 1 is Window.FEATURE_NO_TITLE, and the transparent ColorDrawable lets the
                // layout's own background show.
                dl.requestWindowFeature(1);
                dl.setContentView(R.layout.dialog_download_episodes);
                if (dl.getWindow() != null) {
                    dl.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
                }
                ((android.widget.TextView) dl.findViewById(R.id.tv_dialog_dl_subtitle))
                        .setText(activity.title + " - اختر الحلقات للتحميل");
                final android.widget.LinearLayout tabSeasons = dl.findViewById(R.id.ll_dl_season_tabs);
                final android.widget.TextView tvSel = dl.findViewById(R.id.tv_dl_selected_count);
                final android.widget.TextView btnAll = dl.findViewById(R.id.btn_dl_select_all);
                final android.widget.TextView btnNone = dl.findViewById(R.id.btn_dl_deselect_all);
                final android.widget.Button btnConfirm = dl.findViewById(R.id.btn_dl_confirm);
                final android.widget.Button btnCancel = dl.findViewById(R.id.btn_dl_cancel);
                final androidx.recyclerview.widget.RecyclerView rvEp = dl
                        .findViewById(R.id.rv_dialog_dl_episodes);
                rvEp.setLayoutManager(
                        new androidx.recyclerview.widget.LinearLayoutManager(activity));
                // Holds the keys of the selected episodes. This one set instance is handed to
                // every handler below, so they all share the same selection.
                final java.util.HashSet<String> selChk = new java.util.HashSet<>();
                // Starts at the activity's selected season, clamped into range. With 2 seasons, a
                // selectedSeason of 3 gives min(3, 1) = 1, and a negative value is raised to 0.
                // The one-element array lets the tab listeners change the index that the other
                // handlers read.
                final int[] curSeaIndex = {
                        Math.min(activity.selectedSeason, allSeasons.size() - 1) };
                if (curSeaIndex[0] < 0)
                    curSeaIndex[0] = 0;
                final java.util.HashSet<String> selChkRef = selChk;
                final LeagueFetchTask updUI = new LeagueFetchTask(activity, selChkRef,
                        tvSel, btnConfirm, 2);
                // A shared one-element slot for the adapter, passed by reference to the handlers
                // that need it.
                final androidx.recyclerview.widget.RecyclerView.Adapter[] headAd = new androidx.recyclerview.widget.RecyclerView.Adapter[1];
                final AdapterSetupTask updTabs = new AdapterSetupTask(allSeasons,
                        curSeaIndex, selChkRef, updUI, headAd, rvEp);
                tabSeasons.removeAllViews();
                // Tabs are built only when there is more than one season, so a single season shows
                // an empty tab row.
                if (allSeasons.size() > 1) {
                    float dens = activity.getResources().getDisplayMetrics().density;
                    for (int si = 0; si < allSeasons.size(); si++) {
                        final int idx = si;
                        android.widget.TextView tSea = new android.widget.TextView(activity);
                        // Labels use each season's pageIndex, so the synthetic season is labelled
                        // with number 1.
                        tSea.setText("الموسم " + allSeasons.get(idx).pageIndex);
                        tSea.setTextColor(idx == curSeaIndex[0] ? 0xFFFFFFFF : 0xFF8E99A8);
                        tSea.setTextSize(13f);
                        tSea.setTypeface(null, android.graphics.Typeface.BOLD);
                        tSea.setGravity(android.view.Gravity.CENTER);
                        tSea.setBackgroundResource(
                                idx == curSeaIndex[0] ? R.drawable.bg_btn_action_red
                                        : R.drawable.bg_dialog_pill_option);
                        tSea.setFocusable(true);
                        tSea.setClickable(true);
                        // Padding is 14 dp horizontal and 8 dp vertical, scaled by density, for
                        // example 28 px and 16 px at density 2. The vertical value also serves as
                        // the end margin between tabs.
                        int pH = (int) (14 * dens), pV = (int) (8 * dens);
                        tSea.setPadding(pH, pV, pH, pV);
                        android.widget.LinearLayout.LayoutParams lpTab = new android.widget.LinearLayout.LayoutParams(
                                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
                        lpTab.setMarginEnd(pV);
                        tSea.setLayoutParams(lpTab);
                        tSea.setOnClickListener(
                                new OptionSelectListener(curSeaIndex, idx, tabSeasons,
                                        updTabs));
                        tabSeasons.addView(tSea);
                    }
                }
                btnAll.setOnClickListener(new CategoryAddClickListener(allSeasons,
                        curSeaIndex, selChkRef, headAd, updUI));
                btnNone.setOnClickListener(
                        new androidx.appcompat.app.g0_2(activity, selChkRef, headAd, updUI, 2));
                btnConfirm.setOnClickListener(new ClickActionListener(activity,
                        selChkRef, dl, 9));
                btnCancel.setOnClickListener(new androidx.appcompat.widget.c_2(9, activity, dl));
                // Both setup objects run once before show, so their initial state is applied
                // before the dialog becomes visible.
                updTabs.run();
                updUI.run();
                dl.show();
        }
    }
}
