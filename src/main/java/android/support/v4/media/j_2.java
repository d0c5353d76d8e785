/*
 * Holds two untyped fields whose meaning depends on the role the instance plays: a Messenger and a
 * Bundle, a TextView and a TextClassifier, a Rect and a ViewPager for inset dispatch, or a search
 * query and a RadioActivity for station results. Each method casts b and c to its own pair, so an
 * instance works only with the methods that match how its fields were filled.
 */
package android.support.v4.media;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.view.View;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import app.series.LoadCallback;
import app.ui.GuideListAdapter;

import com.syrerix.code.RadioActivity;

import java.util.List;

public final class j_2 implements OnApplyWindowInsetsListener, LoadCallback {
    public Object b;
    public Object c;

    /**
     * Wraps the binder in a Messenger stored in b and keeps the bundle in c.
     */
    public j_2(IBinder target, Bundle bundle) {
        b = new Messenger(target);
        c = bundle;
    }

    /**
     * Returns the classifier stored in c when one is set; otherwise asks the TextView's context
     * for the system TextClassificationManager, and falls back to TextClassifier.NO_OP when that
     * service is unavailable.
     */
    public final TextClassifier b() {
        TextClassifier textClassifier = (TextClassifier) c;
        if (textClassifier == null) {
            TextClassificationManager textClassificationManager = ((TextView) b).getContext().getSystemService(TextClassificationManager.class);
            return textClassificationManager != null ? textClassificationManager.getTextClassifier() : TextClassifier.NO_OP;
        } else {
            return textClassifier;
        }
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat inserts) {
        WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(v, inserts);
        WindowInsetsCompat insets = applied;
        // If the pager itself consumed the insets, its children get nothing and the consumed
        // result is returned unchanged.
        if (applied.isConsumed()) {
            return applied;
        } else {
            Rect rect = (Rect) b;
            rect.left = insets.getSystemWindowInsetLeft();
            rect.top = insets.getSystemWindowInsetTop();
            rect.right = insets.getSystemWindowInsetRight();
            rect.bottom = insets.getSystemWindowInsetBottom();
            int childCount = ((ViewPager) c).getChildCount();

            // Every child receives the same original insets, and rect keeps the smallest value per
            // side; for example, a top inset of 48 where one child returns 0 and another returns
            // 48 leaves rect.top at 0, which becomes the top inset returned.
            for (int i = 0; i < childCount; ++i) {
                applied = ViewCompat.dispatchApplyWindowInsets(((ViewPager) c).getChildAt(i), insets);
                int inset = Math.min(applied.getSystemWindowInsetLeft(), rect.left);
                rect.left = inset;
                inset = Math.min(applied.getSystemWindowInsetTop(), rect.top);
                rect.top = inset;
                inset = Math.min(applied.getSystemWindowInsetRight(), rect.right);
                rect.right = inset;
                inset = Math.min(applied.getSystemWindowInsetBottom(), rect.bottom);
                rect.bottom = inset;
            }
            return insets.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
        }

    }

    @Override
    public final void onError(String message) {
        ((RadioActivity)c).loadingBar.setVisibility(View.GONE);
        ((RadioActivity)c).emptyLayout.setVisibility(View.VISIBLE);
        // Hides the spinner and shows the empty state, with the error message appended after a
        // fixed prefix.
        String prefix = "خطأ في البحث: ";
        ((RadioActivity)c).emptyMessage.setText(prefix + message);
    }


    @Override
    public final void onLoaded(List list) {
        ((RadioActivity) c).loadingBar.setVisibility(View.GONE);
        // Null and empty lists both take the empty-state branch.
        if (list != null && !list.isEmpty()) {
            ((RadioActivity) c).emptyLayout.setVisibility(View.GONE);
            ((RadioActivity) c).stationList.setVisibility(View.VISIBLE);
            GuideListAdapter adapter = ((RadioActivity) c).stationAdapter;
            // Replaces the adapter contents rather than appending, then shows the count; for 5
            // stations the text is an opening parenthesis, 5, the suffix and a closing
            // parenthesis.
            adapter.items.clear();
            adapter.items.addAll(list);
            adapter.notifyDataSetChanged();
            StringBuilder countText = (new StringBuilder()).append("(").append(list.size());
            String suffix = " نتيجة";
            String closing = ")";
            ((RadioActivity) c).stationCount.setText(countText.append(suffix).append(closing).toString());
            ((RadioActivity) c).stationCount.setVisibility(View.VISIBLE);
        } else {
            ((RadioActivity) c).emptyLayout.setVisibility(View.VISIBLE);
            String prefix = "لم يتم العثور على أي محطة تطابق ";
            // The query held in b is shown in double quotes after the prefix.
            String message = prefix + '"' + (String) b + '"';
            ((RadioActivity) c).emptyMessage.setText(message);
            ((RadioActivity) c).stationList.setVisibility(View.GONE);
            ((RadioActivity) c).stationCount.setVisibility(View.GONE);
        }
    }

    /**
     * The first argument goes to c and the second to b, the reverse of the field order.
     */
    public j_2(Object c, Object b1) {
        this.b = b1;
        this.c = c;
    }

    /**
     * Leaves both fields null for the caller to set.
     */
    public j_2() {
    }
}
