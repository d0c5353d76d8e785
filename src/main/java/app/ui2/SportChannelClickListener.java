/*
 * Opens a live channel for a sports match picked in a dialog. It first dismisses the dialog. It
 * then tries to resolve the query to a catalog channel in stages: the match's own channel map, a
 * direct index search, a search with quality tags and brackets removed, a fixed alias table, and
 * finally the match's first available channel. A found channel gets a stream URL built from global
 * credentials if it lacks an http one. LiveActivity then starts with that channel's details, or
 * with only the query as title when nothing was found. In both cases the guide activity is
 * finished.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.syrerix.code.LiveActivity;
import com.syrerix.code.SportsGuideActivity;
import com.syrerix.model.Global;
import com.syrerix.model.SportMatch;

import app.series.CatalogItem;
import app.series.ContentIndex;
import app.ui.GuideListAdapter;

import java.util.List;
import java.util.Locale;

/**
 * Listener for clicking matched channels
 */
public final class SportChannelClickListener implements View.OnClickListener
{

    /**
     * The channel name to look up; a null or blank value skips every lookup stage.
     */
    public final String query;

    public final Dialog dialog;

    public final SportMatch match;

    public final GuideListAdapter adapter;

    public SportChannelClickListener(GuideListAdapter adapter, Dialog dialog, String query, SportMatch match)
    {
        this.adapter = adapter;
        this.dialog = dialog;
        this.query = query;
        this.match = match;
    }

