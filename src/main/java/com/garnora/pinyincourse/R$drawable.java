package com.garnora.pinyincourse;

public final class R$drawable {
    public static final int progress_style_4_pinyin_course_learned = 2131165692;
    public static final int progress_style_4_pinyin_course_learning = 2131165693;
    public static final int shape_4_blank_line = 2131165880;
    public static final int shape_4_blank_translate_line = 2131165882;
    public static final int shape_4_node_conn_gray = 2131165911;
    public static final int shape_4_node_conn_yellow = 2131165912;
    public static final int shape_4_stroke_line_word_bg = 2131165941;

    private R$drawable() {
    }
}
