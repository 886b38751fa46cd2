package com.garnora.aicourses;

public final class R {
    private R() {}

    public static final class drawable {
    public static final int conn_dashes_line_gray = 2131165410;
    public static final int sel_4_mic_state = 2131165824;
    public static final int sel_4_tips_hint = 2131165847;
    public static final int sel_4_topic_state = 2131165850;
    public static final int sel_4_translate_on_off = 2131165851;
    public static final int shape_4_ai_course_header_bg = 2131165871;
    public static final int shape_4_ai_course_report_bg = 2131165872;
    public static final int shape_4_ai_course_tab_bg = 2131165873;
    public static final int shape_4_ai_course_tab_indicator = 2131165874;
    public static final int shape_4_ai_reply_bg = 2131165876;
    public static final int shape_4_redo_circle_bg = 2131165934;
    public static final int shape_4_ai_course_tabs_container_bg = 2131165875;
    public static final int ai_progress_style_4_high_score = 2131165309;
    public static final int ai_progress_style_4_middle_score = 2131165311;
    public static final int ai_progress_style_4_low_score = 2131165310;
    public static final int shape_4_my_words_in_pop_bg = 2131165908;

    private drawable() {
    }
    }

    public static final class id {
    public static final int refreshView = 2131297385;
    public static final int appbar = 2131296391;
    public static final int btnAction = 2131296440;
    public static final int btnActionExit = 2131296441;
    public static final int btnActionViewReport = 2131296442;
    public static final int cardView = 2131296460;
    public static final int clContent = 2131296495;
    public static final int contentPanel = 2131296549;
    public static final int emptyView = 2131296631;
    public static final int flContainer = 2131296690;
    public static final int flContainerGuideOptions = 2131296691;
    public static final int flHeaderTitle = 2131296697;
    public static final int flHeaderView = 2131296698;
    public static final int flSpeechViews = 2131296708;
    public static final int flSpeeching = 2131296709;
    public static final int flTutorInfos = 2131296718;
    public static final int flowView = 2131296732;
    public static final int grammarResults = 2131296745;
    public static final int groupOfOptViews = 2131296753;
    public static final int groupOfScores = 2131296755;
    public static final int groupOfTips = 2131296756;
    public static final int groupOfTopic = 2131296757;
    public static final int groupViews = 2131296761;
    public static final int item1 = 2131296820;
    public static final int ivAiAvatar = 2131296828 + 2;
    public static final int ivAiRole = 2131296828 + 3;
    public static final int ivAnimView = 2131296828 + 4;
    public static final int ivAnimView4Text = 2131296828 + 7;
    public static final int ivAnimViewGuideMsg = 2131296828 + 8;
    public static final int ivAnimViewMic = 2131296828 + 9;
    public static final int ivAnimViewNormal = 2131296828 + 10;
    public static final int ivCancel = 2131296860;
    public static final int ivClose = 2131296867;
    public static final int ivConnBottom = 2131296869;
    public static final int ivConnTop = 2131296870;
    public static final int ivFlag = 2131296886;
    public static final int ivFlagBottom = 2131296891;
    public static final int ivHeadBack = 2131296892;
    public static final int ivImg = 2131296906;
    public static final int ivLoading = 2131296933;
    public static final int ivLoadingWhole = 2131296934;
    public static final int ivMicState = 2131296941;
    public static final int ivRankEntry = 2131296970;
    public static final int ivRankEntry2 = 2131296971;
    public static final int ivScoreBg = 2131296981;
    public static final int ivSetting = 2131296984;
    public static final int ivSpeakerDef = 2131296994;
    public static final int ivTipsState = 2131297007;
    public static final int ivTopic = 2131297011;
    public static final int ivTranslate = 2131297012;
    public static final int ivTranslateTips = 2131297015;
    public static final int ivUserAvatar = 2131297016;
    public static final int llAiGuideViews = 2131297077;
    public static final int llContainer = 2131297083;
    public static final int llContent = 2131297087;
    public static final int llFluency = 2131297092;
    public static final int llIntegrity = 2131297102;
    public static final int llPronunciation = 2131297110;
    public static final int llScoreViews = 2131297119;
    public static final int pbFluency = 2131297307;
    public static final int pbIntegrity = 2131297308;
    public static final int pbLoading = 2131297309;
    public static final int pbPronunciation = 2131297311;
    public static final int recyclerView = 2131297366;
    public static final int rootView = 2131297403;
    public static final int speakerView = 2131297485;
    public static final int speechEvaluateScore = 2131297490;
    public static final int speechView = 2131297491;
    public static final int switch1 = 2131297553;
    public static final int switch2 = 2131297554;
    public static final int switch3 = 2131297555;
    public static final int tabLayout = 2131297558;
    public static final int toolbar = 2131297607;
    public static final int topicResults = 2131297617;
    public static final int tvAiRole = 2131297636;
    public static final int tvBtnCancel = 2131297643;
    public static final int tvBtnConfirm = 2131297646;
    public static final int tvChallenge = 2131297659;
    public static final int tvDate = 2131297678;
    public static final int tvDesc = 2131297681;
    public static final int tvDuration = 2131297687;
    public static final int tvEvaluateScore = 2131297689;
    public static final int tvEvaluateSetting = 2131297690;
    public static final int tvFluency = 2131297699;
    public static final int tvFluencyValue = 2131297700;
    public static final int tvGoal = 2131297707;
    public static final int tvGoalDesc = 2131297708;
    public static final int tvGrammar = 2131297711;
    public static final int tvGrammarScore = 2131297714;
    public static final int tvGuideContent = 2131297715;
    public static final int tvGuideContentTrans = 2131297716;
    public static final int tvHeadCenterTitle = 2131297717;
    public static final int tvIntegrity = 2131297728;
    public static final int tvIntegrityValue = 2131297729;
    public static final int tvItem1 = 2131297732;
    public static final int tvItem2 = 2131297733;
    public static final int tvItem3 = 2131297734;
    public static final int tvItem4 = 2131297735;
    public static final int tvLeftCount = 2131297741;
    public static final int tvLevelInfo = 2131297744;
    public static final int tvMsgContent = 2131297747;
    public static final int tvPronunciation = 2131297773;
    public static final int tvPronunciationValue = 2131297774;
    public static final int tvRoleName = 2131297791;
    public static final int tvScore = 2131297793;
    public static final int tvSpeed = 2131297811;
    public static final int tvState = 2131297815;
    public static final int tvSubtitle = 2131297832;
    public static final int tvTarget = 2131297836;
    public static final int tvText = 2131297843;
    public static final int tvTimer = 2131297846;
    public static final int tvTitle = 2131297851;
    public static final int tvTranslate = 2131297863;
    public static final int tvUnlock = 2131297869;
    public static final int tvUserRole = 2131297875;
    public static final int viewAnchor = 2131297971;
    public static final int viewBg = 2131297972;
    public static final int viewDivider1 = 2131297982;
    public static final int viewHeaderDivider = 2131297988;
    public static final int viewMask = 2131297995;
    public static final int viewPager = 2131297997;
    public static final int wordsResults = 2131298059;
    public static final int viewDivider = 2131297980 + 1;
    public static final int viewDivider2 = 2131297980 + 3;

