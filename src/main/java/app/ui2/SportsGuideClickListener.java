/*
 * One click handler for two buttons on the sports guide screen, chosen by mode.
 */
package app.ui2;

import android.view.View;
import android.widget.Toast;

import com.syrerix.code.SportsGuideActivity;

public final class SportsGuideClickListener implements View.OnClickListener {
    private final SportsGuideActivity activity;
    private final int mode;
    public SportsGuideClickListener(SportsGuideActivity a, int m) { activity = a; mode = m; }
    /**
     * Mode 0 closes the screen; any other mode shows a toast and reloads the matches with true
     * passed to loadMatches.
     */
    @Override public void onClick(View v) { if (mode == 0) activity.finish(); else { Toast.makeText(activity, "Refreshing live scores...", Toast.LENGTH_SHORT).show(); activity.loadMatches(true); } }
}
