package com.quatelix.languagelib;

public final class R {
    private R() {}

    public static final class string {
  public static final int able_to_have_basic_talk=0x7f12001b;

  public static final int able_to_talk_about_various_topics=0x7f12001c;

  public static final int about_us=0x7f12001d;

  public static final int account=0x7f12001e;

  public static final int account_deletion_read_notice=0x7f12001f;

  public static final int account_id=0x7f120020;

  public static final int accout_issue=0x7f120021;

  public static final int accuracy=0x7f120022;

  public static final int accuracy_rate_less_sixty_hint1=0x7f120023;

  public static final int accuracy_rate_less_sixty_hint10=0x7f120024;

  public static final int accuracy_rate_less_sixty_hint2=0x7f120025;

  public static final int accuracy_rate_less_sixty_hint3=0x7f120026;

  public static final int accuracy_rate_less_sixty_hint4=0x7f120027;

  public static final int accuracy_rate_less_sixty_hint5=0x7f120028;

  public static final int accuracy_rate_less_sixty_hint6=0x7f120029;

  public static final int accuracy_rate_less_sixty_hint7=0x7f12002a;

  public static final int accuracy_rate_less_sixty_hint8=0x7f12002b;

  public static final int accuracy_rate_less_sixty_hint9=0x7f12002c;

  public static final int accuracy_rate_than_sixty_hint1=0x7f12002d;

  public static final int accuracy_rate_than_sixty_hint10=0x7f12002e;

  public static final int accuracy_rate_than_sixty_hint2=0x7f12002f;

  public static final int accuracy_rate_than_sixty_hint3=0x7f120030;

  public static final int accuracy_rate_than_sixty_hint4=0x7f120031;

  public static final int accuracy_rate_than_sixty_hint5=0x7f120032;

  public static final int accuracy_rate_than_sixty_hint6=0x7f120033;

  public static final int accuracy_rate_than_sixty_hint7=0x7f120034;

  public static final int accuracy_rate_than_sixty_hint8=0x7f120035;

  public static final int accuracy_rate_than_sixty_hint9=0x7f120036;

  public static final int add_widget=0x7f120037;

  public static final int add_widget_to_home_screen=0x7f120038;

  public static final int additional_subscription_plans=0x7f120039;

  public static final int adjust_practice_depth_by_placeholder=0x7f12003a;

  public static final int admire_your_brain=0x7f12003b;

  public static final int advanced=0x7f12003c;

  public static final int advanced_challenge=0x7f12003d;

  public static final int advanced_level_desc=0x7f12003e;

  public static final int after_dinner=0x7f12003f;

  public static final int agree=0x7f120040;

  public static final int agree_and_goon=0x7f120041;

  public static final int ai_dialogue=0x7f120042;

  public static final int ai_dialogue_guide_step1=0x7f120043;

  public static final int ai_dialogue_guide_step2=0x7f120044;

  public static final int ai_dialogue_guide_step3=0x7f120045;

  public static final int ai_dialogue_guide_step4=0x7f120046;

  public static final int ai_dialogue_guide_step5=0x7f120047;

  public static final int ai_pron_help_description=0x7f120048;

  public static final int ai_recommendation=0x7f120049;

  public static final int ai_role=0x7f12004a;

  public static final int ai_say_hello=0x7f12004b;

  public static final int ai_say_hello1=0x7f12004c;

  public static final int ai_say_hello2=0x7f12004d;

  public static final int ai_say_hello3=0x7f12004e;

  public static final int ai_say_hello4=0x7f12004f;

  public static final int ai_scene_course_study_hint=0x7f120050;

  public static final int ai_teacher=0x7f120051;

  public static final int ai_training=0x7f120052;

  public static final int ai_training_desc=0x7f120053;

  public static final int ai_tutor=0x7f120054;

  public static final int album=0x7f120055;

  public static final int album_permission_purpose=0x7f120056;

  public static final int alipay=0x7f120057;

  public static final int all=0x7f120058;

  public static final int all_correct=0x7f120059;

  public static final int all_previous_tips=0x7f12005a;

  public static final int allow=0x7f12005b;

  public static final int almost_complete=0x7f12005c;

  public static final int app_name=0x7f12005e;

  public static final int app_slogan1=0x7f12005f;

  public static final int apply_delete=0x7f120061;

  public static final int are_you_genius=0x7f120062;

  public static final int are_you_satisfied_with_course=0x7f120063;

  public static final int are_you_superman=0x7f120064;

  public static final int are_you_sure=0x7f120065;

  public static final int around_breakfast=0x7f120066;

  public static final int arrange_chinese_lessons_around_placeholder=0x7f120067;

  public static final int articles=0x7f120068;

  public static final int attention=0x7f120069;

  public static final int audio_issue=0x7f12006a;

  public static final int audio_slow_playback_desc=0x7f12006b;

  public static final int auto_register_unregistered_email=0x7f12006c;

  public static final int auto_renewal_agreement=0x7f12006d;

  public static final int award_card_after=0x7f12006e;

  public static final int award_extra_exp_after=0x7f12006f;

  public static final int award_x_days=0x7f120070;

  public static final int awesome=0x7f120071;

  public static final int awesome_replenish=0x7f120072;

  public static final int back=0x7f120073;

  public static final int back_to_cur_progress=0x7f120074;

  public static final int back_to_learn=0x7f120075;

  public static final int back_to_old_version=0x7f120076;

  public static final int back_to_vocab_course_v1=0x7f120077;

  public static final int basic=0x7f120079;

  public static final int basic_course=0x7f12007a;

  public static final int basic_course_desc=0x7f12007b;

  public static final int basic_course_feature_1=0x7f12007c;

  public static final int basic_course_feature_2=0x7f12007d;

  public static final int basic_course_feature_3=0x7f12007e;

  public static final int basic_course_feature_4=0x7f12007f;

  public static final int basic_course_feature_5=0x7f120080;

  public static final int basic_course_subtitle=0x7f120081;

  public static final int basic_course_sys_hsk3=0x7f120082;

  public static final int basic_vocab_pronunciation=0x7f120083;

  public static final int be_vip_unlock_unlimited_pron_correct=0x7f120084;

  public static final int before_n_days=0x7f120085;

  public static final int before_n_hours=0x7f120086;

  public static final int before_n_minutes=0x7f120087;

  public static final int beginner=0x7f120088;

  public static final int beginner_level_desc=0x7f120089;

  public static final int bind=0x7f12008a;

  public static final int bind_account=0x7f12008b;

  public static final int bind_email=0x7f12008c;

  public static final int bind_new_phone=0x7f12008d;

  public static final int bind_suc=0x7f12008e;

  public static final int binded=0x7f12008f;

  public static final int binding=0x7f120090;

  public static final int bingo=0x7f120091;

  public static final int birthday=0x7f120092;

  public static final int book=0x7f120093;

  public static final int boost_chinese_efficiency=0x7f120094;

  public static final int bug=0x7f1200a5;

  public static final int camera=0x7f1200ad;

  public static final int camera_permisson_purpose=0x7f1200ae;

  public static final int can_continue_tomorrow=0x7f1200af;

  public static final int can_skip_level=0x7f1200b0;

  public static final int cancel=0x7f1200b1;

  public static final int cancel_collect=0x7f1200b2;

  public static final int canceled=0x7f1200b3;

  public static final int cannot_record=0x7f1200b4;

  public static final int card_culture_info=0x7f1200b6;

  public static final int card_reward_rule=0x7f1200b7;

  public static final int career_development=0x7f1200b8;

  public static final int career_plan_clearer_workplace_expression=0x7f1200b9;

  public static final int career_plan_work_communication_foundation=0x7f1200ba;

  public static final int career_plan_work_scenarios=0x7f1200bb;

  public static final int category=0x7f1200bc;

  public static final int challenge=0x7f1200bd;

  public static final int challenge_include=0x7f1200be;

  public static final int change_account_use=0x7f1200bf;

  public static final int change_login_method=0x7f1200c0;

  public static final int change_photo=0x7f1200c1;

  public static final int change_topic=0x7f1200c2;

  public static final int change_tutor=0x7f1200c3;

  public static final int character_has_logical=0x7f1200c7;

  public static final int character_story_mu=0x7f1200c8;

  public static final int character_story_pinyin_intro=0x7f1200c9;

