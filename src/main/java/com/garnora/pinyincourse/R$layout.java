package com.garnora.pinyincourse;

public final class R$layout {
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

    private R$layout() {
    }
}
