/*
 * Maps layout resource names to integer IDs that Activity.setContentView or LayoutInflater.inflate
 * turn into view trees. The names fall into activity_, dialog_, item_ and list_item_ groups plus a
 * few others, and the values ascend with the names in text order, from activity_catalog at
 * 2131558428 to list_item_multi at 2131558525.
 */
package com.syrerix.code;

/**
 * Static, non-final ints are read on each use and cannot be switch case labels; an ID of another
 * resource type passed to setContentView still compiles, so only a field of this class belongs
 * there.
 */
public final class R$layout {
    /**
     * The 21 activity_ entries run from 2131558428 to 2131558448 without a gap, one number for
     * each name.
     */
    public static int activity_catalog = 2131558428;
    public static int activity_downloads = 2131558429;
    public static int activity_echoo_cloud_player = 2131558430;
    public static int activity_echoo_max = 2131558431;
    public static int activity_home = 2131558432;
    public static int activity_kids = 2131558433;
    public static int activity_live = 2131558434;
    public static int activity_login = 2131558435;
    public static int activity_movie_detail = 2131558436;
    public static int activity_multi = 2131558437;
    public static int activity_multi_screen = 2131558438;
    public static int activity_music = 2131558439;
    public static int activity_player = 2131558440;
    public static int activity_profile = 2131558441;
    public static int activity_quran = 2131558442;
    public static int activity_radio = 2131558443;
    public static int activity_search = 2131558444;
    public static int activity_series_detail = 2131558445;
    public static int activity_settings = 2131558446;
    public static int activity_sports_guide = 2131558447;
    public static int activity_trailer_player = 2131558448;
    public static int controls_bar = 2131558449;
    /**
     * The dialog_ entries start at 2131558465, after controls_bar at 2131558449, a jump of 16, so
     * the distance between two IDs says nothing about how many layouts lie between them here.
     */
    public static int dialog_change_pin = 2131558465;
    public static int dialog_choose_channel = 2131558466;
    public static int dialog_download_episodes = 2131558467;
    public static int dialog_edit_profile = 2131558468;
    public static int dialog_kids_pin = 2131558469;
    public static int dialog_krmzi_stream_loading = 2131558470;
    public static int dialog_max_quality_picker = 2131558471;
    public static int dialog_resume_playback = 2131558472;
    public static int dialog_series_episodes = 2131558473;
    public static int dialog_settings_imdb = 2131558474;
    public static int dialog_sports_channels = 2131558475;
    public static int dialog_subtitle_tracks = 2131558476;
    public static int dialog_subtitle_tuning = 2131558477;
    public static int exo_player_control_ffwd_button = 2131558480;
    public static int exo_player_control_rewind_button = 2131558481;
    public static int fragment_vod_tv = 2131558488;
    /**
     * The 34 item_ entries run from 2131558489 to 2131558522 without a gap.
     */
    public static int item_cast_member = 2131558489;
    public static int item_catalog_category = 2131558490;
    public static int item_catalog_channel_card = 2131558491;
    public static int item_catalog_media_card = 2131558492;
    public static int item_country_tab = 2131558493;
    public static int item_dialog_channel_pill = 2131558494;
    public static int item_dialog_download_episode = 2131558495;
    public static int item_dialog_episode = 2131558496;
    public static int item_download_card = 2131558497;
    public static int item_entertainment_show_card = 2131558498;
    public static int item_live_category_pill = 2131558499;
    public static int item_live_channel_pill = 2131558500;
    public static int item_live_epg_row = 2131558501;
    public static int item_master_category_tab = 2131558502;
    public static int item_master_tab = 2131558503;
    public static int item_max_quality_row = 2131558504;
    public static int item_music_artist = 2131558505;
    public static int item_music_track = 2131558506;
    public static int item_profile_card = 2131558507;
    public static int item_quran_radio = 2131558508;
    public static int item_quran_reciter = 2131558509;
    public static int item_quran_surah = 2131558510;
    public static int item_radio_category = 2131558511;
    public static int item_radio_station = 2131558512;
    public static int item_reezn_genre_chip = 2131558513;
    public static int item_reezn_grid_poster = 2131558514;
    public static int item_reezn_poster = 2131558515;
    /**
     * item_series_episode_wide at 2131558516 is a different layout from item_dialog_episode at
     * 2131558496, and the two cannot stand in for each other by number.
     */
    public static int item_series_episode_wide = 2131558516;
    public static int item_sport_match = 2131558517;
    public static int item_sports_dialog_channel = 2131558518;
    public static int item_sports_guide_date_header = 2131558519;
    public static int item_sports_guide_league_tab = 2131558520;
    public static int item_sports_guide_match_netfly = 2131558521;
    public static int item_subtitle_track_row = 2131558522;
    /**
     * The three list_item_ entries come last, 2131558523 to 2131558525, and are separate from
     * item_ entries with similar names, for example list_item_channel against
     * item_catalog_channel_card.
     */
    public static int list_item_category = 2131558523;
    public static int list_item_channel = 2131558524;
    public static int list_item_multi = 2131558525;

    /**
     * The private constructor stops instances from being created; only the static IDs are used.
     */
    private R$layout() {
    }
}
