/*
 * Maps drawable names to fixed int ids, held as public static final int fields on a final class
 * that has no methods. Most fields carry a literal value in their declaration, and the rest are
 * blank finals that get their values in the static initializer at the end. That initializer runs
 * once, when the class is initialized. Nothing is computed at run time: a caller reads a field by
 * name and gets its number.
 */
package oms.mmc.fortunetelling.fate.elrevan2014.library;

/**
 * Final and made only of static fields, so it cannot be subclassed and holds no instance state.
 * Each member is read as R$drawable.name. A field with a literal initializer is a compile-time
 * constant, so javac copies its number into every class that reads it. A change to such a value
 * here only reaches a caller once that caller is recompiled.
 */
public final class R$drawable {
  /**
   * The abc_ names take consecutive ids from 2130837504 to 2130837562: 59 fields on 59 lines, each
   * one greater than the line above. So the entry n lines below this one holds 2130837504 + n. For
   * example, abc_edit_text_material is 18 lines down and holds 2130837504 + 18 = 2130837522.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
  public static final int abc_btn_borderless_material = 2130837505;
  public static final int abc_btn_check_material = 2130837506;
  public static final int abc_btn_check_to_on_mtrl_000 = 2130837507;
  public static final int abc_btn_check_to_on_mtrl_015 = 2130837508;
  public static final int abc_btn_default_mtrl_shape = 2130837509;
  public static final int abc_btn_radio_material = 2130837510;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2130837511;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2130837512;
  public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837513;
  public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837514;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
  public static final int abc_cab_background_internal_bg = 2130837517;
  public static final int abc_cab_background_top_material = 2130837518;
  public static final int abc_cab_background_top_mtrl_alpha = 2130837519;
  public static final int abc_dialog_material_background_dark = 2130837520;
  public static final int abc_dialog_material_background_light = 2130837521;
  public static final int abc_edit_text_material = 2130837522;
  public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837523;
  public static final int abc_ic_clear_mtrl_alpha = 2130837524;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837525;
  public static final int abc_ic_go_search_api_mtrl_alpha = 2130837526;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2130837528;
  public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837531;
  public static final int abc_ic_menu_share_mtrl_alpha = 2130837532;
  public static final int abc_ic_search_api_mtrl_alpha = 2130837533;
  public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837534;
  public static final int abc_item_background_holo_dark = 2130837535;
  public static final int abc_item_background_holo_light = 2130837536;
  public static final int abc_list_divider_mtrl_alpha = 2130837537;
  public static final int abc_list_focused_holo = 2130837538;
  public static final int abc_list_longpressed_holo = 2130837539;
  public static final int abc_list_pressed_holo_dark = 2130837540;
  public static final int abc_list_pressed_holo_light = 2130837541;
  public static final int abc_list_selector_background_transition_holo_dark = 2130837542;
  public static final int abc_list_selector_background_transition_holo_light = 2130837543;
  public static final int abc_list_selector_disabled_holo_dark = 2130837544;
  public static final int abc_list_selector_disabled_holo_light = 2130837545;
  public static final int abc_list_selector_holo_dark = 2130837546;
  public static final int abc_list_selector_holo_light = 2130837547;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837548;
  public static final int abc_popup_background_mtrl_mult = 2130837549;
  public static final int abc_ratingbar_full_material = 2130837550;
  public static final int abc_spinner_mtrl_am_alpha = 2130837551;
  public static final int abc_spinner_textfield_background_material = 2130837552;
  public static final int abc_switch_thumb_material = 2130837553;
  public static final int abc_switch_track_mtrl_alpha = 2130837554;
  public static final int abc_tab_indicator_material = 2130837555;
  public static final int abc_tab_indicator_mtrl_alpha = 2130837556;
  public static final int abc_text_cursor_mtrl_alpha = 2130837557;
  public static final int abc_textfield_activated_mtrl_alpha = 2130837558;
  public static final int abc_textfield_default_mtrl_alpha = 2130837559;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2130837560;
  public static final int abc_textfield_search_default_mtrl_alpha = 2130837561;
  public static final int abc_textfield_search_material = 2130837562;
  /**
   * Here the numbering jumps from 2130837562 to 2130837603, and the next field jumps again to
   * 2130837962. Ids are therefore not dense, and no id can be worked out from a field's place in
   * the file; read each one by its name.
   */
  public static final int ic_launcher = 2130837603;
  public static final int notification_template_icon_bg = 2130837962;
  /**
   * The oms_mmc_ fields resume the low numbering at 2130837634 and run one id per field to
   * 2130837681 on oms_mmc_wxpay_icon. The exception is oms_mmc_transparent, whose value comes from
   * the static initializer instead.
   */
  public static final int oms_mmc_alipay_icon = 2130837634;
  public static final int oms_mmc_close_img = 2130837635;
  public static final int oms_mmc_inland_item_bg = 2130837636;
  public static final int oms_mmc_inland_item_bg_info = 2130837637;
  public static final int oms_mmc_inland_item_bg_pre = 2130837638;
  public static final int oms_mmc_inland_pay_bg = 2130837639;
  public static final int oms_mmc_inland_right_icon = 2130837640;
  /**
   * Listed above oms_mmc_layoug_bg yet holds the higher id, 2130837642 against 2130837641. Moving
   * lines never changes a value, so when entries are reordered each name must keep its own number.
   */
  public static final int oms_mmc_layout_bg2 = 2130837642;
  public static final int oms_mmc_layoug_bg = 2130837641;
  public static final int oms_mmc_lingji_btn_cancel = 2130837643;
  public static final int oms_mmc_lingji_button_hua = 2130837644;
  public static final int oms_mmc_lingji_button_hua_nor = 2130837645;
  public static final int oms_mmc_lingji_button_hua_sel = 2130837646;
  public static final int oms_mmc_lingji_checkbox = 2130837647;
  public static final int oms_mmc_lingji_checkbox_nor = 2130837648;
  public static final int oms_mmc_lingji_checkbox_sel = 2130837649;
  public static final int oms_mmc_mmpay_icon = 2130837650;
  public static final int oms_mmc_money_icon = 2130837651;
  /**
   * The gprs and wifi groups each pair an _anim entry with numbered _icon entries. For gprs, the
   * anim is 2130837652, the plain icon 2130837653, and icon1 to icon6 are 2130837654 to
   * 2130837659. Wifi follows the same scheme from 2130837662 to 2130837667, with icon1 to icon4.
   */
  public static final int oms_mmc_network_gprs_anim = 2130837652;
  public static final int oms_mmc_network_gprs_icon = 2130837653;
  public static final int oms_mmc_network_gprs_icon1 = 2130837654;
  public static final int oms_mmc_network_gprs_icon2 = 2130837655;
  public static final int oms_mmc_network_gprs_icon3 = 2130837656;
  public static final int oms_mmc_network_gprs_icon4 = 2130837657;
  public static final int oms_mmc_network_gprs_icon5 = 2130837658;
  public static final int oms_mmc_network_gprs_icon6 = 2130837659;
  public static final int oms_mmc_network_toggle = 2130837660;
  public static final int oms_mmc_network_toggle_pre = 2130837661;
  public static final int oms_mmc_network_wifi_anim = 2130837662;
  public static final int oms_mmc_network_wifi_icon = 2130837663;
  public static final int oms_mmc_network_wifi_icon1 = 2130837664;
  public static final int oms_mmc_network_wifi_icon2 = 2130837665;
  public static final int oms_mmc_network_wifi_icon3 = 2130837666;
  public static final int oms_mmc_network_wifi_icon4 = 2130837667;
  public static final int oms_mmc_pay_bg = 2130837668;
  public static final int oms_mmc_pay_bg_top = 2130837669;
  public static final int oms_mmc_pay_bottom = 2130837670;
  public static final int oms_mmc_pay_lock = 2130837671;
  public static final int oms_mmc_pay_unlock = 2130837672;
  public static final int oms_mmc_progressbar_bg = 2130837673;
  public static final int oms_mmc_pull_refresh_down = 2130837674;
  public static final int oms_mmc_pull_refresh_up = 2130837675;
  public static final int oms_mmc_push_icon = 2130837676;
  public static final int oms_mmc_push_web_progressbar_bg = 2130837677;
  /**
   * A blank final, with no value in its declaration. Java requires the static block to assign it
   * exactly once. It cannot serve as a switch case label, and its value is read from this class
   * when the class loads rather than copied into callers. Its number, 2130837963, sits with the
   * high ids, not inside the oms_mmc_ run around it.
   */
  public static final int oms_mmc_transparent;
  public static final int oms_mmc_unionpay = 2130837678;
  public static final int oms_mmc_wheel_bg = 2130837679;
  public static final int oms_mmc_wheel_val = 2130837680;
  public static final int oms_mmc_wxpay_icon = 2130837681;
  /**
   * red_dot at 2130837684 and the umeng_ fields from 2130837687 to 2130837721 continue the
   * ascending low numbering, which the oms_mmc_ run left at 2130837681. That is 35 umeng_ fields
   * on 35 consecutive ids.
   */
  public static final int red_dot = 2130837684;
  public static final int umeng_common_gradient_green = 2130837687;
  public static final int umeng_common_gradient_orange = 2130837688;
  public static final int umeng_common_gradient_red = 2130837689;
  public static final int umeng_fb_action_replay = 2130837690;
  public static final int umeng_fb_arrow_right = 2130837691;
  public static final int umeng_fb_audio_dialog_cancel = 2130837692;
  public static final int umeng_fb_audio_dialog_content = 2130837693;
  public static final int umeng_fb_audio_play_01 = 2130837694;
  public static final int umeng_fb_audio_play_02 = 2130837695;
  public static final int umeng_fb_audio_play_03 = 2130837696;
  public static final int umeng_fb_audio_play_bg = 2130837697;
  public static final int umeng_fb_keyboard = 2130837698;
  public static final int umeng_fb_plus = 2130837699;
  public static final int umeng_fb_record = 2130837700;
  /**
   * The update checkbox entries come as an off trio and an on trio, each of focused, plain and
   * pressed, numbered 2130837701 to 2130837706 in that order. The button and dialog entries after
   * them keep the same step of one per line through 2130837721.
   */
  public static final int umeng_update_btn_check_off_focused_holo_light = 2130837701;
  public static final int umeng_update_btn_check_off_holo_light = 2130837702;
  public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837703;
  public static final int umeng_update_btn_check_on_focused_holo_light = 2130837704;
  public static final int umeng_update_btn_check_on_holo_light = 2130837705;
  public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837706;
  public static final int umeng_update_button_cancel_bg_focused = 2130837707;
  public static final int umeng_update_button_cancel_bg_normal = 2130837708;
  public static final int umeng_update_button_cancel_bg_selector = 2130837709;
  public static final int umeng_update_button_cancel_bg_tap = 2130837710;
  public static final int umeng_update_button_check_selector = 2130837711;
  public static final int umeng_update_button_close_bg_selector = 2130837712;
  public static final int umeng_update_button_ok_bg_focused = 2130837713;
  public static final int umeng_update_button_ok_bg_normal = 2130837714;
  public static final int umeng_update_button_ok_bg_selector = 2130837715;
  public static final int umeng_update_button_ok_bg_tap = 2130837716;
  public static final int umeng_update_close_bg_normal = 2130837717;
  public static final int umeng_update_close_bg_tap = 2130837718;
  public static final int umeng_update_dialog_bg = 2130837719;
  public static final int umeng_update_title_bg = 2130837720;
  public static final int umeng_update_wifi_disable = 2130837721;
  /**
   * The video_ fields cover 2130837722 to 2130837733 with no gap. The four video_player_ fields
   * below are blank finals, and their static-block values, 2130837729 to 2130837732, fill the
   * space between video_listview_img (2130837728) and video_start (2130837733).
   */
  public static final int video_activity_seekbar_icon = 2130837722;
  public static final int video_activity_seekbar_style = 2130837723;
  public static final int video_activity_webview_bg = 2130837724;
  public static final int video_activity_webview_bg2 = 2130837725;
  public static final int video_activity_webview_play_btn = 2130837726;
  public static final int video_list_item_bg = 2130837727;
  public static final int video_listview_img = 2130837728;
  /**
   * A blank final, so any code that uses it gets whatever number the static block assigns when the
   * class is initialized, not a number fixed into that code when it was compiled.
   */
  public static final int video_player_fullscreen;
  public static final int video_player_pause;
  public static final int video_player_play;
  public static final int video_player_shrinkscreen;
  public static final int video_start = 2130837733;
  /**
   * elrevan_dashi_title_bg takes 2130837964, one above oms_mmc_transparent's 2130837963. The
   * elrevan_kaiyun_ fields below drop back to 2130837734 through 2130837737, straight after
   * video_start. The elrevan_main_ and elrevan_menu_ fields then jump up again to 2130837965
   * through 2130837978.
   */
  public static final int elrevan_dashi_title_bg = 2130837964;
  public static final int elrevan_kaiyun_video_delete_btn_bg = 2130837734;
  public static final int elrevan_kaiyun_video_manager_btn = 2130837735;
  public static final int elrevan_kaiyun_video_manager_sel_normal = 2130837736;
  public static final int elrevan_kaiyun_video_manager_sel_selected = 2130837737;
  public static final int elrevan_main_bg_liunain = 2130837965;
  public static final int elrevan_main_bg_mingpan_fenxi = 2130837966;
  public static final int elrevan_main_bg_mingpan_kan = 2130837967;
  public static final int elrevan_main_bg_shop = 2130837968;
  public static final int elrevan_main_bg_xuetang = 2130837969;
  public static final int elrevan_main_caiyun_drawable = 2130837970;
  public static final int elrevan_main_fuqi_drawable = 2130837971;
  public static final int elrevan_main_item_bg = 2130837972;
  public static final int elrevan_main_jiankan_drawable = 2130837973;
  public static final int elrevan_main_name_drawable = 2130837974;
  public static final int elrevan_main_shiyue_drawable = 2130837975;
  public static final int elrevan_menu_dashi_nor = 2130837976;
  public static final int elrevan_menu_item_bg_nor = 2130837977;
  public static final int elrevan_menu_item_bg_sel = 2130837978;
  /**
   * From this field on, the low ids climb by one from 2130837738 to 2130837961, with literal and
   * static-block fields interleaved. A scattered few of the elrevan_plug_ names draw instead from
   * the high run, which ends at 2130837989.
   */
  public static final int elrevan_pay_content_lock_bg = 2130837738;
  /**
   * A blank final that the static block sets to 2130837739. This keeps the low run unbroken
   * between 2130837738 above and 2130837740 below.
   */
  public static final int elrevan_plug_acitonbar_back;
  public static final int elrevan_plug_actionbar_tab_bg = 2130837740;
  public static final int elrevan_plug_add_tianpan_bg = 2130837741;
  public static final int elrevan_plug_article_yuan = 2130837742;
  /**
   * These five bg/btn entries take 2130837979 to 2130837983 from the high run, and the low run
   * passes over them. elrevan_plug_article_yuan above is 2130837742 and elrevan_plug_bt_red_bg
   * below is 2130837743.
   */
  public static final int elrevan_plug_bg_btn_add_nor = 2130837979;
  public static final int elrevan_plug_bg_btn_add_sel = 2130837980;
  public static final int elrevan_plug_bg_btn_nor = 2130837981;
  public static final int elrevan_plug_bg_btn_sel = 2130837982;
  public static final int elrevan_plug_bg_gray = 2130837983;
  public static final int elrevan_plug_bt_red_bg = 2130837743;
  public static final int elrevan_plug_bt_red_nor = 2130837744;
  /**
   * A blank final that the static block sets to 2130837745, between elrevan_plug_bt_red_nor
   * (2130837744) and elrevan_plug_btn_check_off (2130837746).
   */
  public static final int elrevan_plug_bt_red_sel;
  public static final int elrevan_plug_btn_check_off = 2130837746;
  public static final int elrevan_plug_btn_check_on = 2130837747;
  public static final int elrevan_plug_camera_icon = 2130837748;
  public static final int elrevan_plug_checkbox = 2130837749;
  public static final int elrevan_plug_checkbox2 = 2130837750;
  public static final int elrevan_plug_checkbox_checked = 2130837751;
  public static final int elrevan_plug_checkbox_normal = 2130837752;
  public static final int elrevan_plug_close = 2130837753;
  public static final int elrevan_plug_daily_info_bg = 2130837754;
  public static final int elrevan_plug_dashi_title_bg = 2130837755;
  /**
   * The ten day_item_*_icon fields are blank finals, numbered 2130837756 to 2130837765 in
   * declaration order. Each needs exactly one matching assignment in the static block, or
   * compilation fails.
   */
  public static final int elrevan_plug_day_item_caiyun_icon;
  public static final int elrevan_plug_day_item_color_icon;
  public static final int elrevan_plug_day_item_food_icon;
  public static final int elrevan_plug_day_item_hunyin_icon;
  public static final int elrevan_plug_day_item_ji_icon;
  public static final int elrevan_plug_day_item_jiankang_icon;
  public static final int elrevan_plug_day_item_number_icon;
  public static final int elrevan_plug_day_item_shiye_icon;
  public static final int elrevan_plug_day_item_yi_icon;
  public static final int elrevan_plug_day_item_zonghe_icon;
  /**
   * The progress entries resume literal numbering at 2130837766, directly after the last day_item
   * icon's 2130837765.
   */
  public static final int elrevan_plug_day_progress = 2130837766;
  public static final int elrevan_plug_day_progress_nor = 2130837767;
  public static final int elrevan_plug_day_progressbar_bg = 2130837768;
  public static final int elrevan_plug_day_sunrise;
  /**
   * The five xingxiang fields, suffixed 0 to 4, are set in the static block to 2130837770 to
   * 2130837774. The shown values equal 2130837770 plus the suffix, so xingxiang_3 is 2130837773.
   */
  public static final int elrevan_plug_day_xingxiang_0;
  public static final int elrevan_plug_day_xingxiang_1;
  public static final int elrevan_plug_day_xingxiang_2;
  public static final int elrevan_plug_day_xingxiang_3;
  public static final int elrevan_plug_day_xingxiang_4;
  public static final int elrevan_plug_drawer = 2130837775;
  public static final int elrevan_plug_dropdown = 2130837776;
  public static final int elrevan_plug_edit_bg = 2130837777;
  public static final int elrevan_plug_edit_bg_time = 2130837778;
  /**
   * Blank finals set to 2130837779 and 2130837780. They sit between elrevan_plug_edit_bg_time
   * (2130837778) and elrevan_plug_font_add_user_font (2130837781).
   */
  public static final int elrevan_plug_famale_person_day;
  public static final int elrevan_plug_famale_person_list;
  public static final int elrevan_plug_font_add_user_font = 2130837781;
  /**
   * gudie_01 to gudie_04 are blank finals set to 2130837782 through 2130837785. gudie_bt and
   * guide_bt_bg follow with literal values 2130837786 and 2130837787.
   */
  public static final int elrevan_plug_gudie_01;
  public static final int elrevan_plug_gudie_02;
  public static final int elrevan_plug_gudie_03;
  public static final int elrevan_plug_gudie_04;
  public static final int elrevan_plug_gudie_bt = 2130837786;
  public static final int elrevan_plug_guide_bt_bg = 2130837787;
  public static final int elrevan_plug_hot = 2130837788;
  public static final int elrevan_plug_hui;
  public static final int elrevan_plug_ic_launcher;
  /**
   * Takes 2130837984 from the high run, while its neighbours stay low: elrevan_plug_ic_launcher is
   * 2130837790 and elrevan_plug_icon_huahua is 2130837791.
   */
  public static final int elrevan_plug_icon_font = 2130837984;
  public static final int elrevan_plug_icon_huahua = 2130837791;
  public static final int elrevan_plug_item_bg = 2130837792;
  /**
   * A blank final whose static value, 2130837985, is also a high id. The low run goes straight
   * from elrevan_plug_item_bg (2130837792) to elrevan_plug_lingji_dashi (2130837793).
   */
  public static final int elrevan_plug_left_bar;
  public static final int elrevan_plug_lingji_dashi = 2130837793;
  public static final int elrevan_plug_lingji_share_logo;
  public static final int elrevan_plug_lingji_share_logo_small;
  public static final int elrevan_plug_liunianpan = 2130837796;
  public static final int elrevan_plug_liunianpan_nor = 2130837797;
  public static final int elrevan_plug_liunianpan_sel = 2130837798;
  public static final int elrevan_plug_logo_pinpai = 2130837799;
  public static final int elrevan_plug_main_add_person = 2130837800;
  /**
   * The main_icon_ entries for dayyuncheng, kaiyun, life, liunian, mingpan and xuetang each come
   * as a plain, _nor and _sel trio on three consecutive ids. For example, kaiyun is 2130837805,
   * 2130837806 and 2130837807. The font and share entries take single ids inside the run.
   */
  public static final int elrevan_plug_main_icon_dayyuncheng = 2130837801;
  public static final int elrevan_plug_main_icon_dayyuncheng_nor = 2130837802;
  public static final int elrevan_plug_main_icon_dayyuncheng_sel = 2130837803;
  public static final int elrevan_plug_main_icon_font = 2130837804;
  public static final int elrevan_plug_main_icon_kaiyun = 2130837805;
  public static final int elrevan_plug_main_icon_kaiyun_nor = 2130837806;
  public static final int elrevan_plug_main_icon_kaiyun_sel = 2130837807;
  public static final int elrevan_plug_main_icon_life = 2130837808;
  public static final int elrevan_plug_main_icon_life_nor = 2130837809;
  public static final int elrevan_plug_main_icon_life_sel = 2130837810;
  public static final int elrevan_plug_main_icon_liunian = 2130837811;
  public static final int elrevan_plug_main_icon_liunian_nor = 2130837812;
  public static final int elrevan_plug_main_icon_liunian_sel = 2130837813;
  public static final int elrevan_plug_main_icon_mingpan = 2130837814;
  public static final int elrevan_plug_main_icon_mingpan_nor = 2130837815;
  public static final int elrevan_plug_main_icon_mingpan_sel = 2130837816;
  public static final int elrevan_plug_main_icon_share = 2130837817;
  public static final int elrevan_plug_main_icon_xuetang = 2130837818;
  public static final int elrevan_plug_main_icon_xuetang_nor = 2130837819;
  public static final int elrevan_plug_main_icon_xuetang_sel = 2130837820;
  public static final int elrevan_plug_main_jiantou = 2130837821;
  public static final int elrevan_plug_male = 2130837822;
  public static final int elrevan_plug_male_person_day;
  public static final int elrevan_plug_male_person_list;
  public static final int elrevan_plug_master_btn = 2130837825;
  public static final int elrevan_plug_master_btn_nor = 2130837826;
  public static final int elrevan_plug_master_btn_sel = 2130837827;
  public static final int elrevan_plug_master_logo = 2130837828;
  public static final int elrevan_plug_master_title_img = 2130837829;
  /**
   * Each menu_NN group from 00 to 11 holds six consecutive ids, in the order plain, _nor, _sel,
   * _small, _small_nor, _small_sel. The groups start at 2130837830 and advance by six, so menu_05
   * is 2130837830 + 5 × 6 = 2130837860 and its _small_sel is 2130837860 + 5 = 2130837865. In each
   * group the plain, _small and _small_sel fields are blank finals, and the other three are
   * literal constants.
   */
  public static final int elrevan_plug_menu_00;
  public static final int elrevan_plug_menu_00_nor = 2130837831;
  public static final int elrevan_plug_menu_00_sel = 2130837832;
  public static final int elrevan_plug_menu_00_small;
  public static final int elrevan_plug_menu_00_small_nor = 2130837834;
  public static final int elrevan_plug_menu_00_small_sel;
  public static final int elrevan_plug_menu_01;
  public static final int elrevan_plug_menu_01_nor = 2130837837;
  public static final int elrevan_plug_menu_01_sel = 2130837838;
  public static final int elrevan_plug_menu_01_small;
  public static final int elrevan_plug_menu_01_small_nor = 2130837840;
  public static final int elrevan_plug_menu_01_small_sel;
  public static final int elrevan_plug_menu_02;
  public static final int elrevan_plug_menu_02_nor = 2130837843;
  public static final int elrevan_plug_menu_02_sel = 2130837844;
  public static final int elrevan_plug_menu_02_small;
  public static final int elrevan_plug_menu_02_small_nor = 2130837846;
  public static final int elrevan_plug_menu_02_small_sel;
  public static final int elrevan_plug_menu_03;
  public static final int elrevan_plug_menu_03_nor = 2130837849;
  public static final int elrevan_plug_menu_03_sel = 2130837850;
  public static final int elrevan_plug_menu_03_small;
  public static final int elrevan_plug_menu_03_small_nor = 2130837852;
  public static final int elrevan_plug_menu_03_small_sel;
  public static final int elrevan_plug_menu_04;
  public static final int elrevan_plug_menu_04_nor = 2130837855;
  public static final int elrevan_plug_menu_04_sel = 2130837856;
  public static final int elrevan_plug_menu_04_small;
  public static final int elrevan_plug_menu_04_small_nor = 2130837858;
  public static final int elrevan_plug_menu_04_small_sel;
  public static final int elrevan_plug_menu_05;
  public static final int elrevan_plug_menu_05_nor = 2130837861;
  public static final int elrevan_plug_menu_05_sel = 2130837862;
  public static final int elrevan_plug_menu_05_small;
  public static final int elrevan_plug_menu_05_small_nor = 2130837864;
  public static final int elrevan_plug_menu_05_small_sel;
  public static final int elrevan_plug_menu_06;
  public static final int elrevan_plug_menu_06_nor = 2130837867;
  public static final int elrevan_plug_menu_06_sel = 2130837868;
  public static final int elrevan_plug_menu_06_small;
  public static final int elrevan_plug_menu_06_small_nor = 2130837870;
  public static final int elrevan_plug_menu_06_small_sel;
  public static final int elrevan_plug_menu_07;
  public static final int elrevan_plug_menu_07_nor = 2130837873;
  public static final int elrevan_plug_menu_07_sel = 2130837874;
  public static final int elrevan_plug_menu_07_small;
  public static final int elrevan_plug_menu_07_small_nor = 2130837876;
  public static final int elrevan_plug_menu_07_small_sel;
  public static final int elrevan_plug_menu_08;
  public static final int elrevan_plug_menu_08_nor = 2130837879;
  public static final int elrevan_plug_menu_08_sel = 2130837880;
  public static final int elrevan_plug_menu_08_small;
  public static final int elrevan_plug_menu_08_small_nor = 2130837882;
  public static final int elrevan_plug_menu_08_small_sel;
  public static final int elrevan_plug_menu_09;
  public static final int elrevan_plug_menu_09_nor = 2130837885;
  public static final int elrevan_plug_menu_09_sel = 2130837886;
  public static final int elrevan_plug_menu_09_small;
  public static final int elrevan_plug_menu_09_small_nor = 2130837888;
  public static final int elrevan_plug_menu_09_small_sel;
  /**
   * menu_10 keeps the six-id step: 2130837830 + 10 × 6 = 2130837890, with _small at 2130837893 and
   * _small_sel at 2130837895.
   */
  public static final int elrevan_plug_menu_10;
  public static final int elrevan_plug_menu_10_nor = 2130837891;
  public static final int elrevan_plug_menu_10_sel = 2130837892;
  public static final int elrevan_plug_menu_10_small;
  public static final int elrevan_plug_menu_10_small_nor = 2130837894;
  public static final int elrevan_plug_menu_10_small_sel;
  public static final int elrevan_plug_menu_11;
  public static final int elrevan_plug_menu_11_nor = 2130837897;
  public static final int elrevan_plug_menu_11_sel = 2130837898;
  public static final int elrevan_plug_menu_11_small;
  public static final int elrevan_plug_menu_11_small_nor = 2130837900;
  public static final int elrevan_plug_menu_11_small_sel;
  /**
   * menu_12 has no _nor or _sel fields, so its group spans only four ids, 2130837902 to
   * 2130837905. Only its _small field is a blank final; menu_12 itself and _small_sel carry
   * literal values.
   */
  public static final int elrevan_plug_menu_12 = 2130837902;
  public static final int elrevan_plug_menu_12_small;
  public static final int elrevan_plug_menu_12_small_nor = 2130837904;
  public static final int elrevan_plug_menu_12_small_sel = 2130837905;
  /**
   * The menu_dashi and menu_item fields continue at 2130837906 through 2130837908, right after
   * menu_12_small_sel.
   */
  public static final int elrevan_plug_menu_dashi_bg = 2130837906;
  public static final int elrevan_plug_menu_dashi_btn = 2130837907;
  public static final int elrevan_plug_menu_item_bg = 2130837908;
  /**
   * Takes 2130837986 from the high run. The fields after it carry on the low run with 2130837909
   * and then, through the static block, 2130837910.
   */
  public static final int elrevan_plug_mingpan_bg = 2130837986;
  public static final int elrevan_plug_mingpan_bt_font_color = 2130837909;
  public static final int elrevan_plug_mingpan_center_bg;
  public static final int elrevan_plug_mingpan_top_more = 2130837911;
  public static final int elrevan_plug_no_pay;
  /**
   * The pay entries mix literal and blank-final fields on the consecutive ids 2130837912 to
   * 2130837918, in the order pay_bg, pay_lock, pay_lock2, pay_part, pay_title, pay_unlock, payed.
   */
  public static final int elrevan_plug_pay_bg = 2130837912;
  public static final int elrevan_plug_pay_lock;
  public static final int elrevan_plug_pay_lock2 = 2130837914;
  public static final int elrevan_plug_pay_part;
  public static final int elrevan_plug_pay_title = 2130837916;
  public static final int elrevan_plug_pay_unlock;
  public static final int elrevan_plug_payed;
  public static final int elrevan_plug_person_add = 2130837919;
  public static final int elrevan_plug_pingjia_dialog_bg = 2130837920;
  public static final int elrevan_plug_pingjia_logo = 2130837921;
  /**
   * point_off and point_on are blank finals set to 2130837922 and 2130837923. They sit between
   * pingjia_logo (2130837921) and push_pager_content (2130837924).
   */
  public static final int elrevan_plug_point_off;
  public static final int elrevan_plug_point_on;
  public static final int elrevan_plug_push_pager_content = 2130837924;
  public static final int elrevan_plug_radiobtn_nor = 2130837925;
  public static final int elrevan_plug_radiobtn_sel = 2130837926;
  public static final int elrevan_plug_red_biankuang = 2130837927;
  public static final int elrevan_plug_result_item_bg = 2130837928;
  public static final int elrevan_plug_round_title_bg = 2130837929;
  /**
   * The setting_ icons and item backgrounds run one per line from 2130837930 to 2130837938,
   * followed by elrevan_plug_sex_checkbox at 2130837939.
   */
  public static final int elrevan_plug_setting_aboat_us = 2130837930;
  public static final int elrevan_plug_setting_dashi = 2130837931;
  public static final int elrevan_plug_setting_feelback = 2130837932;
  public static final int elrevan_plug_setting_item_bg1 = 2130837933;
  public static final int elrevan_plug_setting_item_bg2 = 2130837934;
  public static final int elrevan_plug_setting_main_zhe = 2130837935;
  public static final int elrevan_plug_setting_pingjia = 2130837936;
  public static final int elrevan_plug_setting_tixing = 2130837937;
  public static final int elrevan_plug_setting_xuetang = 2130837938;
  public static final int elrevan_plug_sex_checkbox = 2130837939;
  /**
   * A blank final set to 2130837940 in the static block. The tianpan trio below then takes
   * 2130837941 to 2130837943 for its plain, _nor and _sel entries.
   */
  public static final int elrevan_plug_share_logo_qianse;
  public static final int elrevan_plug_tianpan = 2130837941;
  public static final int elrevan_plug_tianpan_nor = 2130837942;
  public static final int elrevan_plug_tianpan_sel = 2130837943;
  public static final int elrevan_plug_top_bg = 2130837944;
  public static final int elrevan_plug_top_icon_setting = 2130837945;
  public static final int elrevan_plug_transparent_selector = 2130837946;
  public static final int elrevan_plug_user_item_bg = 2130837947;
  /**
   * A blank final set to 2130837948. Of the fields that follow, only elrevan_plug_white takes a
   * high id, 2130837988. elrevan_plug_xuetang_jiantuo resumes the low run at 2130837950.
   */
  public static final int elrevan_plug_watermark_logo;
  public static final int elrevan_plug_welcome_icon = 2130837949;
  public static final int elrevan_plug_white = 2130837988;
  public static final int elrevan_plug_xuetang_jiantuo = 2130837950;
  /**
   * After yueli_day_button at 2130837951, the yueli entries come as plain, _nor and _sel trios:
   * next at 2130837952 to 2130837954 and prev at 2130837955 to 2130837957.
   */
  public static final int elrevan_plug_yueli_day_button = 2130837951;
  public static final int elrevan_plug_yueli_next = 2130837952;
  public static final int elrevan_plug_yueli_next_nor = 2130837953;
  public static final int elrevan_plug_yueli_next_sel = 2130837954;
  public static final int elrevan_plug_yueli_prev = 2130837955;
  public static final int elrevan_plug_yueli_prev_nor = 2130837956;
  public static final int elrevan_plug_yueli_prev_sel = 2130837957;
  /**
   * The last three blank finals, yueli_select_item, yueli_today_bg and zhao, are set to
   * 2130837958, 2130837959 and 2130837960. This ends the low run one below
   * elrevan_tab_split_line's 2130837961.
   */
  public static final int elrevan_plug_yueli_select_item;
  public static final int elrevan_plug_yueli_today_bg;
  public static final int elrevan_plug_zhao;
  /**
   * Holds 2130837989, the largest value in the class, while elrevan_tab_split_line holds
   * 2130837961. The file's last two fields therefore come from opposite ends of the high range.
   */
  public static final int elrevan_tab_selected = 2130837989;
  public static final int elrevan_tab_split_line = 2130837961;

