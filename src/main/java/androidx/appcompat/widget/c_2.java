/*
 * Handles clicks for several screens through one View.OnClickListener: the integer given at
 * construction picks a branch in onClick, and that branch casts the two stored objects to the
 * types it needs. Branches open a series or movie detail screen from a grid item, select a guide
 * genre or a hub tab, dismiss a dialog, switch or edit a profile, change the search filter, insert
 * a label's text into the search field, and choose a subtitle language for the player. The
 * subtitle branch tries a cached VTT file first, then direct links, and finally starts a lookup
 * task built from IMDb/TMDB ids and season/episode numbers.
 */
package androidx.appcompat.widget;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.ui.PlayerView;

import app.series.MediaHelper;
import app.ui.ContentAdapter;
import app.ui.RowViewHolder;
import app.ui2.GuideAdapter;
import app.ui2.StringPair;
import app.ui2.SubtitleFetchTask2;

import com.syrerix.code.EchooMaxActivity;
import com.syrerix.code.HomeActivity;
import com.syrerix.code.MovieDetailActivity;
import com.syrerix.code.MultiActivity;
import com.syrerix.code.ProfileActivity;
import com.syrerix.code.R;
import com.syrerix.code.SearchActivity;
import com.syrerix.code.SeriesDetailActivity;
import com.syrerix.code.VodActivity;
import com.syrerix.model.KidsModeManager;
import com.syrerix.model.MultiItem;
import com.syrerix.model.Profile;
import com.syrerix.model.ProfileManager;
import com.syrerix.model.VodItem;

import java.io.File;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Shared click listener; {@code b} selects the action, {@code d} and {@code c} hold what it works on. */
public final class c_2 implements View.OnClickListener {
    public final int b;
    public final Object d;
    public final Object c;

