/*
 * Integer dimension resource identifiers held as non-final public static fields, read statically
 * because the private constructor keeps the class from being instantiated.
 */
package androidx.recyclerview;

public final class R$dimen {
    public static int fastscroll_default_thickness = 2131165359;
    public static int fastscroll_margin = 2131165360;
    public static int fastscroll_minimum_range = 2131165361;
    public static int item_touch_helper_max_drag_scroll_per_frame = 2131165369;
    public static int item_touch_helper_swipe_escape_max_velocity = 2131165370;
    public static int item_touch_helper_swipe_escape_velocity = 2131165371;

    private R$dimen() {
    }
}
