package com.garnora.aicourses;

public final class R$layout {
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

    private R$layout() {
    }
}
