/*
 * Holds a flat table of named int identifiers and nothing else: every member is a public static
 * int set to a hexadecimal value, and no method reads or writes them here, so there is no call
 * order to keep. Other code reads the fields by name, which makes this class the one place where
 * each name is bound to its number. The values strictly rise as the names are sorted by character
 * code, from aspectRatioFrameLayout at 0x7f0a0048 to wv_trailer at 0x7f0a043e. That rising order
 * also makes every value distinct, so two fields never compare equal.
 */
package com.syrerix.code;

/**
 * Declared final, so no subclass can add or hide an identifier. Every member is static, so access
 * goes through the class name, as in R$id.btnPlay. The dollar sign is a legal character in a Java
 * class name and must be written as it stands wherever the class is referenced.
 */
public final class R$id {
    /**
     * This private constructor is the only one, so no instance can be created. An instance would
     * carry no state anyway, because every field is static.
     */
    private R$id() {}

    /**
     * No field is final, so none is a compile-time constant. A field therefore can't be a case
     * label in a switch, and code that branches on an id must compare against the fields with if
     * and else. Each read is also resolved at run time instead of being copied into the reading
     * class as a literal.
     */
    public static int aspectRatioFrameLayout = 0x7f0a0048;

    /**
     * Names mix camel case with underscores and are ordered by character code, and uppercase
     * letters come before the underscore. For example, aspectRatioFrameLayout (0x7f0a0048) sorts
     * ahead of aspect_ratio (0x7f0a0049) because 'R' is 0x52 and '_' is 0x5f. The values follow
     * that same order.
     */
    public static int aspect_ratio = 0x7f0a0049;

    /**
     * btnInfo through btnSerie (0x7f0a0056 to 0x7f0a005c) come before every btn_ field. The
     * character after btn is an uppercase letter in each of them, and every uppercase letter sorts
     * below the underscore.
     */
    public static int btnInfo = 0x7f0a0056;

    public static int btnLive = 0x7f0a0057;

    public static int btnMovie = 0x7f0a0058;

    public static int btnNext = 0x7f0a0059;

    public static int btnPlay = 0x7f0a005a;

    public static int btnPrev = 0x7f0a005b;

    public static int btnSerie = 0x7f0a005c;

    /**
     * Every value in the table has the same upper half, 0x7f0a, so fields differ only in their low
     * 16 bits. Because 0x7f0a0000 lies below 0x80000000, every value is a positive int, and a
     * check that an id is greater than zero holds for every field here.
     */
    public static int btn_action_aspect = 0x7f0a005d;

    public static int btn_action_audio = 0x7f0a005e;

    public static int btn_action_channels = 0x7f0a005f;

    /**
     * btn_action_play (0x7f0a0060) is distinct from btn_dialog_play, btn_movie_play and
     * btn_series_play. Names that share a suffix have unrelated values, so a handler must compare
     * against the exact field it means.
     */
    public static int btn_action_play = 0x7f0a0060;

    public static int btn_action_subs = 0x7f0a0061;

    /**
     * The btn_action_ fields run without a break from btn_action_aspect at 0x7f0a005d to
     * btn_action_voice_boost at 0x7f0a0062.
     */
    public static int btn_action_voice_boost = 0x7f0a0062;

    public static int btn_activate = 0x7f0a0063;

    public static int btn_add_profile = 0x7f0a0064;

    public static int btn_apply_ethernet = 0x7f0a0065;

    public static int btn_apply_wifi = 0x7f0a0066;

    public static int btn_cast_stream = 0x7f0a0067;

    /**
     * btn_check_update (0x7f0a0069) and btn_install_update (0x7f0a008f) are separate values, so
     * logic keyed on one is not triggered by the other.
     */
    public static int btn_change_pin = 0x7f0a0068;

    public static int btn_check_update = 0x7f0a0069;

    public static int btn_clear_cache = 0x7f0a006a;

    public static int btn_clear_query = 0x7f0a006b;

    public static int btn_cloud_back = 0x7f0a006c;

    public static int btn_cloud_subtitles = 0x7f0a006d;

    public static int btn_custom_subtitle = 0x7f0a006e;

    public static int btn_detail_back = 0x7f0a006f;

    public static int btn_dialog_cancel = 0x7f0a0070;

    public static int btn_dialog_close = 0x7f0a0071;

    public static int btn_dialog_download = 0x7f0a0072;

    public static int btn_dialog_play = 0x7f0a0073;

    /**
     * The three btn_dialog_profile_ fields are contiguous: cancel 0x7f0a0074, delete 0x7f0a0075,
     * save 0x7f0a0076. Their order is alphabetical only; nothing in the values ranks one action
     * above another.
     */
    public static int btn_dialog_profile_cancel = 0x7f0a0074;

    public static int btn_dialog_profile_delete = 0x7f0a0075;

    public static int btn_dialog_profile_save = 0x7f0a0076;

    /**
     * btn_dl_cancel, btn_dl_confirm, btn_dl_deselect_all and btn_dl_select_all take 0x7f0a0077
     * through 0x7f0a007a. deselect_all sorts before select_all, so the two opposite actions sit
     * next to each other but in name order.
     */
    public static int btn_dl_cancel = 0x7f0a0077;

    public static int btn_dl_confirm = 0x7f0a0078;

    public static int btn_dl_deselect_all = 0x7f0a0079;

    public static int btn_dl_select_all = 0x7f0a007a;

    /**
     * The btn_dock_ fields form one unbroken run from btn_dock_downloads at 0x7f0a007b to
     * btn_dock_sports at 0x7f0a008a. Nothing here encodes a position: values follow the names
     * alone, so any ordered list of dock ids has to be built explicitly from the fields.
     */
    public static int btn_dock_downloads = 0x7f0a007b;

    public static int btn_dock_kids = 0x7f0a007c;

    public static int btn_dock_live = 0x7f0a007d;

    public static int btn_dock_max = 0x7f0a007e;

    public static int btn_dock_movies = 0x7f0a007f;

    /**
     * btn_dock_multi_movies (0x7f0a0080) and btn_dock_multi_series (0x7f0a0081) come before
     * btn_dock_multiscreen (0x7f0a0082). After "multi", '_' (0x5f) sorts below 's' (0x73).
     */
    public static int btn_dock_multi_movies = 0x7f0a0080;

    public static int btn_dock_multi_series = 0x7f0a0081;

    public static int btn_dock_multiscreen = 0x7f0a0082;

    public static int btn_dock_profiles = 0x7f0a0083;

    public static int btn_dock_quran = 0x7f0a0084;

    public static int btn_dock_radio = 0x7f0a0085;

    public static int btn_dock_refresh = 0x7f0a0086;

    public static int btn_dock_search = 0x7f0a0087;

    public static int btn_dock_series = 0x7f0a0088;

    public static int btn_dock_settings = 0x7f0a0089;

    public static int btn_dock_sports = 0x7f0a008a;

    public static int btn_download_delete = 0x7f0a008b;

    public static int btn_downloads_back = 0x7f0a008c;

    /**
     * btn_hud_next and btn_hud_prev (0x7f0a008d, 0x7f0a008e) are separate from btnNext and btnPrev
     * (0x7f0a0059, 0x7f0a005b) and from exo_next and exo_prev. Each next and prev pair must be
     * handled by its own fields.
     */
    public static int btn_hud_next = 0x7f0a008d;

    public static int btn_hud_prev = 0x7f0a008e;

