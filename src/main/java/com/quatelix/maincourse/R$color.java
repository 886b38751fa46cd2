package com.quatelix.maincourse;

public final class R$color {
    public static final int sel_action_btn_text_color = 2131035226;
    public static final int tortoise_speak_state_color = 2131035264;

    private R$color() {
    }
}
