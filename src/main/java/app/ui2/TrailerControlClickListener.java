/*
 * Routes clicks from the trailer player buttons by the kind given at construction. 0 plays the
 * previous video, 1 plays the next one, and any other kind closes the activity.
 */
package app.ui2;

import android.view.View;

import com.syrerix.code.TrailerPlayerActivity;

// Click handler for the trailer player's previous / next / close buttons
public final class TrailerControlClickListener implements View.OnClickListener {
    public TrailerControlClickListener(TrailerPlayerActivity a, int kind) {
        this.action = kind;
        this.activity = a;
    }
    public final int action;
    public final TrailerPlayerActivity activity;

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: // prev
                activity.playPreviousVideo();
                break;
            case 1: // next
                activity.playNextVideo();
                break;
            // Any kind other than 0 or 1 lands here, so an unexpected kind finishes the activity.
            default: // close
                activity.finish();
                break;
        }
    }
}
