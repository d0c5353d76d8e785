package app.tasks;

import android.widget.Toast;

import app.series.ApiClient;
import app.series.CatalogItem;
import app.series.StringPair2;
import app.ui2.IndexPredicate;

import com.syrerix.code.LiveActivity;

/**
 * Handles the channel menu of LiveActivity.showChannelOptions: 0 adds or removes the channel from
 * the favourites, 1 toggles the voice boost, anything else (Cancel) does nothing. The activity
 * fills the three fields before the menu opens. Every choice closes the menu, so its labels are
 * rebuilt from the new state the next time it opens.
 */
public final class ChannelMenuListener implements IndexPredicate {
    public LiveActivity activity;
    public CatalogItem item;
    public int index;

    @Override
    public final boolean accept(int action) {
        LiveActivity activity = this.activity;
        switch (action) {
            case 0: {
                ApiClient.toggleFavorite(activity, this.item);
                boolean nowFavorite = ApiClient.isFavorite(activity, this.item.id);
                Toast.makeText(activity, nowFavorite ? "Added to Favorites" : "Removed from Favorites", Toast.LENGTH_SHORT).show();
                // While the favourites list is shown it is rebuilt, so a removed channel leaves it.
                // Otherwise only this row is redrawn with its new favourite mark.
                if ("favorites".equals(activity.currentCategoryId)) {
                    for (StringPair2 category : activity.categories) {
                        if ("favorites".equals(category.first)) {
                            activity.selectCategory(category, false);
                            break;
                        }
                    }
                } else if (activity.channelAdapter != null) {
                    activity.channelAdapter.notifyItemChanged(this.index);
                }
                return true;
            }
            case 1:
                activity.toggleVoiceBoost();
                return true;
            default:
                return true;
        }
    }
}
