package com.quatelix.basiclib;

public final class R$anim {
    public static final int in_from_left = 2130772004;
    public static final int in_from_right = 2130772005;
    public static final int out_to_left = 2130772021;
    public static final int push_left_in = 2130772038;
    public static final int push_left_out = 2130772039;
    public static final int push_right_in = 2130772040;
    public static final int push_right_out = 2130772041;
    public static final int recycle_anim = 2130772043;
    public static final int recycle_anim_1 = 2130772044;
    public static final int recycle_anim_2 = 2130772045;
    public static final int recycle_anim_3 = 2130772046;
    public static final int slide_out_to_up = 2130772047;
    public static final int sliding_in_from_left = 2130772048;
    public static final int sliding_in_from_right = 2130772049;
    public static final int sliding_out_from_left = 2130772050;
    public static final int sliding_out_from_right = 2130772051;

    private R$anim() {
    }
}
