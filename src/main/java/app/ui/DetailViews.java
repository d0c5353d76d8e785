/*
 * Holds plain public references to four text views, a progress bar and an image view.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class DetailViews {
        public TextView tv_title, tv_rating, tv_runtime, tv_seasons;
        public ProgressBar pb;
        public ImageView iv_play;
    }
