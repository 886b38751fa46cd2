package com.ellevik.commonlib;

public final class R {
    private R() { }

    public static final class attr {
        private attr() { }

        public static final int la_colors = 2130903896;
        public static final int la_duration = 2130903897;
        public static final int la_k = 2130903898;
        public static final int la_play_mode = 2130903899;
        public static final int la_positions = 2130903900;
        public static final int la_radius = 2130903901;
        public static final int la_repeat = 2130903902;
        public static final int la_w = 2130903903;
    }

    public static final class id {
        private id() { }

        public static final int auto = 2131296397;
        public static final int manual = 2131297159;
    }

    public static final class styleable {
        private styleable() { }

        public static final int[] LightingAnimationView = {
                2130903896, 2130903897, 2130903898, 2130903899,
                2130903900, 2130903901, 2130903902, 2130903903};
        public static final int LightingAnimationView_la_colors = 0;
        public static final int LightingAnimationView_la_duration = 1;
        public static final int LightingAnimationView_la_k = 2;
        public static final int LightingAnimationView_la_play_mode = 3;
        public static final int LightingAnimationView_la_positions = 4;
        public static final int LightingAnimationView_la_radius = 5;
        public static final int LightingAnimationView_la_repeat = 6;
        public static final int LightingAnimationView_la_w = 7;
    }

    public static final class xml {
        private xml() { }

        public static final int file_paths = 2132082690;
        public static final int network_security_config = 2132082697;
        public static final int network_security_config_debug = 2132082698;
    }
}