  public static final int character_story_tone_intro=0x7f1200ca;

  public static final int character_story_xiu=0x7f1200cb;

  public static final int characters=0x7f1200cc;

  public static final int check=0x7f1200cd;

  public static final int checking_your_answer=0x7f1200ce;

  public static final int chinese_beginner=0x7f1200cf;

  public static final int chinese_character=0x7f1200d0;

  public static final int chinese_culture=0x7f1200d1;

  public static final int chinese_for_beginners=0x7f1200d2;

  public static final int chinese_grammar_features=0x7f1200d3;

  public static final int chinese_grammar_is_simple=0x7f1200d4;

  public static final int chinese_language=0x7f1200d5;

  public static final int chinese_language_intro=0x7f1200d6;

  public static final int chinese_level=0x7f1200d7;

  public static final int chinese_pronunciation=0x7f1200d8;

  public static final int chinesia_basic_course=0x7f1200d9;

  public static final int chinesia_membership=0x7f1200da;

  public static final int chinesia_vip=0x7f1200db;

  public static final int choose_account_to_login=0x7f1200dc;

  public static final int choose_area_code=0x7f1200dd;

  public static final int choose_correct_spell=0x7f1200de;

  public static final int choose_country=0x7f1200df;

  public static final int choose_course=0x7f1200e0;

  public static final int choose_course_unit=0x7f1200e1;

  public static final int choose_i_hear=0x7f1200e2;

  public static final int choose_right=0x7f1200e3;

  public static final int choose_text_matched_word=0x7f1200e4;

  public static final int choose_type=0x7f1200e5;

  public static final int choose_wrong=0x7f1200e6;

  public static final int choose_you_heard_word=0x7f1200e7;

  public static final int choose_your_ai_tutor=0x7f1200e8;

  public static final int choose_your_chinese_level=0x7f1200e9;

  public static final int choose_your_subscription_plans=0x7f1200ea;

  public static final int cici_daily_streak_reminder=0x7f1200eb;

  public static final int class_feedback=0x7f1200ec;

  public static final int class_study_time=0x7f1200ed;

  public static final int clear=0x7f1200ee;

  public static final int clear_cache=0x7f1200ef;

  public static final int cleared=0x7f1200f1;

  public static final int clearer_levels_update=0x7f1200f2;

  public static final int clearing_cache=0x7f1200f3;

  public static final int click_finish=0x7f1200f4;

  public static final int click_reading=0x7f1200f5;

  public static final int click_relisten=0x7f1200f6;

  public static final int click_retry=0x7f1200f7;

  public static final int click_stop_record=0x7f1200f8;

  public static final int click_to_record=0x7f1200f9;

  /**
   *   ********************************* 客服咨询查问题 ***************************************
   */
  public static final int code_problem_case=0x7f1200fa;

  public static final int code_problem_case1=0x7f1200fb;

  public static final int code_problem_case2=0x7f1200fc;

  public static final int code_problem_case3=0x7f1200fd;

  public static final int code_problem_case4=0x7f1200fe;

  public static final int code_problem_case5=0x7f1200ff;

  public static final int code_problem_case6=0x7f120100;

  public static final int coffee_reak=0x7f120101;

  public static final int collapse=0x7f120102;

  public static final int collected=0x7f120103;

  public static final int combo=0x7f120123;

  public static final int comment=0x7f120124;

  public static final int common_expressions=0x7f120127;

  public static final int communication_skills=0x7f12013b;

  public static final int complete_dialogue=0x7f12013c;

  public static final int complete_learning=0x7f12013d;

  public static final int complete_reading=0x7f12013e;

  public static final int completion_rate=0x7f12013f;

  public static final int comprehensive_score=0x7f120140;

  public static final int comprehensive_test=0x7f120141;

  public static final int confirm=0x7f120142;

  public static final int confirm_and_pay=0x7f120143;

  public static final int confirm_back_to_vocab_v1=0x7f120144;

  public static final int confirm_clear_cache=0x7f120145;

  public static final int confirm_experience_course=0x7f120146;

  public static final int confirm_skip_video=0x7f120147;

  public static final int congrats_becoming=0x7f120148;

  public static final int congrats_month_top1=0x7f120149;

  public static final int congrats_section_done=0x7f12014a;

  public static final int congrats_today_top1=0x7f12014b;

  public static final int congratulations=0x7f12014c;

  public static final int context_chinese=0x7f12014d;

  public static final int context_chinese_short=0x7f12014e;

  public static final int context_chinese_v2_online=0x7f12014f;

  public static final int continue_challenge=0x7f120150;

  public static final int continue_course=0x7f120151;

  public static final int continue_study=0x7f120152;

  public static final int continue_wait=0x7f120153;

  public static final int continue_watching=0x7f120154;

  public static final int continue_with=0x7f120155;

  public static final int continuous_correct=0x7f120156;

  public static final int conversation_limit_reached=0x7f120157;

  public static final int conversation_report=0x7f120158;

  public static final int conversation_rounds=0x7f120159;

  public static final int conversation_tips=0x7f12015a;

  public static final int copied=0x7f12015b;

  public static final int core_sentence=0x7f12015d;

  public static final int correct=0x7f12015e;

  public static final int correct_answer=0x7f12015f;

  public static final int correct_rate=0x7f120160;

  public static final int count_down=0x7f120161;

  public static final int country=0x7f120162;

  public static final int course=0x7f120163;

  public static final int course_completed=0x7f120164;

  public static final int course_preview=0x7f120165;

  public static final int course_summary=0x7f120166;

  public static final int course_to_end=0x7f120167;

  public static final int course_with_colon=0x7f120168;

  public static final int cs=0x7f120169;

  public static final int cultural_introduction=0x7f12016a;

  public static final int cultural_introduction_desc=0x7f12016b;

  public static final int culture=0x7f12016c;

  public static final int culture_plan_open_chinese_culture=0x7f12016d;

  public static final int culture_plan_start_from_interests=0x7f12016e;

  public static final int culture_plan_understand_more_chinese_content=0x7f12016f;

  public static final int cur_course_learn_content=0x7f120170;

  public static final int cur_evaluating_score=0x7f120171;

  public static final int cur_lesson_practice=0x7f120172;

  public static final int cur_month_active=0x7f120173;

  public static final int current_level=0x7f120175;

  public static final int current_lesson_dialogue_task=0x7f120174;

  public static final int current_selection=0x7f120176;

  public static final int current_xp=0x7f120177;

  public static final int curse=0x7f120178;

  public static final int daily_free_conversations=0x7f120179;

  public static final int daily_free_count_chat=0x7f12017a;

  public static final int daily_picks=0x7f12017b;

  public static final int daily_rank=0x7f12017c;

  public static final int day=0x7f12017d;

  public static final int day_6=0x7f12017e;

  public static final int day_7=0x7f12017f;

  public static final int day_lower_case=0x7f120180;

  public static final int day_streak=0x7f120181;

  public static final int days=0x7f120182;

  public static final int deep_known_china=0x7f120183;

  public static final int definition=0x7f120185;

  public static final int delete=0x7f120186;

  public static final int delete_account=0x7f120187;

  public static final int delete_account_desc=0x7f120188;

  public static final int delete_account_must_know=0x7f120189;

  public static final int delete_account_rule_gaps=0x7f12018a;

  public static final int delete_login_record=0x7f12018b;

  public static final int deny=0x7f12018c;

  public static final int details=0x7f12018d;

  public static final int develop_learning_plan_for_self=0x7f12018e;

  public static final int dialogue=0x7f12018f;

  public static final int dialogue_evaluation=0x7f120190;

  public static final int dialogue_over_user_info=0x7f120191;

  public static final int dialogue_practice=0x7f120192;

  public static final int dialogue_setting=0x7f120193;

  public static final int dialogue_task=0x7f120194;

  public static final int diff_top200_words=0x7f120195;

  public static final int difficulty_level=0x7f120196;

  public static final int diligence_mode=0x7f120197;

  public static final int direct_exit=0x7f120198;

  public static final int disagree=0x7f120199;

  public static final int discount=0x7f12019a;

  public static final int do_exercise=0x7f12019b;

  public static final int done_for_now=0x7f12019c;

  public static final int donot_worry=0x7f12019d;

  public static final int dont_go_almost_done_lesson=0x7f12019e;

  public static final int double_language=0x7f12019f;

