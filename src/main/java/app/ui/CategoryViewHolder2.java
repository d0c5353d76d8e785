/*
 * Holds a category row's title and count views with a handler, callback and selected flag;
 * MediaAdapter's category mode assigns all five right after inflating.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CategoryViewHolder2 extends RecyclerView.ViewHolder {
    public Handler handler;
    public androidx.activity.b_2 callback;
    public TextView count;
    public TextView title;
    public boolean selected;

    public CategoryViewHolder2(View itemView) {
        super(itemView);
    }
}
