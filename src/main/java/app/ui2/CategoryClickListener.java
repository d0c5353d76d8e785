/*
 * Handles clicks on the menu buttons and tabs of EchooMaxActivity, with one listener per button
 * fixed to an action number. Each click reads the activity's current mediaType and picks TV,
 * trending or movie targets before calling the activity's static helpers or instance methods.
 */
package app.ui2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import com.syrerix.code.EchooMaxActivity;

import java.util.Locale;

/** Menu and tab actions of {@link EchooMaxActivity}, keyed on action id. */
public final class CategoryClickListener implements View.OnClickListener {

    public final EchooMaxActivity activity;
    /**
     * Actions 0 to 5 open genres or shelves, 6 and 7 go back, 8 starts voice search, and 9 and 10
     * pick tabs. Any other value falls to the trending tab.
     */
    public final int action;

    public CategoryClickListener(EchooMaxActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        // Both checks ignore case. A null or unmatched mediaType makes both false, so the movie
        // titles and paths are used.
        boolean tv = "tv".equalsIgnoreCase(activity.mediaType);
        boolean trending = "trending".equalsIgnoreCase(activity.mediaType);
        switch (action) {
            case 0: EchooMaxActivity.selectGenre(activity, tv ? "Action & Adventure" : "Action"); break;
            case 1: EchooMaxActivity.selectGenre(activity, "Animation"); break;
            // Each shelf case picks a title and an endpoint path with the same tv, then trending,
            // then movie precedence. For example, mediaType "TV" opens "tv/airing_today".
            case 2: EchooMaxActivity.openShelfCatalog(activity, tv ? "Airing Today (حلقات اليوم)" : (trending ? "Trending Today (الرائج اليوم)" : "Now Playing (يعرض الآن في السينما)"), tv ? "tv/airing_today" : (trending ? "trending/all/day" : "movie/now_playing"), activity.mediaType); break;
            case 3: EchooMaxActivity.openShelfCatalog(activity, tv ? "Popular Shows (المسلسلات الأكثر شهرة)" : (trending ? "Trending This Week (الرائج هذا الأسبوع)" : "Popular (الأكثر شهرة عالمياً)"), tv ? "tv/popular" : (trending ? "trending/all/week" : "movie/popular"), activity.mediaType); break;
            case 4: EchooMaxActivity.openShelfCatalog(activity, tv ? "On The Air (تعرض حالياً)" : (trending ? "Top 2026 Hits (أقوى إصدارات 2026)" : "Upcoming & 2026 (قريباً في السينما)"), tv ? "tv/on_the_air" : (trending ? "discover/movie?primary_release_year=2026&sort_by=popularity.desc" : "movie/upcoming"), activity.mediaType); break;
            // Unlike cases 2 to 4, trending and movie share the "movie/top_rated" path here; only
            // the title differs.
            case 5: EchooMaxActivity.openShelfCatalog(activity, tv ? "Top Rated Series (الأعلى تقييماً)" : (trending ? "All-Time Masterpieces (تحف سينمائية)" : "Top Rated (الأعلى تقييماً IMDb 8+)"), tv ? "tv/top_rated" : "movie/top_rated", activity.mediaType); break;
            // In grid mode, back returns to browsing; otherwise the activity closes.
            case 6: if (activity.gridMode) activity.resetToBrowse(); else activity.finish(); break;
            case 7: activity.resetToBrowse(); break;
            case 8: // voice search
                try {
                    Intent speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    speech.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    speech.putExtra(RecognizerIntent.EXTRA_PROMPT, "ابحث عن فيلم أو مسلسل...");
                    speech.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().getLanguage());
                    // The recognised text returns through the activity's onActivityResult under
                    // request code 3003. A device without a recognizer throws
                    // ActivityNotFoundException, which is shown as a short toast.
                    activity.startActivityForResult(speech, 3003);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "البحث الصوتي غير مدعوم على هذا الجهاز", Toast.LENGTH_SHORT).show();
                }
                break;
            case 9: // Movies tab
                activity.selectTab("movie");
                break;
            case 10: // Series tab
                activity.selectTab("tv");
                break;
            default: // Trending tab
                activity.selectTab("trending");
                break;
        }
    }
}
