/*
 * Maps each color resource name to an integer ID, which Context.getColor or Resources.getColor
 * resolves to an actual color value at runtime.
 */
package com.syrerix.code;

public final class R$color {
    /**
     * Fields are public static but not final, so the compiler cannot inline them and they cannot
     * serve as switch case labels; every reader gets the current static value.
     */
    public static int btn_text_selector = 2131099687;
    public static int category_textcolor = 2131099694;
    public static int channel_textcolor = 2131099695;
    public static int colorAccent = 2131099696;
    public static int colorPrimary = 2131099697;
    public static int colorPrimaryDark = 2131099698;
    public static int color_reezn_genre_text = 2131099699;
    public static int dock_text_selector = 2131099717;
    public static int echoo_bg_dark = 2131099718;
    public static int echoo_card_bg = 2131099719;
    public static int echoo_card_border = 2131099720;
    public static int echoo_gold = 2131099721;
    public static int echoo_input_bg = 2131099722;
    public static int echoo_kids = 2131099723;
    public static int echoo_quran = 2131099724;
    public static int echoo_red = 2131099725;
    public static int echoo_red_focused = 2131099726;
    public static int echoo_surface_btn = 2131099727;
    public static int echoo_text_muted = 2131099728;
    public static int echoo_text_primary = 2131099729;
    public static int echoo_text_secondary = 2131099730;
    public static int selector_apple_type_text = 2131099800;
    public static int selector_filter_text = 2131099801;
    public static int selector_live_channel_text = 2131099802;

    /**
     * The private constructor stops instances from being created; the class only groups the static
     * IDs.
     */
    private R$color() {
    }
}
