package com.quatelix.basiclib;

public final class R$raw {
    public static final int anim_cheer_fireworks = 0x7f110000;
    public static final int anim_loading;
    public static final int anim_panda_answer_error;
    public static final int anim_panda_answer_right;
    public static final int chinese_char_strokes = 0x7f110005;
    public static final int tint_color_speaker_anim;

    static {
        anim_loading = 0x7f110001;
        anim_panda_answer_error = 0x7f110002;
        anim_panda_answer_right = 0x7f110003;
        tint_color_speaker_anim = 0x7f110031;
    }

    private R$raw() {
    }
}
