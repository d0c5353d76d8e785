/*
 * Runs a radio station search when the search field reports an editor action, reading the text
 * from the activity's own search input.
 */
package app.ui2;

import android.view.KeyEvent;
import android.widget.TextView;

import com.syrerix.code.RadioActivity;

/**
 * Listener for search events
 */
public final class RadioSearchListener implements TextView.OnEditorActionListener
{

    public final RadioActivity activity;

    public RadioSearchListener(RadioActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Any action ID or key event triggers this; the text is trimmed, and a blank query runs no
        // search.
        String query = activity.searchInput.getText().toString().trim();
        if (!query.isEmpty())
        {
            activity.searchStations(query);
        }
        // Always returns true, so the action counts as handled even when no search ran.
        return true;
    }
}