  public static final int double_language_study=0x7f1201a0;

  public static final int download=0x7f1201a1;

  public static final int downloaded=0x7f1201a2;

  public static final int easy=0x7f1201a3;

  public static final int easy_mode=0x7f1201a4;

  public static final int easy_wrong_subject=0x7f1201a5;

  public static final int email=0x7f1201a6;

  public static final int email_already_bound_to_another_account=0x7f1201a7;

  public static final int email_already_linked=0x7f1201a8;

  public static final int email_code_problem_case1=0x7f1201a9;

  public static final int email_code_problem_case2=0x7f1201aa;

  public static final int email_code_problem_case3=0x7f1201ab;

  public static final int email_code_problem_case4=0x7f1201ac;

  public static final int email_code_problem_case5=0x7f1201ad;

  public static final int email_code_problem_case6=0x7f1201ae;

  public static final int email_login=0x7f1201af;

  public static final int empty=0x7f1201b0;

  public static final int enable=0x7f1201b1;

  public static final int enable_leaderboard_notifications=0x7f1201b2;

  public static final int enable_reminder_to_restart_learning_journey=0x7f1201b3;

  public static final int enable_study_reminders=0x7f1201b4;

  public static final int enable_study_reminders_hint=0x7f1201b5;

  public static final int encourage_every_day_study=0x7f1201b6;

  public static final int encourage_hint=0x7f1201b7;

  public static final int encouragement_feedback=0x7f1201b8;

  public static final int end=0x7f1201b9;

  public static final int end_learning_exit=0x7f1201ba;

  public static final int energy=0x7f1201bb;

  public static final int energy_auto_recovery=0x7f1201bc;

  public static final int energy_full=0x7f1201bd;

  public static final int energy_introduction_one=0x7f1201be;

  public static final int energy_no_limit=0x7f1201bf;

  public static final int energy_not_enough=0x7f1201c0;

  public static final int energy_recharge_rate=0x7f1201c1;

  public static final int energy_recovering=0x7f1201c2;

  public static final int energy_restore=0x7f1201c3;

  public static final int enjoy_study=0x7f1201c4;

  public static final int enjoying_the_app=0x7f1201c5;

  public static final int enter_email_address=0x7f1201c6;

  public static final int enter_home_screen_edit_mode=0x7f1201c7;

  public static final int enter_next_lesson=0x7f1201c8;

  public static final int enter_unit=0x7f1201c9;

  public static final int entering_course=0x7f1201ca;

  public static final int entertainment_hobbies=0x7f1201cb;

  public static final int entertainment_plan_content_you_like=0x7f1201cc;

  public static final int entertainment_plan_interest_driven_learning=0x7f1201cd;

  public static final int entertainment_plan_understand_more_chinese_content=0x7f1201ce;

  public static final int evaluate_preparing_retry=0x7f1201d1;

  public static final int evaluate_score_setting=0x7f1201d2;

  public static final int evaluate_score_setting_desc=0x7f1201d3;

  public static final int evaluation_generating=0x7f1201d4;

  public static final int every_day=0x7f1201d5;

  public static final int exam_plan_basic_question_types=0x7f1201d6;

  public static final int exam_plan_clarify_key_points=0x7f1201d7;

  public static final int exam_plan_exam_foundation=0x7f1201d8;

  public static final int example=0x7f1201d9;

  public static final int example_abbreviation=0x7f1201da;

  public static final int example_sentence=0x7f1201db;

  public static final int exercise_completed=0x7f1201dc;

  public static final int exit_now=0x7f1201dd;

  public static final int exp=0x7f1201e7;

  public static final int exp_to_next_rank=0x7f1201e8;

  public static final int exp_to_top_100=0x7f1201e9;

  public static final int exp_to_top_50=0x7f1201ea;

  public static final int expand=0x7f1201eb;

  public static final int experience_basic_course_v2=0x7f1201ec;

  public static final int experience_now=0x7f1201ed;

  public static final int expires_in_days=0x7f1201ee;

  public static final int expiry_label=0x7f1201ef;

  public static final int explore=0x7f1201f0;

  public static final int extra_chapter=0x7f1201f2;

  public static final int extra_chapter_introduce=0x7f1201f3;

  public static final int extra_xp_reward=0x7f1201f4;

  public static final int extract_fail_retry_later=0x7f1201f5;

  public static final int facebook=0x7f1201f8;

  public static final int family_friends_and_community=0x7f1201fe;

  public static final int family_plan_get_closer_with_chinese=0x7f1201ff;

  public static final int family_plan_natural_communication=0x7f120200;

  public static final int family_plan_smoother_real_relationships=0x7f120201;

  public static final int feedback=0x7f120204;

  public static final int feedback_successfully=0x7f120205;

  public static final int female=0x7f120206;

  public static final int final_text=0x7f120207;

  public static final int finish=0x7f120208;

  public static final int finish_and_view_report=0x7f120209;

  public static final int finish_study=0x7f12020a;

  public static final int finished=0x7f12020b;

  public static final int first_course_energy_return=0x7f12020c;

  public static final int first_tone=0x7f12020d;

  public static final int first_tone_desc=0x7f12020e;

  public static final int flip_card=0x7f12020f;

  public static final int floating_window_desc=0x7f120210;

  public static final int floating_window_not_enabled=0x7f120211;

  public static final int fluency=0x7f120212;

  public static final int focus_mode=0x7f120213;

  public static final int focus_training_placeholder=0x7f120214;

  public static final int follow_read=0x7f120215;

  public static final int follow_read_after_listen=0x7f120216;

  public static final int follow_the_chinese_dialogue=0x7f120217;

  public static final int for_all_languages=0x7f120218;

  public static final int forever_free_study=0x7f120219;

  public static final int four_dot=0x7f12021a;

  public static final int fourth_tone=0x7f12021b;

  public static final int fourth_tone_desc=0x7f12021c;

  public static final int free=0x7f12021d;

  public static final int free_chat_limit_reached=0x7f12021e;

  public static final int free_day_trial_price_infos=0x7f12021f;

  public static final int free_membership=0x7f120220;

  public static final int friday=0x7f120221;

  public static final int friday_short=0x7f120222;

  public static final int friends_or_family=0x7f120223;

  public static final int full_mark=0x7f120224;

  public static final int gain_card=0x7f120225;

  public static final int gain_mic_perm=0x7f120226;

  public static final int gain_privilege_boost=0x7f120227;

  public static final int gain_streak_protect_count=0x7f120228;

  public static final int gain_vip_7_day=0x7f120229;

  public static final int gain_xp=0x7f12022a;

  public static final int gamified_learning=0x7f12022b;

  public static final int gamified_learning_experience=0x7f12022c;

  public static final int gender=0x7f12022e;

  public static final int get_start=0x7f12022f;

  public static final int get_streak_guard=0x7f120230;

  public static final int get_streak_protection=0x7f120231;

  public static final int get_the_title=0x7f120232;

  public static final int get_vip=0x7f120233;

  public static final int give_up=0x7f120234;

  public static final int global_user_voices=0x7f120235;

  public static final int go_on=0x7f120236;

  public static final int go_study=0x7f120237;

  public static final int good_job_hint=0x7f120238;

  public static final int google=0x7f120239;

  public static final int google_store=0x7f12023e;

  public static final int got_it=0x7f12023f;

  public static final int grab_the_deal=0x7f120240;

  public static final int grammar=0x7f120241;

  public static final int grammar_explain=0x7f120242;

  public static final int grammar_intensive=0x7f120243;

  public static final int grammar_intro=0x7f120244;

  public static final int grammar_score=0x7f120245;

  public static final int guess_you_like=0x7f120246;

  public static final int guide_back_vocab_v1=0x7f120247;

  public static final int guide_subtitle1=0x7f120248;

  public static final int guide_subtitle2=0x7f120249;

  public static final int guide_subtitle3=0x7f12024a;

  public static final int guide_subtitle4=0x7f12024b;

  public static final int guide_title1=0x7f12024c;

  public static final int guide_title2=0x7f12024d;

  public static final int guide_title3=0x7f12024e;

  public static final int guide_title4=0x7f12024f;

  public static final int had_watched=0x7f120250;

  public static final int handwriting_unresponsive=0x7f120251;

  public static final int hard=0x7f120252;

  public static final int hello=0x7f120253;

