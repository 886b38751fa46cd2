package com.quatelix.maincourse;

public final class R$anim {
    public static final int empty_anim = 2130772002;
    public static final int translatey_down_to_up_with_alpha = 2130772052;

    private R$anim() {
    }
}
