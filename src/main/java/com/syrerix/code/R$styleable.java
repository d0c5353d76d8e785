/*
 * Index constants 0 and 1 point into the array, whose two values equal the R$attr IDs, and are
 * used to read values from the TypedArray that obtainStyledAttributes returns.
 */
package com.syrerix.code;

public final class R$styleable {
    public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
    public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
    public static int[] ButtonBarContainerTheme = {2130969038, 2130969039};

    private R$styleable() {
    }
}