    public static int btn_install_update = 0x7f0a008f;

    /**
     * The ten digit keys are contiguous in the values shown, from btn_key_0 at 0x7f0a0090 to
     * btn_key_9 at 0x7f0a0099. With these values, id minus btn_key_0 yields the digit: for
     * btn_key_7, 0x7f0a0097 − 0x7f0a0090 = 7. This holds only while the ten fields stay adjacent
     * and in this order, so reading each field by name is the form that can't drift.
     */
    public static int btn_key_0 = 0x7f0a0090;

    public static int btn_key_1 = 0x7f0a0091;

    public static int btn_key_2 = 0x7f0a0092;

    public static int btn_key_3 = 0x7f0a0093;

    public static int btn_key_4 = 0x7f0a0094;

    public static int btn_key_5 = 0x7f0a0095;

    public static int btn_key_6 = 0x7f0a0096;

    public static int btn_key_7 = 0x7f0a0097;

    public static int btn_key_8 = 0x7f0a0098;

    public static int btn_key_9 = 0x7f0a0099;

    /**
     * btn_key_clear (0x7f0a009a) follows btn_key_9 because '9' (0x39) sorts below 'c' (0x63). The
     * subtraction from btn_key_0 would yield 10 for it, so a digit mapping must bound its result
     * to 0 through 9.
     */
    public static int btn_key_clear = 0x7f0a009a;

    /**
     * btn_key_del (0x7f0a009b) and btn_key_delete (0x7f0a009c) are two distinct fields. A check
     * against one does not match the other, so code that treats both as the same key must test
     * both.
     */
    public static int btn_key_del = 0x7f0a009b;

    public static int btn_key_delete = 0x7f0a009c;

    public static int btn_key_space = 0x7f0a009d;

    public static int btn_keyboard_lang = 0x7f0a009e;

    public static int btn_kids_back = 0x7f0a009f;

    public static int btn_kids_toggle = 0x7f0a00a0;

    public static int btn_manage_profiles = 0x7f0a00a1;

    public static int btn_max_back = 0x7f0a00a2;

    public static int btn_max_voice = 0x7f0a00a3;

    /**
     * The six btn_more_ fields run from action at 0x7f0a00a4 to upcoming at 0x7f0a00a9. The names
     * action, animation, now_playing, popular, top_rated and upcoming recur in the ll_shelf_,
     * tv_header_ and rv_ fields in the same order, but with other spacing. Example:
     * btn_more_popular − btn_more_action = 3, while rv_popular − rv_action = 0x29b − 0x28b = 16.
     * An offset computed in one family therefore can't be reused in another.
     */
    public static int btn_more_action = 0x7f0a00a4;

    public static int btn_more_animation = 0x7f0a00a5;

    public static int btn_more_now_playing = 0x7f0a00a6;

    public static int btn_more_popular = 0x7f0a00a7;

    public static int btn_more_top_rated = 0x7f0a00a8;

    public static int btn_more_upcoming = 0x7f0a00a9;

    /**
     * btn_movie_download through btn_movie_trailer (0x7f0a00aa to 0x7f0a00ad) line up by suffix
     * with btn_series_download through btn_series_trailer (0x7f0a00c8 to 0x7f0a00cb). The two
     * groups are 0x1e apart at every step: download, fav, play, trailer.
     */
    public static int btn_movie_download = 0x7f0a00aa;

    public static int btn_movie_fav = 0x7f0a00ab;

    public static int btn_movie_play = 0x7f0a00ac;

    public static int btn_movie_trailer = 0x7f0a00ad;

    public static int btn_multi_back = 0x7f0a00ae;

    public static int btn_multi_refresh = 0x7f0a00af;

    public static int btn_offline_downloads = 0x7f0a00b0;

    public static int btn_pin_cancel = 0x7f0a00b1;

    public static int btn_pin_save = 0x7f0a00b2;

    /**
     * btn_player_close through btn_player_stop occupy 0x7f0a00b3 to 0x7f0a00b7 in name order.
     * Close comes first and stop last, whatever their roles.
     */
    public static int btn_player_close = 0x7f0a00b3;

    public static int btn_player_favorite = 0x7f0a00b4;

    public static int btn_player_mute = 0x7f0a00b5;

    public static int btn_player_play_pause = 0x7f0a00b6;

    public static int btn_player_stop = 0x7f0a00b7;

    /**
     * The seven btn_quran_ fields run from back at 0x7f0a00b8 to stop at 0x7f0a00be. next
     * (0x7f0a00ba) and prev (0x7f0a00bc) are not adjacent, because play_pause sorts between them.
     */
    public static int btn_quran_back = 0x7f0a00b8;

    public static int btn_quran_fullscreen = 0x7f0a00b9;

    public static int btn_quran_next = 0x7f0a00ba;

    public static int btn_quran_play_pause = 0x7f0a00bb;

    public static int btn_quran_prev = 0x7f0a00bc;

    public static int btn_quran_repeat = 0x7f0a00bd;

    public static int btn_quran_stop = 0x7f0a00be;

    public static int btn_radio_back = 0x7f0a00bf;

    public static int btn_radio_refresh = 0x7f0a00c0;

    /**
     * btn_restore (0x7f0a00c1) sorts before the btn_resume_ fields because "rest" precedes "resu"
     * ('t' is 0x74 and 'u' is 0x75).
     */
    public static int btn_restore = 0x7f0a00c1;

    public static int btn_resume_close = 0x7f0a00c2;

    public static int btn_resume_continue = 0x7f0a00c3;

    public static int btn_resume_start_over = 0x7f0a00c4;

    public static int btn_run_speed_test = 0x7f0a00c5;

    public static int btn_search_back = 0x7f0a00c6;

    public static int btn_series_detail_back = 0x7f0a00c7;

    public static int btn_series_download = 0x7f0a00c8;

    public static int btn_series_fav = 0x7f0a00c9;

    public static int btn_series_play = 0x7f0a00ca;

    public static int btn_series_trailer = 0x7f0a00cb;

    /**
     * btn_server_1 through btn_server_5 are contiguous from 0x7f0a00cc to 0x7f0a00d0, so with
     * these values a server number is id − btn_server_1 + 1. For btn_server_3: 0x7f0a00ce −
     * 0x7f0a00cc + 1 = 3.
     */
    public static int btn_server_1 = 0x7f0a00cc;

    public static int btn_server_2 = 0x7f0a00cd;

    public static int btn_server_3 = 0x7f0a00ce;

    public static int btn_server_4 = 0x7f0a00cf;

    public static int btn_server_5 = 0x7f0a00d0;

    public static int btn_settings_back = 0x7f0a00d1;

    public static int btn_settings_close = 0x7f0a00d2;

    public static int btn_settings_logout = 0x7f0a00d3;

    public static int btn_sports_back = 0x7f0a00d4;

    public static int btn_sports_refresh = 0x7f0a00d5;

    /**
     * The subtitle colour fields are cyan 0x7f0a00d6, white 0x7f0a00d7 and yellow 0x7f0a00d8. They
     * have no numeric link to color_blue through color_red at 0x7f0a010b to 0x7f0a010f.
     */
    public static int btn_sub_color_cyan = 0x7f0a00d6;

    public static int btn_sub_color_white = 0x7f0a00d7;

    public static int btn_sub_color_yellow = 0x7f0a00d8;

    public static int btn_sub_dialog_apply = 0x7f0a00d9;

