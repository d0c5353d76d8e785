/*
 * Handles the radio screen's buttons, with the action code given at construction selecting what a
 * click does. Codes 0 to 5 cover, in order, leaving the screen, reloading the selected category,
 * clearing the search and reloading, play or pause, mute, and toggling the current station as a
 * favorite. Any other code stops playback, hides the player bar and resets the station adapter's
 * payload. Most actions check for a missing player, category or station and then do nothing.
 */
package app.ui2;

import android.view.View;
import android.widget.Toast;

import app.ui.GuideListAdapter;

import com.syrerix.code.RadioActivity;
import com.syrerix.model.RadioCategory;
import com.syrerix.model.RadioStation;

/**
 * Click listener for the radio screen's buttons
 */
public final class RadioControlListener implements View.OnClickListener
{

    public final int action;

    public final RadioActivity activity;

    public RadioControlListener(RadioActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (action)
        {
            case 0:
            {
                // Code 0 closes the radio screen.
                activity.finish();
                break;
            }
            case 1:
            {
                // Code 1 reloads the selected category; with no category selected the click does
                // nothing.
                RadioCategory selectedCategory = activity.selectedCategory;
                if (selectedCategory != null)
                {
                    activity.loadCategory(selectedCategory);
                }
                break;
            }
            case 2:
            {
                // Code 2 empties the search box and hides its clear button before reloading, so
                // both views must already exist.
                activity.searchInput.setText("");
                activity.searchClear.setVisibility(View.GONE);
                RadioCategory selectedCategory = activity.selectedCategory;
                if (selectedCategory != null)
                {
                    activity.loadCategory(selectedCategory);
                }
                break;
            }
            case 3:
            {
                if (activity.player != null)
                {
                    // Code 3 flips playback based on the player's current state and keeps the
                    // activity's playing indicator in step with it.
                    if (activity.player.isPlaying())
                    {
                        activity.player.pause();
                        activity.updatePlayingState(false);
                    }
                    else
                    {
                        activity.player.play();
                        activity.updatePlayingState(true);
                    }
                }
                break;
            }
            case 4:
            {
                if (activity.player != null)
                {
                    // muted true means volume 0 and the mute
                    // icon. The toast text follows the same flag.
                    activity.muted = !activity.muted;
                    // Code 4: the mute state is applied as volume 0 or full volume 1.
                    activity.player.setVolume(activity.muted ? 0f : 1f);
                    activity.muteButton.setImageResource(activity.muted
                        ? com.syrerix.code.R.drawable.ic_radio_volume_mute
                        : com.syrerix.code.R.drawable.ic_radio_volume_up);
                    // The toast text is chosen from the same flag as the icon, so the two always
                    // agree.
                    Toast.makeText(activity, activity.muted
                            ? "\u062a\u0645 \u0643\u062a\u0645 \u0627\u0644\u0635\u0648\u062a \uD83D\uDD07"
                            : "\u062a\u0645 \u062a\u0634\u063a\u064a\u0644 \u0627\u0644\u0635\u0648\u062a \uD83D\uDD0A",
                        Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 5:
            {
                // Code 5 toggles the favorite status of the station now playing; it does nothing
                // if no station is set.
                RadioStation currentStation = activity.currentStation;
                if (currentStation != null)
                {
                    activity.toggleFavorite(currentStation);
                }
                break;
            }
            default:
            {
                // Any other code stops playback; the player bar is hidden even when there is no
                // player.
                if (activity.player != null)
                {
                    activity.player.stop();
                }
                activity.playerBar.setVisibility(View.GONE);
                GuideListAdapter gridAdapter = activity.stationAdapter;
                // Resetting payload to an empty string and notifying the adapter makes every row
                // rebind from the cleared value.
                gridAdapter.payload = "";
                gridAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
