package com.garnora.pinyincourse;

public final class R$mipmap {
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

    private R$mipmap() {
    }
}