    public static int btn_sub_dialog_close = 0x7f0a00da;

    /**
     * The size fields sort as huge 0x7f0a00db, large 0x7f0a00dc, normal 0x7f0a00dd, which is the
     * reverse of the sizes the names suggest. Comparing these ids numerically says nothing about
     * size.
     */
    public static int btn_sub_size_huge = 0x7f0a00db;

    public static int btn_sub_size_large = 0x7f0a00dc;

    public static int btn_sub_size_normal = 0x7f0a00dd;

    /**
     * The sync fields sort as minus_1, minus_half, plus_1, plus_half (0x7f0a00de to 0x7f0a00e1),
     * because '1' (0x31) precedes 'h' (0x68). Value order therefore does not follow the order of
     * the offsets the names suggest, so each field needs its own amount.
     */
    public static int btn_sync_minus_1 = 0x7f0a00de;

    public static int btn_sync_minus_half = 0x7f0a00df;

    public static int btn_sync_plus_1 = 0x7f0a00e0;

    public static int btn_sync_plus_half = 0x7f0a00e1;

    /**
     * btn_tab_radios, btn_tab_reciters and btn_tab_surahs take 0x7f0a00e2 to 0x7f0a00e4. They are
     * separate from the tab_, indicator_tab_ and tv_tab_ triples further down.
     */
    public static int btn_tab_radios = 0x7f0a00e2;

    public static int btn_tab_reciters = 0x7f0a00e3;

    public static int btn_tab_surahs = 0x7f0a00e4;

    public static int btn_toggle_soft_keyboard = 0x7f0a00e5;

    public static int btn_trailer_back = 0x7f0a00e6;

    public static int btn_trailer_error_close = 0x7f0a00e7;

    /**
     * The eight btn_vod_action_ fields run from 0x7f0a00e8 to 0x7f0a00ef. Four suffixes repeat
     * from btn_action_: aspect, audio, subs and voice_boost, with different values. For example,
     * btn_action_subs is 0x7f0a0061 and btn_vod_action_subs is 0x7f0a00ee, so handling one does
     * not cover the other.
     */
    public static int btn_vod_action_aspect = 0x7f0a00e8;

    public static int btn_vod_action_audio = 0x7f0a00e9;

    public static int btn_vod_action_episodes = 0x7f0a00ea;

    public static int btn_vod_action_mute = 0x7f0a00eb;

    public static int btn_vod_action_quality = 0x7f0a00ec;

    public static int btn_vod_action_speed = 0x7f0a00ed;

    public static int btn_vod_action_subs = 0x7f0a00ee;

    public static int btn_vod_action_voice_boost = 0x7f0a00ef;

    /**
     * btn_vod_forward, btn_vod_play_pause and btn_vod_rewind take 0x7f0a00f0 to 0x7f0a00f2, which
     * places forward and rewind on either side of play_pause.
     */
    public static int btn_vod_forward = 0x7f0a00f0;

    public static int btn_vod_play_pause = 0x7f0a00f1;

    public static int btn_vod_rewind = 0x7f0a00f2;

    public static int btn_voice_search = 0x7f0a00f3;

    /**
     * Values jump here from 0x7f0a00f3 to 0x7f0a00f7, so the table is not one unbroken sequence.
     * Adding one to a field's value does not in general reach the next field.
     */
    public static int card_radio_root = 0x7f0a00f7;

    public static int card_reciter_root = 0x7f0a00f8;

    public static int card_surah_root = 0x7f0a00f9;

    /**
     * cat_list (0x7f0a00fa), chn_list (0x7f0a0106), main_list (0x7f0a0237) and subcat_list
     * (0x7f0a02df) sit far apart because their names sort far apart.
     */
    public static int cat_list = 0x7f0a00fa;

    public static int cb_clean_dialogue = 0x7f0a00fb;

    public static int cb_profile_kids = 0x7f0a00fc;

    public static int channel_icon = 0x7f0a0102;

    public static int channel_name = 0x7f0a0103;

    public static int chn_list = 0x7f0a0106;

    /**
     * color_blue, color_green, color_orange, color_purple and color_red are contiguous from
     * 0x7f0a010b to 0x7f0a010f, in alphabetical order of the colour names.
     */
    public static int color_blue = 0x7f0a010b;

    public static int color_green = 0x7f0a010c;

    public static int color_orange = 0x7f0a010d;

    public static int color_purple = 0x7f0a010e;

    public static int color_red = 0x7f0a010f;

    /**
     * current_time (0x7f0a0115) is one of several time fields: tvVideoCurrent,
     * tv_vod_current_time, tv_quran_time_current and exo_position each carry their own value.
     */
    public static int current_time = 0x7f0a0115;

    public static int cv_artist_card = 0x7f0a0118;

    public static int cv_show_card = 0x7f0a0119;

    /**
     * dot_0 through dot_4 are contiguous from 0x7f0a012b to 0x7f0a012f, so id − dot_0 gives the
     * index 0 to 4. Example: dot_3 is 0x7f0a012e − 0x7f0a012b = 3. tv_pin_dot_0 to tv_pin_dot_3
     * are a separate run of four.
     */
    public static int dot_0 = 0x7f0a012b;

    public static int dot_1 = 0x7f0a012c;

    public static int dot_2 = 0x7f0a012d;

    public static int dot_3 = 0x7f0a012e;

    public static int dot_4 = 0x7f0a012f;

    /**
     * epg_bar through epg_start_next are contiguous from 0x7f0a013e to 0x7f0a0143. epg_current and
     * epg_start_current are not neighbours, because epg_next and epg_progressbar sort between
     * them.
     */
    public static int epg_bar = 0x7f0a013e;

    public static int epg_current = 0x7f0a013f;

    public static int epg_next = 0x7f0a0140;

    public static int epg_progressbar = 0x7f0a0141;

    public static int epg_start_current = 0x7f0a0142;

    public static int epg_start_next = 0x7f0a0143;

    public static int et_active_code = 0x7f0a0144;

    public static int et_catalog_search = 0x7f0a0145;

    public static int et_max_search = 0x7f0a0146;

    /**
     * et_pin_confirm, et_pin_current and et_pin_new take 0x7f0a0147 to 0x7f0a0149 in name order,
     * so confirm comes first even where it follows the others on screen.
     */
    public static int et_pin_confirm = 0x7f0a0147;

    public static int et_pin_current = 0x7f0a0148;

    public static int et_pin_new = 0x7f0a0149;

    public static int et_profile_name = 0x7f0a014a;

    public static int et_quran_search = 0x7f0a014b;

    public static int et_radio_search = 0x7f0a014c;

    public static int et_search_query = 0x7f0a014d;

    /**
     * The exo_ fields are not contiguous: exo_bottom_bar is 0x7f0a0153 and exo_center_controls is
     * 0x7f0a0155, and later steps are larger still, such as exo_progress_placeholder at 0x7f0a0171
     * and exo_rew_with_amount at 0x7f0a0174. They must be read by name, not stepped through.
     */
    public static int exo_audio_track = 0x7f0a0151;

    public static int exo_basic_controls = 0x7f0a0152;

    public static int exo_bottom_bar = 0x7f0a0153;

    public static int exo_center_controls = 0x7f0a0155;

    public static int exo_controls_background = 0x7f0a015a;

    public static int exo_duration = 0x7f0a015b;

    public static int exo_ffwd_with_amount = 0x7f0a0160;

