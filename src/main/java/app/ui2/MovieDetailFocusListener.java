/*
 * Reacts to focus moving onto or off one of four controls on the movie detail screen, chosen by
 * the index given at construction. On each change it starts an animation on the view through
 * UrlBuilder.animateView, passing 1.08, 1.08 and 8.0 on gain and 1.0, 1.0 and 0.0 on loss, each
 * with setDuration(150). It then recolours the matching label, and for download also its icon, all
 * held by the activity. The listener only reads the activity's view fields and favourite flag, and
 * each view field is null-checked before use.
 */
package app.ui2;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import util.UrlBuilder;

import com.syrerix.code.MovieDetailActivity;

public final class MovieDetailFocusListener implements android.view.View.OnFocusChangeListener {
    /**
     * Picks the branch: 0 is play, 1 trailer, 2 favourite, and any other value, such as 3 or -1,
     * takes the download branch.
     */
    public final int viewIndex;
    public final MovieDetailActivity activity;

    public MovieDetailFocusListener(MovieDetailActivity activity, int viewIndex) {
        this.viewIndex = viewIndex;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The activity is read at each focus change, so views it assigns later are seen here.
        MovieDetailActivity movieDetailActivity = this.activity;
        switch (this.viewIndex) {
            case 0:
                if (hasFocus) {
                    UrlBuilder.animateView(v, 1.08f, 1.08f, 8.0f).setDuration(150).start();
                    TextView textView = movieDetailActivity.playText;
                    if (textView != null) {
                        // As an ARGB int this is opaque black (0xFF000000), while -1 on focus loss
                        // is opaque white (0xFFFFFFFF).
                        textView.setTextColor(-16777216);
                    }
                } else {
                    UrlBuilder.animateView(v, 1.0f, 1.0f, 0.0f).setDuration(150).start();
                    TextView textView = movieDetailActivity.playText;
                    if (textView != null) {
                        textView.setTextColor(-1);
                    }
                }
                return;
            case 1:
                if (hasFocus) {
                    UrlBuilder.animateView(v, 1.08f, 1.08f, 8.0f).setDuration(150).start();
                    TextView textView = movieDetailActivity.trailerText;
                    if (textView != null) {
                        textView.setTextColor(-16777216);
                    }
                } else {
                    UrlBuilder.animateView(v, 1.0f, 1.0f, 0.0f).setDuration(150).start();
                    TextView textView = movieDetailActivity.trailerText;
                    if (textView != null) {
                        textView.setTextColor(-1);
                    }
                }
                return;
            case 2:
                if (hasFocus) {
                    UrlBuilder.animateView(v, 1.08f, 1.08f, 8.0f).setDuration(150).start();
                    TextView textView = movieDetailActivity.favIconText;
                    if (textView != null) {
                        // While favorite, both focus states use the same colour, so the active
                        // highlight survives focus moving on and off.
                        textView.setTextColor(movieDetailActivity.favorite ? -1767148 : -16777216);
                    }
                } else {
                    UrlBuilder.animateView(v, 1.0f, 1.0f, 0.0f).setDuration(150).start();
                    TextView textView = movieDetailActivity.favIconText;
                    if (textView != null) {
                        // The favourite flag is read on every focus change, not stored in this
                        // listener.
                        textView.setTextColor(movieDetailActivity.favorite ? -1767148 : -1);
                    }
                }
                return;
            // Unlike the other branches, this one also recolours an icon alongside its label.
            default:
                if (hasFocus) {
                    UrlBuilder.animateView(v, 1.08f, 1.08f, 8.0f).setDuration(150).start();
                    TextView textView = movieDetailActivity.downloadText;
                    if (textView != null) {
                        textView.setTextColor(-16777216);
                    }
                    ImageView imageView = movieDetailActivity.downloadIcon;
                    if (imageView != null) {
                        // SRC_IN paints the icon black only where it is opaque, keeping its shape,
                        // and clearing the filter on focus loss restores the drawable's own
                        // colours.
                        imageView.setColorFilter(-16777216, PorterDuff.Mode.SRC_IN);
                    }
                } else {
                    UrlBuilder.animateView(v, 1.0f, 1.0f, 0.0f).setDuration(150).start();
                    TextView textView = movieDetailActivity.downloadText;
                    if (textView != null) {
                        textView.setTextColor(-1);
                    }
                    ImageView imageView = movieDetailActivity.downloadIcon;
                    if (imageView != null) {
                        imageView.clearColorFilter();
                    }
                }
                return;
        }
    }
}
