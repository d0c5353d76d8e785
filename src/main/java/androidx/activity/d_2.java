/*
 * Plain holder of a ViewModelStore and one untyped object, with no behavior.
 */
package androidx.activity;

import androidx.lifecycle.ViewModelStore;

public final class d_2 {
    public ViewModelStore b;
    public Object a;
}
