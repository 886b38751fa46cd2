package com.quatelix.maincourse;

public final class R$raw {
    public static final int anim_star_fireworks = 2131820548;
    public static final int effect_award_gain = 2131820552;
    public static final int effect_learned_words = 2131820553;
    public static final int effect_lighting = 2131820554;
    public static final int effect_num_change = 2131820555;
    public static final int effect_progress_grow = 2131820556;
    public static final int effect_recover = 2131820557;
    public static final int effect_turn_over = 2131820558;
    public static final int hint_good_study_anim = 2131820561;
    public static final int hsk1_altas = 2131820562;
    public static final int hsk1_audio = 2131820563;
    public static final int hsk1_transition_anim = 2131820564;
    public static final int hsk1_transition_anim_enter = 2131820565;
    public static final int hsk1_transition_anim_exit = 2131820566;
    public static final int hsk2_altas = 2131820567;
    public static final int hsk2_audio = 2131820568;
    public static final int hsk2_transition_anim = 2131820569;
    public static final int hsk3_altas = 2131820570;
    public static final int hsk3_audio = 2131820571;
    public static final int hsk3_transition_anim = 2131820572;
    public static final int hsk4_altas = 2131820573;
    public static final int hsk4_audio = 2131820574;
    public static final int hsk4_transition_anim = 2131820575;
    public static final int lesson1_anim = 2131820576;
    public static final int lesson2_anim = 2131820577;
    public static final int lesson3_anim = 2131820578;
    public static final int lesson4_anim = 2131820579;
    public static final int lesson5_anim = 2131820580;
    public static final int lesson6_anim = 2131820581;
    public static final int node_dock = 2131820582;
    public static final int node_dock_7 = 2131820583;
    public static final int panda_feedback_anim = 2131820584;
    public static final int panda_headerset_feedback = 2131820585;
    public static final int scene_answer_error_hint = 2131820587;
    public static final int scene_answer_right_hint = 2131820588;
    public static final int scene_play_ai_voice_anim = 2131820589;
    public static final int scene_play_my_voice_anim = 2131820590;
    public static final int scene_show_recording_anim = 2131820591;
    public static final int study_timeout_anim = 2131820592;

    private R$raw() {
    }
}
