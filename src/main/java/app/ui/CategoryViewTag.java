/*
 * Caches the child views of one category row, stored as the row's tag by CategoryChannelAdapter.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class CategoryViewTag {
    public TextView  indexView;
    public TextView  nameView;
    public TextView  infoView;
    public TextView  yearView;
    public ImageView logoView;
}
