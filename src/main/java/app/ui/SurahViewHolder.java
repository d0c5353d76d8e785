/*
 * Holds the views of one surah card: the root, whose background marks the playing surah, its text
 * views and the waves image. QuranListAdapter sets the fields after construction.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SurahViewHolder extends RecyclerView.ViewHolder {

    public View      root;
    public TextView  numberView;
    public TextView  nameView;
    public TextView  badgeView;
    public TextView  descView;
    public TextView  playIconView;
    public ImageView wavesView;

    public SurahViewHolder(View view) {
        super(view);
    }
}
