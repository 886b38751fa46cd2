package com.quatelix.basiclib;

public final class R$string {
    public static final int click_retry;
    public static final int load_failure;
    public static final int loading;
    public static final int no_data;
    public static final int no_network;
    public static final int setting_network;

    static {
        click_retry = 0x7f1200f7;
        load_failure = 0x7f120328;
        loading = 0x7f12032a;
        no_data = 0x7f120407;
        no_network = 0x7f12040f;
        setting_network = 0x7f120545;
    }

    private R$string() {
    }
}
