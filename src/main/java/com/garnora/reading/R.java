package com.garnora.reading;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static final int arrow_drop_down_triangle_white = 2131689501;
        public static final int arrow_drop_down_white = 2131689502;
        public static final int arrow_right_black_circle_gray = 2131689515;
        public static final int book_bg = 2131689568;
        public static final int book_dock = 2131689569;
        public static final int circle_gray_border_arrow_right = 2131689607;
        public static final int close_brown_black_20x20 = 2131689622;
        public static final int earphone_gray = 2131689667;
        public static final int earphone_white = 2131689668;
        public static final int filter_black = 2131689684;
        public static final int filtered_black = 2131689685;
        public static final int float_play_bg = 2131689700;
        public static final int hotlist_circle_black = 2131689765;
        public static final int like_border_white = 2131689947;
        public static final int like_full_white = 2131689948;
        public static final int list_loop_gray = 2131689953;
        public static final int listen_aduio_red = 2131689955;
        public static final int listen_aduio_white = 2131689956;
        public static final int loop_single = 2131689972;
        public static final int medal_1 = 2131689978;
        public static final int medal_2 = 2131689979;
        public static final int medal_3 = 2131689980;
        public static final int menu_more_dots_white = 2131689984;
        public static final int my_collection_item_bg = 2131690003;
        public static final int next_5 = 2131690017;
        public static final int pause_circle_center_white_20x20 = 2131690113;
        public static final int pause_small_white = 2131690117;
        public static final int pause_white_circle_ring = 2131690119;
        public static final int play_black_circle_white = 2131690132;
        public static final int play_circle_center_white_20x20 = 2131690135;
        public static final int play_circle_gray_center_white = 2131690136;
        public static final int play_small_white = 2131690141;
        public static final int play_white_circle_ring = 2131690144;
        public static final int pop_bg_no_pading = 2131690148;
        public static final int pre_5 = 2131690150;
        public static final int reading_coverl_bg_in_playlist = 2131690173;
        public static final int reading_infos_item_bg = 2131690174;
        public static final int reading_level2_bg = 2131690175;
        public static final int reading_level3_bg = 2131690176;
        public static final int reading_level_tab_indicator = 2131690177;
        public static final int reading_level_tab_indicator_bottom = 2131690178;
        public static final int reading_levele1_bg = 2131690179;
        public static final int reading_next = 2131690180;
        public static final int reading_playlist = 2131690181;
        public static final int reading_pre = 2131690182;
        public static final int right_gou_green = 2131690196;
        public static final int share_circle_black = 2131690279;
        public static final int star_yellow = 2131690354;
        public static final int test_reading_cover = 2131690409;
        public static final int test_time = 2131690410;
        public static final int text_view_mode = 2131690411;
        public static final int thumb_black_ring = 2131690413;
        public static final int triangle_indicator_black_down = 2131690469;
        public static final int triangle_indicator_red_right = 2131690470;
        public static final int view_eye_gray = 2131690492;
        public static final int view_max_hint = 2131690493;
        public static final int view_min_hint = 2131690494;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int daily_recommended_book_item_view = 2131493024;
        public static final int my_collection_home_view = 2131493286;
        public static final int new_discover_home_view = 2131493294;
        public static final int read_history_item_view = 2131493380;
        public static final int reading_book_play_view = 2131493381;
        public static final int reading_category_tab_view = 2131493382;
        public static final int reading_category_whole_show_view = 2131493383;
        public static final int reading_details_and_play_view = 2131493384;
        public static final int reading_grading_tabs_page_view = 2131493385;
        public static final int reading_group_header_view = 2131493386;
        public static final int reading_group_item_view = 2131493387;
        public static final int reading_group_list_view = 2131493388;
        public static final int reading_home_view = 2131493389;
        public static final int reading_infos_in_my_collect_item_view = 2131493390;
        public static final int reading_infos_in_playlist_item_view = 2131493391;
        public static final int reading_infos_in_recommended_item_view = 2131493392;
        public static final int reading_infos_item_view = 2131493393;
        public static final int reading_level_desc_view = 2131493394;
        public static final int reading_levels_details_view = 2131493395;
        public static final int reading_list_under_levels_view = 2131493396;
        public static final int reading_play_control_simple_view = 2131493397;
        public static final int reading_play_control_view = 2131493398;
        public static final int reading_play_float_rect_view = 2131493399;
        public static final int reading_play_float_view = 2131493400;
        public static final int reading_play_subtitles_footer_view = 2131493401;
        public static final int reading_playlist_pop_view = 2131493402;
        public static final int reading_star_level_filter_view = 2131493404;
        public static final int reading_subtitle_item_view = 2131493405;
        public static final int reading_subtitles_header_view = 2131493406;
        public static final int readings_in_groups_list_view = 2131493407;
        public static final int recently_reading_info_item_view = 2131493409;
        public static final int recommended_reading_infos_view = 2131493410;
        public static final int recommended_readings_bottom_view = 2131493411;
        public static final int test_slide_tabs_view = 2131493566;
        public static final int under_category_book_infos_item_view = 2131493587;
        public static final int video_infos_in_my_collect_item_view = 2131493598;

        private layout() {
        }
    }

    public static final class anim {
        public static final int reading_page_slide_to_bottom = 2130772042;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int black_dot_size12 = 2131165333;
        public static final int progress_style_4_reading_gray_seekbar = 2131165694;
        public static final int progress_style_4_reading_seekbar = 2131165695;
        public static final int reading_coverl_bg_in_playlist = 2131165765;
        public static final int reading_float_bg = 2131165766;
        public static final int red_dot_size12 = 2131165767;
        public static final int sel_4_filter_black = 2131165814;
        public static final int sel_4_like_white_ic = 2131165822;
        public static final int sel_4_loop_mode = 2131165823;
        public static final int sel_4_reading_level_tab = 2131165825;
        public static final int sel_4_reading_play_mode_white_ic = 2131165826;
        public static final int sel_4_reading_progress_bg = 2131165827;
        public static final int sel_4_view_show_mode = 2131165854;
        public static final int sel_4_white_play_state_circle = 2131165855;
        public static final int sel_4_white_play_state_ring = 2131165856;
        public static final int sel_4_white_play_state_small = 2131165857;
        public static final int shape_4_grading_tabs_indicator = 2131165891;
        public static final int shape_4_header_tab = 2131165892;
        public static final int shape_4_mycollection_tab = 2131165909;
        public static final int shape_4_reading_levels_details_tab = 2131165930;
        public static final int shape_4_reading_play_opt_bg = 2131165931;
        public static final int shape_4_reading_speed_tab_indicator = 2131165932;
        public static final int shape_4_reading_tab_def_bg = 2131165933;
        public static final int shape_4_stars_container_bg = 2131165940;

        private drawable() {
        }
    }

    public static final class id {
        public static final int appbarView = 2131296392;
        public static final int cardView = 2131296460;
        public static final int circlePb = 2131296488;
        public static final int clControlPanel = 2131296496;
        public static final int contentPanel = 2131296549;
        public static final int curPlayView = 2131296558;
        public static final int emptyView = 2131296631;
        public static final int emptyView1 = 2131296632;
        public static final int flContainer = 2131296690;
        public static final int flHeaderView = 2131296698;
        public static final int flowLayout = 2131296730;
        public static final int header_container = 2131296769;
        public static final int ivAnimView = 2131296832;
        public static final int ivBookBg = 2131296849;
        public static final int ivBookDock = 2131296850;
        public static final int ivClose = 2131296867;
        public static final int ivCoverBg = 2131296873;
        public static final int ivFilter = 2131296880;
        public static final int ivFinish = 2131296881;
        public static final int ivFlag = 2131296886;
        public static final int ivHotlist = 2131296897;
        public static final int ivIconEnd = 2131296903;
        public static final int ivImg = 2131296906;
        public static final int ivImg1 = 2131296907;
        public static final int ivImg2 = 2131296908;
        public static final int ivImg3 = 2131296909;
        public static final int ivImg4 = 2131296910;
        public static final int ivImgCircle = 2131296911;
        public static final int ivIndicator = 2131296916;
        public static final int ivLike = 2131296930;
        public static final int ivLikeBig = 2131296931;
        public static final int ivLoopMode = 2131296936;
        public static final int ivNext = 2131296944;
        public static final int ivPlay = 2131296958;
        public static final int ivPlayMode = 2131296959;
        public static final int ivPlayModeBig = 2131296960;
        public static final int ivPlayState = 2131296963;
        public static final int ivPlayStateSmall = 2131296964;
        public static final int ivPlaylist = 2131296965;
        public static final int ivPre = 2131296967;
        public static final int ivRemove = 2131296978;
        public static final int ivShare = 2131296986;
        public static final int ivShowModeSwitch = 2131296989;
        public static final int ivStar1 = 2131296997;
        public static final int ivStar2 = 2131296998;
        public static final int ivStar3 = 2131296999;
        public static final int ivTranslate = 2131297012;
        public static final int ivTranslateBig = 2131297013;
        public static final int llContainer = 2131297083;
        public static final int playController = 2131297321;
        public static final int progressBar = 2131297332;
        public static final int recyclerView = 2131297366;
        public static final int recyclerView1 = 2131297367;
        public static final int recyclerView2 = 2131297368;
        public static final int recyclerView3 = 2131297369;
        public static final int refreshView = 2131297385;
        public static final int rootView = 2131297403;
        public static final int rvHotlist = 2131297414;
        public static final int rvPlaylist = 2131297416;
        public static final int rvRecently = 2131297417;
        public static final int rvRecommended = 2131297418;
        public static final int rvTabs = 2131297419;
        public static final int slideView = 2131297472;
        public static final int spellWordView = 2131297492;
        public static final int tabLayout = 2131297558;
        public static final int tabLayout2 = 2131297559;
        public static final int tvAll = 2131297637;
        public static final int tvCategory = 2131297657;
        public static final int tvCount = 2131297670;
        public static final int tvCurTime = 2131297676;
        public static final int tvDailyPicks = 2131297677;
        public static final int tvDuration = 2131297687;
        public static final int tvHeaderSubtitle = 2131297719;
        public static final int tvHeaderTitle = 2131297720;
        public static final int tvLevel = 2131297743;
        public static final int tvPlaySpeed = 2131297762;
        public static final int tvProgress = 2131297771;
        public static final int tvRecently = 2131297783;
        public static final int tvSubtitle = 2131297832;
        public static final int tvTitle = 2131297851;
        public static final int tvTotleTime = 2131297861;
        public static final int viewAnchor = 2131297971;
        public static final int viewBg = 2131297972;
        public static final int viewDivider = 2131297981;
        public static final int viewDivider2 = 2131297983;
        public static final int viewHelper = 2131297989;
        public static final int viewMask = 2131297995;
        public static final int viewPager = 2131297997;
        public static final int vs = 2131298022;

        private id() {
        }
    }

    public static final class style {
        public static final int tab16spTextStyle = 2131953208;
        public static final int tabTextStyle = 2131953209;

        private style() {
        }
    }
}
