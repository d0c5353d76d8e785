/*
 * Cancellable link between a g_2 and an e_2. cancel removes a from b's collection and removes this
 * link from a's list.
 */
package androidx.activity;

public final class f_2 implements a_2 {
    public final e_2 a;
    public final g_2 b;

    @Override
    public final void cancel() {
        this.b.b.remove(this.a);
        this.a.b.remove(this);
    }

    public f_2(g_2 b, e_2 a) {
        this.b = b;
        this.a = a;
    }
}
