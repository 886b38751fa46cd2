package com.garnora.pinyincourse;

public final class R {
    private R() {}

    public static final class drawable {
    public static final int progress_style_4_pinyin_course_learned = 2131165692;
    public static final int progress_style_4_pinyin_course_learning = 2131165693;
    public static final int shape_4_blank_line = 2131165880;
    public static final int shape_4_blank_translate_line = 2131165882;
    public static final int shape_4_node_conn_gray = 2131165911;
    public static final int shape_4_node_conn_yellow = 2131165912;
    public static final int shape_4_stroke_line_word_bg = 2131165941;

    private drawable() {
    }
    }

    public static final class id {
    public static final int clContainer = 2131296493;
    public static final int clContainer2 = 2131296494;
    public static final int emptyView = 2131296631;
    public static final int flContainer = 2131296690;
    public static final int flSrcSpeaker = 2131296712;
    public static final int flUserSpeaker = 2131296719;
    public static final int groupTopViews = 2131296760;
    public static final int groupViews = 2131296761;
    public static final int headerView = 2131296768;
    public static final int ivAnimView = 2131296832;
    public static final int ivArrowBottom = 2131296841;
    public static final int ivArrowTop = 2131296843;
    public static final int ivClose = 2131296867;
    public static final int ivFlag = 2131296886;
    public static final int ivIcon = 2131296899;
    public static final int ivImg = 2131296906;
    public static final int ivIndex = 2131296915;
    public static final int ivItem1 = 2131296921;
    public static final int ivItem2 = 2131296922;
    public static final int ivItem3 = 2131296923;
    public static final int ivMark = 2131296938;
    public static final int ivOptionError = 2131296951;
    public static final int ivOptionRight = 2131296952;
    public static final int ivSpellIcon = 2131296995;
    public static final int ivState = 2131297000;
    public static final int ivToneArrow = 2131297009;
    public static final int layersView = 2131297050;
    public static final int llContainer = 2131297083;
    public static final int llContainer2 = 2131297085;
    public static final int llHintContents = 2131297098;
    public static final int progressBar = 2131297332;
    public static final int progressView = 2131297337;
    public static final int recyclerView = 2131297366;
    public static final int recyclerViewSm = 2131297381;
    public static final int recyclerViewYm = 2131297383;
    public static final int scrollView = 2131297431;
    public static final int speakerView = 2131297485;
    public static final int speechView = 2131297491;
    public static final int tabLayout = 2131297558;
    public static final int tvBtnAction = 2131297641;
    public static final int tvBtnConfirm = 2131297646;
    public static final int tvCourse = 2131297674;
    public static final int tvExample = 2131297691;
    public static final int tvExtratitle = 2131297697;
    public static final int tvHint = 2131297722;
    public static final int tvInitials = 2131297727;
    public static final int tvItem1 = 2131297732;
    public static final int tvItem2 = 2131297733;
    public static final int tvItem3 = 2131297734;
    public static final int tvItem4 = 2131297735;
    public static final int tvProgress = 2131297771;
    public static final int tvRightText = 2131297790;
    public static final int tvScore = 2131297793;
    public static final int tvSm = 2131297807;
    public static final int tvSpell = 2131297812;
    public static final int tvState = 2131297815;
    public static final int tvSubtitle = 2131297832;
    public static final int tvTitle = 2131297851;
    public static final int tvWord = 2131297893;
    public static final int tvYm = 2131297903;
    public static final int viewBg = 2131297972;
    public static final int viewDef = 2131297980;
    public static final int viewDivider = 2131297981;
    public static final int viewDivider2 = 2131297983;
    public static final int viewHelper = 2131297989;
    public static final int viewMaskBg = 2131297996;
    public static final int viewPager = 2131297997;
    public static final int vs = 2131298022;

    private id() {
    }
    }

