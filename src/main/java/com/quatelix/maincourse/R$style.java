package com.quatelix.maincourse;

public final class R$style {
    public static final int tab_text_style = 2131953210;

    private R$style() {
    }
}