    /**
     * Arguments are stored unchecked; every case of onClick casts d and c to its own expected
     * types, so callers must pass objects that match the action code they give.
     */
    public c_2(int i, Object obj, Object obj2) {
        this.b = i;
        this.d = obj;
        this.c = obj2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.b;
        Object target = this.d;
        Object data = this.c;
        // Codes 5 and 9 do the same thing, and every code outside 2 through 9, including 0 and 1,
        // falls to the default subtitle branch.
        switch (action) {
            case 2:
                ContentAdapter contentAdapter = (ContentAdapter) target;
                // With no host there is no activity to start from, so the click is ignored.
                if (contentAdapter.host != null) {
                    int adapterPosition = ((RowViewHolder) data).getAdapterPosition();
                    // A position of -1 means the holder has no current adapter position, so the
                    // click is dropped rather than indexing items with -1.
                    if (adapterPosition != -1) {
                        androidx.fragment.app.n_2 activityHost = (androidx.fragment.app.n_2) contentAdapter.host;
                        MultiItem multiItem = (MultiItem) contentAdapter.items.get(adapterPosition);
                        MultiActivity multiActivity = (MultiActivity) activityHost.b;
                        int defaultIndex = MultiActivity.DEFAULT_INDEX;
                        String seriesId = multiItem.seriesId;
                        // A series id that is null, empty or "0" counts as absent and the item's
                        // own id is used; e.g. seriesId "0" with id "123" gives "123", while
                        // seriesId "77" gives "77".
                        String detailId = (seriesId == null || seriesId.isEmpty() || multiItem.seriesId.equals("0")) ? multiItem.id : multiItem.seriesId;
                        String title = (multiItem.name != null && !multiItem.name.isEmpty()) ? multiItem.name : multiItem.seriesName;
                        String backdrop = (multiItem.backdrop != null && !multiItem.backdrop.isEmpty()) ? multiItem.backdrop : multiItem.logo;
                        // The activity's type, not the item, decides the screen: "series" in any
                        // case opens SeriesDetailActivity, and any other type opens
                        // MovieDetailActivity with stream and subtitle links.
                        if ("series".equalsIgnoreCase(multiActivity.type)) {
                            Intent intent = new Intent(multiActivity, SeriesDetailActivity.class);
                            if (detailId == null || detailId.isEmpty()) {
                                detailId = multiItem.id;
                            }
                            intent.putExtra("id", detailId);
                            intent.putExtra("is_multi", true);
                            intent.putExtra("title", title);
                            intent.putExtra("backdrop", backdrop);
                            intent.putExtra("rating", multiItem.rating);
                            intent.putExtra("year", multiItem.year);
                            intent.putExtra("genre", multiItem.genre);
                            intent.putExtra("plot", multiItem.description);
                            intent.putExtra("cast", "");
                            intent.putExtra("trailer", "");
                            multiActivity.startActivity(intent);
                        } else {
                            // These isEmpty calls need directUrl, titleArabicLink,
                            // titleEnglishLink, arabicLink and englishLink to be non-null. The
                            // stream falls back from directUrl to arabicLink.
                            String streamUrl = !multiItem.directUrl.isEmpty() ? multiItem.directUrl : multiItem.arabicLink;
                            // Arabic subtitle chain: titleArabicLink, then subtitleUrl, then
                            // arabicLink, taking the first non-empty one; it can still end up
                            // empty.
                            String arabicSubUrl = !multiItem.titleArabicLink.isEmpty() ? multiItem.titleArabicLink : multiItem.subtitleUrl;
                            if (arabicSubUrl.isEmpty() && !multiItem.arabicLink.isEmpty()) {
                                arabicSubUrl = multiItem.arabicLink;
                            }
                            // English subtitle chain: titleEnglishLink, then englishLink,
                            // otherwise an empty string.
                            String englishSubUrl = !multiItem.titleEnglishLink.isEmpty() ? multiItem.titleEnglishLink : "";
                            if (englishSubUrl.isEmpty() && !multiItem.englishLink.isEmpty()) {
                                englishSubUrl = multiItem.englishLink;
                            }
                            Intent movieIntent = new Intent(multiActivity, MovieDetailActivity.class);
                            // Movies prefer streamId and fall back to id, while the series branch
                            // above prefers seriesId.
                            String movieId = multiItem.streamId;
                            if (movieId == null || movieId.isEmpty()) {
                                movieId = multiItem.id;
                            }
                            movieIntent.putExtra("id", movieId);
                            movieIntent.putExtra("is_multi", true);
                            movieIntent.putExtra("title", title);
                            movieIntent.putExtra("stream_url", streamUrl);
                            movieIntent.putExtra("sub_url", arabicSubUrl);
                            movieIntent.putExtra("sub_en_url", englishSubUrl);
                            movieIntent.putExtra("backdrop", backdrop);
                            movieIntent.putExtra("rating", multiItem.rating);
                            movieIntent.putExtra("year", multiItem.year);
                            movieIntent.putExtra("genre", multiItem.genre);
                            movieIntent.putExtra("plot", multiItem.description);
                            movieIntent.putExtra("cast", "");
                            movieIntent.putExtra("trailer", "");
                            multiActivity.startActivity(movieIntent);
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                GuideAdapter guideAdapter = (GuideAdapter) target;
                // selectGenre is a static call on the adapter's activity; notifyDataSetChanged
                // then rebinds every row so each one reflects the new selection.
                EchooMaxActivity.selectGenre((EchooMaxActivity) guideAdapter.activity, (String) data);
                guideAdapter.notifyDataSetChanged();
                return;
            case 4:
                MultiActivity hubActivity = (MultiActivity) target;
                // The hub is stored before the loop because every tab's background is compared
                // against it.
                hubActivity.selectedHub = (String) data;
                for (int index = 0; index < hubActivity.tabsLayout.getChildCount(); index++) {
                    View childAt = hubActivity.tabsLayout.getChildAt(index);
                    if (childAt instanceof FrameLayout) {
                        FrameLayout frameLayout = (FrameLayout) childAt;
                        // Only FrameLayout children are treated as tabs. A tab whose tag equals
                        // the hub ignoring case gets the selected background; a null or different
                        // tag gets the normal one.
                        String tag = (String) frameLayout.getTag();
                        frameLayout.setBackgroundResource((tag == null || !tag.equalsIgnoreCase(hubActivity.selectedHub)) ? R.drawable.bg_hub_card_normal : R.drawable.bg_hub_card_selected);
                    }
                }
                hubActivity.loadHub(hubActivity.selectedHub);
                return;
            case 5:
                ((Dialog) data).dismiss();
                return;
            case 6:
                ProfileActivity profileActivity = (ProfileActivity) target;
                // In manage mode a tap opens the dialog for that profile instead of switching to
                // it.
                if (profileActivity.manageMode) {
                    ProfileActivity.showProfileDialog(profileActivity, (Profile) data);
                    return;
                }
                Profile profile = (Profile) data;
                // Kids mode is set in both directions, so moving from a kids profile to a regular
                // one turns it off.
                ProfileManager.setActiveProfile(profileActivity, profile);
                if (profile.isKids) {
                    KidsModeManager.setKidsModeActive(profileActivity, true);
                } else {
                    KidsModeManager.setKidsModeActive(profileActivity, false);
                }
                Toast.makeText(profileActivity, "Welcome back, " + profile.name + "!", Toast.LENGTH_SHORT).show();
                Intent homeIntent = new Intent(profileActivity, HomeActivity.class);
                homeIntent.addFlags(335544320);
                profileActivity.startActivity(homeIntent);
                // Finishing the picker after starting HomeActivity keeps it from being returned to
                // with Back.
                profileActivity.finish();
                return;
            case 7:
                // c holds the filter tabs. Each non-null tab is selected and recoloured only if it
                // is the clicked view, and null entries are skipped.
                for (TextView tab : (TextView[]) data) {
                    if (tab != null) {
                        tab.setSelected(tab == view);
                        tab.setTextColor(tab == view ? -16777216 : -1);
                    }
                }
                SearchActivity searchActivity = (SearchActivity) target;
                // filterType is 0 for all, 1 movies, 2 series and 3 live, chosen by identity of
                // the clicked view; a view matching none keeps the previous value.
                if (view == searchActivity.filterAllTab) {
                    searchActivity.filterType = 0;
                } else if (view == searchActivity.filterMoviesTab) {
                    searchActivity.filterType = 1;
                } else if (view == searchActivity.filterSeriesTab) {
                    searchActivity.filterType = 2;
                } else if (view == searchActivity.filterLiveTab) {
                    searchActivity.filterType = 3;
                }
                // The search runs again at once with the trimmed current query, so results follow
                // the new filter.
                searchActivity.runSearch(searchActivity.queryInput.getText().toString().trim());
                return;
            case 8:
                String charSequence = ((TextView) data).getText().toString();
                // A label with no text inserts nothing.
                if (charSequence.isEmpty()) {
                    return;
                }
                SearchActivity inputActivity = (SearchActivity) target;
                int selectionStart = inputActivity.queryInput.getSelectionStart();
                int selectionEnd = inputActivity.queryInput.getSelectionEnd();
                // With a valid selection the text replaces it, and a collapsed caret replaces zero
                // characters, so it is inserted at the caret; e.g. caret 3 in "abcd" with "x"
                // gives "abcxd". A negative start (no selection) appends instead.
                if (selectionStart >= 0 && selectionEnd >= selectionStart) {
                    inputActivity.queryInput.getText().replace(selectionStart, selectionEnd, charSequence);
                    return;
                } else {
                    inputActivity.queryInput.append(charSequence);
                    return;
                }
            case 9:
                ((Dialog) data).dismiss();
                return;
            default:
                // Subtitle menu choice: the adapter's context is the menu dialog and its host is
                // the VodActivity. The dialog is dismissed first, even when nothing else happens
                // below.
                ContentAdapter subtitleAdapter = (ContentAdapter) target;
                ((Dialog) subtitleAdapter.context).dismiss();
                StringPair option = (StringPair) data;
                if ("off".equalsIgnoreCase(option.first)) {
                    VodActivity vodActivity = (VodActivity) subtitleAdapter.host;
                    // Choosing "off" in any case stores the language, drops loaded cues and hides
                    // the current ones without touching the player's tracks.
                    vodActivity.subtitleLanguage = "off";
                    vodActivity.subtitleCues.clear();
                    PlayerView playerView = ((VodActivity) subtitleAdapter.host).playerView;
                    // Clearing cues on the subtitle view removes lines already on screen; the null
                    // checks skip this when the player view or its subtitle view is not set up.
                    if (playerView != null && playerView.getSubtitleView() != null) {
                        ((VodActivity) subtitleAdapter.host).playerView.getSubtitleView().setCues(Collections.emptyList());
                        ((VodActivity) subtitleAdapter.host).playerView.getSubtitleView().setVisibility(View.GONE);
                    }
                    ((VodActivity) subtitleAdapter.host).updateSubtitleButton();
                    Toast.makeText((VodActivity) subtitleAdapter.host, "تم إيقاف الترجمة", Toast.LENGTH_SHORT).show();
                    return;
                }
                VodActivity playerActivity = (VodActivity) subtitleAdapter.host;
                String language = option.first;
                String label = option.second;
                // Nothing is loaded without a player, with an empty list, or when currentIndex is
                // not below the list size.
                if (playerActivity.player != null && !playerActivity.vodItems.isEmpty() && playerActivity.currentIndex < playerActivity.vodItems.size()) {
                    playerActivity.applySubtitleStyle();
                    VodItem vodItem = (VodItem) playerActivity.vodItems.get(playerActivity.currentIndex);
                    // A blank item link falls back to the intent's direct_sub_url extra, which may
                    // itself be null.
                    String subUrl = vodItem.getSubUrl();
                    if (subUrl == null || subUrl.trim().isEmpty()) {
                        subUrl = playerActivity.getIntent().getStringExtra("direct_sub_url");
                    }
                    // Both resolved links are trimmed below without null checks, so resolveUrl is
                    // relied on to return non-null strings.
                    String arabicUrl = MediaHelper.resolveUrl(playerActivity, subUrl);
                    String englishUrl = MediaHelper.resolveUrl(playerActivity, playerActivity.getIntent().getStringExtra("direct_sub_en_url"));
                    // The cache key comes from the stream id with every character outside letters,
                    // digits and underscore turned into "_", e.g. "12:34/x" gives "12_34_x"; with
                    // no id the index is used, e.g. "vod_2".
                    String streamId = (vodItem.getStreamId() == null || vodItem.getStreamId().isEmpty()) ? "vod_" + playerActivity.currentIndex : vodItem.getStreamId().replaceAll("[^a-zA-Z0-9_]", "_");
                    // One cache file per stream and language, e.g. sub_v6_12_34_x_ar.vtt in the
                    // cache directory, so a chosen language is fetched once and reused.
                    File file = new File(playerActivity.getCacheDir(), "sub_v6_" + streamId + "_" + language + ".vtt");
                    // A cached file of 50 bytes or less is treated as missing and fetched again.
                    if (file.exists() && file.length() > 50) {
                        playerActivity.enableSubtitles(file, language, label);
                        return;
                    } else if (playerActivity.isMultiStream && !playerActivity.isInfinity && "ar".equalsIgnoreCase(language) && !arabicUrl.trim().isEmpty()) {
                        // Reached for multi streams that are not Infinity when Arabic is chosen
                        // and its link is non-blank; the English branch below does the same for
                        // "en" with the English link.
                        playerActivity.fetchSubtitle(arabicUrl, "ar", label, file);
                        return;
                    } else if (playerActivity.isMultiStream && !playerActivity.isInfinity && "en".equalsIgnoreCase(language) && !englishUrl.trim().isEmpty()) {
                        playerActivity.fetchSubtitle(englishUrl, "en", label, file);
                        return;
                    } else {
                        // Otherwise the English link wins and is tagged "en"; when it is blank the
                        // Arabic link is used and tagged "ar". The chosen language is passed
                        // separately, so the two can differ.
                        String fallbackUrl = englishUrl.trim().isEmpty() ? arabicUrl : englishUrl;
                        String fallbackLanguage = englishUrl.trim().isEmpty() ? "ar" : "en";
                        if (!fallbackUrl.trim().isEmpty()) {
                            playerActivity.prepareSubtitleTrack(fallbackUrl, fallbackLanguage, language, label, file);
                            return;
                        }
                        // No subtitle link: search by IMDb/TMDB id, title and season/episode.
                        VodItem currentItem = (VodItem) playerActivity.vodItems.get(playerActivity.currentIndex);
                        String foundImdbId = null;
                        // The IMDb id is the first "tt" followed by digits in the stream id, e.g.
                        // "movie_tt0123_x" gives "tt0123"; a "tt" with no digits after it leaves
                        // it null.
                        if (currentItem.getStreamId() != null && currentItem.getStreamId().contains("tt")) {
                            Matcher matcher = Pattern.compile("(tt\\d+)").matcher(currentItem.getStreamId());
                            if (matcher.find()) {
                                foundImdbId = matcher.group(1);
                            }
                        }
                        // Only when the stream id gave nothing is the media_id extra searched the
                        // same way.
                        if (foundImdbId == null) {
                            String mediaId = playerActivity.getIntent().getStringExtra("media_id");
                            if (mediaId != null && mediaId.contains("tt")) {
                                Matcher mediaMatcher = Pattern.compile("(tt\\d+)").matcher(mediaId);
                                if (mediaMatcher.find()) {
                                    foundImdbId = mediaMatcher.group(1);
                                }
                            }
                        }
                        // The imdb_id extra is used only when nothing was found above and it
                        // starts with "tt"; otherwise foundImdbId is kept, which may be null.
                        String imdbId = (foundImdbId != null || playerActivity.getIntent().getStringExtra("imdb_id") == null || !playerActivity.getIntent().getStringExtra("imdb_id").startsWith("tt")) ? foundImdbId : playerActivity.getIntent().getStringExtra("imdb_id");
                        String tmdbId = playerActivity.getIntent().getStringExtra("tmdb_id");
                        String directTitle = playerActivity.getIntent().getStringExtra("direct_title");
                        // Season and episode each try two extra names; 0 means not given.
                        int season = playerActivity.getIntent().getIntExtra("season_num", 0);
                        if (season == 0) {
                            season = playerActivity.getIntent().getIntExtra("season_number", 0);
                        }
                        int episode = playerActivity.getIntent().getIntExtra("episode_num", 0);
                        if (episode == 0) {
                            episode = playerActivity.getIntent().getIntExtra("episode_number", 0);
                        }
                        // If either number is still 0, both are taken from the first sNNeNN match
                        // in the stream id, media_id and title joined by spaces, e.g. "Show
                        // S02E05" gives season 2 and episode 5, overwriting any value already
                        // found.
                        if (season == 0 || episode == 0) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(currentItem.getStreamId() != null ? currentItem.getStreamId() : "");
                            sb.append(" ");
                            sb.append(playerActivity.getIntent().getStringExtra("media_id") != null ? playerActivity.getIntent().getStringExtra("media_id") : "");
                            sb.append(" ");
                            sb.append(directTitle != null ? directTitle : "");
                            Matcher episodeMatcher = Pattern.compile("[sS](\\d+)[eE](\\d+)").matcher(sb.toString());
                            if (episodeMatcher.find()) {
                                // A digit run too long for an int throws NumberFormatException,
                                // which is swallowed; season may already be set while episode
                                // keeps its earlier value.
                                try {
                                    season = Integer.parseInt(episodeMatcher.group(1));
                                    episode = Integer.parseInt(episodeMatcher.group(2));
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        // Also treated as a series when both numbers are positive or when the
                        // activity's selected item type is "item_type_series_position".
                        boolean isSeries = (season > 0 && episode > 0) || "item_type_series_position".equals(playerActivity.selectedItemType);
                        Toast.makeText(playerActivity, "جاري البحث عن ملف الترجمة...", Toast.LENGTH_SHORT).show();
                        // Starts the lookup with everything gathered, writing to the same cache
                        // file; the ids and title may be null and the numbers 0 when nothing was
                        // found.
                        new SubtitleFetchTask2(playerActivity, imdbId, tmdbId, isSeries, directTitle, season, episode, language, label, file).execute(new Void[0]);
                        return;
                    }
                }
                return;
        }
    }
}