    public static int exo_next = 0x7f0a0166;

    public static int exo_play_pause = 0x7f0a016c;

    public static int exo_playback_speed = 0x7f0a016d;

    public static int exo_position = 0x7f0a016e;

    public static int exo_prev = 0x7f0a016f;

    public static int exo_progress_placeholder = 0x7f0a0171;

    public static int exo_rew_with_amount = 0x7f0a0174;

    public static int exo_time = 0x7f0a017d;

    public static int fl_card_container = 0x7f0a018a;

    public static int fl_cloud_custom_container = 0x7f0a018b;

    public static int fl_hero_banner = 0x7f0a018c;

    public static int fl_home_root = 0x7f0a018d;

    public static int fl_profile_avatar = 0x7f0a018e;

    public static int fl_radio_root = 0x7f0a018f;

    /**
     * fl_screen_1 and fl_screen_2 (0x7f0a0190, 0x7f0a0191) pair with pb_screen_1 and pb_screen_2
     * (0x7f0a0270, 0x7f0a0271) and pv_screen_1 and pv_screen_2 (0x7f0a0280, 0x7f0a0281). Within
     * each pair, screen 2 is screen 1 plus one, but the bases differ. Mapping screen 2 from one
     * family to another goes base to base: pb_screen_1 + 1, not fl_screen_2 + 1.
     */
    public static int fl_screen_1 = 0x7f0a0190;

    public static int fl_screen_2 = 0x7f0a0191;

    public static int gl_keyboard_keys = 0x7f0a0197;

    public static int hsv_bottom_dock = 0x7f0a01a2;

    public static int hsv_dl_seasons = 0x7f0a01a3;

    public static int hsv_hub_tabs = 0x7f0a01a4;

    /**
     * indicator_tab_movies, indicator_tab_trending and indicator_tab_tvshows take 0x7f0a01ab to
     * 0x7f0a01ad. The same three suffixes, in the same order, appear in tab_ (0x7f0a02ea to
     * 0x7f0a02ec) and tv_tab_ (0x7f0a040e to 0x7f0a0410), so an offset of 0, 1 or 2 picks the same
     * suffix in each of the three triples.
     */
    public static int indicator_tab_movies = 0x7f0a01ab;

    public static int indicator_tab_trending = 0x7f0a01ac;

    public static int indicator_tab_tvshows = 0x7f0a01ad;

    public static int iv_action_icon = 0x7f0a01b3;

    public static int iv_artist_photo = 0x7f0a01b4;

    public static int iv_away_logo = 0x7f0a01b5;

    public static int iv_backdrop_bottom = 0x7f0a01b6;

    public static int iv_backdrop_top = 0x7f0a01b7;

    /**
     * iv_btn_movie_download_icon and iv_btn_series_download_icon (0x7f0a01b8, 0x7f0a01b9) are
     * separate from btn_movie_download and btn_series_download.
     */
    public static int iv_btn_movie_download_icon = 0x7f0a01b8;

    public static int iv_btn_series_download_icon = 0x7f0a01b9;

    public static int iv_cast_avatar = 0x7f0a01ba;

    public static int iv_catalog_backdrop = 0x7f0a01bb;

    public static int iv_channel_logo = 0x7f0a01bc;

    public static int iv_dialog_poster = 0x7f0a01bd;

    public static int iv_dialog_series_poster = 0x7f0a01be;

    public static int iv_download_poster = 0x7f0a01bf;

    public static int iv_drawer_epg_logo = 0x7f0a01c0;

    public static int iv_ep_checkbox = 0x7f0a01c1;

    public static int iv_episode_still = 0x7f0a01c2;

    public static int iv_hero_backdrop = 0x7f0a01c3;

    public static int iv_home_logo = 0x7f0a01c4;

    public static int iv_home_profile_avatar = 0x7f0a01c5;

    public static int iv_info_chn_logo = 0x7f0a01c6;

    public static int iv_league_icon = 0x7f0a01c7;

    public static int iv_live_chn_logo = 0x7f0a01c8;

    public static int iv_login_logo = 0x7f0a01c9;

    public static int iv_max_clear_search = 0x7f0a01ca;

    public static int iv_max_logo = 0x7f0a01cb;

    public static int iv_movie_backdrop = 0x7f0a01cc;

    public static int iv_movie_logo = 0x7f0a01cd;

    public static int iv_multi_poster = 0x7f0a01ce;

    public static int iv_player_play_pause_icon = 0x7f0a01cf;

    public static int iv_player_station_logo = 0x7f0a01d0;

    public static int iv_poster = 0x7f0a01d1;

    public static int iv_profile_icon = 0x7f0a01d2;

    public static int iv_quality_check = 0x7f0a01d3;

    public static int iv_quran_search_clear = 0x7f0a01d4;

    public static int iv_radio_favicon = 0x7f0a01d5;

    public static int iv_radio_favorite = 0x7f0a01d6;

    public static int iv_radio_search_clear = 0x7f0a01d7;

    public static int iv_radio_waves = 0x7f0a01d8;

    public static int iv_series_backdrop = 0x7f0a01d9;

    public static int iv_series_logo = 0x7f0a01da;

    public static int iv_show_poster = 0x7f0a01db;

    public static int iv_sport_away_logo = 0x7f0a01dc;

    public static int iv_sport_home_logo = 0x7f0a01dd;

    public static int iv_sub_check = 0x7f0a01de;

    public static int iv_surah_waves = 0x7f0a01df;

    public static int iv_track_thumb = 0x7f0a01e0;

    /**
     * The layout_ fields run from 0x7f0a01e6 to 0x7f0a01f2. The five layout_trailer_ fields are
     * contiguous from 0x7f0a01ed to 0x7f0a01f1.
     */
    public static int layout_center_seek_toast = 0x7f0a01e6;

    public static int layout_cloud_header = 0x7f0a01e7;

    public static int layout_cloud_loading = 0x7f0a01e8;

    public static int layout_cloud_player_root = 0x7f0a01e9;

    public static int layout_cloud_seek_toast = 0x7f0a01ea;

    public static int layout_episode_watched = 0x7f0a01eb;

    public static int layout_player_actions = 0x7f0a01ec;

    public static int layout_trailer_bottom_hud = 0x7f0a01ed;

    public static int layout_trailer_error = 0x7f0a01ee;

    public static int layout_trailer_header = 0x7f0a01ef;

    public static int layout_trailer_loading = 0x7f0a01f0;

    public static int layout_trailer_root = 0x7f0a01f1;

    public static int layout_vod_seekbar = 0x7f0a01f2;

    /**
     * ll_badge_imdb (0x7f0a01f9) and ll_imdb_badge (0x7f0a020d) are different fields whose names
     * differ only in word order, so each needs its own reference.
     */
    public static int ll_badge_imdb = 0x7f0a01f9;

    public static int ll_bottom_dock = 0x7f0a01fa;

    public static int ll_catalog_left_rail = 0x7f0a01fb;

    public static int ll_center_seek_hud = 0x7f0a01fc;

    public static int ll_color_picker = 0x7f0a01fd;

    public static int ll_current_reciter_pill = 0x7f0a01fe;

    public static int ll_dialog_channels_container = 0x7f0a01ff;

    /**
     * ll_dl_season_tabs (0x7f0a0200), ll_season_tabs (0x7f0a0225) and ll_series_season_tabs
     * (0x7f0a0226) are three distinct values, and a check against one matches none of the others.
     */
    public static int ll_dl_season_tabs = 0x7f0a0200;

