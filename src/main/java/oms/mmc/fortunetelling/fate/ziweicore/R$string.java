/*
 * Maps string resource names to fixed int identifiers, which Android lookups such as
 * Resources.getString or Context.getString take to fetch the matching text. The class has no
 * methods and no mutable state: every member is a public static final int, and no two fields share
 * a value. Callers read a field and hand its number to the resource system. The text itself is
 * stored outside this class, so each number only resolves against resources that define that same
 * identifier.
 */
package oms.mmc.fortunetelling.fate.ziweicore;

/**
 * Each field is a constant set from a literal, so Java copies its value into every class that
 * reads it at compile time. A changed number here reaches callers only after they are recompiled.
 * Until then, a stale copy keeps resolving the old identifier.
 */
public final class R$string {
  /**
   * The 22 UM fields take every value from 2131230776 to 2131230797, rising by one per field in
   * declaration order. They are listed first, although the abc_ block below starts lower. The 43
   * values from 2131230733 to 2131230775, between the first abc_ run and this one, belong to no
   * field in this class.
   */
  public static final int UMAppUpdate = 2131230776;
  public static final int UMBreak_Network = 2131230777;
  public static final int UMCheck_noupdate = 2131230778;
  public static final int UMCheck_timeout = 2131230779;
  public static final int UMCheck_update = 2131230780;
  public static final int UMDialog_InstallAPK = 2131230781;
  public static final int UMGprsCondition = 2131230782;
  public static final int UMIgnore = 2131230783;
  public static final int UMNewVersion = 2131230784;
  public static final int UMNotNow = 2131230785;
  public static final int UMTargetSize = 2131230786;
  public static final int UMToast_IsUpdating = 2131230787;
  public static final int UMUpdateCheck = 2131230788;
  public static final int UMUpdateContent = 2131230789;
  public static final int UMUpdateNow = 2131230790;
  public static final int UMUpdateSize = 2131230791;
  public static final int UMUpdateTitle = 2131230792;
  public static final int UMUpdatedialog_choose_market = 2131230793;
  public static final int UMUpdatedialog_close = 2131230794;
  public static final int UMUpdatedialog_download = 2131230795;
  public static final int UMUpdatedialog_more = 2131230796;
  public static final int UMUpdatedialog_no_found_market = 2131230797;
  /**
   * 2131230720 is the smallest value in the class. The abc_ fields form two runs: 13 fields from
   * 2131230720 through 2131230732, and 4 fields from 2131231282 through 2131231285. The two runs
   * are interleaved by name, so sorting these fields by name does not sort them by number.
   */
  public static final int abc_action_bar_home_description = 2131230720;
  /**
   * This field opens the second abc_ run at 2131231282, which is 562 above the field just before
   * it.
   */
  public static final int abc_action_bar_home_description_format = 2131231282;
  public static final int abc_action_bar_home_subtitle_description_format = 2131231283;
  public static final int abc_action_bar_up_description = 2131230721;
  public static final int abc_action_menu_overflow_description = 2131230722;
  public static final int abc_action_mode_done = 2131230723;
  public static final int abc_activity_chooser_view_see_all = 2131230724;
  public static final int abc_activitychooserview_choose_application = 2131230725;
  /**
   * abc_search_hint sorts among first-run names but holds 2131231284, which places it in the
   * second abc_ run.
   */
  public static final int abc_search_hint = 2131231284;
  public static final int abc_searchview_description_clear = 2131230726;
  public static final int abc_searchview_description_query = 2131230727;
  public static final int abc_searchview_description_search = 2131230728;
  public static final int abc_searchview_description_submit = 2131230729;
  public static final int abc_searchview_description_voice = 2131230730;
  public static final int abc_shareactionprovider_share_with = 2131230731;
  public static final int abc_shareactionprovider_share_with_application = 2131230732;
  public static final int abc_toolbar_collapse_description = 2131231285;
  /**
   * The oms_mmc_ fields continue straight on from the UM run, with 2131230797 followed by
   * 2131230798. The 103 fields through oms_mmc_year take every value up to 2131230900 with no
   * gaps, so their identifiers rise in the same order as their names.
   */
  public static final int oms_mmc_alipay_check_sign_failed = 2131230798;
  public static final int oms_mmc_alipay_confirm_install = 2131230799;
  public static final int oms_mmc_alipay_confirm_install_hint = 2131230800;
  public static final int oms_mmc_alipay_error_msg_confirm = 2131230801;
  public static final int oms_mmc_alipay_remote_call_failed = 2131230802;
  public static final int oms_mmc_back = 2131230803;
  public static final int oms_mmc_cancel = 2131230804;
  public static final int oms_mmc_confirm = 2131230805;
  public static final int oms_mmc_date_calendar_format = 2131230806;
  public static final int oms_mmc_date_calendar_format2 = 2131230807;
  public static final int oms_mmc_date_confirm = 2131230808;
  public static final int oms_mmc_date_lunar = 2131230809;
  public static final int oms_mmc_date_lunar_format = 2131230810;
  public static final int oms_mmc_date_solar = 2131230811;
  public static final int oms_mmc_day = 2131230812;
  public static final int oms_mmc_facebook_dialogtext = 2131230813;
  public static final int oms_mmc_gm_pay_cannot_connect_message = 2131230814;
  public static final int oms_mmc_gm_pay_cannot_connect_title = 2131230815;
  public static final int oms_mmc_gm_pay_cannot_pay_error = 2131230816;
  /**
   * The numbered pay error entries follow name order as well: code_3 is 2131230817, and each later
   * field adds one, through code_8 at 2131230822 and m1001 at 2131230823, up to m1010 at
   * 2131230832. That gives 16 fields in a row.
   */
  public static final int oms_mmc_gm_pay_error_code_3 = 2131230817;
  public static final int oms_mmc_gm_pay_error_code_4 = 2131230818;
  public static final int oms_mmc_gm_pay_error_code_5 = 2131230819;
  public static final int oms_mmc_gm_pay_error_code_6 = 2131230820;
  public static final int oms_mmc_gm_pay_error_code_7 = 2131230821;
  public static final int oms_mmc_gm_pay_error_code_8 = 2131230822;
  public static final int oms_mmc_gm_pay_error_code_m1001 = 2131230823;
  public static final int oms_mmc_gm_pay_error_code_m1002 = 2131230824;
  public static final int oms_mmc_gm_pay_error_code_m1003 = 2131230825;
  public static final int oms_mmc_gm_pay_error_code_m1004 = 2131230826;
  public static final int oms_mmc_gm_pay_error_code_m1005 = 2131230827;
  public static final int oms_mmc_gm_pay_error_code_m1006 = 2131230828;
  public static final int oms_mmc_gm_pay_error_code_m1007 = 2131230829;
  public static final int oms_mmc_gm_pay_error_code_m1008 = 2131230830;
  public static final int oms_mmc_gm_pay_error_code_m1009 = 2131230831;
  public static final int oms_mmc_gm_pay_error_code_m1010 = 2131230832;
  public static final int oms_mmc_gm_pay_success = 2131230833;
  public static final int oms_mmc_gm_pinfen_dialogtext = 2131230834;
  public static final int oms_mmc_gm_shareurl = 2131230835;
  public static final int oms_mmc_gm_subscription_not_support = 2131230836;
  public static final int oms_mmc_gm_weixin_dialogtext = 2131230837;
  public static final int oms_mmc_hour = 2131230838;
  public static final int oms_mmc_init = 2131230839;
  public static final int oms_mmc_inland_dialog_title = 2131230840;
  public static final int oms_mmc_lingji_gonewLingji = 2131230841;
  public static final int oms_mmc_lingji_noremenber = 2131230842;
  public static final int oms_mmc_month = 2131230843;
  public static final int oms_mmc_more_function = 2131230844;
  public static final int oms_mmc_netword_close_text = 2131230845;
  public static final int oms_mmc_netword_gprs_text = 2131230846;
  public static final int oms_mmc_netword_hand_open_text = 2131230847;
  public static final int oms_mmc_netword_open_text = 2131230848;
  public static final int oms_mmc_netword_opening_text = 2131230849;
  public static final int oms_mmc_netword_title_text = 2131230850;
  public static final int oms_mmc_netword_title_tip_text = 2131230851;
  public static final int oms_mmc_netword_wifi_text = 2131230852;
  public static final int oms_mmc_network_error = 2131230853;
  public static final int oms_mmc_network_wait = 2131230854;
  public static final int oms_mmc_no_remind = 2131230855;
  public static final int oms_mmc_notfoundweixin = 2131230856;
  public static final int oms_mmc_order_async_fail = 2131230857;
  public static final int oms_mmc_order_async_ing = 2131230858;
  public static final int oms_mmc_order_async_success = 2131230859;
  public static final int oms_mmc_order_check = 2131230860;
  public static final int oms_mmc_order_check_success = 2131230861;
  public static final int oms_mmc_order_get_successed = 2131230862;
  public static final int oms_mmc_order_request = 2131230863;
  public static final int oms_mmc_order_retry_message = 2131230864;
  public static final int oms_mmc_order_send = 2131230865;
  public static final int oms_mmc_order_wx_support_not = 2131230866;
  public static final int oms_mmc_pay_alipay_text = 2131230867;
  public static final int oms_mmc_pay_dialog_confirm = 2131230868;
  public static final int oms_mmc_pay_dialog_item_pay = 2131230869;
  public static final int oms_mmc_pay_mmpay_text = 2131230870;
  public static final int oms_mmc_pay_title_text = 2131230871;
  public static final int oms_mmc_pay_unionpay_text = 2131230872;
  public static final int oms_mmc_pay_wait_text = 2131230873;
  public static final int oms_mmc_pay_wxpay_text = 2131230874;
  public static final int oms_mmc_pull_refresh_pull = 2131230875;
  public static final int oms_mmc_pull_refresh_refreshing = 2131230876;
  public static final int oms_mmc_pull_refresh_release = 2131230877;
  public static final int oms_mmc_pull_refresh_tap = 2131230878;
  public static final int oms_mmc_pull_refresh_text = 2131230879;
  public static final int oms_mmc_push_app_name = 2131230880;
  public static final int oms_mmc_push_cn_adapter = 2131230881;
  public static final int oms_mmc_push_default_cm_id = 2131230882;
  public static final int oms_mmc_push_default_cn_id = 2131230883;
  public static final int oms_mmc_push_download_install = 2131230884;
  public static final int oms_mmc_push_download_tip_task_added = 2131230885;
  public static final int oms_mmc_push_download_tip_task_exist = 2131230886;
  public static final int oms_mmc_push_download_tip_wait = 2131230887;
  public static final int oms_mmc_push_gm_adapter = 2131230888;
  public static final int oms_mmc_push_message_error_networkabort = 2131230889;
  public static final int oms_mmc_push_message_error_nonetwork = 2131230890;
  public static final int oms_mmc_push_message_error_nospace = 2131230891;
  public static final int oms_mmc_push_message_error_package = 2131230892;
  public static final int oms_mmc_push_message_error_timeout = 2131230893;
  public static final int oms_mmc_push_message_info_downloaded = 2131230894;
  public static final int oms_mmc_push_message_info_stoped = 2131230895;
  public static final int oms_mmc_push_message_info_stopping = 2131230896;
  public static final int oms_mmc_quit = 2131230897;
  public static final int oms_mmc_share_nofound = 2131230898;
  public static final int oms_mmc_tips = 2131230899;
  public static final int oms_mmc_year = 2131230900;
  /**
   * The pay_plugin_ fields pick up at 2131230901, right after oms_mmc_year at 2131230900, and end
   * at 2131230906. The umeng_common_ block declared further down then starts at 2131230907.
   */
  public static final int pay_plugin_download_confirm = 2131230901;
  public static final int pay_plugin_download_message = 2131230902;
  public static final int pay_plugin_download_title = 2131230903;
  public static final int pay_plugin_no_google_play = 2131230904;
  public static final int pay_plugin_remote_error = 2131230905;
  public static final int pay_plugin_waitting_tip = 2131230906;
  /**
   * The 14 pref_ fields run from 2131231296 to 2131231309 without gaps. The ten values from
   * 2131231286 through 2131231295, between the last abc_ field and this block, have no field here.
   */
  public static final int pref_default_display_name = 2131231296;
  public static final int pref_description_social_recommendations = 2131231297;
  public static final int pref_header_data_sync = 2131231298;
  public static final int pref_header_general = 2131231299;
  public static final int pref_header_notifications = 2131231300;
  public static final int pref_ringtone_silent = 2131231301;
  public static final int pref_title_add_friends_to_messages = 2131231302;
  public static final int pref_title_display_name = 2131231303;
  public static final int pref_title_new_message_notifications = 2131231304;
  public static final int pref_title_ringtone = 2131231305;
  public static final int pref_title_social_recommendations = 2131231306;
  public static final int pref_title_sync_frequency = 2131231307;
  public static final int pref_title_system_sync_settings = 2131231308;
  public static final int pref_title_vibrate = 2131231309;
  /**
   * status_bar_notification_info_overflow holds 2131231310, the largest value in this class, one
   * above pref_title_vibrate.
   */
  public static final int status_bar_notification_info_overflow = 2131231310;
  /**
   * The 15 umeng_common_ fields fill 2131230907 to 2131230921. This closes an unbroken stretch of
   * identifiers that began with the UM block at 2131230776. The next value any field uses is
   * 2131231064, so the 142 identifiers in between have no field in this class.
   */
  public static final int umeng_common_action_cancel = 2131230907;
  public static final int umeng_common_action_continue = 2131230908;
  public static final int umeng_common_action_info_exist = 2131230909;
  public static final int umeng_common_action_pause = 2131230910;
  public static final int umeng_common_download_failed = 2131230911;
  public static final int umeng_common_download_finish = 2131230912;
  public static final int umeng_common_download_notification_prefix = 2131230913;
  public static final int umeng_common_icon = 2131230914;
  public static final int umeng_common_info_interrupt = 2131230915;
  public static final int umeng_common_network_break_alert = 2131230916;
  public static final int umeng_common_patch_finish = 2131230917;
  public static final int umeng_common_pause_notification_prefix = 2131230918;
  public static final int umeng_common_silent_download_finish = 2131230919;
  public static final int umeng_common_start_download_notification = 2131230920;
  public static final int umeng_common_start_patch_notification = 2131230921;
  /**
   * The elrevan_plug_ entries skip many entry indices. For example, 2131231065 is followed by
   * 2131231115. The gaps belong to strings with no field in this class, so the next free number is
   * not necessarily unused.
   */
  public static final int elrevan_plug_gender_female = 2131231064;
  public static final int elrevan_plug_gender_male = 2131231065;
  /**
   * The mingpan_detail_ fields are the one long unbroken elrevan_plug_ run: 28 fields, from
   * 2131231115 through 2131231142, rising in name order.
   */
  public static final int elrevan_plug_mingpan_detail_age = 2131231115;
  public static final int elrevan_plug_mingpan_detail_animal = 2131231116;
  public static final int elrevan_plug_mingpan_detail_bazi = 2131231117;
  public static final int elrevan_plug_mingpan_detail_bazi0 = 2131231118;
  public static final int elrevan_plug_mingpan_detail_bazi1 = 2131231119;
  public static final int elrevan_plug_mingpan_detail_bulunjieqi = 2131231120;
  public static final int elrevan_plug_mingpan_detail_calendar = 2131231121;
  public static final int elrevan_plug_mingpan_detail_daxian = 2131231122;
  public static final int elrevan_plug_mingpan_detail_jieqisizhu = 2131231123;
  public static final int elrevan_plug_mingpan_detail_kunzao = 2131231124;
  public static final int elrevan_plug_mingpan_detail_liunian = 2131231125;
  public static final int elrevan_plug_mingpan_detail_liuniandoujun = 2131231126;
  public static final int elrevan_plug_mingpan_detail_liuri = 2131231127;
  public static final int elrevan_plug_mingpan_detail_liuyue = 2131231128;
  public static final int elrevan_plug_mingpan_detail_lunar = 2131231129;
  public static final int elrevan_plug_mingpan_detail_minggong_in = 2131231130;
  public static final int elrevan_plug_mingpan_detail_mingju_tag = 2131231131;
  public static final int elrevan_plug_mingpan_detail_mingzhu_tag = 2131231132;
  public static final int elrevan_plug_mingpan_detail_name = 2131231133;
  public static final int elrevan_plug_mingpan_detail_panlei = 2131231134;
  public static final int elrevan_plug_mingpan_detail_panlei_liunian = 2131231135;
  public static final int elrevan_plug_mingpan_detail_panlei_liuri = 2131231136;
  public static final int elrevan_plug_mingpan_detail_panlei_tag = 2131231137;
  public static final int elrevan_plug_mingpan_detail_qianzao = 2131231138;
  public static final int elrevan_plug_mingpan_detail_shenggong_in = 2131231139;
  public static final int elrevan_plug_mingpan_detail_shengzhu_tag = 2131231140;
  public static final int elrevan_plug_mingpan_detail_xiantian = 2131231141;
  public static final int elrevan_plug_mingpan_detail_ziniandoujun = 2131231142;
  /**
   * After that run the elrevan_plug_ values thin out. sheng_gong is 2131231197, which is 55 above
   * 2131231142. The fields that follow sit at 2131231202, 2131231204, 2131231205 and 2131231210,
   * so only the tianshang and tianshi pair are adjacent.
   */
  public static final int elrevan_plug_sheng_gong = 2131231197;
  public static final int elrevan_plug_tianfu = 2131231202;
  public static final int elrevan_plug_tianshang = 2131231204;
  public static final int elrevan_plug_tianshi = 2131231205;
  public static final int elrevan_plug_xunkong = 2131231210;
  /**
   * elrevan_plug_elrevan, at 2131231229, is the largest elrevan_plug_ value. It is still below the
   * second abc_ run at 2131231282, which is declared near the top of the class.
   */
  public static final int elrevan_plug_elrevan = 2131231229;
}
