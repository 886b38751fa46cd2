package com.quatelix.basiclib;

public final class R$layout {
    private R$layout() {
    }

    public static final int msg_notify_toast_layout = 2131493249;

    public static final int common_anim_speech_opt_view = 2131492963;
    public static final int common_be_vip_cheer_view = 2131492964;
    public static final int common_click_words_trans_result_view = 2131492965;
    public static final int common_date_picker = 2131492967;
    public static final int common_dot_with_text_view = 2131492968;
    public static final int common_download_res_view = 2131492969;
    public static final int common_feedback_contents_view = 2131492971;
    public static final int common_hint_with_close_view = 2131492974;
    public static final int common_icon_text_view = 2131492975;
    public static final int common_img_float_one_btn_hint_view = 2131492976;
    public static final int common_img_foat_hint_btns_ver_incolumn_view = 2131492980;
    public static final int common_img_hint_btns_ver_inlilne_view = 2131492981;
    public static final int common_index_with_title_view = 2131492982;
    public static final int common_list_data_view = 2131492984;
    public static final int common_list_with_btn_view = 2131492985;
    public static final int common_load_and_hint_view = 2131492986;
    public static final int common_load_more_view = 2131492987;
    public static final int common_load_states_view = 2131492988;
    public static final int common_loading_view = 2131492989;
    public static final int common_option_item = 2131492991;
    public static final int common_pag_view = 2131492992;
    public static final int common_share_to_view = 2131492994;
    public static final int common_speaker_states_view = 2131492995;
    public static final int common_speakers_group_view = 2131492996;
    public static final int common_speech_action_view = 2131492997;
    public static final int common_spell_word_view = 2131492998;
    public static final int common_style_tab_item_view = 2131492999;
    public static final int common_triplecells_wheel_view = 2131493000;
    public static final int common_video_play_pop_view = 2131493002;
    public static final int common_vip_benefit_item_view = 2131493003;
    public static final int common_vip_purchase_infos_view = 2131493005;
    public static final int get_new_user_gif_pop_view = 2131493079;
    public static final int hsk_evaluated_result_infos_view = 2131493130;
    public static final int new_common_header_view = 2131493292;
    public static final int newbie_guide_content_view = 2131493296;
    public static final int super_empty_load_layout = 2131493559;
    public static final int vip_member_package_infos_item_view = 2131493611;
    public static final int common_vertical_list_data_view = 2131493001;
    public static final int common_img_float_ver_btns_view = 2131492978;
    public static final int common_img_float_scroll_content_view = 2131492977;
    public static final int common_vip_purchase_cases_view = 2131493004;
    public static final int common_share_entries_view = 2131492993;
    public static final int common_img_float_ver_btns_view_new = 2131492979;
    public static final int common_webview_page = 2131493006;
    public static final int ensure_hint_view = 2131493058;
    public static final int no_data_hint_view = 2131493298;
    public static final int common_header_with_list_data_view = 2131492973;
    public static final int play_speed_adj_view = 2131493346;
    public static final int common_header_view = 2131492972;
    public static final int common_menu_item_view = 2131492990;
    public static final int ensure_hint_btns_inlilne_view = 2131493056;
    public static final int ensure_hint_btns_ver_inlilne_view = 2131493057;

    public static final int three_btns_ver_inlilne_view = 2131493571;
    public static final int common_ensure_hint_btns_ver_inlilne_view = 2131492970;
    public static final int common_input_confirm_view = 2131492983;
}