  public static final int hide=0x7f120254;

  public static final int hide_ai_original_text=0x7f120255;

  public static final int high_frequency_vocabulary=0x7f120257;

  public static final int hint_4_feedback=0x7f120258;

  public static final int hint_a_free_membership=0x7f120259;

  public static final int hint_account_charged=0x7f12025a;

  public static final int hint_after_delete_account=0x7f12025b;

  public static final int hint_answer_right_and_next=0x7f12025c;

  public static final int hint_answer_surprise_and_next=0x7f12025d;

  public static final int hint_answer_wrong_and_next=0x7f12025e;

  public static final int hint_be_membership=0x7f12025f;

  public static final int hint_bind_new_phone_desc=0x7f120260;

  public static final int hint_bind_phone_desc=0x7f120261;

  public static final int hint_cancel_login=0x7f120262;

  public static final int hint_choose_ai_tutor=0x7f120263;

  public static final int hint_choose_ai_tutor_suc=0x7f120264;

  public static final int hint_choose_membership_card=0x7f120265;

  public static final int hint_choose_reason=0x7f120266;

  public static final int hint_choose_share_data=0x7f120267;

  public static final int hint_click_switch_book=0x7f120268;

  public static final int hint_click_word_func=0x7f120269;

  public static final int hint_delete_account=0x7f12026a;

  public static final int hint_do_wrong_subject=0x7f12026b;

  public static final int hint_doing_great=0x7f12026c;

  public static final int hint_donot_add_same_img=0x7f12026d;

  public static final int hint_enable_notihcation=0x7f12026e;

  public static final int hint_ensure_unbind=0x7f12026f;

  public static final int hint_enter_ai=0x7f120270;

  public static final int hint_enter_course_fail=0x7f120271;

  public static final int hint_exercise_completed=0x7f120272;

  public static final int hint_expired_until_days=0x7f120273;

  public static final int hint_extend_membership=0x7f120274;

  public static final int hint_feedback=0x7f120275;

  public static final int hint_feedback_successfully=0x7f120276;

  public static final int hint_feedback_text_length=0x7f120277;

  public static final int hint_feedback_type_must=0x7f120278;

  public static final int hint_finish_entire_learning=0x7f120279;

  public static final int hint_finish_hsk_learn=0x7f12027a;

  public static final int hint_finish_last_lesson_to_unlock=0x7f12027b;

  public static final int hint_finish_scene_video=0x7f12027c;

  public static final int hint_first_entry_load_course=0x7f12027d;

  public static final int hint_free_learn_scene_course=0x7f12027e;

  public static final int hint_goon_study=0x7f12027f;

  public static final int hint_input_content=0x7f120280;

  public static final int hint_input_problem_or_suggest=0x7f120281;

  public static final int hint_input_reason=0x7f120282;

  public static final int hint_input_username_length=0x7f120283;

  public static final int hint_input_verify_code=0x7f120284;

  public static final int hint_install_cn_input_method=0x7f120285;

  public static final int hint_invite_get_free_membership=0x7f120286;

  public static final int hint_invited_friend=0x7f120287;

  public static final int hint_learned_words_count=0x7f120288;

  public static final int hint_leave_study=0x7f120289;

  public static final int hint_left_one_minute_done=0x7f12028a;

  public static final int hint_login_fail=0x7f12028b;

  public static final int hint_lost_progress_exit_study=0x7f12028c;

  public static final int hint_make_judgment=0x7f12028d;

  public static final int hint_membership_expired_days=0x7f12028e;

  public static final int hint_nationality_setting=0x7f12028f;

  public static final int hint_no_permission=0x7f120290;

  public static final int hint_no_save_dialogue_record=0x7f120291;

  public static final int hint_no_sound_try_again=0x7f120292;

  public static final int hint_no_wechat_app=0x7f120293;

  public static final int hint_node_knowledge=0x7f120294;

  public static final int hint_order_verified_exception=0x7f120295;

  public static final int hint_pay_cancel_or_fail=0x7f120296;

  public static final int hint_persevere_in_hsk_learn=0x7f120297;

  public static final int hint_persist_for_a_period=0x7f120298;

  public static final int hint_press_again_exit=0x7f120299;

  public static final int hint_problem_desc_must=0x7f12029a;

  public static final int hint_receive_verify_code=0x7f12029b;

  public static final int hint_select_time_to_learn=0x7f12029c;

  public static final int hint_set_reminder=0x7f12029d;

  public static final int hint_set_up_reminders=0x7f12029e;

  public static final int hint_seven_days_trial_gift=0x7f12029f;

  public static final int hint_stop_record_after=0x7f1202a0;

  public static final int hint_study_video_over=0x7f1202a1;

  public static final int hint_study_vocabulary_over=0x7f1202a2;

  public static final int hint_time_out=0x7f1202a3;

  public static final int hint_title_study_sentences=0x7f1202a4;

  public static final int hint_title_study_words=0x7f1202a5;

  public static final int hint_top_of_users=0x7f1202a6;

  public static final int hint_turn_up_volume=0x7f1202a7;

  public static final int hint_upload_4_pictur=0x7f1202a8;

  public static final int hint_volume_mute=0x7f1202a9;

  public static final int horse=0x7f1202aa;

  public static final int hotlist=0x7f1202ab;

  public static final int hour=0x7f1202ac;

  public static final int how_find_chinesia=0x7f1202ad;

  public static final int how_restore_energy=0x7f1202ae;

  public static final int how_to_back_vocab_v1=0x7f1202af;

  public static final int how_to_get_card=0x7f1202b0;

  public static final int how_to_get_streak_protection=0x7f1202b1;

  public static final int how_to_keep_streak=0x7f1202b2;

  public static final int how_to_level_up=0x7f1202b3;

  public static final int how_your_chinese_level=0x7f1202b4;

  public static final int hsk=0x7f1202b5;

  public static final int hsk3_0_standard=0x7f1202b6;

  public static final int hsk_course_study_plan=0x7f1202b7;

  public static final int hsk_progress=0x7f1202b8;

  public static final int i_am_saying=0x7f1202b9;

  public static final int i_know=0x7f1202ba;

  public static final int image=0x7f1202bc;

  public static final int image_issue=0x7f1202bd;

  public static final int img_choose_option=0x7f1202be;

  public static final int important_hint=0x7f1202bf;

  public static final int improve_speaking_skills=0x7f1202c0;

  public static final int improvement_reason=0x7f1202c1;

  public static final int in_a_month=0x7f1202c2;

  public static final int in_loading=0x7f1202c3;

  public static final int in_playing=0x7f1202c4;

  public static final int in_the_end=0x7f1202c5;

  public static final int inaccurate_grading=0x7f1202c6;

  public static final int incorrect=0x7f1202c7;

  public static final int incorrect_pron_count=0x7f1202c8;

  public static final int information=0x7f1202ca;

  public static final int information_security_issues=0x7f1202cb;

  public static final int initial=0x7f1202cc;

  public static final int initial_w_for_u=0x7f1202cd;

  public static final int initial_y_for_i=0x7f1202ce;

  public static final int inputPhoneNumber=0x7f1202cf;

  public static final int ins=0x7f1202d0;

  public static final int integrity=0x7f1202d1;

  public static final int intensive_reading=0x7f1202d2;

  public static final int intensive_sentence_reading=0x7f1202d3;

  public static final int interactions=0x7f1202d4;

  public static final int interactive_questions_reward=0x7f1202d5;

  public static final int intermediate=0x7f1202d6;

  public static final int intermediate_level_desc=0x7f1202d7;

  public static final int intro=0x7f1202d8;

  public static final int introduce=0x7f1202d9;

  public static final int invalid_email_format=0x7f1202da;

  /**
   *   ********************************* 邀请好友 ***************************************
   */
  public static final int invite_friends=0x7f1202db;

  public static final int is_like_chinesia=0x7f1202dc;

  public static final int is_membership_expensive=0x7f1202dd;

  public static final int is_sure_to_logout=0x7f1202de;

  public static final int join_leaderboard_title=0x7f1202e0;

  public static final int join_rank_after_learn=0x7f1202e1;

  public static final int joined_days_case=0x7f1202e2;

  public static final int just_a_tiny_more=0x7f1202e3;

  public static final int just_lower_case=0x7f1202e4;

