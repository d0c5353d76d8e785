package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One match row of the sports guide: both teams, score, status, time, league and action icon. */
public final class MatchViewHolder extends RecyclerView.ViewHolder {

    /**
     * The constructor leaves these null. GuideAdapter assigns them right after inflating the row.
     */
    public ImageView homeLogo;
    public TextView homeName;
    public TextView score;
    public TextView status;
    public ImageView awayLogo;
    public TextView awayName;
    public TextView datetime;
    public TextView league;
    public ImageView actionIcon;

    public MatchViewHolder(View view) {
        super(view);
    }
}
