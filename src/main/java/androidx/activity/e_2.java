/*
 * Abstract base holding a flag and a copy-on-write list that f_2.cancel edits.
 */
package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class e_2 {
    public boolean a;
    public CopyOnWriteArrayList b;
}
