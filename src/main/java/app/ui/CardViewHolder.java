/*
 * Holds a card's root, logo and three text views for a RecyclerView adapter; the constructor
 * leaves every field null for the creator to assign.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public TextView subtitle;
    public View root;
    public ImageView logo;
    public TextView detail;
    public TextView title;
    public CardViewHolder(View itemView) {
        super(itemView);
    }
}
