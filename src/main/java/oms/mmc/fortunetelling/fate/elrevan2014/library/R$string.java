/*
 * Gives names to the int IDs that Android's string lookups take, so code can pass a named constant
 * such as a field here to Context.getString(int) or Resources.getString(int) instead of a raw
 * number. Every value shares the upper half 0x7f08, and its lower half, from 0x0000 up to 0x0253,
 * picks one entry. No two fields share a value. The class holds no state and needs no call order:
 * a caller reads a field and hands the number to a lookup, which returns the text for the device's
 * current configuration, or throws Resources.NotFoundException if the packaged resources hold no
 * entry for that number.
 */
package oms.mmc.fortunetelling.fate.elrevan2014.library;

/**
 * Final and made only of constants, so it cannot be extended and an instance would carry nothing;
 * all use goes through the static fields. Each field is a constant variable under Java's rules, so
 * a class that reads one keeps its own copy of the number from when that class was compiled.
 * Editing a value here changes nothing in such a class until it is rebuilt. The same rule lets
 * these fields serve as switch case labels.
 */
public final class R$string {
	/**
	 * The 22 UM-prefixed fields take the consecutive indices 0x0038 through 0x004d. To split a
	 * value apart: 0x7f080038 >>> 24 gives 0x7f, (0x7f080038 >> 16) & 0xff gives 0x08, and
	 * 0x7f080038 & 0xffff gives 0x38, which is 56, the entry index. They come first in the file
	 * because upper-case letters sort before lower-case ones.
	 */
	public static final int UMAppUpdate=0x7f080038;
	/**
	 * Like every value in this class, this one is positive as a signed int because the top bit of
	 * 0x7f is clear. 0x7f080039 is 2131230777, so comparing or sorting these IDs gives the same
	 * result whether they are read as signed or unsigned.
	 */
	public static final int UMBreak_Network=0x7f080039;
	public static final int UMCheck_noupdate=0x7f08003a;
	public static final int UMCheck_timeout=0x7f08003b;
	public static final int UMCheck_update=0x7f08003c;
	public static final int UMDialog_InstallAPK=0x7f08003d;
	public static final int UMGprsCondition=0x7f08003e;
	public static final int UMIgnore=0x7f08003f;
	public static final int UMNewVersion=0x7f080040;
	public static final int UMNotNow=0x7f080041;
	public static final int UMTargetSize=0x7f080042;
	public static final int UMToast_IsUpdating=0x7f080043;
	public static final int UMUpdateCheck=0x7f080044;
	public static final int UMUpdateContent=0x7f080045;
	public static final int UMUpdateNow=0x7f080046;
	public static final int UMUpdateSize=0x7f080047;
	public static final int UMUpdateTitle=0x7f080048;
	/**
	 * Java field names are case-sensitive, so only the mixed-case UMUpdatedialog_ spellings
	 * declared here resolve; a reference written as UMUpdateDialog_close would not compile.
	 */
	public static final int UMUpdatedialog_choose_market=0x7f080049;
	public static final int UMUpdatedialog_close=0x7f08004a;
	public static final int UMUpdatedialog_download=0x7f08004b;
	public static final int UMUpdatedialog_more=0x7f08004c;
	/**
	 * Last of the UM run, at 0x7f08004d (index 77). The next index, 0x004e, belongs to
	 * oms_mmc_alipay_check_sign_failed. In value, the UM block and the oms_mmc_ block sit back to
	 * back, even though the abc_ fields and app_name fall between them in the file.
	 */
	public static final int UMUpdatedialog_no_found_market=0x7f08004d;
	/**
	 * Index 0, the lowest value in the class. The abc_ fields split into two value runs. Thirteen
	 * take 0x0000 to 0x000c, while four sit at 0x0232 to 0x0235 near the top of the range.
	 * Neighbouring abc_ names therefore do not imply neighbouring values.
	 */
	public static final int abc_action_bar_home_description=0x7f080000;
	/**
	 * 0x0232 (562) starts the high abc_ run, which counts up to abc_toolbar_collapse_description
	 * at 0x0235. It directly follows umeng_fb_write_contact_title at 0x0231. Its file neighbour
	 * above, which differs only by the _format suffix, is index 0.
	 */
	public static final int abc_action_bar_home_description_format=0x7f080232;
	public static final int abc_action_bar_home_subtitle_description_format=0x7f080233;
	/**
	 * In the low abc_ run, each field in this block's listed order is one more than the last:
	 * home_description 0, up_description 1, overflow_description 2, mode_done 3, and so on to
	 * shareactionprovider_share_with_application at 0x000c (12).
	 */
	public static final int abc_action_bar_up_description=0x7f080001;
	public static final int abc_action_menu_overflow_description=0x7f080002;
	public static final int abc_action_mode_done=0x7f080003;
	public static final int abc_activity_chooser_view_see_all=0x7f080004;
	public static final int abc_activitychooserview_choose_application=0x7f080005;
	/**
	 * abc_search_hint (0x0234) and the abc_searchview_description_ fields (0x0006 to 0x000a) share
	 * a stem but have unrelated numbers. Code that needs both reads two separate fields.
	 */
	public static final int abc_search_hint=0x7f080234;
	public static final int abc_searchview_description_clear=0x7f080006;
	public static final int abc_searchview_description_query=0x7f080007;
	public static final int abc_searchview_description_search=0x7f080008;
	public static final int abc_searchview_description_submit=0x7f080009;
	public static final int abc_searchview_description_voice=0x7f08000a;
	public static final int abc_shareactionprovider_share_with=0x7f08000b;
	public static final int abc_shareactionprovider_share_with_application=0x7f08000c;
	/**
	 * 0x0235 (565) is the highest abc_ index. The next larger value in the class is app_name at
	 * 0x0237.
	 */
	public static final int abc_toolbar_collapse_description=0x7f080235;
	/**
	 * app_name (0x7f080237) and elrevan_plug_app_name (0x7f080111) are separate resources with
	 * different IDs. Changing the text of one does not change the other.
	 */
	public static final int app_name=0x7f080237;
	/**
	 * oms_mmc_date_confirm and elrevan_plug_date_confirm, like the other oms_mmc_ and elrevan_plug_
	 * pairs with matching suffixes, are distinct IDs. A screen shows whichever one its code
	 * passes.
	 */
	public static final int oms_mmc_alipay_check_sign_failed=0x7f08004e;
	/**
	 * The oms_mmc_ fields run without a break from 0x004e to 0x00b4, 103 entries whose values
	 * follow the same order as their names. Here file order and value order agree, unlike the
	 * split abc_ fields.
	 */
	public static final int oms_mmc_alipay_confirm_install=0x7f08004f;
	public static final int oms_mmc_alipay_confirm_install_hint=0x7f080050;
	public static final int oms_mmc_alipay_error_msg_confirm=0x7f080051;
	public static final int oms_mmc_alipay_remote_call_failed=0x7f080052;
	public static final int oms_mmc_back=0x7f080053;
	public static final int oms_mmc_cancel=0x7f080054;
	public static final int oms_mmc_confirm=0x7f080055;
	/**
	 * calendar_format (0x0056) and calendar_format2 (0x0057) are two independent entries. The
	 * trailing 2 is part of the name, not an index, and nothing in this class ties the two
	 * together.
	 */
	public static final int oms_mmc_date_calendar_format=0x7f080056;
	public static final int oms_mmc_date_calendar_format2=0x7f080057;
	public static final int oms_mmc_date_confirm=0x7f080058;
	public static final int oms_mmc_date_lunar=0x7f080059;
	public static final int oms_mmc_date_lunar_format=0x7f08005a;
	public static final int oms_mmc_date_solar=0x7f08005b;
	/**
	 * oms_mmc_day, oms_mmc_hour, oms_mmc_month and oms_mmc_year are spread through the block by
	 * name, at 0x005c, 0x0076, 0x007b and 0x00b4. Their values are not in calendar order and
	 * cannot be stepped through by adding one.
	 */
	public static final int oms_mmc_day=0x7f08005c;
	public static final int oms_mmc_facebook_dialogtext=0x7f08005d;
	public static final int oms_mmc_gm_pay_cannot_connect_message=0x7f08005e;
	public static final int oms_mmc_gm_pay_cannot_connect_title=0x7f08005f;
	public static final int oms_mmc_gm_pay_cannot_pay_error=0x7f080060;
	/**
	 * The numbered error_code fields have consecutive values. Suffixes _3 to _8 are 0x0061 to
	 * 0x0066, so the field for suffix n equals 0x7f08005e + n for n from 3 to 8. For example, n =
	 * 5 gives 0x7f080063. The formula holds only across those six suffixes.
	 */
	public static final int oms_mmc_gm_pay_error_code_3=0x7f080061;
	public static final int oms_mmc_gm_pay_error_code_4=0x7f080062;
	public static final int oms_mmc_gm_pay_error_code_5=0x7f080063;
	public static final int oms_mmc_gm_pay_error_code_6=0x7f080064;
	public static final int oms_mmc_gm_pay_error_code_7=0x7f080065;
	public static final int oms_mmc_gm_pay_error_code_8=0x7f080066;
	/**
	 * The _m1001 to _m1010 fields continue the run at 0x0067 to 0x0070. For k from 1001 to 1010
	 * the value is 0x7f080067 + (k - 1001), so k = 1005 gives 0x7f08006b. The m is part of the
	 * name as it stands.
	 */
	public static final int oms_mmc_gm_pay_error_code_m1001=0x7f080067;
	public static final int oms_mmc_gm_pay_error_code_m1002=0x7f080068;
	public static final int oms_mmc_gm_pay_error_code_m1003=0x7f080069;
	public static final int oms_mmc_gm_pay_error_code_m1004=0x7f08006a;
	public static final int oms_mmc_gm_pay_error_code_m1005=0x7f08006b;
	public static final int oms_mmc_gm_pay_error_code_m1006=0x7f08006c;
	public static final int oms_mmc_gm_pay_error_code_m1007=0x7f08006d;
	public static final int oms_mmc_gm_pay_error_code_m1008=0x7f08006e;
	public static final int oms_mmc_gm_pay_error_code_m1009=0x7f08006f;
	public static final int oms_mmc_gm_pay_error_code_m1010=0x7f080070;
	public static final int oms_mmc_gm_pay_success=0x7f080071;
	public static final int oms_mmc_gm_pinfen_dialogtext=0x7f080072;
	public static final int oms_mmc_gm_shareurl=0x7f080073;
	public static final int oms_mmc_gm_subscription_not_support=0x7f080074;
	public static final int oms_mmc_gm_weixin_dialogtext=0x7f080075;
	public static final int oms_mmc_hour=0x7f080076;
	public static final int oms_mmc_init=0x7f080077;
	public static final int oms_mmc_inland_dialog_title=0x7f080078;
	public static final int oms_mmc_lingji_gonewLingji=0x7f080079;
	public static final int oms_mmc_lingji_noremenber=0x7f08007a;
	public static final int oms_mmc_month=0x7f08007b;
	public static final int oms_mmc_more_function=0x7f08007c;
	/**
	 * The netword_ fields (0x007d to 0x0084) and the two network_ fields right after them (0x0085,
	 * 0x0086) are different names. Java resolves a field only by its exact spelling, so each
	 * reference picks one group or the other.
	 */
	public static final int oms_mmc_netword_close_text=0x7f08007d;
	public static final int oms_mmc_netword_gprs_text=0x7f08007e;
	public static final int oms_mmc_netword_hand_open_text=0x7f08007f;
	public static final int oms_mmc_netword_open_text=0x7f080080;
	public static final int oms_mmc_netword_opening_text=0x7f080081;
	public static final int oms_mmc_netword_title_text=0x7f080082;
	public static final int oms_mmc_netword_title_tip_text=0x7f080083;
	public static final int oms_mmc_netword_wifi_text=0x7f080084;
	public static final int oms_mmc_network_error=0x7f080085;
	public static final int oms_mmc_network_wait=0x7f080086;
	public static final int oms_mmc_no_remind=0x7f080087;
	public static final int oms_mmc_notfoundweixin=0x7f080088;
	/**
	 * The order_ fields fill 0x0089 to 0x0092 by name. So async_fail, async_ing and async_success
	 * are 0x0089, 0x008a and 0x008b, and their values do not follow any order of progress.
	 */
	public static final int oms_mmc_order_async_fail=0x7f080089;
	public static final int oms_mmc_order_async_ing=0x7f08008a;
	public static final int oms_mmc_order_async_success=0x7f08008b;
	public static final int oms_mmc_order_check=0x7f08008c;
	public static final int oms_mmc_order_check_success=0x7f08008d;
	public static final int oms_mmc_order_get_successed=0x7f08008e;
	public static final int oms_mmc_order_request=0x7f08008f;
	public static final int oms_mmc_order_retry_message=0x7f080090;
	public static final int oms_mmc_order_send=0x7f080091;
	public static final int oms_mmc_order_wx_support_not=0x7f080092;
	public static final int oms_mmc_pay_alipay_text=0x7f080093;
	public static final int oms_mmc_pay_dialog_confirm=0x7f080094;
	public static final int oms_mmc_pay_dialog_item_pay=0x7f080095;
	public static final int oms_mmc_pay_mmpay_text=0x7f080096;
	public static final int oms_mmc_pay_title_text=0x7f080097;
	public static final int oms_mmc_pay_unionpay_text=0x7f080098;
	public static final int oms_mmc_pay_wait_text=0x7f080099;
	public static final int oms_mmc_pay_wxpay_text=0x7f08009a;
	/**
	 * The five pull_refresh_ fields, 0x009b to 0x009f, are separate entries. Each label is looked
	 * up through its own number, and none is derived from another.
	 */
	public static final int oms_mmc_pull_refresh_pull=0x7f08009b;
	public static final int oms_mmc_pull_refresh_refreshing=0x7f08009c;
	public static final int oms_mmc_pull_refresh_release=0x7f08009d;
	public static final int oms_mmc_pull_refresh_tap=0x7f08009e;
	public static final int oms_mmc_pull_refresh_text=0x7f08009f;
	/**
	 * oms_mmc_push_app_name (0x00a0) is a third app-name-like entry, beside app_name (0x0237) and
	 * elrevan_plug_app_name (0x0111). The three numbers are unrelated.
	 */
	public static final int oms_mmc_push_app_name=0x7f0800a0;
	public static final int oms_mmc_push_cn_adapter=0x7f0800a1;
	/**
	 * These two hold resource IDs like every other field. Whatever identifier their names suggest
	 * lives in the resource text. This class only supplies 0x7f0800a2 or 0x7f0800a3, the numbers
	 * that point to that text.
	 */
	public static final int oms_mmc_push_default_cm_id=0x7f0800a2;
	public static final int oms_mmc_push_default_cn_id=0x7f0800a3;
	public static final int oms_mmc_push_download_install=0x7f0800a4;
	public static final int oms_mmc_push_download_tip_task_added=0x7f0800a5;
	public static final int oms_mmc_push_download_tip_task_exist=0x7f0800a6;
	public static final int oms_mmc_push_download_tip_wait=0x7f0800a7;
	public static final int oms_mmc_push_gm_adapter=0x7f0800a8;
	/**
	 * The five push_message_error_ fields take 0x00a9 to 0x00ad by name: networkabort, nonetwork,
	 * nospace, package, timeout. Code that maps an error condition to one of them must name the
	 * field, since their order carries no meaning.
	 */
	public static final int oms_mmc_push_message_error_networkabort=0x7f0800a9;
	public static final int oms_mmc_push_message_error_nonetwork=0x7f0800aa;
	public static final int oms_mmc_push_message_error_nospace=0x7f0800ab;
	public static final int oms_mmc_push_message_error_package=0x7f0800ac;
	public static final int oms_mmc_push_message_error_timeout=0x7f0800ad;
	public static final int oms_mmc_push_message_info_downloaded=0x7f0800ae;
	public static final int oms_mmc_push_message_info_stoped=0x7f0800af;
	public static final int oms_mmc_push_message_info_stopping=0x7f0800b0;
	public static final int oms_mmc_quit=0x7f0800b1;
	public static final int oms_mmc_share_nofound=0x7f0800b2;
	public static final int oms_mmc_tips=0x7f0800b3;
	public static final int oms_mmc_year=0x7f0800b4;
	/**
	 * The six pay_plugin_ fields take 0x00b5 to 0x00ba, right after oms_mmc_year at 0x00b4, and
	 * the umeng_common_ run picks up at 0x00bb. Across the whole class, every index from 0x0038
	 * through 0x0235 belongs to exactly one field, 510 in all.
	 */
	public static final int pay_plugin_download_confirm=0x7f0800b5;
	public static final int pay_plugin_download_message=0x7f0800b6;
	public static final int pay_plugin_download_title=0x7f0800b7;
	public static final int pay_plugin_no_google_play=0x7f0800b8;
	public static final int pay_plugin_remote_error=0x7f0800b9;
	public static final int pay_plugin_waitting_tip=0x7f0800ba;
	/**
	 * The pref_ entries sit in the 0x7f08024x range, above every umeng_ and elrevan_plug_ entry,
	 * even though they sort between them by name.
	 */
	public static final int pref_default_display_name=0x7f080240;
	/**
	 * pref_description_social_recommendations is 0x0241, one above pref_default_display_name. The
	 * pref_title_ fields follow from 0x0246 (add_friends_to_messages) to 0x024d (vibrate), still
	 * in name order.
	 */
	public static final int pref_description_social_recommendations=0x7f080241;
	public static final int pref_header_data_sync=0x7f080242;
	public static final int pref_header_general=0x7f080243;
	public static final int pref_header_notifications=0x7f080244;
	/**
	 * pref_ringtone_silent (0x0245) and pref_title_ringtone (0x0249) are separate entries four
	 * apart. Code that shows a ringtone setting reads them independently.
	 */
	public static final int pref_ringtone_silent=0x7f080245;
	public static final int pref_title_add_friends_to_messages=0x7f080246;
	public static final int pref_title_display_name=0x7f080247;
	public static final int pref_title_new_message_notifications=0x7f080248;
	public static final int pref_title_ringtone=0x7f080249;
	public static final int pref_title_social_recommendations=0x7f08024a;
	public static final int pref_title_sync_frequency=0x7f08024b;
	public static final int pref_title_system_sync_settings=0x7f08024c;
	/**
	 * Highest pref_ index, 0x024d (589). status_bar_notification_info_overflow takes the next one,
	 * 0x024e.
	 */
	public static final int pref_title_vibrate=0x7f08024d;
	/**
	 * This is 0x7f08024e, entry 590, one of the highest indices listed before the
	 * elrevan_plug_about_us_ entries.
	 */
	public static final int status_bar_notification_info_overflow=0x7f08024e;
	/**
	 * The umeng_common_ fields sit at 0x00bb to 0x00c9, far below the umeng_fb_ fields at 0x020e
	 * to 0x0231, though both share the umeng_ stem and sit next to each other in the file. 0x00bb
	 * is 187 and 0x020e is 526.
	 */
	public static final int umeng_common_action_cancel=0x7f0800bb;
	public static final int umeng_common_action_continue=0x7f0800bc;
	public static final int umeng_common_action_info_exist=0x7f0800bd;
	public static final int umeng_common_action_pause=0x7f0800be;
	public static final int umeng_common_download_failed=0x7f0800bf;
	public static final int umeng_common_download_finish=0x7f0800c0;
	public static final int umeng_common_download_notification_prefix=0x7f0800c1;
	/**
	 * Despite its name, umeng_common_icon sits in this string class with the same 0x08 type byte
	 * as every other field. It is read like the others, as a string ID.
	 */
	public static final int umeng_common_icon=0x7f0800c2;
	public static final int umeng_common_info_interrupt=0x7f0800c3;
	public static final int umeng_common_network_break_alert=0x7f0800c4;
	public static final int umeng_common_patch_finish=0x7f0800c5;
	public static final int umeng_common_pause_notification_prefix=0x7f0800c6;
	public static final int umeng_common_silent_download_finish=0x7f0800c7;
	public static final int umeng_common_start_download_notification=0x7f0800c8;
	public static final int umeng_common_start_patch_notification=0x7f0800c9;
	/**
	 * The 36 umeng_fb_ fields run from 0x020e (526) to 0x0231 (561) in name order, directly after
	 * the elrevan_video_ run ends at 0x020d.
	 */
	public static final int umeng_fb_back=0x7f08020e;
	public static final int umeng_fb_change_contact_title=0x7f08020f;
	public static final int umeng_fb_contact_email=0x7f080210;
	public static final int umeng_fb_contact_info=0x7f080211;
	public static final int umeng_fb_contact_info_hint=0x7f080212;
	/**
	 * The contact_key_ fields (0x0213 to 0x0216) and the plain contact_ fields, such as
	 * contact_email (0x0210) and contact_qq (0x0219), are separate entries. Choosing the key_ form
	 * or the plain form decides which text appears.
	 */
	public static final int umeng_fb_contact_key_email=0x7f080213;
	public static final int umeng_fb_contact_key_other=0x7f080214;
	public static final int umeng_fb_contact_key_phone=0x7f080215;
	public static final int umeng_fb_contact_key_qq=0x7f080216;
	public static final int umeng_fb_contact_other=0x7f080217;
	public static final int umeng_fb_contact_phone=0x7f080218;
	public static final int umeng_fb_contact_qq=0x7f080219;
	public static final int umeng_fb_contact_save=0x7f08021a;
	public static final int umeng_fb_count_down=0x7f08021b;
	public static final int umeng_fb_feedback=0x7f08021c;
	public static final int umeng_fb_no_record_permission=0x7f08021d;
	/**
	 * formatter_multiple_msg (0x021e) and formatter_single_msg (0x021f) are two IDs. Picking
	 * between them is the caller's choice of field; neither number is computed from a message
	 * count.
	 */
	public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f08021e;
	public static final int umeng_fb_notification_content_formatter_single_msg=0x7f08021f;
	public static final int umeng_fb_notification_ticker_text=0x7f080220;
	public static final int umeng_fb_please_select_picture=0x7f080221;
	public static final int umeng_fb_press_speech=0x7f080222;
	public static final int umeng_fb_record_fail=0x7f080223;
	public static final int umeng_fb_record_time_short=0x7f080224;
	public static final int umeng_fb_release_cancel=0x7f080225;
	public static final int umeng_fb_release_send=0x7f080226;
	public static final int umeng_fb_reply_content_default=0x7f080227;
	public static final int umeng_fb_send=0x7f080228;
	public static final int umeng_fb_send_fail=0x7f080229;
	public static final int umeng_fb_sending=0x7f08022a;
	public static final int umeng_fb_slide_up_cancel=0x7f08022b;
	/**
	 * The four umeng_fb_time_ fields, 0x022c to 0x022f, follow name order: minutes_ago,
	 * pre_year_format, right_now, this_year_format. Their values say nothing about elapsed time.
	 */
	public static final int umeng_fb_time_minutes_ago=0x7f08022c;
	public static final int umeng_fb_time_pre_year_format=0x7f08022d;
	public static final int umeng_fb_time_right_now=0x7f08022e;
	public static final int umeng_fb_time_this_year_format=0x7f08022f;
	public static final int umeng_fb_title=0x7f080230;
	/**
	 * 0x0231 (561) is the last umeng_fb_ index. abc_action_bar_home_description_format continues
	 * the sequence at 0x0232.
	 */
	public static final int umeng_fb_write_contact_title=0x7f080231;
	/**
	 * video_pay (0x7f0800ca) is numbered between the umeng_common_ entries (ending 0x7f0800c9) and
	 * elrevan_plug_about_master (0x7f0800cb), not alphabetically.
	 */
	public static final int video_pay=0x7f0800ca;
	/**
	 * elrevan_plug_about_master (0x00cb, 203) opens the elrevan_plug_ value run, which continues
	 * without a gap from 0x00cc to 0x01fd. It directly follows video_pay at 0x00ca.
	 */
	public static final int elrevan_plug_about_master=0x7f0800cb;
	/**
	 * part1, part2 and part3 are consecutive (0x0251, 0x0252, 0x0253), so part n is 0x7f080250 +
	 * n; n = 2 gives 0x7f080252. part3, 0x7f080253, is the highest value in the class, 2131231315
	 * as a signed int. The three listed next return to the low run at 0x00cc.
	 */
	public static final int elrevan_plug_about_us_part1=0x7f080251;
	public static final int elrevan_plug_about_us_part2=0x7f080252;
	public static final int elrevan_plug_about_us_part3=0x7f080253;
	public static final int elrevan_plug_add_person_confirm=0x7f0800cc;
	public static final int elrevan_plug_add_person_day_hit=0x7f0800cd;
	public static final int elrevan_plug_add_person_gender=0x7f0800ce;
	public static final int elrevan_plug_add_person_liunianpan=0x7f0800cf;
	/**
	 * elrevan_plug_add_person_ and elrevan_plug_addperson_ are different prefixes with different IDs.
	 * For example, add_person_confirm is 0x7f0800cc and addperson_confirm is 0x7f0800d8.
	 */
	public static final int elrevan_plug_add_person_name=0x7f0800d0;
	public static final int elrevan_plug_add_person_name_hit=0x7f0800d1;
	public static final int elrevan_plug_add_person_panlei=0x7f0800d2;
	public static final int elrevan_plug_add_person_tianpan=0x7f0800d3;
	public static final int elrevan_plug_add_person_tips_date=0x7f0800d4;
	public static final int elrevan_plug_add_person_tips_name=0x7f0800d5;
	public static final int elrevan_plug_add_person_title=0x7f0800d6;
	public static final int elrevan_plug_addperon_tip=0x7f0800d7;
	public static final int elrevan_plug_addperson_confirm=0x7f0800d8;
	public static final int elrevan_plug_addperson_no_name=0x7f0800d9;
	public static final int elrevan_plug_addperson_title=0x7f0800da;
	/**
	 * The 53 elrevan_plug_analysis_ fields fill 0x00db to 0x010f in listed order. analysis_btn
	 * (0x00db) and analysis_locked_btn (0x00f6) are 27 apart, and neither value is derived from
	 * the other.
	 */
	public static final int elrevan_plug_analysis_btn=0x7f0800db;
	public static final int elrevan_plug_analysis_duizhao=0x7f0800dc;
	public static final int elrevan_plug_analysis_gongwei=0x7f0800dd;
	public static final int elrevan_plug_analysis_gongwei_jixong=0x7f0800de;
	public static final int elrevan_plug_analysis_info_data_dot=0x7f0800df;
	public static final int elrevan_plug_analysis_info_data_minggong_title=0x7f0800e0;
	public static final int elrevan_plug_analysis_info_data_title=0x7f0800e1;
	public static final int elrevan_plug_analysis_info_star_title=0x7f0800e2;
	public static final int elrevan_plug_analysis_info_tip=0x7f0800e3;
	public static final int elrevan_plug_analysis_info_tips=0x7f0800e4;
	public static final int elrevan_plug_analysis_info_title=0x7f0800e5;
	public static final int elrevan_plug_analysis_info_title_advantage=0x7f0800e6;
	public static final int elrevan_plug_analysis_info_title_aiqingguan=0x7f0800e7;
	public static final int elrevan_plug_analysis_info_title_disadvantage=0x7f0800e8;
	public static final int elrevan_plug_analysis_info_title_duixiang=0x7f0800e9;
	public static final int elrevan_plug_analysis_info_title_fude=0x7f0800ea;
	public static final int elrevan_plug_analysis_info_title_gongwei=0x7f0800eb;
	public static final int elrevan_plug_analysis_info_title_in_minggong=0x7f0800ec;
	public static final int elrevan_plug_analysis_info_title_jianyi=0x7f0800ed;
	public static final int elrevan_plug_analysis_info_title_juese=0x7f0800ee;
	public static final int elrevan_plug_analysis_info_title_zhiye=0x7f0800ef;
	public static final int elrevan_plug_analysis_info_title_zongping=0x7f0800f0;
	public static final int elrevan_plug_analysis_info_warning=0x7f0800f1;
	public static final int elrevan_plug_analysis_intonggong=0x7f0800f2;
	public static final int elrevan_plug_analysis_jiahui=0x7f0800f3;
	public static final int elrevan_plug_analysis_jiexing=0x7f0800f4;
	public static final int elrevan_plug_analysis_jixing=0x7f0800f5;
	public static final int elrevan_plug_analysis_locked_btn=0x7f0800f6;
	public static final int elrevan_plug_analysis_mainstar=0x7f0800f7;
	public static final int elrevan_plug_analysis_mijui=0x7f0800f8;
	public static final int elrevan_plug_analysis_push_words=0x7f0800f9;
	public static final int elrevan_plug_analysis_tips_caibo=0x7f0800fa;
	public static final int elrevan_plug_analysis_tips_goLiuRi=0x7f0800fb;
	public static final int elrevan_plug_analysis_tips_goMinpan=0x7f0800fc;
	public static final int elrevan_plug_analysis_tips_in_caibo=0x7f0800fd;
	public static final int elrevan_plug_analysis_tips_in_minggong=0x7f0800fe;
	public static final int elrevan_plug_analysis_tips_time=0x7f0800ff;
	/**
	 * analysis_titile_sheng_caibo (0x0100), analysis_title (0x0102) and analysis_titlie_duizhao
	 * (0x0103) have different stems, so each is its own field. A reference must match the spelling
	 * declared here.
	 */
	public static final int elrevan_plug_analysis_titile_sheng_caibo=0x7f080100;
	public static final int elrevan_plug_analysis_titile_sheng_tianzai=0x7f080101;
	public static final int elrevan_plug_analysis_title=0x7f080102;
	public static final int elrevan_plug_analysis_titlie_duizhao=0x7f080103;
	public static final int elrevan_plug_analysis_titlie_intonggong=0x7f080104;
	public static final int elrevan_plug_analysis_titlie_jiahui=0x7f080105;
	public static final int elrevan_plug_analysis_titlie_tonggong=0x7f080106;
	public static final int elrevan_plug_analysis_tonggong=0x7f080107;
	public static final int elrevan_plug_analysis_top_right_btn_title=0x7f080108;
	public static final int elrevan_plug_analysis_wu_mainstar=0x7f080109;
	public static final int elrevan_plug_analysis_wu_shaxing=0x7f08010a;
	public static final int elrevan_plug_analysis_xingxiang=0x7f08010b;
	public static final int elrevan_plug_analysis_xongxing=0x7f08010c;
	public static final int elrevan_plug_analysis_yindaofuxing=0x7f08010d;
	public static final int elrevan_plug_analysis_zuocaibo=0x7f08010e;
	public static final int elrevan_plug_analysis_zuxing=0x7f08010f;
	public static final int elrevan_plug_app_mingpan_share_text=0x7f080110;
	public static final int elrevan_plug_app_name=0x7f080111;
	public static final int elrevan_plug_app_share_text=0x7f080112;
	public static final int elrevan_plug_app_share_tips=0x7f080113;
	public static final int elrevan_plug_app_share_title=0x7f080114;
	public static final int elrevan_plug_back_button=0x7f080115;
	public static final int elrevan_plug_bottom_add_person=0x7f080116;
	public static final int elrevan_plug_bottom_baoku=0x7f080117;
	public static final int elrevan_plug_bottom_market=0x7f080118;
	public static final int elrevan_plug_bottom_use=0x7f080119;
	/**
	 * The five bottom_ fields take 0x0116 to 0x011a. bottom_elrevan comes last in both file order
	 * and value, even though by name it would sort before bottom_market. Here, value order follows
	 * the listing rather than the alphabet.
	 */
	public static final int elrevan_plug_bottom_elrevan=0x7f08011a;
	public static final int elrevan_plug_bt_action=0x7f08011b;
	public static final int elrevan_plug_button_analysis=0x7f08011c;
	public static final int elrevan_plug_button_analysis_detail=0x7f08011d;
	public static final int elrevan_plug_button_liunian=0x7f08011e;
	public static final int elrevan_plug_button_liuri=0x7f08011f;
	public static final int elrevan_plug_button_mingpan=0x7f080120;
	public static final int elrevan_plug_button_shanchu=0x7f080121;
	public static final int elrevan_plug_button_xiugai=0x7f080122;
	public static final int elrevan_plug_dashi_content=0x7f080123;
	public static final int elrevan_plug_dashi_fuxing=0x7f080124;
	public static final int elrevan_plug_dashi_jianyi=0x7f080125;
	public static final int elrevan_plug_dashi_jixiong_state=0x7f080126;
	public static final int elrevan_plug_dashi_kaiyun_fangfa=0x7f080127;
	public static final int elrevan_plug_dashi_name=0x7f080128;
	public static final int elrevan_plug_dashi_tiedianfenxi=0x7f080129;
	public static final int elrevan_plug_dashi_title=0x7f08012a;
	public static final int elrevan_plug_dashi_zhenyan_title=0x7f08012b;
	public static final int elrevan_plug_dashi_zhuxing=0x7f08012c;
	public static final int elrevan_plug_date_calendar=0x7f08012d;
	public static final int elrevan_plug_date_calendar_format=0x7f08012e;
	public static final int elrevan_plug_date_confirm=0x7f08012f;
	public static final int elrevan_plug_date_lunar=0x7f080130;
	public static final int elrevan_plug_date_lunar_format=0x7f080131;
	/**
	 * day_adantage_factor (0x0132) and day_disadantage_factor (0x0137) are five apart, with other
	 * day_ fields between them. They form no pair by value.
	 */
	public static final int elrevan_plug_day_adantage_factor=0x7f080132;
	public static final int elrevan_plug_day_career_analysis=0x7f080133;
	public static final int elrevan_plug_day_color_analysis=0x7f080134;
	public static final int elrevan_plug_day_complex_analysis=0x7f080135;
	public static final int elrevan_plug_day_dingzhi=0x7f080136;
	public static final int elrevan_plug_day_disadantage_factor=0x7f080137;
	public static final int elrevan_plug_day_food_analysis=0x7f080138;
	/**
	 * day_fortune_title (0x0139) is followed by title1, title2 and title3 at 0x013a to 0x013c. So
	 * title n is 0x7f080139 + n for n from 1 to 3, and the unsuffixed field fits the same formula
	 * with n = 0.
	 */
	public static final int elrevan_plug_day_fortune_title=0x7f080139;
	public static final int elrevan_plug_day_fortune_title1=0x7f08013a;
	public static final int elrevan_plug_day_fortune_title2=0x7f08013b;
	public static final int elrevan_plug_day_fortune_title3=0x7f08013c;
	public static final int elrevan_plug_day_health_analysis=0x7f08013d;
	public static final int elrevan_plug_day_info=0x7f08013e;
	public static final int elrevan_plug_day_marriage_analysis=0x7f08013f;
	public static final int elrevan_plug_day_minggong_info=0x7f080140;
	public static final int elrevan_plug_day_number_analysis=0x7f080141;
	public static final int elrevan_plug_day_paipan=0x7f080142;
	public static final int elrevan_plug_day_solar_day_date=0x7f080143;
	public static final int elrevan_plug_day_title=0x7f080144;
	public static final int elrevan_plug_day_wealth_analysis=0x7f080145;
	/**
	 * day_xingxiang_0 to _4 are consecutive, 0x0146 to 0x014a, so entry i is 0x7f080146 + i for i
	 * from 0 to 4; i = 3 gives 0x7f080149. An index outside 0 to 4 lands on another field: i = 5
	 * gives 0x7f08014b, which is day_yuncheng_error.
	 */
	public static final int elrevan_plug_day_xingxiang_0=0x7f080146;
	public static final int elrevan_plug_day_xingxiang_1=0x7f080147;
	public static final int elrevan_plug_day_xingxiang_2=0x7f080148;
	public static final int elrevan_plug_day_xingxiang_3=0x7f080149;
	public static final int elrevan_plug_day_xingxiang_4=0x7f08014a;
	public static final int elrevan_plug_day_yuncheng_error=0x7f08014b;
	public static final int elrevan_plug_describe=0x7f08014c;
	public static final int elrevan_plug_dialog_alert_message1=0x7f08014d;
	public static final int elrevan_plug_dialog_alert_message2=0x7f08014e;
	public static final int elrevan_plug_dialog_cancel=0x7f08014f;
	public static final int elrevan_plug_dialog_confirm=0x7f080150;
	/**
	 * elrevan_plug_famale (0x0151) and elrevan_plug_male (0x0188) are separate from
	 * elrevan_plug_gender_female (0x0158) and elrevan_plug_gender_male (0x0159). These are four
	 * distinct entries, so changing the text behind one pair leaves the other pair as it was.
	 */
	public static final int elrevan_plug_famale=0x7f080151;
	public static final int elrevan_plug_fuqi_fenxi=0x7f080152;
	public static final int elrevan_plug_geju=0x7f080153;
	public static final int elrevan_plug_geju_fenxi=0x7f080154;
	public static final int elrevan_plug_geju_jiju=0x7f080155;
	public static final int elrevan_plug_geju_wu=0x7f080156;
	public static final int elrevan_plug_geju_xiong=0x7f080157;
	public static final int elrevan_plug_gender_female=0x7f080158;
	public static final int elrevan_plug_gender_male=0x7f080159;
	public static final int elrevan_plug_give_a_mark=0x7f08015a;
	public static final int elrevan_plug_kexuansetting=0x7f08015b;
	public static final int elrevan_plug_kong_gong=0x7f08015c;
	public static final int elrevan_plug_lianxi=0x7f08015d;
	public static final int elrevan_plug_liunian_2015_item=0x7f08015e;
	public static final int elrevan_plug_liunian_2016_item=0x7f08015f;
	public static final int elrevan_plug_liunian_boshi=0x7f080160;
	public static final int elrevan_plug_liunian_btn=0x7f080161;
	public static final int elrevan_plug_liunian_detail_title=0x7f080162;
	public static final int elrevan_plug_liunian_error_message=0x7f080163;
	public static final int elrevan_plug_liunian_minggong=0x7f080164;
	/**
	 * liunian_next_year (0x0165) sits below liunian_pre_year (0x0166), and liuri_next_day (0x016d)
	 * below liuri_prev_day (0x016e), because of name order. A previous/next pair cannot be found
	 * by stepping the number in a fixed direction.
	 */
	public static final int elrevan_plug_liunian_next_year=0x7f080165;
	public static final int elrevan_plug_liunian_pre_year=0x7f080166;
	public static final int elrevan_plug_liunian_shihua=0x7f080167;
	public static final int elrevan_plug_liunian_suiqian=0x7f080168;
	public static final int elrevan_plug_liunian_title=0x7f080169;
	public static final int elrevan_plug_liunian_xingdi=0x7f08016a;
	public static final int elrevan_plug_liunian_year_yuncheng=0x7f08016b;
	public static final int elrevan_plug_liunian_years=0x7f08016c;
	public static final int elrevan_plug_liuri_next_day=0x7f08016d;
	public static final int elrevan_plug_liuri_prev_day=0x7f08016e;
	public static final int elrevan_plug_liuri_yuncheng=0x7f08016f;
	public static final int elrevan_plug_look_fenxi=0x7f080170;
	public static final int elrevan_plug_main_acticle=0x7f080171;
	public static final int elrevan_plug_main_dayyuncheng=0x7f080172;
	public static final int elrevan_plug_main_item_baoku=0x7f080173;
	public static final int elrevan_plug_main_item_calravio=0x7f080174;
	public static final int elrevan_plug_main_item_dashi=0x7f080175;
	public static final int elrevan_plug_main_item_market=0x7f080176;
	public static final int elrevan_plug_main_item_miaoxun=0x7f080177;
	public static final int elrevan_plug_main_item_xuetang=0x7f080178;
	public static final int elrevan_plug_main_kaiyun=0x7f080179;
	public static final int elrevan_plug_main_life=0x7f08017a;
	public static final int elrevan_plug_main_liunian=0x7f08017b;
	public static final int elrevan_plug_main_minggong_info=0x7f08017c;
	public static final int elrevan_plug_main_mingpan=0x7f08017d;
	public static final int elrevan_plug_main_top_item_advise=0x7f08017e;
	public static final int elrevan_plug_main_top_item_mark=0x7f08017f;
	public static final int elrevan_plug_main_top_item_notify=0x7f080180;
	public static final int elrevan_plug_main_top_item_share=0x7f080181;
	public static final int elrevan_plug_main_top_item_update=0x7f080182;
	public static final int elrevan_plug_main_top_item_wechat=0x7f080183;
	public static final int elrevan_plug_main_xuetang=0x7f080184;
	public static final int elrevan_plug_main_yuncheng_add=0x7f080185;
	public static final int elrevan_plug_main_yuncheng_dingzhi=0x7f080186;
	public static final int elrevan_plug_main_yuncheng_liuri=0x7f080187;
	public static final int elrevan_plug_male=0x7f080188;
	public static final int elrevan_plug_menu_dashi_zhengyan=0x7f080189;
	public static final int elrevan_plug_menu_fenxi_title=0x7f08018a;
	/**
	 * The 28 mingpan_detail_ fields take 0x018b to 0x01a6 in listed order. bazi, bazi0 and bazi1
	 * are 0x018d, 0x018e and 0x018f, so the unsuffixed bazi comes first and bazi0 second.
	 */
	public static final int elrevan_plug_mingpan_detail_age=0x7f08018b;
	public static final int elrevan_plug_mingpan_detail_animal=0x7f08018c;
	public static final int elrevan_plug_mingpan_detail_bazi=0x7f08018d;
	public static final int elrevan_plug_mingpan_detail_bazi0=0x7f08018e;
	public static final int elrevan_plug_mingpan_detail_bazi1=0x7f08018f;
	public static final int elrevan_plug_mingpan_detail_bulunjieqi=0x7f080190;
	public static final int elrevan_plug_mingpan_detail_calendar=0x7f080191;
	public static final int elrevan_plug_mingpan_detail_daxian=0x7f080192;
	public static final int elrevan_plug_mingpan_detail_jieqisizhu=0x7f080193;
	public static final int elrevan_plug_mingpan_detail_kunzao=0x7f080194;
	public static final int elrevan_plug_mingpan_detail_liunian=0x7f080195;
	public static final int elrevan_plug_mingpan_detail_liuniandoujun=0x7f080196;
	public static final int elrevan_plug_mingpan_detail_liuri=0x7f080197;
	public static final int elrevan_plug_mingpan_detail_liuyue=0x7f080198;
	public static final int elrevan_plug_mingpan_detail_lunar=0x7f080199;
	public static final int elrevan_plug_mingpan_detail_minggong_in=0x7f08019a;
	public static final int elrevan_plug_mingpan_detail_mingju_tag=0x7f08019b;
	public static final int elrevan_plug_mingpan_detail_mingzhu_tag=0x7f08019c;
	public static final int elrevan_plug_mingpan_detail_name=0x7f08019d;
	public static final int elrevan_plug_mingpan_detail_panlei=0x7f08019e;
	public static final int elrevan_plug_mingpan_detail_panlei_liunian=0x7f08019f;
	public static final int elrevan_plug_mingpan_detail_panlei_liuri=0x7f0801a0;
	public static final int elrevan_plug_mingpan_detail_panlei_tag=0x7f0801a1;
	public static final int elrevan_plug_mingpan_detail_qianzao=0x7f0801a2;
	public static final int elrevan_plug_mingpan_detail_shenggong_in=0x7f0801a3;
	public static final int elrevan_plug_mingpan_detail_shengzhu_tag=0x7f0801a4;
	public static final int elrevan_plug_mingpan_detail_xiantian=0x7f0801a5;
	public static final int elrevan_plug_mingpan_detail_ziniandoujun=0x7f0801a6;
	public static final int elrevan_plug_mingpan_fenxi=0x7f0801a7;
	public static final int elrevan_plug_mingpan_look_liunian=0x7f0801a8;
	public static final int elrevan_plug_mingpan_look_liunri=0x7f0801a9;
	public static final int elrevan_plug_order_recover_fail=0x7f0801aa;
	public static final int elrevan_plug_order_recover_success=0x7f0801ab;
	public static final int elrevan_plug_order_recover_text=0x7f0801ac;
	public static final int elrevan_plug_pay_2016_dialog_message=0x7f0801ad;
	public static final int elrevan_plug_pay_2016_dialog_title=0x7f0801ae;
	public static final int elrevan_plug_pay_2016_video_dialog_message=0x7f0801af;
	public static final int elrevan_plug_pay_button_multi_text=0x7f0801b0;
	public static final int elrevan_plug_pay_button_single_text=0x7f0801b1;
	public static final int elrevan_plug_pay_button_text=0x7f0801b2;
	public static final int elrevan_plug_pay_cancel=0x7f0801b3;
	public static final int elrevan_plug_pay_dialog_hidead=0x7f0801b4;
	public static final int elrevan_plug_pay_dialog_message=0x7f0801b5;
	public static final int elrevan_plug_pay_dialog_search_char=0x7f0801b6;
	public static final int elrevan_plug_pay_dialog_title=0x7f0801b7;
	public static final int elrevan_plug_pay_failture_text=0x7f0801b8;
	public static final int elrevan_plug_pay_liunian_dialog_message=0x7f0801b9;
	public static final int elrevan_plug_pay_liunian_dialog_title=0x7f0801ba;
	public static final int elrevan_plug_pay_liunian_shop=0x7f0801bb;
	public static final int elrevan_plug_pay_liunian_shopName=0x7f0801bc;
	public static final int elrevan_plug_pay_money_item=0x7f0801bd;
	public static final int elrevan_plug_pay_success_text=0x7f0801be;
	public static final int elrevan_plug_pay_tips=0x7f0801bf;
	/**
	 * pay_title1 to pay_title3 are 0x01c0 to 0x01c2, so title n is 0x7f0801bf + n; n = 1 gives
	 * 0x7f0801c0. With n = 0 the sum is 0x7f0801bf, which is elrevan_plug_pay_tips, not a title.
	 */
	public static final int elrevan_plug_pay_title1=0x7f0801c0;
	public static final int elrevan_plug_pay_title2=0x7f0801c1;
	public static final int elrevan_plug_pay_title3=0x7f0801c2;
	public static final int elrevan_plug_pay_video_shop=0x7f0801c3;
	public static final int elrevan_plug_person_list_calendar_date_format=0x7f0801c4;
	public static final int elrevan_plug_person_list_lunar_date_format=0x7f0801c5;
	public static final int elrevan_plug_person_list_name=0x7f0801c6;
	public static final int elrevan_plug_person_list_shili=0x7f0801c7;
	public static final int elrevan_plug_pingjia_commit=0x7f0801c8;
	public static final int elrevan_plug_pingjia_fail=0x7f0801c9;
	public static final int elrevan_plug_pingjia_pay=0x7f0801ca;
	public static final int elrevan_plug_pingjia_sucess=0x7f0801cb;
	public static final int elrevan_plug_pingjia_tips=0x7f0801cc;
	public static final int elrevan_plug_popup_youhui=0x7f0801cd;
	/**
	 * elrevan_plug_pseron_list_add (0x01ce) is outside the person_list_ run at 0x01c4 to 0x01c7
	 * and sorts later by its own spelling. Code must name it exactly as declared.
	 */
	public static final int elrevan_plug_pseron_list_add=0x7f0801ce;
	public static final int elrevan_plug_push_look_yuncheng=0x7f0801cf;
	public static final int elrevan_plug_select_person_title=0x7f0801d0;
	public static final int elrevan_plug_setting=0x7f0801d1;
	public static final int elrevan_plug_setting_about_us=0x7f0801d2;
	public static final int elrevan_plug_setting_app_info=0x7f0801d3;
	public static final int elrevan_plug_setting_feel_back=0x7f0801d4;
	public static final int elrevan_plug_setting_main_zhe=0x7f0801d5;
	public static final int elrevan_plug_setting_notify=0x7f0801d6;
	public static final int elrevan_plug_setting_notify_text=0x7f0801d7;
	public static final int elrevan_plug_setting_notify_xuetang=0x7f0801d8;
	public static final int elrevan_plug_setting_pinjia=0x7f0801d9;
	public static final int elrevan_plug_setting_qingsuan=0x7f0801da;
	public static final int elrevan_plug_setting_service=0x7f0801db;
	public static final int elrevan_plug_share=0x7f0801dc;
	public static final int elrevan_plug_sheng_gong=0x7f0801dd;
	public static final int elrevan_plug_shengming=0x7f0801de;
	public static final int elrevan_plug_shiyue_fenxi=0x7f0801df;
	public static final int elrevan_plug_start_now=0x7f0801e0;
	public static final int elrevan_plug_takepic=0x7f0801e1;
	public static final int elrevan_plug_tianfu=0x7f0801e2;
	public static final int elrevan_plug_tianpan_title=0x7f0801e3;
	public static final int elrevan_plug_tianshang=0x7f0801e4;
	public static final int elrevan_plug_tianshi=0x7f0801e5;
	public static final int elrevan_plug_tips=0x7f0801e6;
	public static final int elrevan_plug_top_right_more=0x7f0801e7;
	public static final int elrevan_plug_top_title=0x7f0801e8;
	public static final int elrevan_plug_watting=0x7f0801e9;
	public static final int elrevan_plug_xunkong=0x7f0801ea;
	public static final int elrevan_plug_yingxiang=0x7f0801eb;
	public static final int elrevan_plug_yueli_date_format=0x7f0801ec;
	public static final int elrevan_plug_yueli_liuri_paipan=0x7f0801ed;
	public static final int elrevan_plug_yueli_title=0x7f0801ee;
	public static final int elrevan_plug_yueli_today=0x7f0801ef;
	public static final int elrevan_plug_yueli_yuncheng=0x7f0801f0;
	/**
	 * content1 to content5 are 0x01f1 to 0x01f5, so content n is 0x7f0801f0 + n; n = 4 gives
	 * 0x7f0801f4. With n = 0 the sum is 0x7f0801f0, elrevan_plug_yueli_yuncheng, and with n = 6 it
	 * is 0x7f0801f6, the notify title, so only 1 to 5 yield content entries.
	 */
	public static final int elrevan_plug_yuncheng_notify_content1=0x7f0801f1;
	public static final int elrevan_plug_yuncheng_notify_content2=0x7f0801f2;
	public static final int elrevan_plug_yuncheng_notify_content3=0x7f0801f3;
	public static final int elrevan_plug_yuncheng_notify_content4=0x7f0801f4;
	public static final int elrevan_plug_yuncheng_notify_content5=0x7f0801f5;
	public static final int elrevan_plug_yuncheng_notify_title=0x7f0801f6;
	public static final int elrevan_plug_yuncheng_setting_notify_choose=0x7f0801f7;
	public static final int elrevan_plug_yuncheng_setting_notify_enable=0x7f0801f8;
	public static final int elrevan_plug_yuncheng_setting_notify_time=0x7f0801f9;
	public static final int elrevan_plug_yuncheng_setting_notify_title=0x7f0801fa;
	public static final int elrevan_plug_zhengti_yuncheng=0x7f0801fb;
	public static final int elrevan_plug_zhonghe_fen=0x7f0801fc;
	/**
	 * elrevan_plug_elrevan (0x01fd, 509) closes the elrevan_plug_ run. It is listed after
	 * zhonghe_fen (0x01fc) and takes the next value, so here too values follow file order rather
	 * than name order.
	 */
	public static final int elrevan_plug_elrevan=0x7f0801fd;
	/**
	 * The elrevan_video_ entries run from 0x7f0801fe to 0x7f08020d, directly before the umeng_fb_
	 * block that starts at 0x7f08020e.
	 */
	public static final int elrevan_video_cache_done=0x7f0801fe;
	/**
	 * cache_done (0x01fe) and cache_failed (0x01ff) are neighbours by value.
	 * elrevan_video_null_cache (0x0209) is a separate entry later in the run.
	 */
	public static final int elrevan_video_cache_failed=0x7f0801ff;
	public static final int elrevan_video_default_video_info=0x7f080200;
	public static final int elrevan_video_delete_dialog_cancel=0x7f080201;
	public static final int elrevan_video_delete_dialog_text=0x7f080202;
	public static final int elrevan_video_manager_title=0x7f080203;
	public static final int elrevan_video_menu_back=0x7f080204;
	/**
	 * menu_delete (0x0205) and menu_delete_num (0x0206) are distinct IDs. Showing a count uses a
	 * different field from the plain label, and neither number is derived from the other.
	 */
	public static final int elrevan_video_menu_delete=0x7f080205;
	public static final int elrevan_video_menu_delete_num=0x7f080206;
	public static final int elrevan_video_menu_manager=0x7f080207;
	public static final int elrevan_video_network_notgood=0x7f080208;
	public static final int elrevan_video_null_cache=0x7f080209;
	public static final int elrevan_video_player_hint=0x7f08020a;
	public static final int elrevan_video_player_hint_lingji=0x7f08020b;
	public static final int elrevan_video_player_lingji_facebook1=0x7f08020c;
	/**
	 * 0x020d (525) ends the elrevan_video_ run. In value it is the last entry before umeng_fb_back
	 * at 0x020e, though in the file it is the last field of the class.
	 */
	public static final int elrevan_video_player_lingji_facebook2=0x7f08020d;
}
