package com.garnora.aicourses;

public final class R$drawable {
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

    private R$drawable() {
    }
}
