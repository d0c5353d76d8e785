/*
 * Animatable Float property named "childrenAlpha" for ViewGroups. set stores the value in a view
 * tag and applies it to every current child. get reads that tag back, so animations resume from
 * the last value. Children added after a set keep their own alpha until the next set.
 */
package motion;

import android.util.Property;
import android.view.ViewGroup;

import com.google.android.material.R;

public final class ChildrenAlphaProperty extends Property {
    public static final ChildrenAlphaProperty CHILDREN_ALPHA = new ChildrenAlphaProperty(Float.class, "childrenAlpha");

    public ChildrenAlphaProperty(Class cls, String str) {
        super(cls, str);
    }

    @Override
    public final Object get(Object object) {
        ViewGroup viewGroup = (ViewGroup) object;
        Float alpha = (Float) viewGroup.getTag(R.id.mtrl_internal_children_alpha_tag);
        if (alpha != null) {
            return alpha;
        }
        // A group that was never set reports fully opaque (1.0).
        return Float.valueOf(1.0f);
    }

    @Override
    public final void set(Object object, Object obj) {
        ViewGroup viewGroup = (ViewGroup) object;
        float floatValue = ((Float) obj).floatValue();
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, Float.valueOf(floatValue));
        // Walks the children as they are at call time, setting each one's alpha. The group's own
        // alpha is left unchanged.
        int i = 0;
        int childCount = viewGroup.getChildCount();
        while (true) {
            int index = i;
            if (index < childCount) {
                viewGroup.getChildAt(index).setAlpha(floatValue);
                i = index + 1;
            } else {
                return;
            }
        }
    }
}
