/*
 * Handles clicks on the home screen's dock, with one instance per item holding that item's index.
 * Every index from 0 to 15 first calls selectDockItem with that same index and the flags true and
 * false, then acts for that entry. Most entries open a screen: live TV, the catalog in mode 1 or
 * 2, MultiActivity for movies or series, or a single activity for each remaining section. Index 14
 * opens nothing and only shows a refresh toast. An index outside 0 to 15 opens ProfileActivity
 * without updating the dock selection.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.syrerix.code.CatalogActivity;
import com.syrerix.code.DownloadsActivity;
import com.syrerix.code.EchooMaxActivity;
import com.syrerix.code.HomeActivity;
import com.syrerix.code.KidsActivity;
import com.syrerix.code.LiveActivity;
import com.syrerix.code.MultiActivity;
import com.syrerix.code.MultiScreenActivity;
import com.syrerix.code.ProfileActivity;
import com.syrerix.code.QuranActivity;
import com.syrerix.code.RadioActivity;
import com.syrerix.code.SearchActivity;
import com.syrerix.code.SettingsActivity;
import com.syrerix.code.SportsGuideActivity;

public final class HomeMenuClickListener implements View.OnClickListener {
    public final int index;
    public final HomeActivity home;

    public HomeMenuClickListener(HomeActivity homeActivity, int i) {
        this.index = i;
        this.home = homeActivity;
    }

    @Override
    public final void onClick(View view) {
        // The index is fixed at construction, so a given dock item takes the same branch on every
        // click.
        int i = this.index;
        HomeActivity homeActivity = this.home;
        switch (i) {
            case 0:
                int liveFlag = HomeActivity.DEFAULT_INDEX;
                // The selection is applied before the new screen starts. The index passed here
                // must match the case value, or a different dock item would be highlighted than
                // the screen that opens.
                homeActivity.selectDockItem(0, true, false);
                homeActivity.startActivity(new Intent(homeActivity, LiveActivity.class));
                return;
            case 1:
                int catalogModeOneFlag = HomeActivity.DEFAULT_INDEX;
                homeActivity.selectDockItem(1, true, false);
                Intent intent = new Intent(homeActivity, CatalogActivity.class);
                // Indexes 1 and 2 both open CatalogActivity. The int extra "mode", 1 or 2, is the
                // only difference between them.
                intent.putExtra("mode", 1);
                homeActivity.startActivity(intent);
                return;
            case 2:
                int catalogModeTwoFlag = HomeActivity.DEFAULT_INDEX;
                homeActivity.selectDockItem(2, true, false);
                Intent intent2 = new Intent(homeActivity, CatalogActivity.class);
                intent2.putExtra("mode", 2);
                homeActivity.startActivity(intent2);
                return;
            case 3:
                int moviesFlag = HomeActivity.DEFAULT_INDEX;
                homeActivity.selectDockItem(3, true, false);
                Intent intent3 = new Intent(homeActivity, MultiActivity.class);
                // Movies and series share MultiActivity and differ only by the string extra
                // "type", either "movies" or "series".
                intent3.putExtra("type", "movies");
                homeActivity.startActivity(intent3);
                return;
            case 4:
                int seriesFlag = HomeActivity.DEFAULT_INDEX;
                homeActivity.selectDockItem(4, true, false);
                Intent intent4 = new Intent(homeActivity, MultiActivity.class);
                intent4.putExtra("type", "series");
                homeActivity.startActivity(intent4);
                return;
            case 5:
                int echooMaxFlag = HomeActivity.DEFAULT_INDEX;
                homeActivity.selectDockItem(5, true, false);
                homeActivity.startActivity(new Intent(homeActivity, EchooMaxActivity.class));
                return;
            case 6:
                int radioFlag = HomeActivity.DEFAULT_INDEX;
                homeActivity.selectDockItem(6, true, false);
                homeActivity.startActivity(new Intent(homeActivity, RadioActivity.class));
                return;
            case 7:
                int quranFlag = HomeActivity.DEFAULT_INDEX;
                homeActivity.selectDockItem(7, true, false);
                homeActivity.startActivity(new Intent(homeActivity, QuranActivity.class));
                return;
            case 8:
                int kidsFlag = HomeActivity.DEFAULT_INDEX;
                homeActivity.selectDockItem(8, true, false);
                homeActivity.startActivity(new Intent(homeActivity, KidsActivity.class));
                return;
            case 9:
                int sportsFlag = HomeActivity.DEFAULT_INDEX;
                homeActivity.selectDockItem(9, true, false);
                homeActivity.startActivity(new Intent(homeActivity, SportsGuideActivity.class));
                return;
            case 10:
                int multiScreenFlag = HomeActivity.DEFAULT_INDEX;
                homeActivity.selectDockItem(10, true, false);
                homeActivity.startActivity(new Intent(homeActivity, MultiScreenActivity.class));
                return;
            case 11:
                int downloadsFlag = HomeActivity.DEFAULT_INDEX;
                homeActivity.selectDockItem(11, true, false);
                homeActivity.startActivity(new Intent(homeActivity, DownloadsActivity.class));
                return;
            case 12:
                int searchFlag = HomeActivity.DEFAULT_INDEX;
                homeActivity.selectDockItem(12, true, false);
                homeActivity.startActivity(new Intent(homeActivity, SearchActivity.class));
                return;
            case 13:
                int settingsFlag = HomeActivity.DEFAULT_INDEX;
                homeActivity.selectDockItem(13, true, false);
                homeActivity.startActivity(new Intent(homeActivity, SettingsActivity.class));
                return;
            case 14:
                int refreshFlag = HomeActivity.DEFAULT_INDEX;
                homeActivity.selectDockItem(14, true, false);
                // This entry only marks itself selected and shows a toast. This listener starts no
                // reload and no activity for it.
                Toast.makeText(homeActivity, "Refreshing list...", Toast.LENGTH_SHORT).show();
                return;
            case 15:
                int profileFlag = HomeActivity.DEFAULT_INDEX;
                homeActivity.selectDockItem(15, true, false);
                homeActivity.startActivity(new Intent(homeActivity, ProfileActivity.class));
                return;
            default:
                // Reached for any index other than 0 to 15. Unlike case 15 it does not call
                // selectDockItem, so the dock highlight stays where it was.
                homeActivity.startActivity(new Intent(homeActivity, ProfileActivity.class));
                return;
        }
    }
}
