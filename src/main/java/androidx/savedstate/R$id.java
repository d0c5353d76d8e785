/*
 * Holds one non-final integer view-id constant in a class that cannot be instantiated.
 */
package androidx.savedstate;

public final class R$id {
    public static int view_tree_saved_state_registry_owner = 2131362864;

    private R$id() {
    }
}
