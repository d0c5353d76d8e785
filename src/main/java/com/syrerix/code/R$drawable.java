/*
 * Maps each drawable resource name to an integer ID that Resources.getDrawable,
 * ImageView.setImageResource or View.setBackgroundResource turns into an image at runtime. The
 * fields are plain numbers, so the compiler cannot catch one of them being passed where a layout,
 * color or string ID is expected, and that mistake only shows when the app runs. Values ascend
 * with the field names in text order, from back at 2131230807 up to video_volumn_bg at 2131231195.
 */
package com.syrerix.code;

/**
 * Fields are static but not final, so the compiler does not inline them and they cannot be switch
 * case labels; callers read the field on each use, and one shared value serves the whole process.
 */
public final class R$drawable {
    public static int back = 2131230807;
    /**
     * The badge_ fields are separate IDs from the similar bg_badge_ and bg_card_ fields, for
     * example badge_year at 2131230812 against bg_badge_year at 2131230822 and bg_card_year_badge
     * at 2131230831; swapping one for another still compiles.
     */
    public static int badge_featured = 2131230808;
    public static int badge_live_tag = 2131230809;
    public static int badge_rating = 2131230810;
    public static int badge_upcoming_tag = 2131230811;
    public static int badge_year = 2131230812;
    public static int banner = 2131230813;
    public static int bg_action_chip = 2131230814;
    public static int bg_apple_btn_primary = 2131230815;
    public static int bg_apple_btn_secondary = 2131230816;
    public static int bg_apple_genre_chip = 2131230817;
    public static int bg_apple_type_btn = 2131230818;
    public static int bg_apple_type_pill = 2131230819;
    public static int bg_badge_pill = 2131230820;
    public static int bg_badge_watched = 2131230821;
    public static int bg_badge_year = 2131230822;
    public static int bg_btn_action_red = 2131230823;
    public static int bg_button_info = 2131230824;
    public static int bg_button_live = 2131230825;
    public static int bg_button_movie = 2131230826;
    public static int bg_button_serie = 2131230827;
    public static int bg_card_4k_badge = 2131230828;
    public static int bg_card_imdb_badge = 2131230829;
    public static int bg_card_rating_badge = 2131230830;
    public static int bg_card_year_badge = 2131230831;
    /**
     * bg_catalog_scrim at 2131230832 sits in the bg_ block, far from the three scrim_ fields at
     * 2131231154 to 2131231156, because position follows the name prefix and not what the image is
     * for.
     */
    public static int bg_catalog_scrim = 2131230832;
    public static int bg_category_selected_gradient = 2131230833;
    public static int bg_center_seek_hud = 2131230834;
    public static int bg_channel_image = 2131230835;
    public static int bg_channel_info = 2131230836;
    public static int bg_channel_pill_available = 2131230837;
    public static int bg_channel_pill_normal = 2131230838;
    public static int bg_cinema_placeholder = 2131230839;
    public static int bg_dialog_card = 2131230840;
    public static int bg_dialog_channel_pill = 2131230841;
    public static int bg_dialog_choose_channel = 2131230842;
    public static int bg_dialog_pill_option = 2131230843;
    public static int bg_dock_glass_focused = 2131230844;
    public static int bg_dock_indicator_active = 2131230845;
    public static int bg_entertainment_master_tab = 2131230846;
    public static int bg_epg_current_pill = 2131230847;
    /**
     * The four bg_epg_row_ entries run from 2131230848 to 2131230851 in the order active,
     * active_focused, focused, idle; code that picks one of them has to name each field, because
     * the number order follows the names and carries no meaning.
     */
    public static int bg_epg_row_active = 2131230848;
    public static int bg_epg_row_active_focused = 2131230849;
    public static int bg_epg_row_focused = 2131230850;
    public static int bg_epg_row_idle = 2131230851;
    public static int bg_epgprogress = 2131230852;
    public static int bg_floating_glass_dock = 2131230853;
    public static int bg_floating_player_bar = 2131230854;
    public static int bg_hero_pill_play = 2131230855;
    public static int bg_hero_pill_translucent = 2131230856;
    public static int bg_home_expire_badge = 2131230857;
    public static int bg_home_hero_gradient = 2131230858;
    public static int bg_hub_card_normal = 2131230859;
    public static int bg_hub_card_selected = 2131230860;
    public static int bg_imdb_badge = 2131230861;
    public static int bg_imdb_container = 2131230862;
    public static int bg_imdb_tag_small = 2131230863;
    public static int bg_infinity_brand = 2131230864;
    public static int bg_infinity_meta_pill = 2131230865;
    public static int bg_infinity_top_tab = 2131230866;
    public static int bg_live_glass_card = 2131230867;
    public static int bg_login = 2131230868;
    public static int bg_manage_profiles = 2131230869;
    public static int bg_master_entertainment_tab = 2131230870;
    public static int bg_max_badge = 2131230871;
    public static int bg_max_dialog = 2131230872;
    public static int bg_movie_detail_gradient = 2131230873;
    public static int bg_music_artist_ring = 2131230874;
    public static int bg_music_badge_4k = 2131230875;
    public static int bg_music_card_violent = 2131230876;
    public static int bg_music_hero_stage = 2131230877;
    public static int bg_music_play_glow = 2131230878;
    public static int bg_music_tab_violent = 2131230879;
    public static int bg_pill_dark = 2131230880;
    public static int bg_pill_gradient_active = 2131230881;
    public static int bg_pill_play = 2131230882;
    public static int bg_pill_play_red = 2131230883;
    public static int bg_pill_red = 2131230884;
    public static int bg_pill_season = 2131230885;
    public static int bg_pill_season_selected = 2131230886;
    public static int bg_pill_season_tab = 2131230887;
    public static int bg_pill_season_unselected = 2131230888;
    public static int bg_pill_time_glass = 2131230889;
    public static int bg_pill_trailer = 2131230890;
    public static int bg_play_btn_violent = 2131230891;
    public static int bg_player_circle_btn = 2131230892;
    public static int bg_player_glass = 2131230893;
    public static int bg_player_play_circle = 2131230894;
    public static int bg_player_progress = 2131230895;
    public static int bg_player_thumb = 2131230896;
    public static int bg_poster_badge = 2131230897;
    public static int bg_poster_bottom_gradient = 2131230898;
    public static int bg_profile_add_card = 2131230899;
    public static int bg_profile_card_frame = 2131230900;
    public static int bg_profile_chip_focused = 2131230901;
    public static int bg_profile_chip_normal = 2131230902;
    public static int bg_quality_item_selector = 2131230903;
    public static int bg_quran_badge_madani = 2131230904;
    public static int bg_quran_badge_makki = 2131230905;
    public static int bg_quran_card_playing = 2131230906;
    public static int bg_quran_inner_ring = 2131230907;
    public static int bg_quran_medallion = 2131230908;
    public static int bg_quran_outer_ring = 2131230909;
    public static int bg_quran_play_btn = 2131230910;
    public static int bg_quran_player = 2131230911;
    public static int bg_quran_player_dock = 2131230912;
    public static int bg_quran_progress = 2131230913;
    public static int bg_quran_subtitle_badge = 2131230914;
    /**
     * bg_radio_card_focused, normal and playing hold 2131230915, 2131230916 and 2131230917; the
     * numbers follow the names, so code must not step from one of them to the next by adding one.
     */
    public static int bg_radio_card_focused = 2131230915;
    public static int bg_radio_card_normal = 2131230916;
    public static int bg_radio_card_playing = 2131230917;
    public static int bg_radio_pill_active = 2131230918;
    public static int bg_radio_pill_normal = 2131230919;
    public static int bg_reezn_genre_chip = 2131230920;
    public static int bg_resume_dialog_card = 2131230921;
    public static int bg_resume_progress = 2131230922;
    public static int bg_scrollbar_thumb = 2131230923;
    public static int bg_search_pill_translucent = 2131230924;
    public static int bg_search_violent = 2131230925;
    public static int bg_settings_card = 2131230926;
    public static int bg_sport_card_focused = 2131230927;
    public static int bg_sport_card_normal = 2131230928;
    public static int bg_tab_filter_selected = 2131230929;
    public static int bg_tab_filter_unselected = 2131230930;
    public static int bg_tab_max_selected = 2131230931;
    public static int bg_tab_max_selector = 2131230932;
    public static int bg_trailer_bottom_gradient = 2131230933;
    public static int bg_trailer_top_gradient = 2131230934;
    public static int bg_update_progress = 2131230935;
    public static int bg_voice_search_btn = 2131230936;
    public static int bg_welcome_card = 2131230937;
    /**
     * btn_activate_bg at 2131230938 and btn_restore_bg at 2131230947 differ by nine, so fields
     * that sit next to each other here need not have neighbouring values.
     */
    public static int btn_activate_bg = 2131230938;
    public static int btn_restore_bg = 2131230947;
    public static int button_transparent_rounded = 2131230948;
    public static int channel_progress = 2131230949;
    /**
     * dot_active at 2131230956 and dot_inactive at 2131230957 are one apart only because their
     * names sort next to each other; a toggle between them must use both fields, not an offset.
     */
    public static int dot_active = 2131230956;
    public static int dot_inactive = 2131230957;
    public static int echoo_app_icon = 2131230958;
    public static int echoo_login_logo = 2131230959;
    public static int ic_aspect_ratio = 2131231039;
    public static int ic_aspect_ratio_white = 2131231040;
    public static int ic_audio_track = 2131231041;
    /**
     * The four ic_avatar_ IDs, 2131231042 to 2131231045, are independent numbers; resource IDs can
     * change when resources are added, so a choice that must survive an app update is kept by name
     * rather than as this int.
     */
    public static int ic_avatar_kids = 2131231042;
    public static int ic_avatar_netflix = 2131231043;
    public static int ic_avatar_netflix_blue = 2131231044;
    public static int ic_avatar_shahid = 2131231045;
    public static int ic_back = 2131231046;
    /**
     * The ic_brand_ set, 2131231047 to 2131231055, and the logo_ set further down, 2131231119 to
     * 2131231127, hold nine entries each, and each set has two names the other lacks, including
     * anime and korean on the ic_brand_ side.
     */
    public static int ic_brand_amazon = 2131231047;
    public static int ic_brand_anime = 2131231048;
    public static int ic_brand_apple = 2131231049;
    public static int ic_brand_disney = 2131231050;
    public static int ic_brand_hbo = 2131231051;
    public static int ic_brand_hulu = 2131231052;
    public static int ic_brand_korean = 2131231053;
    public static int ic_brand_netflix = 2131231054;
    public static int ic_brand_shahid = 2131231055;
    public static int ic_cast = 2131231056;
    public static int ic_channel_guide = 2131231057;
    public static int ic_check_circle = 2131231058;
    public static int ic_check_circle_checked = 2131231059;
    public static int ic_check_white = 2131231060;
    /**
     * The five ic_dock_ IDs run from 2131231061 to 2131231065 in the text order entertainment,
     * max, music, radio, sports, which need not match the order of any dock on screen.
     */
    public static int ic_dock_entertainment = 2131231061;
    public static int ic_dock_max = 2131231062;
    public static int ic_dock_music = 2131231063;
    public static int ic_dock_radio = 2131231064;
    public static int ic_dock_sports = 2131231065;
    public static int ic_download = 2131231066;
    public static int ic_dual_screen = 2131231067;
    public static int ic_kids = 2131231068;
    public static int ic_kids_vector = 2131231069;
    /**
     * Suffixes sort as text, not as numbers: ic_league_10 is 2131231070, ic_league_2 is 2131231074
     * and ic_league_8 is 2131231082, so an ID cannot be computed from a league number; the set has
     * no field for 1, 4 or 9, and ic_league_all comes last at 2131231083.
     */
    public static int ic_league_10 = 2131231070;
    public static int ic_league_11 = 2131231071;
    public static int ic_league_13 = 2131231072;
    public static int ic_league_15 = 2131231073;
    public static int ic_league_2 = 2131231074;
    public static int ic_league_219 = 2131231075;
    public static int ic_league_3 = 2131231076;
    public static int ic_league_37 = 2131231077;
    public static int ic_league_5 = 2131231078;
    public static int ic_league_6 = 2131231079;
    public static int ic_league_7 = 2131231080;
    public static int ic_league_72 = 2131231081;
    public static int ic_league_8 = 2131231082;
    public static int ic_league_all = 2131231083;
    public static int ic_live = 2131231084;
    public static int ic_match_clock_gray = 2131231085;
    public static int ic_match_play_red = 2131231086;
    public static int ic_movies = 2131231087;
    public static int ic_multi_movies = 2131231091;
    public static int ic_multi_series = 2131231092;
    public static int ic_multiview = 2131231093;
    /**
     * ic_pause and ic_play_arrow are 2131231094 and 2131231095; a second pause and play pair,
     * player_pause at 2131231149 and player_play at 2131231150, is separate, so moving from one
     * icon set to the other means changing both references.
     */
    public static int ic_pause = 2131231094;
    public static int ic_play_arrow = 2131231095;
    public static int ic_profile_person = 2131231096;
    public static int ic_quran_antenna = 2131231097;
    public static int ic_quran_sheikh = 2131231098;
    public static int ic_quran_vector = 2131231099;
    /**
     * The filled and outline heart IDs, 2131231100 and 2131231101, and the mute and up volume IDs,
     * 2131231102 and 2131231103, are separate fields that a toggle names explicitly; they sit next
     * to each other only because of name order.
     */
    public static int ic_radio_heart_filled = 2131231100;
    public static int ic_radio_heart_outline = 2131231101;
    public static int ic_radio_volume_mute = 2131231102;
    public static int ic_radio_volume_up = 2131231103;
    public static int ic_radio_waves = 2131231104;
    public static int ic_reload = 2131231105;
    public static int ic_search_white = 2131231106;
    public static int ic_series = 2131231107;
    public static int ic_settings = 2131231108;
    public static int ic_subtitles = 2131231109;
    public static int ic_voice_mic = 2131231110;
    /**
     * Short names such as info, live, movie and serie are entries of their own, apart from the ic_
     * icons with similar words, for example live at 2131231115 against ic_live at 2131231084.
     */
    public static int info = 2131231111;
    public static int input_code_bg = 2131231112;
    public static int item_button = 2131231113;
    public static int item_code = 2131231114;
    public static int live = 2131231115;
    public static int loading = 2131231116;
    public static int loading_item = 2131231117;
    /**
     * logo is a single entry at 2131231118, apart from the nine logo_ fields that follow it from
     * 2131231119 to 2131231127.
     */
    public static int logo = 2131231118;
    public static int logo_amazon = 2131231119;
    public static int logo_amc = 2131231120;
    public static int logo_apple = 2131231121;
    public static int logo_disney = 2131231122;
    public static int logo_hbo = 2131231123;
    public static int logo_hulu = 2131231124;
    public static int logo_netflix = 2131231125;
    public static int logo_paramount = 2131231126;
    public static int logo_shahid = 2131231127;
    public static int movie = 2131231128;
    public static int movie_card_bg = 2131231129;
    public static int movie_rating_badge_bg = 2131231130;
    public static int movie_title_gradient = 2131231131;
    public static int player_icon = 2131231147;
    public static int player_next = 2131231148;
    public static int player_pause = 2131231149;
    public static int player_play = 2131231150;
    public static int player_previous = 2131231151;
    public static int quran_icon = 2131231152;
    public static int round_outline = 2131231153;
    public static int scrim_bottom_subtle = 2131231154;
    public static int scrim_cinematic = 2131231155;
    public static int scrim_left = 2131231156;
    /**
     * The selector_ block spans 2131231157 to 2131231188 and has pairs whose names differ only by
     * a word, such as selector_keyboard_action_key at 2131231169 and selector_keyboard_key at
     * 2131231170, where action sorts before key.
     */
    public static int selector_button = 2131231157;
    public static int selector_catalog_category = 2131231158;
    public static int selector_catalog_category_netflix = 2131231159;
    public static int selector_channel = 2131231160;
    public static int selector_channel_dialog_row = 2131231161;
    public static int selector_dock_button = 2131231162;
    public static int selector_dock_capsule_button = 2131231163;
    public static int selector_dock_glass_icon = 2131231164;
    public static int selector_dock_indicator_line = 2131231165;
    public static int selector_dock_seamless_item = 2131231166;
    public static int selector_episode_card = 2131231167;
    public static int selector_filter_pill = 2131231168;
    public static int selector_keyboard_action_key = 2131231169;
    public static int selector_keyboard_key = 2131231170;
    public static int selector_live_channel_card = 2131231171;
    public static int selector_media_card = 2131231172;
    public static int selector_multiscreen_border = 2131231173;
    public static int selector_netfly_match_row = 2131231174;
    public static int selector_player_action = 2131231175;
    public static int selector_poster_card = 2131231176;
    public static int selector_profile_chip = 2131231177;
    public static int selector_quran_card = 2131231178;
    public static int selector_radio_card = 2131231179;
    public static int selector_radio_pill = 2131231180;
    public static int selector_reezn_card = 2131231181;
    public static int selector_resume_primary_btn = 2131231182;
    public static int selector_resume_secondary_btn = 2131231183;
    public static int selector_settings_coral_btn = 2131231184;
    public static int selector_settings_green_btn = 2131231185;
    public static int selector_settings_neutral_btn = 2131231186;
    public static int selector_show_card_border = 2131231187;
    public static int selector_sport_card = 2131231188;
    /**
     * serie at 2131231189 comes right after the selector_ block and is a different entry from
     * ic_series at 2131231107 and ic_multi_series at 2131231092.
     */
    public static int serie = 2131231189;
    /**
     * The last four IDs, 2131231192 to 2131231195, in the name order brightness, num_bg,
     * num_front, volumn; code refers to each one by exactly its field name.
     */
    public static int video_brightness_bg = 2131231192;
    public static int video_num_bg = 2131231193;
    public static int video_num_front = 2131231194;
    public static int video_volumn_bg = 2131231195;

    /**
     * The private constructor stops instances from being created; the class only holds static IDs.
     */
    private R$drawable() {
    }
}
