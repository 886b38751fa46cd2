package com.quatelix.basiclib;

public final class R$dimen {
    public static final int def_height_separator = 2131099762;
    public static final int def_radius_dot = 2131099763;
    public static final int def_size_dot_border = 2131099764;
    public static final int half_dp1 = 2131099825;

    private R$dimen() {
    }
}