    public static int ll_dots_container = 0x7f0a0201;

    public static int ll_downloads_empty = 0x7f0a0202;

    public static int ll_drawer_epg = 0x7f0a0203;

    public static int ll_empty_state = 0x7f0a0204;

    public static int ll_epg_row_container = 0x7f0a0205;

    public static int ll_filter_tabs = 0x7f0a0206;

    public static int ll_grid_container = 0x7f0a0207;

    public static int ll_hero_metadata = 0x7f0a0208;

    public static int ll_home_clock_container = 0x7f0a0209;

    public static int ll_home_expire_container = 0x7f0a020a;

    public static int ll_home_profile_chip = 0x7f0a020b;

    public static int ll_hub_tabs = 0x7f0a020c;

    public static int ll_imdb_badge = 0x7f0a020d;

    public static int ll_imdb_toggle_bar = 0x7f0a020e;

    public static int ll_info_epg = 0x7f0a020f;

    public static int ll_info_next = 0x7f0a0210;

    public static int ll_league_tab_root = 0x7f0a0211;

    public static int ll_live_drawer = 0x7f0a0212;

    public static int ll_live_info_bar = 0x7f0a0213;

    public static int ll_match_row_root = 0x7f0a0214;

    public static int ll_max_search_bar = 0x7f0a0215;

    public static int ll_multi_rating_container = 0x7f0a0216;

    public static int ll_player_top_header = 0x7f0a0217;

    public static int ll_poster_badges = 0x7f0a0218;

    public static int ll_profiles_center_wrapper = 0x7f0a0219;

    public static int ll_profiles_list = 0x7f0a021a;

    public static int ll_qualities_container = 0x7f0a021b;

    public static int ll_quran_player_dock = 0x7f0a021c;

    public static int ll_quran_player_overlay = 0x7f0a021d;

    public static int ll_radio_cat_root = 0x7f0a021e;

    public static int ll_radio_empty = 0x7f0a021f;

    public static int ll_radio_player_bar = 0x7f0a0220;

    public static int ll_radio_playing_indicator = 0x7f0a0221;

    public static int ll_radio_station_root = 0x7f0a0222;

    public static int ll_radio_title_group = 0x7f0a0223;

    public static int ll_search_input_box = 0x7f0a0224;

    public static int ll_season_tabs = 0x7f0a0225;

    public static int ll_series_season_tabs = 0x7f0a0226;

    public static int ll_server_controls = 0x7f0a0227;

    /**
     * The ll_shelf_ fields run from action at 0x7f0a0228 to upcoming at 0x7f0a022d, in the same
     * suffix order as btn_more_ and tv_header_. Within this group, each step is one.
     */
    public static int ll_shelf_action = 0x7f0a0228;

    public static int ll_shelf_animation = 0x7f0a0229;

    public static int ll_shelf_now_playing = 0x7f0a022a;

    public static int ll_shelf_popular = 0x7f0a022b;

    public static int ll_shelf_top_rated = 0x7f0a022c;

    public static int ll_shelf_upcoming = 0x7f0a022d;

    public static int ll_shelves_container = 0x7f0a022e;

    public static int ll_sport_channels_list = 0x7f0a022f;

    public static int ll_sport_score_container = 0x7f0a0230;

    public static int ll_sports_empty = 0x7f0a0231;

    public static int ll_sports_top_bar = 0x7f0a0232;

    public static int ll_title_container = 0x7f0a0233;

    public static int ll_tv_keyboard_container = 0x7f0a0234;

    public static int ll_update_progress = 0x7f0a0235;

    public static int ll_vod_floating_player_bar = 0x7f0a0236;

    /**
     * main_list (0x7f0a0237) directly follows ll_vod_floating_player_bar (0x7f0a0236), after which
     * values jump to 0x7f0a024b for nsv_content.
     */
    public static int main_list = 0x7f0a0237;

    public static int nsv_content = 0x7f0a024b;

    public static int operation_bg = 0x7f0a024f;

    public static int operation_full = 0x7f0a0250;

    public static int operation_percent = 0x7f0a0251;

    public static int operation_volume_brightness = 0x7f0a0252;

    public static int package_name = 0x7f0a0254;

    /**
     * pbLoading (0x7f0a025d) sorts ahead of every pb_ field because 'L' sorts below '_'. From
     * pbLoading to pb_update_progress (0x7f0a0275), the values rise by one at each step.
     */
    public static int pbLoading = 0x7f0a025d;

    public static int pb_categories_loading = 0x7f0a025e;

    public static int pb_center_seek = 0x7f0a025f;

    public static int pb_cloud_loading = 0x7f0a0260;

    public static int pb_content_loading = 0x7f0a0261;

    public static int pb_dialog_episodes = 0x7f0a0262;

    public static int pb_download_item_progress = 0x7f0a0263;

    public static int pb_episode_progress = 0x7f0a0264;

    public static int pb_grid_loading_more = 0x7f0a0265;

    public static int pb_hud_progress = 0x7f0a0266;

    public static int pb_info_epg_progress = 0x7f0a0267;

    public static int pb_krmzi_loading = 0x7f0a0268;

    public static int pb_login_load = 0x7f0a0269;

    public static int pb_max_loading = 0x7f0a026a;

    public static int pb_multi_loading = 0x7f0a026b;

    public static int pb_music_loading = 0x7f0a026c;

    public static int pb_quran_loading = 0x7f0a026d;

    public static int pb_radio_loading = 0x7f0a026e;

    public static int pb_resume_progress = 0x7f0a026f;

    public static int pb_screen_1 = 0x7f0a0270;

    public static int pb_screen_2 = 0x7f0a0271;

    public static int pb_search_loading = 0x7f0a0272;

    public static int pb_sports_loading = 0x7f0a0273;

    public static int pb_trailer_loading = 0x7f0a0274;

    public static int pb_update_progress = 0x7f0a0275;

    /**
     * player_view (0x7f0a0278), sfVideoPlayer (0x7f0a02bf) and sv_live_video (0x7f0a02e3) are
     * unrelated values despite similar names.
     */
    public static int player_view = 0x7f0a0278;

    public static int pop_channels = 0x7f0a027a;

    public static int popupwin = 0x7f0a027b;

    public static int pv_screen_1 = 0x7f0a0280;

    public static int pv_screen_2 = 0x7f0a0281;

    /**
     * rlPlayerContorls keeps its spelling as it stands; code must match it exactly, since a
     * corrected spelling names no field here.
     */
    public static int rlPlayerContorls = 0x7f0a0289;

    public static int root_echoo_max = 0x7f0a028a;

    /**
     * The rv_ fields run from rv_action at 0x7f0a028b to rv_upcoming at 0x7f0a02a6 in name order.
     * rv_live_categories and rv_radio_categories are distinct from rv_categories.
     */
    public static int rv_action = 0x7f0a028b;

    public static int rv_animation = 0x7f0a028c;

    public static int rv_catalog_grid = 0x7f0a028d;

    public static int rv_categories = 0x7f0a028e;

    public static int rv_content = 0x7f0a028f;

    public static int rv_dialog_channels = 0x7f0a0290;

    public static int rv_dialog_dl_episodes = 0x7f0a0291;

    public static int rv_dialog_episodes = 0x7f0a0292;

    public static int rv_downloads_grid = 0x7f0a0293;

