/*
 * Receives the result of loading one radio category and switches RadioActivity between its station
 * list and its empty-state layout. The loading bar is hidden on every outcome. A null or empty
 * list and onError both show the empty layout and hide the list and count; they differ only in the
 * message text.
 */
package app.ui2;

import android.view.View;

import app.series.LoadCallback;
import app.ui.GuideListAdapter;

import com.syrerix.code.RadioActivity;
import com.syrerix.model.RadioCategory;

import java.util.List;

public final class RadioLoadCallback implements LoadCallback {

    public final RadioActivity activity;
    public final RadioCategory category;

    public RadioLoadCallback(RadioActivity radioActivity, RadioCategory radioCategory) {
        this.activity = radioActivity;
        this.category = radioCategory;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onLoaded(List list) {
        activity.loadingBar.setVisibility(View.GONE);
        if (list == null || list.isEmpty()) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            // The favorites category gets its own hint about adding stations; every other category
            // gets a generic empty message.
            if (category.getType() == RadioCategory.Type.FAVORITES) {
                activity.emptyMessage.setText("لا توجد محطات في المفضلة بعد.\nاضغط على أيقونة القلب \u2764\ufe0f في أي محطة لإضافتها هنا!");
            } else {
                activity.emptyMessage.setText("لا توجد محطات متاحة في هذا القسم حالياً.");
            }
            activity.stationList.setVisibility(View.GONE);
            activity.stationCount.setVisibility(View.GONE);
            return;
        }
        activity.emptyLayout.setVisibility(View.GONE);
        activity.stationList.setVisibility(View.VISIBLE);
        GuideListAdapter adapter = activity.stationAdapter;
        // The adapter's existing list is cleared and refilled in place rather than replaced. The
        // count label then shows the new size in parentheses, so 12 stations show 12.
        adapter.items.clear();
        adapter.items.addAll(list);
        adapter.notifyDataSetChanged();
        activity.stationCount.setText("(" + list.size() + " محطة)");
        activity.stationCount.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError(String errorMessage) {
        activity.loadingBar.setVisibility(View.GONE);
        activity.emptyLayout.setVisibility(View.VISIBLE);
        activity.emptyMessage.setText("تعذر الاتصال بخوادم الراديو، يرجى المحاولة مرة أخرى.");
        activity.stationList.setVisibility(View.GONE);
        activity.stationCount.setVisibility(View.GONE);
    }
}
