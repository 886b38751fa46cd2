package com.quatelix.basiclib;

public final class R$id {
    private R$id() {
    }

    public static final int bar_chart = 2131296417;
    public static final int bottom = 2131296426;
    public static final int center = 2131296470;
    public static final int centerLine = 2131296473;
    public static final int circle = 2131296487;
    public static final int clamp = 2131296514;
    public static final int decimal = 2131296572;
    public static final int down = 2131296604;
    public static final int drawerLayout = 2131296615;
    public static final int editText = 2131296622;
    public static final int horizontal = 2131296779;
    public static final int left = 2131297059;
    public static final int line_graph = 2131297072;
    public static final int loading_progress = 2131297152;
    public static final int mirror = 2131297198;
    public static final int msg_notify_toast_text = 2131297209;
    public static final int none = 2131297258;
    public static final int percentage = 2131297316;
    public static final int repeat = 2131297387;
    public static final int right = 2131297393;
    public static final int rounded_rect = 2131297408;
    public static final int sin = 2131297467;
    public static final int square = 2131297500;
    public static final int top = 2131297610;
    public static final int tvHintFinish = 2131297724;
    public static final int underLine = 2131297948;
    public static final int up = 2131297952;
    public static final int vertical = 2131297964;

    public static final int South = 2131296298;
    public static final int West = 2131296305;
    public static final int left_bottom = 2131297062;
    public static final int right_bottom = 2131297396;

    public static final int right_triangle = 2131297401;
    public static final int left_bottom_triangle = 2131297063;
    public static final int left_triangle = 2131297066;
    public static final int right_bottom_triangle = 2131297397;

    public static final int East = 2131296273;
    public static final int North = 2131296287;

    public static final int left_right = 2131297064;
    public static final int left_to_right = 2131297065;
    public static final int up_down = 2131297955;
    public static final int right_to_left = 2131297400;

    public static final int cos = 2131296555;

    public static final int layoutSpeaker = 2131297054;
    public static final int speakerView = 2131297485;
    public static final int flUserSpeaker = 2131296719;
    public static final int ivSlowPlayState = 2131296992;
    public static final int layoutSlowPlayState = 2131297053;
    public static final int groupViews = 2131296761;
    public static final int container = 2131296546;
    public static final int extraContainer = 2131296671;
    public static final int data_tag = 2131296566;
    public static final int pos_tag = 2131297323;
    public static final int srn_root_layout = 2131297505;
    public static final int tabLayout = 2131297558;
    public static final int viewStub = 2131298006;
    public static final int tvBtnCancel = 2131297643;
    public static final int tvBtnAction = 2131297641;
    public static final int tvBtnConfirm = 2131297646;

    public static final int tvHeadCenterTitle = 2131297717;

    public static final int ivHeadRight = 2131296893;

    public static final int ivHeadBack = 2131296892;
    public static final int headerView = 2131296768;
    public static final int flHeaderView = 2131296698;
    public static final int scrollContent = 2131297428;
    public static final int ivIconStart = 2131296904;
    public static final int ivIconEnd = 2131296903;
    public static final int tvHint = 2131297722;
    public static final int ivClose = 2131296867;
    public static final int loadingStatesView = 2131297150;

    public static final int view_double_click_tag_id = 2131298009;
    public static final int view_enable_click_tag_id = 2131298010;

    public static final int viewIndicator = 2131297990;
    public static final int tvIndex = 2131297726;

    public static final int viewHeaderDivider = 2131297988;

    public static final int llContent = 2131297087;

    public static final int tvTermInfo = 2131297839;
    public static final int tvTermPrice = 2131297840;
    public static final int tvSrcPrice = 2131297813;
    public static final int tvPolicy = 2131297764;
    public static final int tvGoOn = 2131297706;

    public static final int refreshView = 2131297385;
    public static final int recyclerView = 2131297366;

    public static final int iv_horizontal_load_anim = 2131297034;
    public static final int def_left_load_anim = 2131296574;
    public static final int iv_load_or_hint_image = 2131297036;
    public static final int ll_load_and_hint = 2131297142;
    public static final int load_more_load_end_view = 2131297146;
    public static final int load_more_load_complete_view = 2131297145;
    public static final int load_more_load_fail_view = 2131297147;
    public static final int load_more_loading_view = 2131297148;

    public static final int def_up_load_anim = 2131296575;
    public static final int tvBtnNext = 2131297649;
    public static final int tvNext = 2131297750;
    public static final int tvBtnCenter = 2131297645;
    public static final int llBottomItems = 2131297080;
    public static final int tvItem1 = 2131297732;
    public static final int clContainer = 2131296493;
    public static final int ivCheckState = 2131296864;
    public static final int ivFlag = 2131296886;
    public static final int ivIcon = 2131296899;
    public static final int tvTitle = 2131297851;
    public static final int tvSubtitle = 2131297832;
    public static final int viewDivider = 2131297981;
    public static final int tv_prompt = 2131297919;
    public static final int tv_hint_msg = 2131297916;
    public static final int ivImg = 2131296906;
    public static final int viewBg = 2131297972;
    public static final int ivFlagBottom = 2131296891;
    public static final int ivVipFlag = 2131297021;

    public static final int viewPagerHost = 2131297999;

    public static final int tvMsgCount = 2131297748;
    public static final int cardView = 2131296460;
    public static final int tvTitle1 = 2131297852;

    public static final int llContainer = 2131297083;
    public static final int recyclerView2 = 2131297368;
    public static final int tvNoMoreDatas = 2131297751;
    public static final int tvTitle2 = 2131297853;
    public static final int videoView = 2131297969;

    public static final int pbProgress = 2131297310;
    public static final int ivAnimView = 2131296832;
    public static final int pbLoading = 2131297309;

    public static final int llHintContents = 2131297098;
    public static final int dateWheelView = 2131296567;
    public static final int timeWheelView = 2131297600;
    public static final int ivRecordState = 2131296975;
    public static final int progressBar = 2131297332;
    public static final int tvBtnRecord = 2131297651;

    public static final int leftWheelView = 2131297061;
    public static final int centerWheelView = 2131296475;
    public static final int rightWheelView = 2131297395;

    public static final int loading_text = 2131297153;

    public static final int ivAnimViewTop = 2131296839;

    public static final int ivRankList = 2131296972;

    public static final int ivBgAnim = 2131296848;

    public static final int tvSpell = 2131297812;
    public static final int tvWord = 2131297893;
    public static final int spellWordView = 2131297492;
    public static final int tvSecondaryHint = 2131297796;
    public static final int tvTimer = 2131297846;
    public static final int spellWordView2 = 2131297493;

    public static final int llAvoidShowAgain = 2131297078;

    public static final int tvTranslate = 2131297863;

    public static final int flFeedback = 2131296694;

    public static final int tvPopState = 2131297766;

    public static final int tv_extra_desc_or_click = 2131297914;

    public static final int tvActionTitle = 2131297634;
    public static final int rootView = 2131297403;

}
