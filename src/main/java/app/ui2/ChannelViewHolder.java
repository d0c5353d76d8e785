/*
 * Holds a title, a subtitle and an icon view for one list row; the constructor leaves all three
 * null, so whoever creates the holder must assign them before binding.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder with an icon and two text lines
 */
public final class ChannelViewHolder extends RecyclerView.ViewHolder
{

    public TextView title;
    public TextView subtitle;
    public ImageView icon;

    public ChannelViewHolder(View itemView)
    {
        super(itemView);
    }
}