  public static final int just_purchased_membership=0x7f1202e5;

  public static final int kakao=0x7f1202e6;

  public static final int keep_it_up=0x7f1202e7;

  public static final int keep_learning=0x7f1202e8;

  public static final int keep_your_streak=0x7f1202e9;

  public static final int key_sentence_patterns=0x7f1202ea;

  public static final int key_vocabulary=0x7f1202eb;

  public static final int know_some_common_vocabulary=0x7f1202ec;

  public static final int knowledge_cards=0x7f1202ed;

  public static final int knowledge_is_mastered=0x7f1202ee;

  public static final int knowledge_points=0x7f1202ef;

  public static final int knowledge_summary=0x7f1202f0;

  public static final int language=0x7f1202f1;

  public static final int last_login=0x7f1202f2;

  public static final int last_seen=0x7f1202f3;

  public static final int leaderboard=0x7f1202f4;

  public static final int leaderboard_rules=0x7f1202f5;

  public static final int learn=0x7f1202f6;

  public static final int learn_about_chinese_culture=0x7f1202f7;

  public static final int learn_again=0x7f1202f8;

  public static final int learn_and_practice=0x7f1202f9;

  public static final int learn_and_practice_desc=0x7f1202fa;

  public static final int learn_chinese_culture=0x7f1202fb;

  public static final int learn_chinese_together=0x7f1202fc;

  public static final int learn_chinese_with_ai_tutor=0x7f1202fd;

  public static final int learn_finish_hint_gain_xp=0x7f1202fe;

  public static final int learn_lesson_energy=0x7f1202ff;

  public static final int learn_more_advance_20=0x7f120300;

  public static final int learn_pinyin=0x7f120301;

  public static final int learn_to_top200=0x7f120302;

  public static final int learned=0x7f120303;

  public static final int learned_finish=0x7f120304;

  public static final int learned_some_new_words=0x7f120305;

  public static final int learned_some_words=0x7f120306;

  public static final int learned_words=0x7f120307;

  public static final int learning=0x7f120308;

  public static final int learning_for_days=0x7f120309;

  public static final int learning_outcomes=0x7f12030a;

  public static final int learning_outcomes_2=0x7f12030b;

  public static final int learning_scenarios=0x7f12030c;

  public static final int learning_suggestion=0x7f12030d;

  public static final int learnning=0x7f12030e;

  public static final int leave=0x7f12030f;

  public static final int leave_now=0x7f120310;

  public static final int lesson=0x7f120311;

  public static final int lesson_vocab_count=0x7f120312;

  public static final int lesson_vocabulary=0x7f120313;

  public static final int lessons=0x7f120314;

  public static final int level_reading=0x7f120315;

  public static final int level_surpasses=0x7f120316;

  public static final int light_tone_desc=0x7f120317;

  public static final int like_notification_description=0x7f120318;

  public static final int line=0x7f120319;

  public static final int linen=0x7f12031a;

  public static final int list_loop_play=0x7f12031b;

  public static final int list_permissions_desc=0x7f12031c;

  public static final int listen_and_choose=0x7f12031d;

  public static final int listen_and_judge=0x7f12031e;

  public static final int listen_and_repeat=0x7f12031f;

  public static final int listen_choose_chinese=0x7f120320;

  public static final int listen_fill_blank=0x7f120321;

  public static final int listen_match=0x7f120322;

  public static final int listen_module=0x7f120323;

  public static final int listen_to_the_audio=0x7f120324;

  public static final int listening=0x7f120325;

  public static final int load_be_interrupted_after_exit=0x7f120326;

  public static final int load_failed_click_refresh=0x7f120327;

  public static final int load_failure=0x7f120328;

  public static final int load_failure_sub=0x7f120329;

  public static final int loading=0x7f12032a;

  public static final int locked=0x7f12032b;

  public static final int log_out=0x7f12032c;

  public static final int logged_out=0x7f12032d;

  public static final int login_banner1_title=0x7f12032e;

  public static final int login_banner2_title=0x7f12032f;

  public static final int login_banner3_title=0x7f120330;

  public static final int login_exist_account=0x7f120331;

  public static final int login_privacy_text=0x7f120332;

  public static final int login_to_claim=0x7f120333;

  public static final int longest_correct_streak=0x7f120334;

  public static final int loop_playback=0x7f120335;

  public static final int ma=0x7f120349;

  public static final int ma_pinyin=0x7f12034a;

  public static final int male=0x7f12034b;

  public static final int manage_account=0x7f12034c;

  public static final int mandarin_accent_description=0x7f12034d;

  public static final int mandarin_tones_intro=0x7f12034e;

  public static final int mark_all_messages_read=0x7f12034f;

  public static final int master_key_expressions=0x7f120350;

  public static final int match_chinese_translation_tips=0x7f120351;

  public static final int max_choose_count=0x7f12036d;

  public static final int maybe_later=0x7f12036e;

  public static final int me=0x7f12036f;

  public static final int member_benefits=0x7f120370;

  public static final int membership_agreement=0x7f120371;

  public static final int messages=0x7f120372;

  public static final int microphone=0x7f120373;

  public static final int microphone_permisson_purpose=0x7f120374;

  public static final int milestone=0x7f120375;

  public static final int min=0x7f120376;

  public static final int mine=0x7f120377;

  public static final int minute=0x7f120378;

  public static final int minute_abbr=0x7f120379;

  public static final int minute_per_day=0x7f12037a;

  public static final int missing_correct_option=0x7f12037b;

  public static final int monday=0x7f12037e;

  public static final int monday_short=0x7f12037f;

  public static final int month_01_short=0x7f120380;

  public static final int month_02_short=0x7f120381;

  public static final int month_03_short=0x7f120382;

  public static final int month_04_short=0x7f120383;

  public static final int month_05_short=0x7f120384;

  public static final int month_06_short=0x7f120385;

  public static final int month_07_short=0x7f120386;

  public static final int month_08_short=0x7f120387;

  public static final int month_09_short=0x7f120388;

  public static final int month_10_short=0x7f120389;

  public static final int month_11_short=0x7f12038a;

  public static final int month_12_short=0x7f12038b;

  public static final int month_lower_case=0x7f12038c;

  public static final int monthly=0x7f12038d;

  public static final int monthly_rank=0x7f12038e;

  public static final int months=0x7f12038f;

  public static final int more=0x7f120390;

  public static final int more_courses_coming_soon=0x7f120391;

  public static final int mother=0x7f120392;

  public static final int move_and_scale=0x7f120393;

  public static final int my_cards=0x7f1203dc;

  public static final int my_collection=0x7f1203dd;

  public static final int my_level=0x7f1203de;

  public static final int my_rights=0x7f1203df;

  public static final int my_role=0x7f1203e0;

  public static final int my_study=0x7f1203e1;

  public static final int my_study_plan=0x7f1203e2;

  public static final int naver=0x7f1203e5;

  public static final int need_end_cur_dialogue=0x7f1203ee;

  public static final int network_error_click_refresh=0x7f1203fc;

  public static final int network_error_progress_not_saved=0x7f1203fd;

  public static final int network_error_tap_retry=0x7f1203fe;

  public static final int network_invalid_check_and_retry=0x7f1203ff;

  public static final int new_rank_title_obtained=0x7f120400;

  public static final int new_unit_tips=0x7f120401;

  public static final int new_vocabulary=0x7f120402;

  public static final int new_word=0x7f120403;

  public static final int next=0x7f120404;

  public static final int next_challenge=0x7f120405;

  public static final int next_lesson=0x7f120406;

  public static final int no_data=0x7f120407;

  public static final int no_extra_award_hint=0x7f120409;

  public static final int no_have_favorite=0x7f12040a;

  public static final int no_mistake=0x7f12040b;

  public static final int no_more_hint_again=0x7f12040c;

  public static final int no_more_info=0x7f12040d;

  public static final int no_msg_received=0x7f12040e;

  public static final int no_network=0x7f12040f;

  public static final int no_streak_guard=0x7f120410;

  public static final int no_thanks=0x7f120411;

  public static final int no_vip_records=0x7f120412;

  public static final int normal=0x7f120413;

  public static final int not_quite=0x7f120414;

  public static final int not_satisfied=0x7f120415;

  public static final int not_yet=0x7f120416;

  public static final int notifications=0x7f120417;

  public static final int notify_me=0x7f120418;