    public static final class layout {
    public static final int pinyin_course_exercise_infos_item_view = 2131493319;
    public static final int pinyin_course_header_view = 2131493320;
    public static final int pinyin_course_study_over_view = 2131493321;
    public static final int pinyin_course_study_view = 2131493322;
    public static final int pinyin_courses_tabs_home_view = 2131493323;
    public static final int pinyin_exercise_speech_opt_view = 2131493324;
    public static final int pinyin_introduce_case_item_view = 2131493325;
    public static final int pinyin_introdue_desc_view = 2131493326;
    public static final int pinyin_normal_course_item_view = 2131493327;
    public static final int pinyin_option_item_view = 2131493328;
    public static final int pinyin_smym_course_details_view = 2131493329;
    public static final int pinyin_soft_voice_course_details_view = 2131493330;
    public static final int pinyin_struct_4_sm_item_view = 2131493331;
    public static final int pinyin_subject_judge_audio_view = 2131493332;
    public static final int pinyin_subject_listen_and_fill_blanks_view = 2131493333;
    public static final int pinyin_subject_listen_audio_and_read_view = 2131493334;
    public static final int pinyin_subject_listen_audio_chose_pinyin_tone_view = 2131493335;
    public static final int pinyin_subject_tone_examples_view = 2131493336;
    public static final int pinyin_table_home_view = 2131493337;
    public static final int pinyin_table_item_view = 2131493338;
    public static final int pinyin_test_tone_course_infos_item_view = 2131493339;
    public static final int pinyin_tone_example_item_view = 2131493340;
    public static final int pinyin_tone_follow_read_tone_view = 2131493341;
    public static final int pinyin_yw_course_details_view = 2131493342;

    private layout() {
    }
    }

    public static final class mipmap {
    public static final int a_1st_tone = 2131689472;
    public static final int arrow_1st_tone = 2131689490;
    public static final int arrow_2nd_tone = 2131689491;
    public static final int arrow_3rd_tone = 2131689492;
    public static final int arrow_fourth_tone = 2131689503;
    public static final int cha_flag_red = 2131689584;
    public static final int dot_line_arrow_left_yellow = 2131689661;
    public static final int dot_line_arrow_right_brown = 2131689662;
    public static final int eight_yellow = 2131689670;
    public static final int eleven_yellow = 2131689671;
    public static final int five_yellow = 2131689698;
    public static final int four_yellow = 2131689703;
    public static final int gou_flag_green = 2131689712;
    public static final int letter_a = 2131689928;
    public static final int letter_m = 2131689929;
    public static final int ma_1st_tone = 2131689973;
    public static final int ma_2nd_tone = 2131689974;
    public static final int ma_3rd_tone = 2131689975;
    public static final int ma_fourth_tone = 2131689976;
    public static final int nine_yellow = 2131690019;
    public static final int node_finish_yellow = 2131690024;
    public static final int node_unfinish_gray = 2131690037;
    public static final int one_yellow = 2131690042;
    public static final int pand_show_1st_tone = 2131690062;
    public static final int pand_show_2nd_tone = 2131690063;
    public static final int pand_show_3rd_tone = 2131690064;
    public static final int pand_show_fourth_tone = 2131690065;
    public static final int pause_in_circle_black = 2131690116;
    public static final int pinyin_example_ma = 2131690129;
    public static final int pinyin_light_blue_flag = 2131690130;
    public static final int seven_yellow = 2131690278;
    public static final int short_shape_line_gray = 2131690283;
    public static final int six_yellow = 2131690289;
    public static final int soft_voice_flag = 2131690300;
    public static final int ten_yellow = 2131690393;
    public static final int three_yellow = 2131690412;
    public static final int tone_1st_black = 2131690437;
    public static final int tone_1st_num_show_flag = 2131690438;
    public static final int tone_2nd_black = 2131690439;
    public static final int tone_2nd_num_show_flag = 2131690440;
    public static final int tone_3rd_black = 2131690441;
    public static final int tone_3rd_num_show_flag = 2131690442;
    public static final int tone_fourth_black = 2131690443;
    public static final int tone_fourth_num_show_flag = 2131690444;
    public static final int tone_group_example = 2131690445;
    public static final int tone_lines_bg = 2131690446;
    public static final int two_yellow = 2131690474;
    public static final int zero_yellow = 2131690553;

    private mipmap() {
    }
    }
}
