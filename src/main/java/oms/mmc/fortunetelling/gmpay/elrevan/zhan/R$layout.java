/*
 * Maps each layout resource name to an int resource ID, so code can pass the ID to calls such as
 * Activity.setContentView or LayoutInflater.inflate instead of naming a file. The class has no
 * state or behaviour beyond these constants and its empty constructor. Its 151 IDs run without
 * gaps from 2130903040 to 2130903190, one higher per field in declaration order. Each is a
 * compile-time constant, so a class that reads one embeds the value when it is compiled and must
 * be rebuilt if the value changes.
 */
package oms.mmc.fortunetelling.gmpay.elrevan.zhan;

/**
 * Final, and made only of static constants that never change at run time, so threads can read them
 * freely with no locking.
 */
public final class R$layout {
    /**
     * This is the first of the 25 abc_ entries, which take 2130903040 through 2130903064. That
     * puts abc_simple_dropdown_hint 24 above this value.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_material = 2130903049;
    public static final int abc_dialog_title_material = 2130903050;
    public static final int abc_expanded_menu_layout = 2130903051;
    public static final int abc_list_menu_item_checkbox = 2130903052;
    public static final int abc_list_menu_item_icon = 2130903053;
    public static final int abc_list_menu_item_layout = 2130903054;
    public static final int abc_list_menu_item_radio = 2130903055;
    public static final int abc_popup_menu_item_layout = 2130903056;
    public static final int abc_screen_content_include = 2130903057;
    public static final int abc_screen_simple = 2130903058;
    public static final int abc_screen_simple_overlay_action_mode = 2130903059;
    public static final int abc_screen_toolbar = 2130903060;
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_search_view = 2130903062;
    public static final int abc_select_dialog_material = 2130903063;
    public static final int abc_simple_dropdown_hint = 2130903064;
    /**
     * The eight activity_ layouts come straight after the abc_ block and hold 2130903065 to
     * 2130903072, so activity_video_manager is 7 above activity_kaiyun.
     */
    public static final int activity_kaiyun = 2130903065;
    public static final int activity_kaiyun_free_video = 2130903066;
    public static final int activity_kaiyun_item = 2130903067;
    public static final int activity_kaiyun_result = 2130903068;
    public static final int activity_kaiyun_videomanager_item = 2130903069;
    public static final int activity_kaiyun_videos_manager_item = 2130903070;
    public static final int activity_push_tip_dialog = 2130903071;
    public static final int activity_video_manager = 2130903072;
    /**
     * Code reaches this layout only through the field name spelled exactly as written here. Any
     * other spelling fails to compile, even though the ID is 2130903073.
     */
    public static final int feeback_acitivity = 2130903073;
    /**
     * The three mr_ layouts take 2130903074 to 2130903076, filling the gap between
     * feeback_acitivity and the notification_ block.
     */
    public static final int mr_media_route_chooser_dialog = 2130903074;
    public static final int mr_media_route_controller_material_dialog_b = 2130903075;
    public static final int mr_media_route_list_item = 2130903076;
    /**
     * The nine notification_ layouts take 2130903077 to 2130903085, ending with notification_view.
     * Like every neighbour in this class, each differs from the one before by exactly one.
     */
    public static final int notification_media_action = 2130903077;
    public static final int notification_media_cancel_action = 2130903078;
    public static final int notification_template_big_media = 2130903079;
    public static final int notification_template_big_media_narrow = 2130903080;
    public static final int notification_template_lines = 2130903081;
    public static final int notification_template_media = 2130903082;
    public static final int notification_template_part_chronometer = 2130903083;
    public static final int notification_template_part_time = 2130903084;
    public static final int notification_view = 2130903085;
    /**
     * The 32 oms_mmc_ layouts fill 2130903086 to 2130903117, so oms_mmc_webbrowser is 31 above
     * oms_mmc_back_dialog. This is the largest run before the elrevan_plug_ block.
     */
    public static final int oms_mmc_back_dialog = 2130903086;
    public static final int oms_mmc_base_layout = 2130903087;
    public static final int oms_mmc_base_layout_float_top = 2130903088;
    public static final int oms_mmc_bottom_bar_view = 2130903089;
    public static final int oms_mmc_bottom_item_button = 2130903090;
    public static final int oms_mmc_bottom_item_layout = 2130903091;
    public static final int oms_mmc_bottom_item_more_button = 2130903092;
    public static final int oms_mmc_bottom_more_layout = 2130903093;
    public static final int oms_mmc_date_time_layout = 2130903094;
    public static final int oms_mmc_date_wheel = 2130903095;
    public static final int oms_mmc_date_wheel_picker_dialog = 2130903096;
    public static final int oms_mmc_dialog_alert = 2130903097;
    public static final int oms_mmc_inland_dialog = 2130903098;
    public static final int oms_mmc_interstitiaad_layout = 2130903099;
    public static final int oms_mmc_lunar_date_layout = 2130903100;
    public static final int oms_mmc_lunar_date_layout_item = 2130903101;
    public static final int oms_mmc_lunar_date_picker_dialog = 2130903102;
    public static final int oms_mmc_multi_pay_layout = 2130903103;
    public static final int oms_mmc_multi_pay_layout_item = 2130903104;
    public static final int oms_mmc_network_dialog = 2130903105;
    public static final int oms_mmc_new_lingji_ad = 2130903106;
    public static final int oms_mmc_pull_refresh_header = 2130903107;
    public static final int oms_mmc_push_download_notify_layout = 2130903108;
    public static final int oms_mmc_push_remind_info = 2130903109;
    public static final int oms_mmc_rotation_layout = 2130903110;
    public static final int oms_mmc_simple_top_popup_item = 2130903111;
    public static final int oms_mmc_single_pay_layout = 2130903112;
    public static final int oms_mmc_top_popup_layout = 2130903113;
    public static final int oms_mmc_top_view = 2130903114;
    public static final int oms_mmc_update_dialog = 2130903115;
    public static final int oms_mmc_update_dialog_item_layout = 2130903116;
    public static final int oms_mmc_webbrowser = 2130903117;
    /**
     * The three select_dialog_ layouts, support_simple_spinner_dropdown_item and tv take
     * 2130903118 to 2130903122, keeping the alphabetical field order that holds from the top of
     * the class.
     */
    public static final int select_dialog_item_material = 2130903118;
    public static final int select_dialog_multichoice_material = 2130903119;
    public static final int select_dialog_singlechoice_material = 2130903120;
    public static final int support_simple_spinner_dropdown_item = 2130903121;
    /**
     * The field is named tv and holds 2130903122. Code must use that exact name to reach it.
     */
    public static final int tv = 2130903122;
    /**
     * The 15 umeng_ layouts take 2130903123 to 2130903137. umeng_update_dialog closes the
     * alphabetical run that starts at abc_action_bar_title_item.
     */
    public static final int umeng_common_download_notification = 2130903123;
    public static final int umeng_fb_activity_conversation = 2130903124;
    public static final int umeng_fb_audio_dialog = 2130903125;
    public static final int umeng_fb_contact = 2130903126;
    public static final int umeng_fb_contact_spinner = 2130903127;
    public static final int umeng_fb_fragment = 2130903128;
    public static final int umeng_fb_image_dialog = 2130903129;
    public static final int umeng_fb_input_contact = 2130903130;
    public static final int umeng_fb_input_conversation = 2130903131;
    public static final int umeng_fb_input_conversation_audio = 2130903132;
    public static final int umeng_fb_reply_item_audio = 2130903133;
    public static final int umeng_fb_reply_item_image = 2130903134;
    public static final int umeng_fb_reply_item_text = 2130903135;
    public static final int umeng_fb_welcome_item = 2130903136;
    public static final int umeng_update_dialog = 2130903137;
    /**
     * The 53 elrevan_plug_ layouts take 2130903138 to 2130903190. They are appended after
     * umeng_update_dialog rather than sorted among the other names, so alphabetical order of
     * fields does not predict IDs past this point.
     */
    public static final int elrevan_plug_activity_add_person = 2130903138;
    public static final int elrevan_plug_activity_dashi = 2130903139;
    public static final int elrevan_plug_activity_guide = 2130903140;
    public static final int elrevan_plug_activity_liunian_detail = 2130903141;
    public static final int elrevan_plug_activity_main_new_content_view = 2130903142;
    public static final int elrevan_plug_activity_mingpan_analysis = 2130903143;
    public static final int elrevan_plug_activity_mingpan_analysis_parttwo = 2130903144;
    public static final int elrevan_plug_activity_mingpan_dashi = 2130903145;
    public static final int elrevan_plug_activity_person_select = 2130903146;
    public static final int elrevan_plug_activity_push = 2130903147;
    public static final int elrevan_plug_activity_setting = 2130903148;
    public static final int elrevan_plug_activity_welcome = 2130903149;
    public static final int elrevan_plug_activity_xuetang = 2130903150;
    /**
     * Spelled as shown, and code must match that spelling. Its ID, 2130903151, is 13 above
     * elrevan_plug_activity_add_person.
     */
    public static final int elrevan_plug_activity_xuetang_deatail = 2130903151;
    public static final int elrevan_plug_analysis_bar_layout = 2130903152;
    public static final int elrevan_plug_daily_yuncheng_fragment = 2130903153;
    public static final int elrevan_plug_daily_yuncheng_item = 2130903154;
    public static final int elrevan_plug_daily_yuncheng_item2 = 2130903155;
    public static final int elrevan_plug_dashi_kaiyun_item = 2130903156;
    public static final int elrevan_plug_dashi_zhenyan_item = 2130903157;
    public static final int elrevan_plug_dialog_wait_layout = 2130903158;
    public static final int elrevan_plug_guide_view_item = 2130903159;
    public static final int elrevan_plug_list_item_tv = 2130903160;
    public static final int elrevan_plug_liunian_button_layout = 2130903161;
    public static final int elrevan_plug_liunian_detail_item_container = 2130903162;
    public static final int elrevan_plug_liunian_detail_item_layout = 2130903163;
    public static final int elrevan_plug_liunian_layout = 2130903164;
    public static final int elrevan_plug_liuri_button_layout = 2130903165;
    public static final int elrevan_plug_liuri_fragment = 2130903166;
    public static final int elrevan_plug_main_article_item = 2130903167;
    /**
     * Holds 2130903168, the 31st elrevan_plug_ entry (offset 30 from 2130903138). The next field,
     * elrevan_plug_menu_container_layout, is one higher.
     */
    public static final int elrevan_plug_main_layout = 2130903168;
    public static final int elrevan_plug_menu_container_layout = 2130903169;
    public static final int elrevan_plug_mingpan_app = 2130903170;
    public static final int elrevan_plug_mingpan_layout = 2130903171;
    public static final int elrevan_plug_mingpan_menu = 2130903172;
    public static final int elrevan_plug_mingpan_menu_item = 2130903173;
    public static final int elrevan_plug_pay_tips_item = 2130903174;
    public static final int elrevan_plug_pay_view = 2130903175;
    public static final int elrevan_plug_person_list_item_left = 2130903176;
    public static final int elrevan_plug_person_list_main_fragment = 2130903177;
    public static final int elrevan_plug_person_main_item = 2130903178;
    public static final int elrevan_plug_pingjia_dialog = 2130903179;
    /**
     * As with the other names here, code must reference this field exactly as written, and the
     * same holds for elrevan_plug_waring_tips. This entry holds 2130903180.
     */
    public static final int elrevan_plug_reslut_item = 2130903180;
    public static final int elrevan_plug_result_item_one = 2130903181;
    public static final int elrevan_plug_waring_tips = 2130903182;
    public static final int elrevan_plug_xuetang_child_item = 2130903183;
    public static final int elrevan_plug_xuetang_group_item = 2130903184;
    public static final int elrevan_plug_yueli_fragment = 2130903185;
    public static final int elrevan_plug_yueli_header_item = 2130903186;
    public static final int elrevan_plug_yueli_item_layout = 2130903187;
    public static final int elrevan_plug_yuncheng_item_layout = 2130903188;
    public static final int elrevan_plug_yuncheng_notify_layout = 2130903189;
    /**
     * This is the highest layout ID, 2130903190, which is 150 above abc_action_bar_title_item.
     * That matches the 151 fields with no gap anywhere in the sequence.
     */
    public static final int elrevan_plug_yuncheng_setting_fragment = 2130903190;
    
    /**
     * Public and empty. Callers read only the static fields, so creating an instance adds nothing.
     */
    public R$layout() {
        super();
    }
}