    public static int rv_drawer_epg_programs = 0x7f0a0294;

    public static int rv_genres = 0x7f0a0295;

    public static int rv_live_categories = 0x7f0a0296;

    public static int rv_live_channels = 0x7f0a0297;

    public static int rv_movie_cast = 0x7f0a0298;

    public static int rv_multi_items = 0x7f0a0299;

    public static int rv_now_playing = 0x7f0a029a;

    public static int rv_popular = 0x7f0a029b;

    public static int rv_quran_grid = 0x7f0a029c;

    public static int rv_radio_categories = 0x7f0a029d;

    public static int rv_radio_stations = 0x7f0a029e;

    public static int rv_search_results = 0x7f0a029f;

    public static int rv_series_cast = 0x7f0a02a0;

    public static int rv_series_episodes_wide = 0x7f0a02a1;

    public static int rv_sports_leagues = 0x7f0a02a2;

    public static int rv_sports_matches = 0x7f0a02a3;

    public static int rv_subtitle_tracks = 0x7f0a02a4;

    public static int rv_top_rated = 0x7f0a02a5;

    public static int rv_upcoming = 0x7f0a02a6;

    /**
     * sbPlayerProgress, sb_quran_progress and sb_vod_progress take 0x7f0a02aa to 0x7f0a02ac. The
     * camel-case name sorts first, for the same reason as btnInfo.
     */
    public static int sbPlayerProgress = 0x7f0a02aa;

    public static int sb_quran_progress = 0x7f0a02ab;

    public static int sb_vod_progress = 0x7f0a02ac;

    public static int sfVideoPlayer = 0x7f0a02bf;

    public static int spinner_sub_lang = 0x7f0a02cd;

    public static int subcat_list = 0x7f0a02df;

    public static int sv_live_video = 0x7f0a02e3;

    public static int switch_imdb_api = 0x7f0a02e4;

    /**
     * tab_filter_all, tab_filter_live, tab_filter_movies and tab_filter_series are contiguous from
     * 0x7f0a02e6 to 0x7f0a02e9. The tab_movies triple follows directly at 0x7f0a02ea.
     */
    public static int tab_filter_all = 0x7f0a02e6;

    public static int tab_filter_live = 0x7f0a02e7;

    public static int tab_filter_movies = 0x7f0a02e8;

    public static int tab_filter_series = 0x7f0a02e9;

    public static int tab_movies = 0x7f0a02ea;

    public static int tab_trending = 0x7f0a02eb;

    public static int tab_tvshows = 0x7f0a02ec;

    public static int textlog = 0x7f0a0303;

    /**
     * tvVideoCurrent and tvVideoDuration (0x7f0a0315, 0x7f0a0316) precede every tv_ field, because
     * 'V' sorts below '_'. The same current and duration pairing recurs in tv_vod_current_time and
     * tv_vod_duration_time (0x7f0a0420, 0x7f0a0421) and in tv_quran_time_current and
     * tv_quran_time_total (0x7f0a03cf, 0x7f0a03d0).
     */
    public static int tvVideoCurrent = 0x7f0a0315;

    public static int tvVideoDuration = 0x7f0a0316;

    public static int tv_action_play_label = 0x7f0a0317;

    public static int tv_active_lang_label = 0x7f0a0318;

    public static int tv_active_reciter_name = 0x7f0a0319;

    public static int tv_active_server_label = 0x7f0a031a;

    public static int tv_artist_flag = 0x7f0a031b;

    public static int tv_artist_genre = 0x7f0a031c;

    public static int tv_artist_name = 0x7f0a031d;

    public static int tv_aspect_label = 0x7f0a031e;

    public static int tv_aspect_toast = 0x7f0a031f;

    /**
     * tv_audio_1 and tv_audio_2 are adjacent (0x7f0a0320, 0x7f0a0321), as are tv_channel_1 and
     * tv_channel_2 (0x7f0a033d, 0x7f0a033e). The second field of each pair is the first plus one.
     */
    public static int tv_audio_1 = 0x7f0a0320;

    public static int tv_audio_2 = 0x7f0a0321;

    public static int tv_away_name = 0x7f0a0322;

    public static int tv_badge_featured = 0x7f0a0323;

    public static int tv_badge_imdb_label = 0x7f0a0324;

    public static int tv_badge_rating = 0x7f0a0325;

    public static int tv_badge_year = 0x7f0a0326;

    public static int tv_btn_cloud_back_text = 0x7f0a0327;

    public static int tv_btn_movie_download_text = 0x7f0a0328;

    public static int tv_btn_movie_play_text = 0x7f0a0329;

    public static int tv_btn_movie_trailer_text = 0x7f0a032a;

    public static int tv_btn_series_download_text = 0x7f0a032b;

    public static int tv_btn_series_trailer_text = 0x7f0a032c;

    public static int tv_btn_trailer_back_text = 0x7f0a032d;

    public static int tv_cache_size = 0x7f0a032e;

    public static int tv_card_rating = 0x7f0a032f;

    public static int tv_card_year = 0x7f0a0330;

    public static int tv_cast_name = 0x7f0a0331;

    public static int tv_catalog_clock = 0x7f0a0332;

    public static int tv_catalog_mic = 0x7f0a0333;

    public static int tv_catalog_mode_title = 0x7f0a0334;

    public static int tv_category_count = 0x7f0a0335;

    public static int tv_category_image = 0x7f0a0336;

    public static int tv_category_index = 0x7f0a0337;

    public static int tv_category_info = 0x7f0a0338;

    public static int tv_category_name = 0x7f0a0339;

    public static int tv_category_year = 0x7f0a033a;

    public static int tv_center_seek_icon = 0x7f0a033b;

    public static int tv_center_seek_text = 0x7f0a033c;

    public static int tv_channel_1 = 0x7f0a033d;

    public static int tv_channel_2 = 0x7f0a033e;

    public static int tv_channel_cat = 0x7f0a033f;

    public static int tv_channel_image = 0x7f0a0340;

    public static int tv_channel_index = 0x7f0a0341;

    public static int tv_channel_info = 0x7f0a0342;

    public static int tv_channel_live_badge = 0x7f0a0343;

    public static int tv_channel_name = 0x7f0a0344;

    public static int tv_channel_number_badge = 0x7f0a0345;

    public static int tv_channel_progress = 0x7f0a0346;

    public static int tv_channel_year = 0x7f0a0347;

    public static int tv_cloud_loading_msg = 0x7f0a0348;

    public static int tv_cloud_remote_hint = 0x7f0a0349;

    public static int tv_cloud_seek_icon = 0x7f0a034a;

    public static int tv_cloud_seek_text = 0x7f0a034b;

    public static int tv_cloud_stream_badge = 0x7f0a034c;

    public static int tv_cloud_title = 0x7f0a034d;

    public static int tv_content_empty = 0x7f0a034e;

    public static int tv_country_title = 0x7f0a034f;

    public static int tv_current_sync_offset = 0x7f0a0350;

    public static int tv_date_header = 0x7f0a0351;

    public static int tv_dialog_broadcaster = 0x7f0a0352;

    public static int tv_dialog_dl_subtitle = 0x7f0a0353;

    public static int tv_dialog_dl_title = 0x7f0a0354;

    public static int tv_dialog_iptv_channel = 0x7f0a0355;

    public static int tv_dialog_match_title = 0x7f0a0356;

