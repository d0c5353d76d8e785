package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** View holder with an image, a title and a container view. */
public final class CardViewHolder extends RecyclerView.ViewHolder {

    /**
     * The constructor leaves these null. They must be assigned before binding uses them.
     */
    public ImageView image;
    public TextView title;
    public View container;

    public CardViewHolder(View view) {
        super(view);
    }
}
