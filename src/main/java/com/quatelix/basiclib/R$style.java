package com.quatelix.basiclib;

public final class R$style {
    public static final int AppTheme = 0x7f13000d;
    public static final int center_in_constraint = 0x7f13061d;
    public static final int commLayerDifRadiusSelectorStyle = 0x7f130627;
    public static final int commLayerSelectorStyle = 0x7f130628;
    public static final int commLayerSelectorStyle4ActionBtn = 0x7f130629;
    public static final int common_entry_item_style = 0x7f13062a;
    public static final int fullDisablePreviewStyle = 0x7f13062c;
    public static final int fullScreenStyle = 0x7f13062d;
    public static final int hor_center_in_constraint = 0x7f13062e;
    public static final int hskBtnBigLayerSelectorStyle = 0x7f13062f;
    public static final int hskButtonLayerSelectorStyle = 0x7f130630;
    public static final int match_height_in_constraint = 0x7f130631;
    public static final int match_width_height_in_constraint = 0x7f130632;
    public static final int match_width_in_constraint = 0x7f130633;
    public static final int noAnimStyle = 0x7f130634;
    public static final int noAnimations = 0x7f130635;
    public static final int noMaskStyle = 0x7f130636;
    public static final int tvbtn_action_style = 0x7f13063c;
    public static final int ver_center_in_constraint = 0x7f13064b;
    public static final int windowTranslucentStyle = 0x7f13064c;

    private R$style() {
    }
}