    public static int tv_dialog_plot = 0x7f0a0357;

    public static int tv_dialog_profile_title = 0x7f0a0358;

    public static int tv_dialog_rating = 0x7f0a0359;

    public static int tv_dialog_series_genre = 0x7f0a035a;

    public static int tv_dialog_series_plot = 0x7f0a035b;

    public static int tv_dialog_series_rating = 0x7f0a035c;

    public static int tv_dialog_series_title = 0x7f0a035d;

    public static int tv_dialog_title = 0x7f0a035e;

    public static int tv_dialog_year = 0x7f0a035f;

    public static int tv_dl_selected_count = 0x7f0a0360;

    public static int tv_download_badge = 0x7f0a0361;

    public static int tv_download_status = 0x7f0a0362;

    public static int tv_download_title = 0x7f0a0363;

    public static int tv_downloads_count = 0x7f0a0364;

    public static int tv_downloads_storage_info = 0x7f0a0365;

    public static int tv_drawer_epg_chn_name = 0x7f0a0366;

    public static int tv_drawer_epg_date = 0x7f0a0367;

    public static int tv_empty_icon = 0x7f0a0368;

    public static int tv_empty_subtitle = 0x7f0a0369;

    public static int tv_empty_title = 0x7f0a036a;

    public static int tv_ep_num_tag = 0x7f0a036b;

    public static int tv_ep_title = 0x7f0a036c;

    public static int tv_epg_row_badge = 0x7f0a036d;

    public static int tv_epg_row_time = 0x7f0a036e;

    public static int tv_epg_row_title = 0x7f0a036f;

    public static int tv_episode_big_number = 0x7f0a0370;

    public static int tv_episode_overview = 0x7f0a0371;

    public static int tv_episode_title = 0x7f0a0372;

    public static int tv_focused_category = 0x7f0a0373;

    public static int tv_focused_rating = 0x7f0a0374;

    public static int tv_focused_title = 0x7f0a0375;

    public static int tv_genre_name = 0x7f0a0376;

    public static int tv_grid_title = 0x7f0a0377;

    public static int tv_header_action = 0x7f0a0378;

    public static int tv_header_animation = 0x7f0a0379;

    public static int tv_header_now_playing = 0x7f0a037a;

    public static int tv_header_popular = 0x7f0a037b;

    public static int tv_header_top_rated = 0x7f0a037c;

    public static int tv_header_upcoming = 0x7f0a037d;

    public static int tv_hero_plot = 0x7f0a037e;

    public static int tv_hero_rating_badge = 0x7f0a037f;

    public static int tv_hero_title = 0x7f0a0380;

    public static int tv_home_clock = 0x7f0a0381;

    public static int tv_home_code_expire = 0x7f0a0382;

    public static int tv_home_date = 0x7f0a0383;

    public static int tv_home_name = 0x7f0a0384;

    public static int tv_home_profile_chevron = 0x7f0a0385;

    public static int tv_home_profile_name = 0x7f0a0386;

    public static int tv_hud_autoplay = 0x7f0a0387;

    public static int tv_hud_play_icon = 0x7f0a0388;

    public static int tv_hud_time = 0x7f0a0389;

    public static int tv_imdb_desc = 0x7f0a038a;

    public static int tv_info_chn_name = 0x7f0a038b;

    public static int tv_info_chn_num = 0x7f0a038c;

    public static int tv_info_epg_time = 0x7f0a038d;

    public static int tv_info_epg_title = 0x7f0a038e;

    public static int tv_info_next_time = 0x7f0a038f;

    public static int tv_info_next_title = 0x7f0a0390;

    public static int tv_info_quality = 0x7f0a0391;

    public static int tv_kids_status = 0x7f0a0392;

    public static int tv_krmzi_loading_title = 0x7f0a0393;

    public static int tv_league_title = 0x7f0a0394;

    public static int tv_live_chn_epg = 0x7f0a0395;

    public static int tv_live_chn_name = 0x7f0a0396;

    public static int tv_live_chn_number = 0x7f0a0397;

    public static int tv_live_fav_heart = 0x7f0a0398;

    public static int tv_login_status = 0x7f0a0399;

    public static int tv_mac_address = 0x7f0a039a;

    public static int tv_master_tab_title = 0x7f0a039b;

    public static int tv_master_title = 0x7f0a039c;

    public static int tv_match_datetime = 0x7f0a039d;

    public static int tv_match_league = 0x7f0a039e;

    public static int tv_match_score = 0x7f0a039f;

    public static int tv_match_status = 0x7f0a03a0;

    public static int tv_max_brand_title = 0x7f0a03a1;

    public static int tv_movie_certification = 0x7f0a03a2;

    public static int tv_movie_duration = 0x7f0a03a3;

    public static int tv_movie_fav_icon = 0x7f0a03a4;

    public static int tv_movie_genres = 0x7f0a03a5;

    public static int tv_movie_plot = 0x7f0a03a6;

    public static int tv_movie_stars = 0x7f0a03a7;

    public static int tv_movie_title = 0x7f0a03a8;

    public static int tv_movie_year = 0x7f0a03a9;

    public static int tv_multi_empty = 0x7f0a03aa;

    public static int tv_multi_header_title = 0x7f0a03ab;

    public static int tv_multi_rating = 0x7f0a03ac;

    public static int tv_multi_title = 0x7f0a03ad;

    public static int tv_multi_year = 0x7f0a03ae;

    public static int tv_p2p_mesh_badge = 0x7f0a03af;

    /**
     * tv_pin_dot_0 to tv_pin_dot_3 are contiguous from 0x7f0a03b0 to 0x7f0a03b3, so id −
     * tv_pin_dot_0 gives 0 to 3. The run stops at four, one short of the dot_ run above.
     */
    public static int tv_pin_dot_0 = 0x7f0a03b0;

    public static int tv_pin_dot_1 = 0x7f0a03b1;

    public static int tv_pin_dot_2 = 0x7f0a03b2;

    public static int tv_pin_dot_3 = 0x7f0a03b3;

    public static int tv_pin_error = 0x7f0a03b4;

    public static int tv_pin_status = 0x7f0a03b5;

    public static int tv_player_header_badge = 0x7f0a03b6;

    public static int tv_player_header_clock = 0x7f0a03b7;

    public static int tv_player_header_subtitle = 0x7f0a03b8;

    public static int tv_player_header_title = 0x7f0a03b9;

    public static int tv_player_reciter_name = 0x7f0a03ba;

    public static int tv_player_station_country = 0x7f0a03bb;

    public static int tv_player_station_name = 0x7f0a03bc;

    public static int tv_player_surah_name = 0x7f0a03bd;

    public static int tv_poster_cert = 0x7f0a03be;

    public static int tv_poster_rating = 0x7f0a03bf;

    public static int tv_poster_title = 0x7f0a03c0;

    public static int tv_poster_year = 0x7f0a03c1;

    public static int tv_profile_edit_badge = 0x7f0a03c2;

    public static int tv_profile_kids_badge = 0x7f0a03c3;

    public static int tv_profile_name = 0x7f0a03c4;

    public static int tv_profile_title = 0x7f0a03c5;

    /**
     * The tv_quality_ fields run from audio at 0x7f0a03c6 to size at 0x7f0a03ca. They are separate
     * from iv_quality_check (0x7f0a01d3) and ll_qualities_container (0x7f0a021b).
     */
    public static int tv_quality_audio = 0x7f0a03c6;

