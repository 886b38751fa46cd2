package com.garnora.chinesia;

/**
 * Resource IDs used by the Chinesia app module.
 */
public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int black = 0x7f05002d;
        public static final int colorAccent = 0x7f050046;
        public static final int colorPrimary = 0x7f05005a;
        public static final int colorPrimaryDark = 0x7f05005b;
        public static final int white = 0x7f0504ad;
    }

    public static final class dimen {
        private dimen() {}

        public static final int dp1 = 0x7f0600ac;
        public static final int sp1 = 0x7f06047c;
    }

    public static final class drawable {
        public static final int zysd_img_empty = 0x7f070500;
        private drawable() {}

        public static final int fire_flower_gray_icon = 0x7f0700f7;
        public static final int fire_flower_lighted_icon = 0x7f0700f8;
        public static final int layer_list_launcher_bg = 0x7f070149;
        public static final int layers_4_fireflower_datas_pop_bg = 0x7f07014a;
        public static final int sel_4_arrow_left_in_circle_blue_states = 0x7f07026c;
        public static final int sel_4_arrow_left_in_circle_gray_states = 0x7f07026d;
        public static final int sel_4_arrow_left_in_circle_pink_states = 0x7f07026e;
        public static final int sel_4_arrow_right_in_circle_blue_states = 0x7f07026f;
        public static final int sel_4_arrow_right_in_circle_gray_states = 0x7f070270;
        public static final int sel_4_arrow_right_in_circle_pink_states = 0x7f070271;
        public static final int sel_4_fire_flower_count_text_colors = 0x7f070277;
        public static final int sel_4_fire_flower_protect_states = 0x7f070278;
        public static final int sel_4_tab_culture = 0x7f07028d;
        public static final int sel_4_tab_hsk_word = 0x7f07028e;
        public static final int sel_4_tab_icon_main_course = 0x7f07028f;
        public static final int sel_4_tab_icon_mine = 0x7f070290;
        public static final int sel_4_tab_icon_scene_course = 0x7f070291;
        public static final int sel_4_tab_icon_trends = 0x7f070292;
        public static final int sel_4_tab_vip = 0x7f070293;
        public static final int sel_4_tab_words = 0x7f070294;
        public static final int shape_4_active_streak_bg = 0x7f0702ad;
        public static final int shape_4_active_streak_bg_rtl = 0x7f0702ae;
        public static final int shape_4_country_list_items_mask = 0x7f0702bc;
        public static final int shape_4_msg_item_unread = 0x7f0702d2;
        public static final int shape_4_profile_bg = 0x7f0702dd;
        public static final int shape_4_profile_header_bg = 0x7f0702de;
        public static final int shape_4_radius_20_stroke_1 = 0x7f0702e5;
        public static final int shape_4_radius_5_white_bg_gray_stroke = 0x7f0702e8;
        public static final int shape_4_widget_add_bg = 0x7f070300;
        public static final int shape_4_widgets_medium_red_bg = 0x7f070301;
        public static final int shape_4_widgets_miss_clock_bg = 0x7f070302;
        public static final int shape_widget_special_text_bg = 0x7f070329;
        public static final int splash_window_bg = 0x7f07032a;
        public static final int splash_window_red_bg = 0x7f07032b;
        public static final int study_infos_bg = 0x7f07032c;
    }

    public static final class id {
        public static final int ivMsg = 0x7f090900;
        public static final int flHomePages = 0x7f090901;
        public static final int llHomeTabs = 0x7f090902;
        private id() {}

        public static final int about_item = 0x7f090033;
        public static final int addImg1 = 0x7f090072;
        public static final int banner = 0x7f090098;
        public static final int btnStart = 0x7f0900bd;
        public static final int btnStartVoice = 0x7f0900be;
        public static final int btnStopVoice = 0x7f0900bf;
        public static final int calendarView = 0x7f0900c8;
        public static final int cardView = 0x7f0900cc;
        public static final int circleProgressView = 0x7f0900e9;
        public static final int clContainer = 0x7f0900ed;
        public static final int clContent = 0x7f0900ef;
        public static final int clEnableNotification = 0x7f0900f1;
        public static final int clHeaderContainer = 0x7f0900f4;
        public static final int clSlidePage = 0x7f0900fe;
        public static final int clWidgetBanner = 0x7f090101;
        public static final int clear = 0x7f090103;
        public static final int container = 0x7f090122;
        public static final int daylineWidgetRoot = 0x7f090139;
        public static final int drawerLayout = 0x7f090167;
        public static final int editText = 0x7f09016e;
        public static final int editWidgets = 0x7f09016f;
        public static final int emptyLoadingView = 0x7f090176;
        public static final int emptyView = 0x7f090177;
        public static final int entryBindAccount = 0x7f090180;
        public static final int entryBindEmail = 0x7f090181;
        public static final int entryBindFacebook = 0x7f090182;
        public static final int entryBindGoole = 0x7f090183;
        public static final int entryBindKakao = 0x7f090184;
        public static final int entryBindLine = 0x7f090185;
        public static final int entryBindNaver = 0x7f090186;
        public static final int entryBindPhone = 0x7f090187;
        public static final int entryBindQq = 0x7f090188;
        public static final int entryBindTwitter = 0x7f090189;
        public static final int entryBindWx = 0x7f09018a;
        public static final int entryBirthday = 0x7f09018b;
        public static final int entryChooseType = 0x7f09018c;
        public static final int entryCountry = 0x7f09018d;
        public static final int entryDeleteAccount = 0x7f09018e;
        public static final int entryGender = 0x7f09018f;
        public static final int entryIntroduce = 0x7f090190;
        public static final int entryPermissions = 0x7f090191;
        public static final int entryPrivacy = 0x7f090192;
        public static final int entryRemind = 0x7f090193;
        public static final int entrySetTime = 0x7f090194;
        public static final int entryUserId = 0x7f090195;
        public static final int entryUserName = 0x7f090196;
        public static final int entryUserProtocol = 0x7f090197;
        public static final int feedback_item = 0x7f0901a1;
        public static final int flContainer = 0x7f0901b2;
        public static final int flFireMiss = 0x7f0901b7;
        public static final int groupOfFireFlower = 0x7f0901ee;
        public static final int groupOfHint = 0x7f0901f0;
        public static final int groupViews = 0x7f0901f9;
        public static final int headerView = 0x7f090200;
        public static final int img_banner = 0x7f090224;
        public static final int indicator = 0x7f090229;
        public static final int invite_item = 0x7f090230;
        public static final int itemAppChannel = 0x7f090237;
        public static final int itemEnv = 0x7f090238;
        public static final int itemLog = 0x7f090239;
        public static final int itemVer = 0x7f09023a;
        public static final int itemsContainer = 0x7f09023c;
        public static final int ivAnimView = 0x7f090240;
        public static final int ivAvatar = 0x7f09024e;
        public static final int ivBg = 0x7f09024f;
        public static final int ivBgAnim = 0x7f090250;
        public static final int ivCheckState = 0x7f090260;
        public static final int ivCheckState1 = 0x7f090261;
        public static final int ivClear = 0x7f090262;
        public static final int ivClose = 0x7f090263;
        public static final int ivCountryFlag = 0x7f090268;
        public static final int ivEntryFlag = 0x7f09026c;
        public static final int ivFire = 0x7f090273;
        public static final int ivFireFlowerAnim = 0x7f090274;
        public static final int ivFireFlowerIcon = 0x7f090275;
        public static final int ivFlag = 0x7f090276;
        public static final int ivFlag1 = 0x7f090277;
        public static final int ivFlag2 = 0x7f090278;
        public static final int ivFlag3 = 0x7f090279;
        public static final int ivHeadBack = 0x7f09027c;
        public static final int ivHintDot = 0x7f090280;
        public static final int ivIcon = 0x7f090283;
        public static final int ivIcon1 = 0x7f090284;
        public static final int ivIcon2 = 0x7f090285;
        public static final int ivIcon3 = 0x7f090286;
        public static final int ivImage = 0x7f090289;
        public static final int ivImg = 0x7f09028a;
        public static final int ivIndex = 0x7f090293;
        public static final int ivIndicator = 0x7f090294;
        public static final int ivNext = 0x7f0902b0;
        public static final int ivNotifyPanda = 0x7f0902b6;
        public static final int ivPre = 0x7f0902c7;
        public static final int ivQuestion = 0x7f0902c8;
        public static final int ivSearch = 0x7f0902d6;
        public static final int ivState = 0x7f0902e8;
        public static final int ivStateFlag = 0x7f0902e9;
        public static final int ivSwitch1 = 0x7f0902eb;
        public static final int ivSwitch2 = 0x7f0902ec;
        public static final int ivSwitch3 = 0x7f0902ed;
        public static final int ivTitle = 0x7f0902f0;
        public static final int ivUserLevelFlag = 0x7f0902f9;
        public static final int ivWeekLabel1 = 0x7f090301;
        public static final int ivWeekLabel2 = 0x7f090302;
        public static final int ivWeekLabel3 = 0x7f090303;
        public static final int ivWeekLabel4 = 0x7f090304;
        public static final int ivWeekLabel5 = 0x7f090305;
        public static final int ivWeekLabel6 = 0x7f090306;
        public static final int ivWeekLabel7 = 0x7f090307;
        public static final int ivWidgetImage = 0x7f090308;
        public static final int jojo = 0x7f090312;
        public static final int language_item = 0x7f090316;
        public static final int llBottomItems = 0x7f090338;
        public static final int llContainer = 0x7f09033b;
        public static final int llContainer1 = 0x7f09033c;
        public static final int llContainer2 = 0x7f09033d;
        public static final int llContainer3 = 0x7f09033e;
        public static final int llContent = 0x7f09033f;
        public static final int llDayStreakCase = 0x7f090341;
        public static final int llDayline = 0x7f090342;
        public static final int llGuidePreview = 0x7f090348;
        public static final int llIndicators = 0x7f09034b;
        public static final int llReadingCase = 0x7f090358;
        public static final int llTimeCase = 0x7f09036b;
        public static final int llTopItems = 0x7f09036d;
        public static final int llWeekLabels = 0x7f090373;
        public static final int llWordCase = 0x7f090374;
        public static final int lottieView = 0x7f090383;
        public static final int menuView = 0x7f0903a3;
        public static final int message_item = 0x7f0903aa;
        public static final int pbReadingProgress = 0x7f090420;
        public static final int pbVocabularyProgress = 0x7f090421;
        public static final int progressBar = 0x7f090434;
        public static final int recyclerView = 0x7f090456;
        public static final int recyclerView1 = 0x7f090457;
        public static final int recyclerView2 = 0x7f090458;
        public static final int refreshView = 0x7f090469;
        public static final int reminders_item = 0x7f09046a;
        public static final int rootView = 0x7f09047b;
        public static final int scrollView = 0x7f090497;
        public static final int settingsItem = 0x7f0904b1;
        public static final int settting_item = 0x7f0904b2;
        public static final int sideBar = 0x7f0904ba;
        public static final int skeletonLayout = 0x7f0904bc;
        public static final int support_item = 0x7f090510;
        public static final int tabLayout = 0x7f090516;
        public static final int timeWheelView = 0x7f090540;
        public static final int top_view = 0x7f090550;
        public static final int tvAccountId = 0x7f09055f;
        public static final int tvAccountIdValue = 0x7f090560;
        public static final int tvActionTitle = 0x7f090562;
        public static final int tvBtnAction = 0x7f090569;
        public static final int tvBtnCancel = 0x7f09056b;
        public static final int tvBtnCancel1 = 0x7f09056c;
        public static final int tvBtnConfirm = 0x7f09056e;
        public static final int tvBtnPlay = 0x7f090572;
        public static final int tvBtnStart = 0x7f090574;
        public static final int tvBtnStop = 0x7f090575;
        public static final int tvCancle = 0x7f090578;
        public static final int tvClockDay = 0x7f09057d;
        public static final int tvContent = 0x7f090580;
        public static final int tvCount = 0x7f090586;
        public static final int tvDate = 0x7f09058e;
        public static final int tvDay = 0x7f09058f;
        public static final int tvDayStreakCount = 0x7f090590;
        public static final int tvDesc = 0x7f090591;
        public static final int tvDetails = 0x7f090592;
        public static final int tvHeaderTitle = 0x7f0905b8;
        public static final int tvHint = 0x7f0905ba;
        public static final int tvItem1 = 0x7f0905c4;
        public static final int tvItem2 = 0x7f0905c5;
        public static final int tvItem3 = 0x7f0905c6;
        public static final int tvItem4 = 0x7f0905c7;
        public static final int tvItem5 = 0x7f0905c8;
        public static final int tvItem6 = 0x7f0905c9;
        public static final int tvLearnedCount = 0x7f0905cc;
        public static final int tvName = 0x7f0905d5;
        public static final int tvOption1 = 0x7f0905d8;
        public static final int tvOption2 = 0x7f0905d9;
        public static final int tvOption3 = 0x7f0905da;
        public static final int tvOption4 = 0x7f0905db;
        public static final int tvPhone = 0x7f0905df;
        public static final int tvPhoneValue = 0x7f0905e0;
        public static final int tvPrivacyContent = 0x7f0905e8;
        public static final int tvReadingProgress = 0x7f0905f5;
        public static final int tvReadingTitle = 0x7f0905f6;
        public static final int tvSelectTimeTitle = 0x7f090606;
        public static final int tvSelectedTime = 0x7f090607;
        public static final int tvSentenceCount = 0x7f09060a;
        public static final int tvShare = 0x7f09060c;
        public static final int tvSoftmark = 0x7f090610;
        public static final int tvSparkCount = 0x7f090611;
        public static final int tvState = 0x7f090617;
        public static final int tvStudyProgress = 0x7f090622;
        public static final int tvStudyTitle = 0x7f090623;
        public static final int tvSubContent = 0x7f090624;
        public static final int tvSubTitle = 0x7f090625;
        public static final int tvSubTittle = 0x7f090626;
        public static final int tvSubtitle = 0x7f090628;
        public static final int tvSwitcher = 0x7f09062a;
        public static final int tvTag = 0x7f09062b;
        public static final int tvTest = 0x7f090631;
        public static final int tvTestZd = 0x7f090632;
        public static final int tvTime = 0x7f090634;
        public static final int tvTitle = 0x7f09063b;
        public static final int tvTitle1 = 0x7f09063c;
        public static final int tvTittle = 0x7f090640;
        public static final int tvTotalTime = 0x7f090644;
        public static final int tvTypeWriter = 0x7f090649;
        public static final int tvTypeWriter1 = 0x7f09064a;
        public static final int tvTypeWriter2 = 0x7f09064b;
        public static final int tvTypeWriter3 = 0x7f09064c;
        public static final int tvUserName = 0x7f090651;
        public static final int tvUserNameValue = 0x7f090652;
        public static final int tvVocabularyProgress = 0x7f09065a;
        public static final int tvVocabularyTitle = 0x7f09065b;
        public static final int tvWarning = 0x7f09065c;
        public static final int tvWeekLabel1 = 0x7f09065d;
        public static final int tvWeekLabel2 = 0x7f09065e;
        public static final int tvWeekLabel3 = 0x7f09065f;
        public static final int tvWeekLabel4 = 0x7f090660;
        public static final int tvWeekLabel5 = 0x7f090661;
        public static final int tvWeekLabel6 = 0x7f090662;
        public static final int tvWeekLabel7 = 0x7f090663;
        public static final int tvWordLearnCount = 0x7f090667;
        public static final int tvWordReadingCount = 0x7f09066b;
        public static final int vBg = 0x7f0906a9;
        public static final int viewAnchor = 0x7f0906b3;
        public static final int viewBg = 0x7f0906b4;
        public static final int viewBg4StudyInfos = 0x7f0906b5;
        public static final int viewBottomBg = 0x7f0906b8;
        public static final int viewDivider = 0x7f0906bd;
        public static final int viewDivider1 = 0x7f0906be;
        public static final int viewDivider2 = 0x7f0906bf;
        public static final int viewDot = 0x7f0906c0;
        public static final int viewDot2 = 0x7f0906c1;
        public static final int viewDot3 = 0x7f0906c2;
        public static final int viewHeaderDivider = 0x7f0906c4;
        public static final int viewHelper = 0x7f0906c5;
        public static final int viewMaskBg = 0x7f0906cc;
        public static final int viewPager = 0x7f0906cd;
        public static final int viewProfiles = 0x7f0906d1;
        public static final int viewSwitcher = 0x7f0906d7;
    }

    public static final class layout {
        public static final int zysd_layout = 0x7f0c0400;
        private layout() {}

        public static final int about_app_infos = 0x7f0c002d;
        public static final int activity_splash = 0x7f0c0030;
        public static final int add_image_item = 0x7f0c0032;
        public static final int app_env_settings = 0x7f0c0048;
        public static final int app_guide_item = 0x7f0c0049;
        public static final int app_guide_view = 0x7f0c004a;
        public static final int app_option_survey_item_view = 0x7f0c004b;
        public static final int app_reminder_setting_view = 0x7f0c004c;
        public static final int app_surveys_view = 0x7f0c004d;
        public static final int app_update_view = 0x7f0c004e;
        public static final int binded_platforms_view = 0x7f0c0053;
        public static final int common_country_infos_item_view = 0x7f0c0066;
        public static final int countries_infos_view = 0x7f0c008f;
        public static final int countries_list_view = 0x7f0c0090;
        public static final int day_line_banner_item_view = 0x7f0c00a1;
        public static final int day_line_widget_open_tips_pop = 0x7f0c00a2;
        public static final int delete_account_view = 0x7f0c00a4;
        public static final int evaluate_will_study_cases = 0x7f0c00c3;
        public static final int feedback_view = 0x7f0c00c8;
        public static final int fire_flower_day_state_item_view = 0x7f0c00c9;
        public static final int fire_flower_details_view = 0x7f0c00ca;
        public static final int fire_flower_gain_infos_item_view = 0x7f0c00cb;
        public static final int fire_flower_get_notify_pop = 0x7f0c00cc;
        public static final int fire_flower_protect_card_datas_view = 0x7f0c00cd;
        public static final int fire_flower_states_share_view = 0x7f0c00ce;
        public static final int fire_flower_weekday_state_item_view = 0x7f0c00cf;
        public static final int fire_flower_weekday_states_view = 0x7f0c00d0;
        public static final int grouped_country_infos_item = 0x7f0c00d8;
        public static final int home_contents_view = 0x7f0c00de;
        public static final int msg_details_view = 0x7f0c017b;
        public static final int msg_in_center_item_view = 0x7f0c017c;
        public static final int msg_in_cs_item_view = 0x7f0c017d;
        public static final int msg_in_interact_item_view = 0x7f0c017e;
        public static final int msg_list_view = 0x7f0c017f;
        public static final int msg_no_more_view = 0x7f0c0180;
        public static final int msg_of_custom_list_view = 0x7f0c0182;
        public static final int msg_of_user_upvoted_item_view = 0x7f0c0183;
        public static final int msg_text_type_infos_item = 0x7f0c0184;
        public static final int my_profile_view = 0x7f0c01a9;
        public static final int my_study_statistics_overview = 0x7f0c01aa;
        public static final int new_main_activity = 0x7f0c01af;
        public static final int permission_infos_view = 0x7f0c01c6;
        public static final int privacy_agreement_view = 0x7f0c01e5;
        public static final int reminder_view = 0x7f0c0225;
        public static final int select_language_view = 0x7f0c026e;
        public static final int select_study_plan = 0x7f0c0270;
        public static final int select_study_time = 0x7f0c0271;
        public static final int settings_entry_view = 0x7f0c0274;
        public static final int settings_profile = 0x7f0c0275;
        public static final int settings_view = 0x7f0c0276;
        public static final int splash_view = 0x7f0c02a8;
        public static final int study_infos_item = 0x7f0c02a9;
        public static final int study_plan_time_infos_item = 0x7f0c02aa;
        public static final int study_statistics_header_view = 0x7f0c02ad;
        public static final int supported_language_intos_item = 0x7f0c02b9;
        public static final int test_speech_view = 0x7f0c02bf;
        public static final int test_webview_play_video = 0x7f0c02c0;
        public static final int tests_page_view = 0x7f0c02c1;
        public static final int time_node_desc_item = 0x7f0c02c4;
        public static final int topic_course_tab_infos_item = 0x7f0c02c5;
        public static final int tvtitle_item_view = 0x7f0c02c6;
        public static final int update_hsk3_course_desc_view = 0x7f0c02d6;
        public static final int weekday_info_item_view = 0x7f0c02f8;
        public static final int welcom_view = 0x7f0c02f9;
        public static final int welcome_banner = 0x7f0c02fa;
        public static final int widgets_dayline_fire_update_view = 0x7f0c0302;
        public static final int widgets_dayline_medium_milestone_view = 0x7f0c0303;
        public static final int widgets_dayline_medium_special_view = 0x7f0c0304;
        public static final int widgets_dayline_medium_view = 0x7f0c0305;
        public static final int widgets_dayline_only_day_line_medium_view = 0x7f0c0306;
        public static final int widgets_dayline_only_fire_view = 0x7f0c0307;
        public static final int widgets_dayline_only_text_medium_view = 0x7f0c0308;
        public static final int widgets_dayline_only_text_view = 0x7f0c0309;
        public static final int widgets_dayline_twoline_view = 0x7f0c030a;
        public static final int widgets_loading_medium_view = 0x7f0c030b;
        public static final int widgets_loading_view = 0x7f0c030c;
    }

    public static final class mipmap {
   public static final int about_infos = 2131689473;
   public static final int alarm_clock = 2131689481;
   public static final int app_logo = 2131689484;
   public static final int app_logo_rounded = 2131689485;
   public static final int app_slogan = 2131689487;
   public static final int app_update_hint_bg = 2131689489;
   public static final int arrow_right_30x30 = 2131689513;
   public static final int bell_circle_gray_bg = 2131689562;
   public static final int bell_circle_yello_bg = 2131689563;
   public static final int bell_gray = 2131689564;
   public static final int camera_black_60x60 = 2131689578;
   public static final int camera_green = 2131689579;
   public static final int camera_green_pure = 2131689580;
   public static final int circle_arrow_right_red = 2131689596;
   public static final int circle_bg_ffcac2 = 2131689598;
   public static final int circle_conn_left = 2131689604;
   public static final int circle_conn_left_right = 2131689605;
   public static final int circle_conn_right = 2131689606;
   public static final int common_load_fail_ic = 2131689636;
   public static final int common_no_data_ic = 2131689637;
   public static final int common_no_net_ic = 2131689638;
   public static final int def_avatar_bg = 2131689654;
   public static final int fire_flower_protect_blue_180x140 = 2131689691;
   public static final int fire_flower_protect_def = 2131689692;
   public static final int fire_flower_protect_focus = 2131689693;
   public static final int fire_flower_protect_focus_20x20 = 2131689694;
   public static final int gift_gray = 2131689706;
   public static final int google_play_ic = 2131689709;
   public static final int handle_prize_cup = 2131689741;
   public static final int heart_gray = 2131689750;
   public static final int ic_add_widget = 2131689817;
   public static final int ic_dayline_clock = 2131689821;
   public static final int ic_dayline_guand = 2131689822;
   public static final int ic_dayline_notclock = 2131689823;
   public static final int ic_panda_speechless = 2131689836;
   public static final int ic_panda_speechless_half = 2131689837;
   public static final int ic_widget_check_fire = 2131689839;
   public static final int ic_widget_guard_fire = 2131689840;
   public static final int ic_widget_nofire = 2131689841;
   public static final int icon_milestone = 2131689843;
   public static final int icon_widget_special = 2131689848;
   public static final int image_fire_flower_notify = 2131689849;
   public static final int ins_ic = 2131689865;
   public static final int iv_add_widget = 2131689868;
   public static final int just_4_career = 2131689870;
   public static final int just_4_culture = 2131689871;
   public static final int just_4_entertainment = 2131689872;
   public static final int just_4_exam = 2131689873;
   public static final int just_4_family = 2131689874;
   public static final int just_4_others = 2131689875;
   public static final int just_4_travle = 2131689876;
   public static final int just_talk_with_other = 2131689877;
   public static final int label_course_normal = 2131689879;
   public static final int label_course_selected = 2131689880;
   public static final int label_my_normal = 2131689882;
   public static final int label_my_selected = 2131689883;
   public static final int label_situational_normal = 2131689884;
   public static final int label_situational_selected = 2131689885;
   public static final int label_vip_normal = 2131689886;
   public static final int label_vip_selected = 2131689887;
   public static final int label_words_normal = 2131689888;
   public static final int label_words_selected = 2131689889;
   public static final int language_switch = 2131689895;
   public static final int launcher_logo = 2131689896;
   public static final int launcher_logo_background = 2131689897;
   public static final int launcher_logo_foreground = 2131689898;
   public static final int launcher_logo_round = 2131689899;
   public static final int learn_word_flag = 2131689900;
   public static final int mic_yellow_pure = 2131689995;
   public static final int micphone_circle_green = 2131689996;
   public static final int more_3dot = 2131689999;
   public static final int msg_feedback = 2131690002;
   public static final int number_1 = 2131690038;
   public static final int number_2 = 2131690039;
   public static final int number_3 = 2131690040;
   public static final int option_4_exam_ic = 2131690045;
   public static final int option_4_friends_ic = 2131690046;
   public static final int option_4_home_ic = 2131690047;
   public static final int option_career_development_ic = 2131690048;
   public static final int option_dialogue_ic = 2131690049;
   public static final int option_entertainment_ic = 2131690050;
   public static final int option_grammar_ic = 2131690051;
   public static final int option_lantern_ic = 2131690052;
   public static final int option_listening_ic = 2131690053;
   public static final int option_question_ic = 2131690054;
   public static final int option_read_ic = 2131690055;
   public static final int option_robot_ic = 2131690056;
   public static final int option_search_ic = 2131690057;
   public static final int option_speak_ic = 2131690058;
   public static final int option_travel_ic = 2131690059;
   public static final int option_vocabulary_ic = 2131690060;
   public static final int panda_female_sad_tears = 2131690081;
   public static final int panda_fire_flower_broke = 2131690087;
   public static final int panda_right_handle_torch = 2131690103;
   public static final int panda_with_wood_firing = 2131690108;
   public static final int panda_with_wood_no_fire = 2131690109;
   public static final int person_flag_rect = 2131690122;
   public static final int photo_album = 2131690126;
   public static final int photo_album_black = 2131690127;
   public static final int setting_flag_rect = 2131690274;
   public static final int setting_gray = 2131690275;
   public static final int signal_level0_ic = 2131690284;
   public static final int signal_level1_ic = 2131690285;
   public static final int signal_level2_ic = 2131690286;
   public static final int signal_level3_ic = 2131690287;
   public static final int splash_water_mark = 2131690342;
   public static final int streak_conn_left = 2131690355;
   public static final int streak_conn_left_protect_blue = 2131690356;
   public static final int streak_conn_left_protect_gray = 2131690357;
   public static final int streak_conn_left_protect_pink = 2131690358;
   public static final int streak_conn_left_right = 2131690359;
   public static final int streak_conn_left_right_protect_blue = 2131690360;
   public static final int streak_conn_left_right_protect_gray = 2131690361;
   public static final int streak_conn_left_right_protect_pink = 2131690362;
   public static final int streak_conn_right = 2131690363;
   public static final int streak_single = 2131690365;
   public static final int study_chines_mark = 2131690366;
   public static final int tab_all_topic = 2131690374;
   public static final int tab_culture_def = 2131690375;
   public static final int tab_culture_focus = 2131690376;
   public static final int tab_hsk_word_def = 2131690377;
   public static final int tab_hsk_word_focus = 2131690378;
   public static final int tab_vip_def_ic = 2131690385;
   public static final int tab_vip_selected_ic = 2131690386;
   public static final int tab_words_def_ic = 2131690387;
   public static final int tab_words_selected_ic = 2131690388;
   public static final int take_photo_flag = 2131690389;
   public static final int target_area = 2131690390;
   public static final int target_improve = 2131690391;
   public static final int target_point = 2131690392;
   public static final int tiktok_ic = 2131690421;
   public static final int time_plan_flag1_def = 2131690428;
   public static final int time_plan_flag1_focus = 2131690429;
   public static final int time_plan_flag2_def = 2131690430;
   public static final int time_plan_flag2_focus = 2131690431;
   public static final int time_plan_flag3_def = 2131690432;
   public static final int time_plan_flag3_focus = 2131690433;
   public static final int upvote_circle_red = 2131690479;
   public static final int v_1_flag = 2131690483;
   public static final int v_2_flag = 2131690484;
   public static final int welcom_bg = 2131690525;
   public static final int white_block_bg = 2131690531;
   public static final int widget_baner_fail = 2131690533;
   public static final int widget_baner_grand = 2131690534;
   public static final int widget_baner_suc = 2131690535;
   public static final int widget_banner_step_1 = 2131690536;
   public static final int widget_banner_step_2 = 2131690537;
   public static final int widget_banner_step_3 = 2131690538;
   public static final int widget_medium_nologin_bg = 2131690539;
   public static final int widget_nologin_bg = 2131690540;
   public static final int widgets_templet_medium = 2131690541;
   public static final int widgets_templet_small = 2131690542;
   public static final int wood_firing_half = 2131690543;
   public static final int xiaohongshu_ic = 2131690545;
   public static final int youtube_ic = 2131690552;

   private mipmap() {
   }
    }

    public static final class raw {
   public static final int widget_tips_guide_anim = 2131820594;

   private raw() {
   }
    }

    public static final class string {
   public static final int zy_double_click_exit_app = 0x7f120900;
   public static final int zy_message = 0x7f120901;
   public static final int zy_language = 0x7f120902;
   public static final int zy_reminder = 0x7f120903;
   public static final int zy_invite_friendly = 0x7f120904;
   public static final int zy_feedback = 0x7f120905;
   public static final int zy_settings = 0x7f120906;
   public static final int zy_theme = 0x7f120907;
   public static final int zy_agreement_and_policy = 0x7f120908;
   public static final int zy_on = 0x7f120909;
   public static final int zy_off = 0x7f12090a;
   public static final int zy_study_total_count_of_words = 0x7f12090b;
   public static final int zy_courses = 0x7f12090c;
   public static final int zy_study_lists = 0x7f12090d;
   public static final int zy_total_learned = 0x7f12090e;
   public static final int home_tab_course = 0x7f12090f;
   public static final int home_tab_ai = 0x7f120910;
   public static final int home_tab_reading = 0x7f120911;
   public static final int study_subject_hint_planed_learned_new = 0x7f120912;
   public static final int app_name = 2131886174;
   public static final int com_google_firebase_crashlytics_mapping_file_id = 2131886340;
   public static final int com_google_firebase_crashlytics_version_control_info = 2131886341;
   public static final int default_web_client_id = 2131886468;
   public static final int gcm_defaultSenderId = 2131886637;
   public static final int google_api_key = 2131886650;
   public static final int google_app_id = 2131886651;
   public static final int google_crash_reporting_api_key = 2131886652;
   public static final int google_storage_bucket = 2131886653;
   public static final int project_id = 2131887221;

   private string() {
   }
    }

    public static final class style {
   public static final int AppBaseTheme = 2131951628;
   public static final int AppTheme = 2131951629;
   public static final int dialogAnim = 2131953195;
   public static final int fullScreenStyle = 2131953197;
   public static final int splashTheme = 2131953207;
   public static final int windowTranslucentStyle = 2131953228;

   private style() {
   }
    }

    public static final class xml {
   public static final int widgets_dayline_info = 2132082702;
   public static final int widgets_dayline_medium_info = 2132082703;

   private xml() {
   }
    }
}
