/*
 * Groups attribute identifiers into the RecyclerView array and names each position in it with a
 * RecyclerView_* index constant; the class itself cannot be instantiated.
 */
package androidx.recyclerview;

public final class R$styleable {
    /**
     * The index constants must match this order: RecyclerView_fastScrollEnabled = 3 picks
     * 2130968849, which equals R$attr.fastScrollEnabled, while positions 0 to 2 hold ids that are
     * not in R$attr.
     */
    public static int[] RecyclerView = {16842948, 16842987, 16842993, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853, 2130968944, 2130969125, 2130969167, 2130969173};
    public static int RecyclerView_android_clipToPadding = 1;
    public static int RecyclerView_android_descendantFocusability = 2;
    public static int RecyclerView_android_orientation = 0;
    public static int RecyclerView_fastScrollEnabled = 3;
    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static int RecyclerView_layoutManager = 8;
    public static int RecyclerView_reverseLayout = 9;
    public static int RecyclerView_spanCount = 10;
    public static int RecyclerView_stackFromEnd = 11;

    private R$styleable() {
    }
}