    private id() {
    }
    }

    public static final class layout {
    public static final int ai_chat_room_view = 2131492917;
    public static final int ai_chinese_level_infos_item_view = 2131492918;
    public static final int ai_course_exit_hint_view = 2131492919;
    public static final int ai_course_introduce_infos_pop_view = 2131492920;
    public static final int ai_course_study_report_view = 2131492921;
    public static final int ai_course_type_tab_item_view = 2131492922;
    public static final int ai_courses_main_page_view = 2131492923;
    public static final int ai_dialogue_enable_setting_view = 2131492924;
    public static final int ai_double_lang_course_details_header_view = 2131492925;
    public static final int ai_double_language_course_item_view = 2131492926;
    public static final int ai_hint_reply_msg_item_view = 2131492927;
    public static final int ai_resp_msg_item_view = 2131492928;
    public static final int ai_scene_course_intro_infos_pop_view = 2131492929;
    public static final int ai_scene_course_introduce_infos_view = 2131492930;
    public static final int ai_scene_course_item_view = 2131492931;
    public static final int ai_study_opt_guide_view = 2131492932;
    public static final int ai_tutor_infos_item_view = 2131492933;
    public static final int ai_user_msg_item_view = 2131492934;
    public static final int ai_user_speech_evaluate_result_view = 2131492935;
    public static final int clicked_word_infos_pop_view = 2131492956;
    public static final int course_study_report_item_view = 2131493011;
    public static final int double_language_course_stage_item_view = 2131493054;
    public static final int free_left_count_hint_view = 2131493074;
    public static final int hint_free_chat_over_pop_view = 2131493083;
    public static final int select_options_list_data_view = 2131493487;
    public static final int speech_opt_view = 2131493543;
    public static final int user_msg_analyse_result_item_view = 2131493595;

    private layout() {
    }
    }

    public static final class mipmap {
    public static final int ai_msg_bg = 2131689477;
    public static final int ai_study_score_bg = 2131689478;
    public static final int ai_tab_indicator_red = 2131689479;
    public static final int arrow_right_triangle_light_yellow = 2131689525;
    public static final int arrow_triangle_indicator_pure_white_up = 2131689534;
    public static final int challenge_gray = 2131689585;
    public static final int chat_setting = 2131689586;
    public static final int cute_girl_pink = 2131689650;
    public static final int five_angle_star_white = 2131689697;
    public static final int goal_gray = 2131689707;
    public static final int hint_lamp_gray_14x14 = 2131689756;
    public static final int hint_lamp_in_circle_gray = 2131689757;
    public static final int hint_lamp_in_circle_gray_disable = 2131689758;
    public static final int hint_lamp_in_circle_pink = 2131689759;
    public static final int rect_pink_bg = 2131690184;
    public static final int panda_female_106x88 = 2131690073;
    public static final int stage_conn_line_gray = 2131690345;
    public static final int switch_hor_black = 2131690371;
    public static final int switch_hor_white = 2131690372;
    public static final int test_ai_teacher = 2131690396;
    public static final int test_ai_teacher_3d = 2131690397;
    public static final int test_ai_teacher_male_3d = 2131690398;
    public static final int test_chat_bg = 2131690401;
    public static final int test_course_img = 2131690402;
    public static final int topic_circle_disable = 2131690453;
    public static final int topic_circle_enable = 2131690454;
    public static final int topic_circle_focus = 2131690455;
    public static final int translate_off = 2131690467;
    public static final int translate_on = 2131690468;
    public static final int user_msg_bg = 2131690482;
    public static final int ver_line_conn_circle_top = 2131690487;
    public static final int ver_line_conn_circle_top_14x84 = 2131690488;
    public static final int vip_crown_gray_def = 2131690497;
    public static final int white_stars_decoration = 2131690532;
    public static final int has_next_node_indicator = 2131689746;
    public static final int no_next_node_indicator = 2131690022;
    public static final int level_1_ic = 2131689930;
    public static final int level_2_ic = 2131689931;
    public static final int level_3_ic = 2131689932;
    public static final int level_4_ic = 2131689933;
    public static final int level_5_ic = 2131689934;

    private mipmap() {
    }
    }
}