  public static final int obtained_time=0x7f120419;

  public static final int off=0x7f12041a;

  public static final int off_loop_playback=0x7f12041b;

  public static final int off_upcase=0x7f12041c;

  public static final int ok=0x7f12041d;

  public static final int on_upcase=0x7f12041e;

  public static final int one_dot=0x7f12041f;

  public static final int one_times_exp=0x7f120420;

  public static final int only_completed_progress_kept=0x7f120421;

  public static final int only_show_past_month=0x7f120422;

  public static final int oops=0x7f120423;

  public static final int open_word_library=0x7f120425;

  public static final int or=0x7f120433;

  public static final int original_hsk_word_course=0x7f120434;

  public static final int other=0x7f120435;

  public static final int other_account=0x7f120436;

  public static final int other_issues=0x7f120437;

  public static final int other_login=0x7f120438;

  public static final int other_login_mode=0x7f120439;

  public static final int other_plan_find_chinese_rhythm=0x7f12043a;

  public static final int other_plan_learning_path=0x7f12043b;

  public static final int other_plan_start_with_content_that_fits=0x7f12043c;

  public static final int overall_score=0x7f12043d;

  public static final int passed_challenge_case=0x7f12043e;

  public static final int payment_issue=0x7f120444;

  public static final int payment_mode=0x7f120445;

  public static final int people_plan_confident_first_sentence=0x7f120446;

  public static final int people_plan_daily_conversation=0x7f120447;

  public static final int people_plan_speak_naturally=0x7f120448;

  public static final int per=0x7f120449;

  public static final int perfect=0x7f12044a;

  public static final int permission_setting=0x7f12044b;

  public static final int personalized_path=0x7f12044c;

  public static final int personalized_study_reminder=0x7f12044d;

  public static final int phone=0x7f12044e;

  public static final int phone_number=0x7f12044f;

  public static final int phrases_fixed_expressions=0x7f120450;

  public static final int picture_attachment=0x7f120451;

  public static final int pinyin=0x7f120452;

  public static final int pinyin_chinese_pronunciation_system=0x7f120453;

  public static final int pinyin_error=0x7f120454;

  public static final int pinyin_finals=0x7f120455;

  public static final int pinyin_initials=0x7f120456;

  public static final int pinyin_intro=0x7f120457;

  public static final int pinyin_practice=0x7f120458;

  public static final int pinyin_structure=0x7f120459;

  public static final int pinyin_structure_desc=0x7f12045a;

  public static final int pinyin_system_intro=0x7f12045b;

  public static final int pinyin_table=0x7f12045c;

  public static final int pinyin_tones=0x7f12045d;

  public static final int play_all=0x7f12045e;

  public static final int playback_failed_check_network=0x7f12045f;

  public static final int playing=0x7f120460;

  public static final int playlist=0x7f120461;

  public static final int please_agree_protocol=0x7f120462;

  public static final int please_allow=0x7f120463;

  public static final int please_choose_reason=0x7f120464;

  public static final int poor_learning_experience=0x7f120465;

  public static final int popular=0x7f120466;

  public static final int popular_videos=0x7f120467;

  public static final int practice=0x7f120468;

  public static final int practice_accuracy=0x7f120469;

  public static final int premium=0x7f12046a;

  public static final int prepare_for_travel=0x7f12046b;

  public static final int press_and_speak=0x7f12046c;

  public static final int privacy_policy=0x7f12046d;

  public static final int privacy_policy_str=0x7f12046e;

  public static final int privacy_text=0x7f12046f;

  public static final int problem_details=0x7f120470;

  public static final int process=0x7f120471;

  public static final int proficiency=0x7f120472;

  public static final int profile=0x7f120473;

  public static final int progress=0x7f120474;

  public static final int pron_correct_feature=0x7f120476;

  public static final int pron_excellent_keep_it_up=0x7f120477;

  public static final int pron_model_description=0x7f120478;

  public static final int pron_not_standard=0x7f120479;

  public static final int pron_of_placeholder=0x7f12047a;

  public static final int pronunciation=0x7f12047b;

  public static final int pronunciation_correct=0x7f12047c;

  public static final int pronunciation_correct_count_over=0x7f12047d;

  public static final int pronunciation_score=0x7f12047e;

  public static final int purchase_vip_hint=0x7f1204cb;

  public static final int purchased_user_count_info=0x7f1204cc;

  public static final int qq=0x7f1204cd;

  public static final int questionnaire=0x7f1204cf;

  public static final int quit_now=0x7f1204d0;

  public static final int ranking=0x7f1204d1;

  public static final int ranking_rule=0x7f1204d2;

  public static final int re_enter=0x7f1204d3;

  public static final int reached_max_level=0x7f1204d4;

  public static final int read=0x7f1204d5;

  public static final int read_new_keypoints=0x7f1204d6;

  public static final int read_picture_recognize_word=0x7f1204d7;

  public static final int reading=0x7f1204d8;

  public static final int reading_progress=0x7f1204d9;

  public static final int reading_records=0x7f1204da;

  public static final int reading_words_list=0x7f1204db;

  public static final int ready_for_chinese_world=0x7f1204dc;

  public static final int real_life_situations=0x7f1204dd;

  public static final int receive_code_problem=0x7f1204de;

  public static final int recently=0x7f1204df;

  public static final int recently_learned=0x7f1204e0;

  public static final int recognizing=0x7f1204e1;

  public static final int recommended_videos=0x7f1204e2;

  public static final int recording_failed_retry=0x7f1204e3;

  public static final int reference_answer=0x7f1204e4;

  public static final int referral_reward_claim_title=0x7f1204e5;

  public static final int referral_reward_task_prompt=0x7f1204e6;

  public static final int regain_code=0x7f1204e7;

  public static final int reinforcement_exercises=0x7f1204e8;

  public static final int remind=0x7f1204e9;

  public static final int remind_event_desc=0x7f1204ea;

  public static final int remind_event_title=0x7f1204eb;

  public static final int remind_later=0x7f1204ec;

  public static final int remind_me=0x7f1204ed;

  public static final int remind_me_everyday=0x7f1204ee;

  public static final int remind_time=0x7f1204ef;

  public static final int reminders=0x7f1204f0;

  public static final int remove_must_keep_one=0x7f1204f1;

  public static final int renew_now=0x7f1204f2;

  public static final int renew_to_unlock_perks=0x7f1204f3;

  public static final int renewal_offer=0x7f1204f4;

  public static final int repeat=0x7f1204f5;

  public static final int repeat_aloud=0x7f1204f6;

  public static final int repeat_sentence=0x7f1204f7;

  public static final int reply_tips=0x7f1204f8;

  public static final int req_album_permission_desc=0x7f1204f9;

  public static final int req_camera_permission_desc=0x7f1204fa;

  public static final int req_microphone_permission_desc=0x7f1204fb;

  public static final int request_data_fail_retry=0x7f1204fc;

  public static final int request_fail_retry=0x7f1204fd;

  public static final int retry_again=0x7f120500;

  public static final int return_one_energy=0x7f120501;

  public static final int review=0x7f120502;

  public static final int review_word=0x7f120503;

  public static final int reviewed_vocabulary=0x7f120504;

  public static final int right_now=0x7f120505;

  public static final int right_rate=0x7f120506;

  public static final int rights=0x7f120507;

  public static final int role=0x7f120508;

  public static final int satisfied=0x7f120509;

  public static final int saturday=0x7f12050a;

  public static final int saturday_short=0x7f12050b;

  public static final int save=0x7f12050c;

  public static final int save_fail=0x7f12050d;

  public static final int save_suc=0x7f12050e;

  public static final int say_it_later=0x7f12050f;

  public static final int scan_qr_download_chinesia=0x7f120510;

  public static final int scenario_introduction=0x7f120511;

  public static final int scenario_replay=0x7f120512;

  public static final int scenario_replay_desc=0x7f120513;

  public static final int scene=0x7f120514;

  public static final int scene_course1_desc=0x7f120515;

  public static final int scene_course2_desc=0x7f120516;

  public static final int scene_course3_desc=0x7f120517;

  public static final int scene_course4_desc=0x7f120518;

  public static final int scene_course4_down_desc=0x7f120519;

  public static final int scene_dialogue=0x7f12051a;

  public static final int score=0x7f12051b;

