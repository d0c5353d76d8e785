/*
 * One RecyclerView adapter serving three lists, selected by mode. Mode 0 shows league tabs from
 * SportsGuideActivity.leagues_list. Mode 1 shows SportsGuideActivity.rows_data, mixing date
 * headers and match rows. Mode 2 shows genre chips from EchooMaxActivity.genreNames. Nothing is
 * copied: the count, view types and bound data are read from the activity's lists on every call.
 * Each method casts the activity to the type its mode expects, so the activity and the mode must
 * agree or a ClassCastException follows.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.FocusScaleListener;
import app.ui.ItemClickListener;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syrerix.code.EchooMaxActivity;
import com.syrerix.code.R;
import com.syrerix.code.SportsGuideActivity;
import com.syrerix.model.SportMatch;

import java.util.List;

public final class GuideAdapter extends RecyclerView.Adapter {
    /**
     * Not final, and read on every call. Changing it switches which list, layouts and view holders
     * are used.
     */
    public int mode;
    public final Activity activity;

    public GuideAdapter(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Collapses every mode other than 1 to 0, so a SportsGuideActivity only ever gets league tabs
     * or match rows. Overload resolution picks this constructor for any SportsGuideActivity
     * argument.
     */
    public GuideAdapter(SportsGuideActivity activity, int mode) {
        this((Activity) activity, mode == 1 ? 1 : 0);
    }

    /**
     * Always mode 2, which every switch handles in its default branch.
     */
    public GuideAdapter(EchooMaxActivity activity) {
        this(activity, 2);
    }

    @Override
    public final int getItemViewType(int position) {
        // Modes 0 and 2 use the base adapter's single view type, 0. onCreateViewHolder ignores
        // viewType for them.
        switch (mode) {
            case 1: {
                // Date headers are plain strings, everything else is a match row
                SportsGuideActivity sportsGuideActivity = (SportsGuideActivity) activity;
                // Strings become type 0 (header) and anything else type 1 (match). For example,
                // rows_data of a date string followed by two matches gives types 0, 1, 1.
                return !(sportsGuideActivity.rows_data.get(position) instanceof String) ? 1 : 0;
            }
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (mode) {
            case 0:
                // League tab: the icon, title and selection indicator are looked up once here and
                // reused on every bind.
                View v0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sports_guide_league_tab, parent, false);
                CardViewHolder holder0 = new CardViewHolder(v0);
                holder0.image = (ImageView) v0.findViewById(R.id.iv_league_icon);
                holder0.title = (TextView) v0.findViewById(R.id.tv_league_title);
                holder0.container = v0.findViewById(R.id.v_league_indicator);
                return holder0;

            case 1: {
                Context context = parent.getContext();
                // Type 0 comes only from String rows in getItemViewType, so it gets the date
                // header layout.
                if (viewType == 0) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_sports_guide_date_header, parent, false);
                    TitleViewHolder titleViewHolder = new TitleViewHolder(view);
                    titleViewHolder.title = view.findViewById(R.id.tv_date_header);
                    return titleViewHolder;
                }
                View view = LayoutInflater.from(context).inflate(R.layout.item_sports_guide_match_netfly, parent, false);
                MatchViewHolder matchViewHolder = new MatchViewHolder(view);
                matchViewHolder.homeLogo = view.findViewById(R.id.iv_home_logo);
                matchViewHolder.homeName = view.findViewById(R.id.tv_home_name);
                matchViewHolder.score = view.findViewById(R.id.tv_match_score);
                matchViewHolder.status = view.findViewById(R.id.tv_match_status);
                matchViewHolder.awayLogo = view.findViewById(R.id.iv_away_logo);
                matchViewHolder.awayName = view.findViewById(R.id.tv_away_name);
                matchViewHolder.datetime = view.findViewById(R.id.tv_match_datetime);
                matchViewHolder.league = view.findViewById(R.id.tv_match_league);
                matchViewHolder.actionIcon = view.findViewById(R.id.iv_action_icon);
                return matchViewHolder;
            }

            default:
                // The inflated root is cast straight to TextView, so this layout's root must
                // itself be a TextView.
                View taskView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reezn_genre_chip, parent, false);
                TextItemViewHolder holder = new TextItemViewHolder(taskView);
                holder.label = (TextView) taskView;
                return holder;
        }
    }

    @Override
    public final int getItemCount() {
        switch (mode) {
            // Counts track the activity's lists live, so the adapter must be notified whenever the
            // activity changes them.
            case 0: return ((SportsGuideActivity) activity).leagues_list.size();
            case 1: return ((SportsGuideActivity) activity).rows_data.size();
            default: return ((EchooMaxActivity) activity).genreNames.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        switch (mode) {
            case 0: {
                CardViewHolder holder2 = (CardViewHolder) holder;
                SportsGuideActivity parentActivity = (SportsGuideActivity) activity;
                LeagueItem item = (LeagueItem) parentActivity.leagues_list.get(index);
                holder2.title.setText(item.name);
                holder2.image.setImageResource(item.iconRes);

                // If selectedSlug is null, equalsIgnoreCase returns false and no tab is marked. A
                // null item.slug would throw instead.
                String selectedSlug = ((SportsGuideActivity) activity).selectedLeagueSlug;
                boolean isSelected = item.slug.equalsIgnoreCase(selectedSlug);

                // INVISIBLE rather than GONE keeps the indicator's space, so tabs do not change
                // size when selection moves. The selected title is red and the others white.
                holder2.container.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                holder2.title.setTextColor(isSelected ? 0xffff3b4f : 0xffffffff);
                holder2.itemView.setOnClickListener(new ItemClickListener(3, this, item));
                holder2.itemView.setOnFocusChangeListener(new FocusScaleListener(5));
                return;
            }
            case 1: {
                SportsGuideActivity activity = (SportsGuideActivity) this.activity;
                // Dispatch checks the holder class rather than the row. It relies on
                // getItemViewType having paired String rows with TitleViewHolder.
                if (holder instanceof TitleViewHolder) {
                    ((TitleViewHolder) holder).title.setText((String) activity.rows_data.get(index));
                } else if (holder instanceof MatchViewHolder) {
                    MatchViewHolder holder2 = (MatchViewHolder) holder;
                    SportMatch match = (SportMatch) activity.rows_data.get(index);
                    holder2.homeName.setText(match.homeTeam);
                    String homeLogo = match.homeLogo;
                    ImageView homeLogoView = holder2.homeLogo;
                    // A null or empty logo URL sets the local sports drawable directly, without
                    // Glide.
                    if (homeLogo == null || homeLogo.isEmpty()) {
                        homeLogoView.setImageResource(R.drawable.ic_dock_sports);
                    } else {
                        // The same drawable is the placeholder while loading.
                        // DiskCacheStrategy.ALL caches both the downloaded and the transformed
                        // image.
                        Glide.with(activity).load(match.homeLogo).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.ic_dock_sports).into(homeLogoView);
                    }
                    holder2.awayName.setText(match.awayTeam);
                    String awayLogo = match.awayLogo;
                    ImageView awayLogoView = holder2.awayLogo;
                    if (awayLogo == null || awayLogo.isEmpty()) {
                        awayLogoView.setImageResource(R.drawable.ic_dock_sports);
                    } else {
                        Glide.with(activity).load(match.awayLogo).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).placeholder(R.drawable.ic_dock_sports).into(awayLogoView);
                    }
                    // isLive is tested before isFinished, so a match with both flags shows as
                    // live. An empty score shows as 0: homeScore "2" and awayScore "" give "2 :
                    // 0". A null score would throw.
                    if (match.isLive) {
                        holder2.score.setVisibility(View.VISIBLE);
                        holder2.score.setTextColor(0xffff3b4f);
                        TextView scoreView = holder2.score;
                        StringBuilder scoreSb = new StringBuilder();
                        scoreSb.append(match.homeScore.isEmpty() ? "0" : match.homeScore);
                        scoreSb.append(" : ");
                        scoreSb.append(match.awayScore.isEmpty() ? "0" : match.awayScore);
                        scoreView.setText(scoreSb.toString());
                        holder2.status.setVisibility(View.VISIBLE);
                        holder2.status.setTextColor(0xffff3b4f);
                        TextView statusView = holder2.status;
                        String statusText = match.statusText;
                        // A null statusText shows as "● LIVE". Live score and status both use the
                        // same red as the selected league tab.
                        statusView.setText("● ".concat(statusText == null ? "LIVE" : statusText));
                    } else if (match.isFinished) {
                        holder2.score.setVisibility(View.VISIBLE);
                        holder2.score.setTextColor(0xffffffff);
                        TextView scoreView2 = holder2.score;
                        StringBuilder scoreSb2 = new StringBuilder();
                        scoreSb2.append(match.homeScore.isEmpty() ? "0" : match.homeScore);
                        scoreSb2.append(" : ");
                        scoreSb2.append(match.awayScore.isEmpty() ? "0" : match.awayScore);
                        scoreView2.setText(scoreSb2.toString());
                        holder2.status.setVisibility(View.GONE);
                    } else {
                        holder2.score.setVisibility(View.GONE);
                        holder2.status.setVisibility(View.VISIBLE);
                        holder2.status.setTextColor(0xff8890a0);
                        holder2.status.setText("Pending");
                    }
                    String date = match.matchDateIso;
                    // The ISO timestamp's T separator becomes a space and the trailing Z is
                    // dropped. If matchDateIso is null, localTime is used instead, or an empty
                    // string when that is null too.
                    String dateStr = date != null ? date.replace("T", " ").replace("Z", "") : "";
                    if (date == null) {
                        dateStr = match.localTime != null ? match.localTime : "";
                    }
                    holder2.datetime.setText(dateStr);
                    String league = match.leagueName;
                    // A null league name shows as "Soccer".
                    holder2.league.setText(league == null ? "Soccer" : league);
                    List<String> broadcasts = match.broadcastChannels;
                    // A play icon appears when the match lists broadcast channels or
                    // hasAvailableIptvChannel is true; otherwise a grey clock is shown. The same
                    // flag goes to the click listener.
                    boolean hasBroadcasts = (broadcasts != null && !broadcasts.isEmpty()) || match.hasAvailableIptvChannel();
                    holder2.actionIcon.setImageResource(hasBroadcasts ? R.drawable.ic_match_play_red : R.drawable.ic_match_clock_gray);
                    holder2.itemView.setOnFocusChangeListener(new FocusScaleListener(6));
                    holder2.itemView.setOnClickListener(new SportsMatchClickListener(this, hasBroadcasts, match));
                }
                return;
            }
            default: {
                TextItemViewHolder holder2 = (TextItemViewHolder) holder;
                EchooMaxActivity context = (EchooMaxActivity) activity;
                String genre = context.genreNames.get(index);
                holder2.label.setText(genre);
                // With a null genreFilter no chip is selected. The selected state is applied
                // through setSelected rather than a colour change here.
                boolean isSelected = genre.equalsIgnoreCase(context.genreFilter);
                holder2.label.setSelected(isSelected);
                holder2.itemView.setOnClickListener(new androidx.appcompat.widget.c_2(3, this, genre));
            }
        }
    }
}
