package androidx.activity;

import androidx.lifecycle.d0_2;

/**
 * Plain holder pairing b with a. It has no behavior of its own.
 */
public final class d_2 {
    public d0_2 b;
    public Object a;
}
