/*
 * Holds one non-final integer view-id constant in a class that cannot be instantiated.
 */
package androidx.recyclerview;

public final class R$id {
    public static int item_touch_helper_previous_elevation = 2131362226;

    private R$id() {
    }
}