  public static final int search_and_add_widget=0x7f12051c;

  public static final int search_country_or_code=0x7f12051d;

  public static final int search_engine=0x7f12051e;

  public static final int search_words_hint=0x7f120523;

  public static final int second_tone=0x7f120527;

  public static final int second_tone_desc=0x7f120528;

  public static final int secret_study_thousand=0x7f120529;

  public static final int select_all=0x7f12052a;

  public static final int select_correct_answer=0x7f12052b;

  public static final int select_correct_audio=0x7f12052c;

  public static final int select_correct_tone=0x7f12052d;

  public static final int select_days=0x7f12052e;

  public static final int select_from_album=0x7f12052f;

  public static final int select_this_course=0x7f120534;

  public static final int select_time=0x7f120535;

  public static final int select_words_to_learn=0x7f120536;

  public static final int select_your_birthday=0x7f120537;

  public static final int select_your_language=0x7f120538;

  public static final int selections=0x7f120539;

  public static final int send=0x7f12053a;

  public static final int send_code=0x7f12053b;

  public static final int send_suc=0x7f12053c;

  public static final int send_verification_code_email=0x7f12053d;

  public static final int sending=0x7f12053e;

  public static final int sentence_pattern=0x7f12053f;

  public static final int sentence_patterns=0x7f120540;

  public static final int sentences=0x7f120541;

  public static final int sentences_learned=0x7f120542;

  public static final int set_up=0x7f120543;

  public static final int set_up_reminders=0x7f120544;

  public static final int setting_network=0x7f120545;

  public static final int settings=0x7f120546;

  public static final int seven_days_free_trial=0x7f120547;

  public static final int share=0x7f120548;

  public static final int share_after_wakeup=0x7f120549;

  public static final int share_fail_retry=0x7f12054a;

  public static final int share_my_reading=0x7f12054b;

  public static final int share_report=0x7f12054c;

  public static final int share_to=0x7f12054d;

  public static final int short_survey_help=0x7f12054e;

  public static final int single_book_loop_play=0x7f120551;

  public static final int skip=0x7f120552;

  public static final int skip_new_level=0x7f120553;

  public static final int skip_to_the_reading=0x7f120554;

  public static final int skip_to_the_video=0x7f120555;

  public static final int skip_to_the_vocabulary=0x7f120556;

  public static final int skip_unit_confirm=0x7f120557;

  public static final int slow_playback=0x7f120558;

  public static final int slow_speed=0x7f120559;

  public static final int sm_ym_tone=0x7f12055a;

  public static final int soft_marking=0x7f12055b;

  public static final int soft_voice=0x7f12055c;

  public static final int soft_voice_desc=0x7f12055d;

  public static final int sorry=0x7f12055e;

  public static final int spark_activation=0x7f12055f;

  public static final int spark_sleeping=0x7f120560;

  public static final int spark_sprint=0x7f120561;

  public static final int speak=0x7f120562;

  public static final int speak_module=0x7f120563;

  public static final int speak_tab=0x7f120564;

  public static final int speaking_practice=0x7f120565;

  public static final int special_day=0x7f120566;

  public static final int speech_score_rank_infos=0x7f120567;

  public static final int speed_adj=0x7f120568;

  public static final int spell_match=0x7f120569;

  public static final int stamina_restore=0x7f12059a;

  public static final int standard_mandarin_accent=0x7f12059b;

  public static final int start=0x7f12059c;

  public static final int start_challenge=0x7f12059d;

  public static final int start_course=0x7f12059e;

  public static final int start_dialogue=0x7f12059f;

  public static final int start_experience=0x7f1205a0;

  public static final int start_exploring=0x7f1205a1;

  public static final int start_first_lesson=0x7f1205a2;

  public static final int start_learn=0x7f1205a3;

  public static final int start_mini_lesson=0x7f1205a4;

  public static final int start_practice=0x7f1205a5;

  public static final int start_reading=0x7f1205a6;

  public static final int start_study=0x7f1205a7;

  public static final int start_with_basics=0x7f1205a8;

  public static final int statistics=0x7f1205a9;

  public static final int stay=0x7f1205ab;

  public static final int stay_lesson_almost_done=0x7f1205ac;

  public static final int step1_enter_my_page=0x7f1205ad;

  public static final int step2_click_setting=0x7f1205ae;

  public static final int step3_choose_back_vocab=0x7f1205af;

  public static final int streak_auto_protect_desc=0x7f1205b0;

  public static final int streak_guard_rule_1=0x7f1205b1;

  public static final int streak_guard_rule_2=0x7f1205b2;

  public static final int streak_protection=0x7f1205b3;

  public static final int streak_protection_3x_month=0x7f1205b4;

  public static final int streak_reminder=0x7f1205b5;

  public static final int streak_rule_1=0x7f1205b6;

  public static final int streak_rule_2=0x7f1205b7;

  public static final int study_abroad_exams=0x7f1205b8;

  public static final int study_days=0x7f1205b9;

  public static final int study_minutes_every_day=0x7f1205ba;

  public static final int study_now=0x7f1205bb;

  public static final int study_progress=0x7f1205bc;

  public static final int study_record=0x7f1205bd;

  public static final int study_reminder_description=0x7f1205be;

  public static final int study_report=0x7f1205bf;

  public static final int study_rule=0x7f1205c0;

  public static final int study_target=0x7f1205c1;

  public static final int study_time=0x7f1205c2;

  public static final int study_time_expired=0x7f1205c3;

  public static final int study_video_guide_step1=0x7f1205c4;

  public static final int study_video_guide_step2=0x7f1205c5;

  public static final int study_video_guide_step3=0x7f1205c6;

  public static final int study_video_guide_step4=0x7f1205c7;

  public static final int subject_error=0x7f1205c8;

  public static final int subject_verb_object=0x7f1205c9;

  public static final int submit=0x7f1205ca;

  public static final int subscribe=0x7f1205cb;

  public static final int subscribe_now=0x7f1205cc;

  public static final int subscribe_policy=0x7f1205cd;

  public static final int subscribe_policy_desc=0x7f1205ce;

  public static final int subscribe_vip_get_unlimited_energy=0x7f1205cf;

  public static final int subscribe_vip_unlimited_chat=0x7f1205d0;

  public static final int subscribe_vip_unlock_grammar=0x7f1205d1;

  public static final int subscription_fail=0x7f1205d2;

  public static final int suggestion_feedback=0x7f1205d3;

  public static final int suitable=0x7f1205d4;

  public static final int sunday=0x7f1205d5;

  public static final int sunday_short=0x7f1205d6;

  public static final int supplemental_vocabulary=0x7f1205da;

  public static final int support_chinesia=0x7f1205db;

  public static final int sure=0x7f1205dc;

  public static final int sure_giveup_challenge=0x7f1205dd;

  public static final int sure_to_study_reading=0x7f1205de;

  public static final int sure_to_study_vocabulary=0x7f1205df;

  public static final int surprise_deal=0x7f1205e0;

  public static final int surprise_deal_discount_desc=0x7f1205e1;

  public static final int switch_learn_level=0x7f1205e2;

  public static final int switch_suc=0x7f1205e3;

  public static final int take=0x7f1205e4;

  public static final int take_a_photo=0x7f1205e5;

  public static final int talk_with_people=0x7f1205e6;

  public static final int tap_anywhere_move_on=0x7f1205e7;

  public static final int tap_audio_button_above=0x7f1205e8;

  public static final int tap_to_play_pron_tutorial=0x7f1205e9;

  public static final int tap_widgets_or_cards=0x7f1205ea;

  public static final int target=0x7f1205eb;

  public static final int task=0x7f1205ec;

  public static final int team_introduction=0x7f1205ed;

  public static final int tell_us=0x7f1205ee;

  public static final int tell_us_to_help_more_learners_find_chinesia=0x7f1205ef;

  public static final int terms_of_service=0x7f1205f0;

  public static final int test=0x7f1205f1;

  public static final int test_desc=0x7f1205f2;

  public static final int thank_you_your_feedback=0x7f1205f6;

  public static final int thanks_for_feedback=0x7f1205f7;

  public static final int think_again=0x7f1205f8;

  public static final int third_tone=0x7f1205f9;

  public static final int third_tone_desc=0x7f1205fa;

  public static final int three_dot=0x7f1205fb;

