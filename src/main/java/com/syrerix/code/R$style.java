/*
 * Maps style and theme names to IDs for Activity.setTheme or view styles; resource names that
 * contain dots appear here with underscores, because Java field names cannot contain dots.
 */
package com.syrerix.code;

public final class R$style {
    public static int AppTheme = 2131886086;
    public static int AppTheme_ProgressBar_Horizontal = 2131886087;
    public static int ExoStyledControls_Button_Bottom_aspect_ratio = 2131886301;
    public static int ExoStyledControls_Button_Bottom_search = 2131886302;
    public static int ExoStyledControls_Button_Center_FfwdWithAmount = 2131886304;
    public static int ExoStyledControls_Button_Center_RewWithAmount = 2131886308;

    private R$style() {
    }
}
