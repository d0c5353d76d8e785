/*
 * Maps dimension resource names to integer IDs; Resources.getDimension or getDimensionPixelSize
 * turns an ID into a size scaled for the device.
 */
package com.syrerix.code;

public final class R$dimen {
    /**
     * Values rise in the text order of the names, from big_text_size at 2131165265 to
     * small_text_size at 2131165451, so comparing two IDs says nothing about which size is larger.
     */
    public static int big_text_size = 2131165265;
    public static int chn_image_size = 2131165269;
    public static int iv_operation_full_width = 2131165372;
    public static int iv_operation_height = 2131165373;
    public static int iv_operation_width = 2131165374;
    public static int login_text_width = 2131165375;
    public static int med_text_size = 2131165376;
    public static int play_image_size = 2131165440;
    public static int pop_button_size = 2131165441;
    public static int pop_item_image_size = 2131165442;
    public static int pop_item_index_textsize = 2131165443;
    public static int pop_item_index_width = 2131165444;
    public static int pop_item_min_height = 2131165445;
    public static int pop_item_name_padding = 2131165446;
    public static int pop_item_name_textsize = 2131165447;
    public static int pop_list_width = 2131165448;
    public static int pop_margin = 2131165449;
    public static int pop_padding = 2131165450;
    public static int small_text_size = 2131165451;

    private R$dimen() {
    }
}