  public static final int thursday=0x7f1205fc;

  public static final int thursday_short=0x7f1205fd;

  public static final int tiktok=0x7f1205fe;

  public static final int to_know_tone=0x7f1205ff;

  public static final int to_know_tone_desc=0x7f120600;

  public static final int to_test_my_friend=0x7f120601;

  public static final int today=0x7f120602;

  public static final int today_recommended=0x7f120603;

  public static final int today_usage=0x7f120604;

  public static final int tone=0x7f120605;

  public static final int tone_diff_meaning_diff=0x7f120606;

  public static final int tones_the_melody_of_pinyin=0x7f120607;

  public static final int topic=0x7f120608;

  public static final int topic_score=0x7f120609;

  public static final int total_study_word=0x7f12060a;

  public static final int total_time=0x7f12060b;

  public static final int total_xp=0x7f12060c;

  public static final int touch_feedback=0x7f12060d;

  public static final int translate_setting=0x7f12060e;

  public static final int translate_setting_desc=0x7f12060f;

  public static final int translation_error=0x7f120610;

  public static final int travel_plan_next_trip=0x7f120611;

  public static final int travel_plan_order_and_directions=0x7f120612;

  public static final int travel_plan_use_chinese_right_away=0x7f120613;

  public static final int trial_ending_soon_reminder=0x7f120614;

  public static final int try_again=0x7f120615;

  public static final int try_again_later=0x7f120616;

  public static final int try_seven_days_for_free=0x7f120617;

  public static final int try_to_complete_following_tasks_during_dialogue=0x7f120618;

  public static final int tuesday=0x7f120619;

  public static final int tuesday_short=0x7f12061a;

  public static final int twitter=0x7f12061f;

  public static final int two_dot=0x7f120620;

  public static final int unbind_email=0x7f12062b;

  public static final int unbind_require_reverification=0x7f12062c;

  public static final int unbind_suc=0x7f12062d;

  public static final int unfinish=0x7f12062e;

  public static final int unit=0x7f12062f;

  public static final int unit_not_yet=0x7f120630;

  public static final int unknown_subject=0x7f120631;

  public static final int unlimited_energy=0x7f120632;

  public static final int unlimited_pronunciation_correct=0x7f120633;

  public static final int unlimited_time=0x7f120634;

  public static final int unlink=0x7f120635;

  public static final int unlock_after_video=0x7f120636;

  public static final int unlock_all_scene_course=0x7f120637;

  public static final int unlock_grammar_intensive=0x7f120638;

  public static final int unlock_grammar_knowledge=0x7f120639;

  public static final int unlock_membership_perks=0x7f12063a;

  public static final int unlock_now=0x7f12063b;

  public static final int unlock_practical_courses=0x7f12063c;

  public static final int unlock_pron_correction=0x7f12063d;

  public static final int unlock_unlimited_energy=0x7f12063e;

  public static final int unsure=0x7f12063f;

  public static final int unused_lesson_vocabulary=0x7f120640;

  public static final int up_grade=0x7f120641;

  public static final int update_now=0x7f120642;

  public static final int upgrade_basic_course=0x7f120643;

  public static final int upgrade_basic_keep_data=0x7f120644;

  public static final int upgrade_suc=0x7f120645;

  public static final int upload_log=0x7f120646;

  public static final int usage=0x7f120647;

  public static final int usage_time=0x7f120648;

  public static final int user=0x7f12064a;

  public static final int user_protocol=0x7f12064b;

  public static final int user_protocol_and_privacy=0x7f12064c;

  public static final int user_protocol_str=0x7f12064d;

  public static final int username=0x7f12064e;

  public static final int valid_until=0x7f12064f;

  public static final int verifyCode=0x7f120650;

  public static final int video=0x7f120651;

  public static final int video_end_do_exercise=0x7f120652;

  public static final int video_issue=0x7f120653;

  public static final int video_learning=0x7f120654;

  public static final int video_watching=0x7f120655;

  public static final int view=0x7f120656;

  public static final int view_all=0x7f120657;

  public static final int view_all_benefits=0x7f120658;

  public static final int view_answer=0x7f120659;

  public static final int view_cards_profile=0x7f12065a;

  public static final int view_details=0x7f12065b;

  public static final int view_more=0x7f12065c;

  public static final int view_node_ip_cici=0x7f12065d;

  public static final int view_report=0x7f12065e;

  public static final int view_result=0x7f12065f;

  public static final int view_widget_setup_steps=0x7f120660;

  public static final int viewing_history=0x7f120661;

  public static final int vip=0x7f120662;

  public static final int vip_enjoy_no_limit_energy=0x7f120663;

  public static final int vip_improve_learning=0x7f120664;

  public static final int vip_member=0x7f120665;

  public static final int vip_privilege=0x7f120666;

  public static final int vip_reward_act_tip=0x7f120667;

  public static final int vip_speed_enable=0x7f120668;

  public static final int vip_subscription=0x7f120669;

  public static final int vip_unlimited_conversations=0x7f12066a;

  public static final int vip_unlock_all_courses=0x7f12066b;

  public static final int vip_unlock_courses=0x7f12066c;

  public static final int vip_xp_multiplier=0x7f12066d;

  public static final int vocab_course_based_hsk2=0x7f12066e;

  public static final int vocabulary=0x7f12066f;

  public static final int vocabulary_course=0x7f120670;

  public static final int vocabulary_score=0x7f120671;

  public static final int voice_speed=0x7f120672;

  public static final int wait_seconds_to_study=0x7f120673;

  public static final int warm_prompt=0x7f120674;

  public static final int watch_again=0x7f120675;

  public static final int watch_then_practice=0x7f120676;

  public static final int watch_video_answer_questions=0x7f120677;

  public static final int watched_finish=0x7f120678;

  public static final int wechat=0x7f120679;

  public static final int wechat_pay=0x7f12067a;

  public static final int wechat_timeline=0x7f12067b;

  public static final int wednesday=0x7f12067c;

  public static final int wednesday_short=0x7f12067d;

  public static final int weekly_exp_rank_rule=0x7f12067e;

  public static final int weekly_exp_stat=0x7f12067f;

  public static final int weekly_xp=0x7f120680;

  public static final int welcom_enter_app=0x7f120681;

  public static final int what_i_said=0x7f120682;

  public static final int what_is_chinese=0x7f120683;

  public static final int what_is_energy=0x7f120684;

  public static final int what_is_mandarin_accent=0x7f120685;

  public static final int what_is_pinyin=0x7f120686;

  public static final int when_you_like_to_learn=0x7f120687;

  public static final int which_skill_to_improve=0x7f120688;

  public static final int why_learn_chinese=0x7f120689;

  public static final int widget_step_one=0x7f12068a;

  public static final int widget_step_three=0x7f12068b;

  public static final int widget_step_two=0x7f12068c;

  public static final int will_learn=0x7f12068d;

  public static final int will_master=0x7f12068e;

  public static final int word_choose_img=0x7f12068f;

  public static final int word_choose_optoin=0x7f120690;

  public static final int word_collocation=0x7f120691;

  public static final int word_leaderboard=0x7f120692;

  public static final int word_ma_with_pinyin=0x7f120693;

  public static final int word_mean=0x7f120694;

  public static final int word_package_list=0x7f120695;

  public static final int words=0x7f120696;

  public static final int words_learned=0x7f120697;

  public static final int words_lower_case=0x7f120698;

  public static final int words_mastered=0x7f120699;

  public static final int wow_amazing_job=0x7f12069a;

  public static final int wow_you_are_great=0x7f12069b;

  public static final int write_follow_the_stroke=0x7f12069c;

  public static final int write_with_copybook=0x7f12069d;

  public static final int writing_demonstration=0x7f12069e;

  public static final int x_words=0x7f12069f;

  public static final int xiaohongshu=0x7f1206a0;

  public static final int xp_needed_for_title=0x7f1206a1;

  public static final int xp_to_level_up=0x7f1206a2;

  public static final int xp_to_next_level=0x7f1206a3;

  public static final int yes=0x7f1206aa;

  public static final int you=0x7f1206ab;

  public static final int you_can_master=0x7f1206ac;

  public static final int you_can_say=0x7f1206ad;

  public static final int youtube=0x7f1206ae;

  public static final int zh_translation_not_supported=0x7f1206af;

  private string() {
  }
    }
}
