/*
 * Integer attribute resource identifiers held as non-final public static fields; every value
 * except recyclerViewStyle also appears in R$styleable.RecyclerView, and the private constructor
 * keeps the class from being instantiated.
 */
package androidx.recyclerview;

public final class R$attr {
    public static int fastScrollEnabled = 2130968849;
    public static int fastScrollHorizontalThumbDrawable = 2130968850;
    public static int fastScrollHorizontalTrackDrawable = 2130968851;
    public static int fastScrollVerticalThumbDrawable = 2130968852;
    public static int fastScrollVerticalTrackDrawable = 2130968853;
    public static int layoutManager = 2130968944;
    public static int recyclerViewStyle = 2130969118;
    public static int reverseLayout = 2130969125;
    public static int spanCount = 2130969167;
    public static int stackFromEnd = 2130969173;

    private R$attr() {
    }
}