    @Override
    public void onClick(View v)
    {
        GuideListAdapter gridAdapter = adapter;
        dialog.dismiss();

        // The adapter's payload must be the SportsGuideActivity; it is used to show toasts, start
        // the next screen and finish.
        SportsGuideActivity activity = (SportsGuideActivity) gridAdapter.payload;

        CatalogItem bestChannel = null;
        if (query != null && !query.trim().isEmpty())
        {
            // A channel already matched for this exact query on the match wins over any index
            // search.
            if (match != null && match.matchedChannelsMap != null && match.matchedChannelsMap.containsKey(query))
            {
                bestChannel = match.matchedChannelsMap.get(query);
            }
            else
            {
                // Every index search uses mode 3, and only the first result is kept.
                List<CatalogItem> results = ContentIndex.search(3, query);
                if (!results.isEmpty())
                {
                    bestChannel = results.get(0);
                }
                else
                {
                    // Removes whole-word quality and live tags without regard to case, then turns
                    // brackets, hyphens and underscores into spaces. For example, "Sport Channel
                    // HD (live)" becomes "Sport Channel". Inner spaces are not collapsed, so
                    // "Sport HD Channel" becomes "Sport  Channel".
                    String simplifiedQuery = query.replaceAll("(?i)\\b(hd|fhd|uhd|4k|sd|live)\\b", "").replaceAll("[\\(\\)\\[\\]\\-_]", " ").trim();
                    // The simplified search runs only when stripping changed the text and left
                    // something to search.
                    if (!simplifiedQuery.isEmpty() && !simplifiedQuery.equalsIgnoreCase(query))
                    {
                        List<CatalogItem> simplifiedResults = ContentIndex.search(3, simplifiedQuery);
                        if (!simplifiedResults.isEmpty())
                        {
                            bestChannel = simplifiedResults.get(0);
                        }
                    }
                    if (bestChannel == null)
                    {
                        // English locale keeps upper-casing the same on every device locale.
                        String upperQuery = query.toUpperCase(Locale.ENGLISH);
                        String aliasSearch = null;
                        // Branches are tried in order and the first match wins. Digits are matched
                        // as substrings, so a name containing both 1 and 2, such as one numbered
                        // 12, takes the first numbered branch for its keyword.
                        if (upperQuery.contains("BEIN") && (upperQuery.contains("1") || upperQuery.contains("ONE")))
                        {
                            aliasSearch = "beIN 1";
                        }
                        else if (upperQuery.contains("BEIN") && (upperQuery.contains("2") || upperQuery.contains("TWO")))
                        {
                            aliasSearch = "beIN 2";
                        }
                        else if (upperQuery.contains("BEIN") && (upperQuery.contains("3") || upperQuery.contains("THREE")))
                        {
                            aliasSearch = "beIN 3";
                        }
                        else if (upperQuery.contains("BEIN") && (upperQuery.contains("4") || upperQuery.contains("FOUR")))
                        {
                            aliasSearch = "beIN 4";
                        }
                        else if (upperQuery.contains("SSC") && upperQuery.contains("1"))
                        {
                            aliasSearch = "SSC 1";
                        }
                        else if (upperQuery.contains("SSC") && upperQuery.contains("2"))
                        {
                            aliasSearch = "SSC 2";
                        }
                        else if (upperQuery.contains("ARENA") && upperQuery.contains("1"))
                        {
                            aliasSearch = "Arena 1";
                        }
                        else if (upperQuery.contains("ARENA") && upperQuery.contains("2"))
                        {
                            aliasSearch = "Arena 2";
                        }
                        else if (upperQuery.contains("CANAL") && upperQuery.contains("FOOT"))
                        {
                            aliasSearch = "Canal Foot";
                        }
                        else if (upperQuery.contains("TNT") && upperQuery.contains("1"))
                        {
                            aliasSearch = "TNT Sports 1";
                        }

                        if (aliasSearch != null)
                        {
                            List<CatalogItem> aliasResults = ContentIndex.search(3, aliasSearch);
                            if (!aliasResults.isEmpty())
                            {
                                bestChannel = aliasResults.get(0);
                            }
                        }
                        // As a last resort, any IPTV channel the match reports as available is
                        // used.
                        if (bestChannel == null && match != null && match.hasAvailableIptvChannel())
                        {
                            bestChannel = match.getFirstAvailableChannel();
                        }
                    }
                }
            }
        }

        CatalogItem finalChannel = bestChannel;
        if (finalChannel != null)
        {
            String streamUrl = finalChannel.url;
            // A URL is rebuilt when it is missing, blank or does not start with "http", so any
            // http or https URL is kept as is.
            if (streamUrl == null || streamUrl.trim().isEmpty() || !streamUrl.startsWith("http"))
            {
                // Username falls back to Global.code, and password and server fall back to fixed
                // defaults, so all three parts are always non-empty.
                String rawUser = (Global.username != null && !Global.username.isEmpty()) ? Global.username : Global.code;
                String rawPass = (Global.password != null && !Global.password.isEmpty()) ? Global.password : "YOUR_DEFAULT_PASSWORD";
                String serverUrl = (Global.SERVER_URL != null && !Global.SERVER_URL.isEmpty()) ? Global.SERVER_URL : "https://cdn.tvservice.example";

                streamUrl = serverUrl + "/live/" + rawUser + "/" + rawPass + "/" + finalChannel.id + ".ts";
                // The built URL is stored on the catalog item, so later uses of this item skip the
                // rebuild.
                finalChannel.url = streamUrl;
            }

            Toast.makeText(activity, "Tuning into: " + finalChannel.name, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity, LiveActivity.class);
            // Together these flags reuse an existing LiveActivity on the back stack and clear any
            // activities above it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("direct_play_url", streamUrl);
            intent.putExtra("direct_title", finalChannel.name);
            intent.putExtra("direct_id", finalChannel.id);
            // Category and icon extras are sent as empty strings rather than null when the item
            // lacks them.
            intent.putExtra("direct_cat_id", finalChannel.categoryId != null ? finalChannel.categoryId : "");
            intent.putExtra("direct_icon", finalChannel.icon != null ? finalChannel.icon : "");
            activity.startActivity(intent);
            activity.finish();
        }
        else
        {
            // With no channel resolved, LiveActivity receives only the query as its title and no
            // play URL or ID.
            Toast.makeText(activity, "Searching for " + query + "...", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity, LiveActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("direct_title", query);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