  // Assigned here rather than inline so these ids are not compile-time constants.
  static {
    // Runs once, when the class is first initialized, for example on the first read of one of
    // these blank finals. Reading only literal-constant fields does not trigger it, since those
    // values are already copied into the reader. Each blank final above needs exactly one
    // assignment here; a missing or a second assignment is a compile error, so adding or removing
    // such a field means editing both places.
    oms_mmc_transparent = 2130837963;
    video_player_fullscreen = 2130837729;
    video_player_pause = 2130837730;
    video_player_play = 2130837731;
    video_player_shrinkscreen = 2130837732;
    elrevan_plug_acitonbar_back = 2130837739;
    elrevan_plug_bt_red_sel = 2130837745;
    // Assignments follow declaration order, so the day_item icons receive ascending values
    // 2130837756 to 2130837765 in the same sequence as they are declared.
    elrevan_plug_day_item_caiyun_icon = 2130837756;
    elrevan_plug_day_item_color_icon = 2130837757;
    elrevan_plug_day_item_food_icon = 2130837758;
    elrevan_plug_day_item_hunyin_icon = 2130837759;
    elrevan_plug_day_item_ji_icon = 2130837760;
    elrevan_plug_day_item_jiankang_icon = 2130837761;
    elrevan_plug_day_item_number_icon = 2130837762;
    elrevan_plug_day_item_shiye_icon = 2130837763;
    elrevan_plug_day_item_yi_icon = 2130837764;
    elrevan_plug_day_item_zonghe_icon = 2130837765;
    elrevan_plug_day_sunrise = 2130837769;
    elrevan_plug_day_xingxiang_0 = 2130837770;
    elrevan_plug_day_xingxiang_1 = 2130837771;
    elrevan_plug_day_xingxiang_2 = 2130837772;
    elrevan_plug_day_xingxiang_3 = 2130837773;
    elrevan_plug_day_xingxiang_4 = 2130837774;
    elrevan_plug_famale_person_day = 2130837779;
    elrevan_plug_famale_person_list = 2130837780;
    elrevan_plug_gudie_01 = 2130837782;
    elrevan_plug_gudie_02 = 2130837783;
    elrevan_plug_gudie_03 = 2130837784;
    elrevan_plug_gudie_04 = 2130837785;
    elrevan_plug_hui = 2130837789;
    elrevan_plug_ic_launcher = 2130837790;
    elrevan_plug_left_bar = 2130837985;
    elrevan_plug_lingji_share_logo = 2130837794;
    elrevan_plug_lingji_share_logo_small = 2130837795;
    elrevan_plug_male_person_day = 2130837823;
    elrevan_plug_male_person_list = 2130837824;
    // Each menu group appears here with three assignments, for its plain, _small and _small_sel
    // fields. menu_00, for example, gets 2130837830, 2130837833 and 2130837835. The skipped
    // offsets +1, +2 and +4 are the _nor, _sel and _small_nor fields, which have literal values in
    // their declarations.
    elrevan_plug_menu_00 = 2130837830;
    elrevan_plug_menu_00_small = 2130837833;
    elrevan_plug_menu_00_small_sel = 2130837835;
    elrevan_plug_menu_01 = 2130837836;
    elrevan_plug_menu_01_small = 2130837839;
    elrevan_plug_menu_01_small_sel = 2130837841;
    elrevan_plug_menu_02 = 2130837842;
    elrevan_plug_menu_02_small = 2130837845;
    elrevan_plug_menu_02_small_sel = 2130837847;
    elrevan_plug_menu_03 = 2130837848;
    elrevan_plug_menu_03_small = 2130837851;
    elrevan_plug_menu_03_small_sel = 2130837853;
    elrevan_plug_menu_04 = 2130837854;
    elrevan_plug_menu_04_small = 2130837857;
    elrevan_plug_menu_04_small_sel = 2130837859;
    elrevan_plug_menu_05 = 2130837860;
    elrevan_plug_menu_05_small = 2130837863;
    elrevan_plug_menu_05_small_sel = 2130837865;
    elrevan_plug_menu_06 = 2130837866;
    elrevan_plug_menu_06_small = 2130837869;
    elrevan_plug_menu_06_small_sel = 2130837871;
    elrevan_plug_menu_07 = 2130837872;
    elrevan_plug_menu_07_small = 2130837875;
    elrevan_plug_menu_07_small_sel = 2130837877;
    elrevan_plug_menu_08 = 2130837878;
    elrevan_plug_menu_08_small = 2130837881;
    elrevan_plug_menu_08_small_sel = 2130837883;
    elrevan_plug_menu_09 = 2130837884;
    elrevan_plug_menu_09_small = 2130837887;
    elrevan_plug_menu_09_small_sel = 2130837889;
    elrevan_plug_menu_10 = 2130837890;
    elrevan_plug_menu_10_small = 2130837893;
    elrevan_plug_menu_10_small_sel = 2130837895;
    elrevan_plug_menu_11 = 2130837896;
    elrevan_plug_menu_11_small = 2130837899;
    elrevan_plug_menu_11_small_sel = 2130837901;
    // For the last group only menu_12_small is assigned here, because menu_12 and
    // menu_12_small_sel got literal values in their declarations.
    elrevan_plug_menu_12_small = 2130837903;
    // Set to 2130837910, one above the literal 2130837909 of elrevan_plug_mingpan_bt_font_color.
    elrevan_plug_mingpan_center_bg = 2130837910;
    // Like elrevan_plug_left_bar, this id (2130837987) falls among the high ids rather than near
    // elrevan_plug_pay_*.
    elrevan_plug_no_pay = 2130837987;
    // These pay assignments fill 2130837913, 2130837915, 2130837917 and 2130837918. The ids
    // between them, 2130837914 and 2130837916, belong to the literal pay_lock2 and pay_title
    // fields.
    elrevan_plug_pay_lock = 2130837913;
    elrevan_plug_pay_part = 2130837915;
    elrevan_plug_pay_unlock = 2130837917;
    elrevan_plug_payed = 2130837918;
    // point_off and point_on take two consecutive values, 2130837922 then 2130837923, in the same
    // order as they are declared.
    elrevan_plug_point_off = 2130837922;
    elrevan_plug_point_on = 2130837923;
    elrevan_plug_share_logo_qianse = 2130837940;
    elrevan_plug_watermark_logo = 2130837948;
    // These last assignments hand out 2130837958 to 2130837960. Once the block finishes, every
    // field holds its id for the rest of the run, since a final field cannot be assigned again.
    elrevan_plug_yueli_select_item = 2130837958;
    elrevan_plug_yueli_today_bg = 2130837959;
    elrevan_plug_zhao = 2130837960;
  }
}
