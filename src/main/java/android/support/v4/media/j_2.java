package android.support.v4.media;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.view.View;
import android.view.textclassifier.TextClassificationManager;
import android.view.textclassifier.TextClassifier;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.b0_2;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.d0_2;
import androidx.lifecycle.z_2;
import androidx.transition.Transition;
import androidx.viewpager.widget.ViewPager;

import app.insets.OnApplyWindowInsetsListener;
import app.insets.ViewCompat;
import app.insets.WindowInsetsCompat;
import app.model.ViewModelOwner;
import app.result.MediaResult;
import app.runner.ActionRunnable;
import app.series.LoadCallback;
import app.ui.GuideListAdapter;

import com.syrerix.code.RadioActivity;

import java.util.List;

/**
 * Fields b and c hold different objects depending on how the instance was built. Each method casts
 * them to the types it needs.
 */
public final class j_2 implements ViewModelOwner, OnApplyWindowInsetsListener, LoadCallback {
    public Object b;
    public Object c;

    public j_2(IBinder target, Bundle bundle) {
        b = new Messenger(target);
        c = bundle;
    }

    public final z_2 a(Class modelClass) {
        String canonicalName = modelClass.getCanonicalName();
        // Local and anonymous classes have no canonical name, so no key can be formed for them.
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        } else {
            String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName);
            z_2 viewModel = (z_2) ((d0_2) c).a.get(key);
            // A cached instance of the requested class is reused, and a c0_2 factory is handed
            // that instance.
            if (modelClass.isInstance(viewModel)) {
                b0_2 factory = (b0_2) b;
                if (factory instanceof c0_2) {
                    ((c0_2) factory).c(viewModel);
                }
            } else {
                // A missing entry, or an entry of another class under the same key, is created
                // anew and stored. Any replaced instance gets a() called on it.
                b0_2 factory = (b0_2) b;
                if (factory instanceof c0_2) {
                    viewModel = ((c0_2) factory).b(modelClass, key);
                } else {
                    viewModel = factory.a(modelClass);
                }

                z_2 previous = (z_2) ((d0_2) c).a.put(key, viewModel);
                if (previous != null) {
                    previous.a();
                }

            }
            return viewModel;
        }
    }

    /**
     * An explicitly set classifier in c wins. Otherwise the system one is used, falling back to
     * NO_OP when the manager is unavailable.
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

    public final void c(MediaResult result) {
        int kind = result.kind;
        // Kind 0 posts the result data, and any other kind posts only the kind. Both go through
        // handler c.
        if (kind == 0) {
            android.support.v4.media.session.h_2 gate = (android.support.v4.media.session.h_2) b;
            Handler handler = (Handler) c;
            handler.post(new f_2(this, gate, result.data, 1));
        } else {
            android.support.v4.media.session.h_2 gate = (android.support.v4.media.session.h_2) b;
            Handler handler = (Handler) c;
            handler.post(new ActionRunnable(this, gate, kind, 4));
        }
    }

    @Override
    public final void d() {
        ((Transition) b).d();
    }

    /**
     * CardView.e keeps the raw values, while the values passed on include padding d. For example,
     * left 4 with padding left 8 passes 12.
     */
    public final void e(int left, int top, int right, int bottom) {
        ((CardView) c).e.set(left, top, right, bottom);
        CardView cardView = (CardView) c;
        Rect contentPadding = ((CardView) c).d;
        int paddedLeft = left + contentPadding.left;
        contentPadding = ((CardView) c).d;
        int paddedTop = top + contentPadding.top;
        contentPadding = ((CardView) c).d;
        int paddedRight = right + contentPadding.right;
        contentPadding = ((CardView) c).d;
        int paddedBottom = bottom + contentPadding.bottom;
        CardView.a(cardView, paddedLeft, paddedTop, paddedRight, paddedBottom);
    }

    @Override
    public final WindowInsetsCompat g(View v, WindowInsetsCompat inserts) {
        WindowInsetsCompat applied = ViewCompat.k(v, inserts);
        WindowInsetsCompat insets = applied;
        // Insets that are already consumed are returned untouched and not dispatched to children.
        if (applied.a.j()) {
            return applied;
        } else {
            Rect rect = (Rect) b;
            rect.left = insets.b();
            rect.top = insets.d();
            rect.right = insets.c();
            rect.bottom = insets.a();
            // Each side ends up as the minimum of the parent value and what every child reports
            // after applying the same insets. For example, parent left 24 with children reporting
            // 0 and 24 gives 0.
            int childCount = ((ViewPager) c).getChildCount();

            for (int i = 0; i < childCount; ++i) {
                applied = ViewCompat.b(((ViewPager) c).getChildAt(i), insets);
                int inset = Math.min(applied.b(), rect.left);
                rect.left = inset;
                inset = Math.min(applied.d(), rect.top);
                rect.top = inset;
                inset = Math.min(applied.c(), rect.right);
                rect.right = inset;
                inset = Math.min(applied.a(), rect.bottom);
                rect.bottom = inset;
            }
            return insets.f(rect.left, rect.top, rect.right, rect.bottom);
        }

    }

    @Override
    public final void onError(String message) {
        ((RadioActivity)c).loadingBar.setVisibility(8);
        ((RadioActivity)c).emptyLayout.setVisibility(0);
        String prefix = "خطأ في البحث: ";
        ((RadioActivity)c).emptyMessage.setText(prefix + message);
    }


    @Override
    public final void onLoaded(List list) {
        ((RadioActivity) c).loadingBar.setVisibility(8);
        // A null or empty list shows the empty state with the query held in b. Otherwise the
        // adapter contents are replaced.
        if (list != null && !list.isEmpty()) {
            ((RadioActivity) c).emptyLayout.setVisibility(8);
            ((RadioActivity) c).stationList.setVisibility(0);
            GuideListAdapter adapter = ((RadioActivity) c).stationAdapter;
            adapter.items.clear();
            adapter.items.addAll(list);
            adapter.notifyDataSetChanged();
            // Count text is the list size in parentheses with a suffix, for example "(5" + suffix
            // + ")". Visibility 8 is GONE and 0 is VISIBLE.
            StringBuilder countText = (new StringBuilder()).append("(").append(list.size());
            String suffix = " نتيجة";
            String closing = ")";
            ((RadioActivity) c).stationCount.setText(countText.append(suffix).append(closing).toString());
            ((RadioActivity) c).stationCount.setVisibility(0);
        } else {
            ((RadioActivity) c).emptyLayout.setVisibility(0);
            String prefix = "لم يتم العثور على أي محطة تطابق ";
            String message = prefix + '"' + (String) b + '"';
            ((RadioActivity) c).emptyMessage.setText(message);
            ((RadioActivity) c).stationList.setVisibility(8);
            ((RadioActivity) c).stationCount.setVisibility(8);
        }
    }

    /**
     * The first argument goes to c and the second to b.
     */
    public j_2(Object c, Object b1) {
        this.b = b1;
        this.c = c;
    }

    /**
     * Leaves b and c null until they are assigned.
     */
    public j_2() {
    }
}