    public static int tv_quality_badge = 0x7f0a03c7;

    public static int tv_quality_name = 0x7f0a03c8;

    public static int tv_quality_res = 0x7f0a03c9;

    public static int tv_quality_size = 0x7f0a03ca;

    public static int tv_quran_count_badge = 0x7f0a03cb;

    public static int tv_quran_empty = 0x7f0a03cc;

    public static int tv_quran_play_pause_icon = 0x7f0a03cd;

    public static int tv_quran_status = 0x7f0a03ce;

    public static int tv_quran_time_current = 0x7f0a03cf;

    public static int tv_quran_time_total = 0x7f0a03d0;

    public static int tv_quran_title = 0x7f0a03d1;

    public static int tv_radio_cat_badge = 0x7f0a03d2;

    public static int tv_radio_cat_title = 0x7f0a03d3;

    public static int tv_radio_category = 0x7f0a03d4;

    public static int tv_radio_empty_msg = 0x7f0a03d5;

    public static int tv_radio_name = 0x7f0a03d6;

    public static int tv_radio_play_icon = 0x7f0a03d7;

    public static int tv_radio_station_codec = 0x7f0a03d8;

    public static int tv_radio_station_count = 0x7f0a03d9;

    public static int tv_radio_station_country = 0x7f0a03da;

    public static int tv_radio_station_name = 0x7f0a03db;

    public static int tv_radio_subtitle = 0x7f0a03dc;

    public static int tv_reciter_name = 0x7f0a03dd;

    public static int tv_reciter_selected = 0x7f0a03de;

    public static int tv_reciter_sub = 0x7f0a03df;

    public static int tv_results_count = 0x7f0a03e0;

    public static int tv_resume_media_title = 0x7f0a03e1;

    public static int tv_resume_percent = 0x7f0a03e2;

    public static int tv_resume_stopped_at = 0x7f0a03e3;

    public static int tv_search_clock = 0x7f0a03e4;

    /**
     * tv_seek_direction and tv_seek_target_time (0x7f0a03e5, 0x7f0a03e6) are distinct from the
     * tv_center_seek_ and tv_cloud_seek_ pairs.
     */
    public static int tv_seek_direction = 0x7f0a03e5;

    public static int tv_seek_target_time = 0x7f0a03e6;

    public static int tv_series_certification = 0x7f0a03e7;

    public static int tv_series_duration = 0x7f0a03e8;

    public static int tv_series_fav_icon = 0x7f0a03e9;

    public static int tv_series_genres = 0x7f0a03ea;

    public static int tv_series_play_text = 0x7f0a03eb;

    public static int tv_series_plot = 0x7f0a03ec;

    public static int tv_series_stars = 0x7f0a03ed;

    public static int tv_series_title = 0x7f0a03ee;

    public static int tv_series_year = 0x7f0a03ef;

    public static int tv_settings_code = 0x7f0a03f0;

    public static int tv_settings_expire = 0x7f0a03f1;

    public static int tv_settings_host = 0x7f0a03f2;

    public static int tv_settings_mac = 0x7f0a03f3;

    public static int tv_settings_top_ver = 0x7f0a03f4;

    public static int tv_show_flag = 0x7f0a03f5;

    public static int tv_show_tag = 0x7f0a03f6;

    public static int tv_show_title = 0x7f0a03f7;

    public static int tv_speed_recommendation = 0x7f0a03f8;

    public static int tv_speed_status = 0x7f0a03f9;

    public static int tv_sport_available_tag = 0x7f0a03fa;

    public static int tv_sport_away_name = 0x7f0a03fb;

    public static int tv_sport_away_score = 0x7f0a03fc;

    public static int tv_sport_date = 0x7f0a03fd;

    public static int tv_sport_home_name = 0x7f0a03fe;

    public static int tv_sport_home_score = 0x7f0a03ff;

    public static int tv_sport_league = 0x7f0a0400;

    public static int tv_sport_status_badge = 0x7f0a0401;

    public static int tv_sport_time_detail = 0x7f0a0402;

    public static int tv_sport_vs = 0x7f0a0403;

    public static int tv_sports_empty_msg = 0x7f0a0404;

    public static int tv_stream_type_badge = 0x7f0a0405;

    public static int tv_sub_badge = 0x7f0a0406;

    public static int tv_sub_name = 0x7f0a0407;

    public static int tv_subs_label = 0x7f0a0408;

    public static int tv_surah_desc = 0x7f0a0409;

    public static int tv_surah_name = 0x7f0a040a;

    public static int tv_surah_num = 0x7f0a040b;

    public static int tv_surah_play_icon = 0x7f0a040c;

    public static int tv_surah_type_badge = 0x7f0a040d;

    public static int tv_tab_movies = 0x7f0a040e;

    public static int tv_tab_trending = 0x7f0a040f;

    public static int tv_tab_tvshows = 0x7f0a0410;

    public static int tv_title = 0x7f0a0411;

    public static int tv_track_artist = 0x7f0a0412;

    public static int tv_track_duration = 0x7f0a0413;

    public static int tv_track_title = 0x7f0a0414;

    public static int tv_track_views = 0x7f0a0415;

    public static int tv_trailer_badge = 0x7f0a0416;

    public static int tv_trailer_error_msg = 0x7f0a0417;

    public static int tv_trailer_hint = 0x7f0a0418;

    public static int tv_trailer_loading = 0x7f0a0419;

    public static int tv_trailer_title = 0x7f0a041a;

    public static int tv_update_current_ver = 0x7f0a041b;

    public static int tv_update_progress_percent = 0x7f0a041c;

    public static int tv_update_status = 0x7f0a041d;

    /**
     * The tv_vod_ fields are contiguous from 0x7f0a041e to 0x7f0a0422, and tv_voice_boost_label
     * follows at 0x7f0a0423, because "vod" sorts before "voi".
     */
    public static int tv_vod_capsule_badge = 0x7f0a041e;

    public static int tv_vod_capsule_title = 0x7f0a041f;

    public static int tv_vod_current_time = 0x7f0a0420;

    public static int tv_vod_duration_time = 0x7f0a0421;

    public static int tv_vod_scrubber_sub_title = 0x7f0a0422;

    public static int tv_voice_boost_label = 0x7f0a0423;

    /**
     * v_artist_outline through v_show_border (0x7f0a0429 to 0x7f0a042b) precede
     * view_player_live_dot (0x7f0a042e), because '_' sorts below 'i'.
     */
    public static int v_artist_outline = 0x7f0a0429;

    public static int v_league_indicator = 0x7f0a042a;

    public static int v_show_border = 0x7f0a042b;

    public static int view_player_live_dot = 0x7f0a042e;

    /**
     * vod_actors, vod_bar, vod_genre and vod_year are contiguous from 0x7f0a0434 to 0x7f0a0437.
     */
    public static int vod_actors = 0x7f0a0434;

    public static int vod_bar = 0x7f0a0435;

    public static int vod_genre = 0x7f0a0436;

    public static int vod_year = 0x7f0a0437;

    public static int wv_cloud_player = 0x7f0a043c;

    public static int wv_music_hub = 0x7f0a043d;

    /**
     * wv_trailer holds the largest value, 0x7f0a043e. A new field sorting after it would take a
     * higher value, so the table's name and value order stay aligned only if fields are kept in
     * sorted name order.
     */
    public static int wv_trailer = 0x7f0a043e;
}
