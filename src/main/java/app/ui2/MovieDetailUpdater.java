/*
 * Pushes loaded runtime, plot and cast into the movie detail screen reached through owner.c. Each
 * part is applied only when its view exists and the value is present; otherwise the current
 * content stays.
 */
package app.ui2;

import android.text.TextUtils;

import com.syrerix.code.MovieDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable that updates movie detail UI with loaded data.
 */
public final class MovieDetailUpdater implements Runnable {

    public final androidx.activity.b_2 owner;
    public final int runtimeMinutes;
    public final String plot;
    public final List items;

    public MovieDetailUpdater(androidx.activity.b_2 owner, int runtimeMinutes, String plot, ArrayList items) {
        this.owner = owner;
        this.runtimeMinutes = runtimeMinutes;
        this.plot = plot;
        this.items = items;
    }

    @Override
    public final void run() {
        // Runtime is split into hours and minutes, for example 135 becomes 2h 15m. A runtime of
        // zero or less leaves the text as it was.
        if (((MovieDetailActivity) owner.c).durationText != null && runtimeMinutes > 0) {
            int hours = runtimeMinutes / 60;
            int mins = runtimeMinutes % 60;
            ((MovieDetailActivity) owner.c).durationText.setText("\uD83D\uDD52 " + hours + "h " + mins + "m");
        }
        if (((MovieDetailActivity) owner.c).plotText != null && !TextUtils.isEmpty(plot)) {
            ((MovieDetailActivity) owner.c).plotText.setText(plot);
        }
        // items must not be null or isEmpty throws. The adapter receives the same list reference
        // and is told to redraw everything.
        if (((MovieDetailActivity) owner.c).castAdapter != null && !items.isEmpty()) {
            ((MovieDetailActivity) owner.c).castAdapter.items = items;
            ((MovieDetailActivity) owner.c).castAdapter.notifyDataSetChanged();
        }
    }
}
