package com.garnora.aicourses;

public final class R$mipmap {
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

    private R$mipmap() {
    }
}
