/*
 * Maps names to fixed int identifiers. Code elsewhere passes these values where an identifier is
 * expected and compares them with == or uses them as switch case labels. Nothing is computed at
 * run time: the class has no methods, holds no state beyond these constants, and has an empty
 * constructor, so no call order applies. Declaration order does not follow numeric order. Each
 * name is tied only to its number, which the field comment below splits into a fixed prefix plus
 * an entry index. Because each initializer is a constant expression, Java copies the literal
 * numbers into every class compiled against these fields, so an edited value reaches those classes
 * only when they are recompiled.
 */
package oms.mmc.fortunetelling.fate.elrevan2014.library;

/**
 * Declared final, with a public no-argument constructor and only static members, so an instance
 * would carry no data. Callers read the fields through the class name, as in R$id.home, and have
 * no use for an object. Since the class name contains a dollar sign, that qualified form is an
 * ordinary Java identifier and needs no escaping.
 */
public final class R$id {
    /**
     * Declared first, although its value is entry 533 (0x215). In numeric order it sits between
     * elrevan_main_addperson at 2131690004 (entry 532) and elrevan_plug_top_mingpan_fenxi at
     * 2131690006 (entry 534), both declared near the end of the class. Moving this line changes
     * nothing for callers, since only the number identifies the name.
     */
    public static final int elrevan_main_setting = 2131690005;
    /**
     * This is the lowest value in the class: 2131689472 = 0x7f0f0000, meaning package 0x7f, type
     * 0x0f, entry 0. Every other field equals this value plus its entry index. For example,
     * main_container at 2131689478 is entry 6, and elrevan_main_setting at 2131690005 is entry 533.
     */
    public static final int action_bar_activity_content = 2131689472;
    /**
     * Entries 0 through 3 are consecutive here (2131689472 to 2131689475), but that pattern does
     * not hold through the class, as the next fields show. Code must not work out one field's
     * value from another's by adding an offset. Each constant has to be read by its own name.
     */
    public static final int action_bar_spinner = 2131689473;
    public static final int action_menu_divider = 2131689474;
    public static final int action_menu_presenter = 2131689475;
    /**
     * home is 2131689477, entry 5, which is two above action_menu_presenter at entry 3. No field
     * in this class holds 2131689476. A loop over a numeric range would therefore reach values
     * that have no name here, so such a loop cannot stand in for a list of these fields.
     */
    public static final int home = 2131689477;
    public static final int main_container = 2131689478;
    public static final int progress_circular = 2131689479;
    public static final int progress_horizontal = 2131689480;
    public static final int split_action_bar = 2131689481;
    public static final int tag_holder_default = 2131689482;
    public static final int up = 2131689483;
    public static final int webview = 2131689484;
    /**
     * listMode, normal and tabMode take entries 13 to 15. Shifting 2131689485 right by 16 gives
     * 0x7f0f, the same upper half as action_bar_spinner or up (entry 11). Nothing in the number
     * sets these names apart from the view-like names declared above them, so code cannot sort
     * them into groups by inspecting the value.
     */
    public static final int listMode = 2131689485;
    public static final int normal = 2131689486;
    public static final int tabMode = 2131689487;
    /**
     * disableHome through useLogo take seven consecutive entries, 16 through 22 (2131689488 to
     * 2131689494), in declaration order. This is one of the stretches where adjacent lines hold
     * adjacent numbers, but it ends at useLogo, as the next lines show.
     */
    public static final int disableHome = 2131689488;
    public static final int homeAsUp = 2131689489;
    public static final int none = 2131689490;
    public static final int showCustom = 2131689491;
    public static final int showHome = 2131689492;
    public static final int showTitle = 2131689493;
    public static final int useLogo = 2131689494;
    /**
     * beginning starts at entry 24 (2131689496), skipping 2131689495 after useLogo's entry 22.
     * beginning, end and middle then take entries 24 to 26. Code that expects beginning to equal
     * useLogo plus one would be off by one.
     */
    public static final int beginning = 2131689496;
    public static final int end = 2131689497;
    public static final int middle = 2131689498;
    /**
     * both is 2131689501, entry 29. No field here holds 2131689499 or 2131689500 (entries 27 and
     * 28). pullDownFromTop and pullUpFromBottom then follow at entries 30 and 31.
     */
    public static final int both = 2131689501;
    public static final int pullDownFromTop = 2131689502;
    public static final int pullUpFromBottom = 2131689503;
    /**
     * always is entry 35 (2131689507), after a three-value gap above pullUpFromBottom's entry 31.
     * From here through src_over, twenty-one declarations hold twenty-one consecutive values,
     * 2131689507 to 2131689527 (entries 35 to 55).
     */
    public static final int always = 2131689507;
    public static final int collapseActionView = 2131689508;
    public static final int ifRoom = 2131689509;
    public static final int never = 2131689510;
    public static final int withText = 2131689511;
    public static final int fill = 2131689512;
    public static final int stroke = 2131689513;
    public static final int bottom = 2131689514;
    public static final int center_horizontal = 2131689515;
    public static final int center_vertical = 2131689516;
    public static final int left = 2131689517;
    public static final int right = 2131689518;
    public static final int top = 2131689519;
    public static final int dialog = 2131689520;
    public static final int dropdown = 2131689521;
    public static final int wrap_content = 2131689522;
    public static final int multiply = 2131689523;
    public static final int screen = 2131689524;
    public static final int src_atop = 2131689525;
    public static final int src_in = 2131689526;
    public static final int src_over = 2131689527;
    /**
     * radio is entry 95 (2131689567), 40 entries above src_over's entry 55 on the line before. Of
     * the values in between, 2131689544 through 2131689566 (entries 72 to 94) belong to the
     * action_bar_title through shortcut group declared much further down. This shows again that
     * neighbours in the file are not neighbours in value.
     */
    public static final int radio = 2131689567;
    public static final int action_mode_bar_stub = 2131689569;
    public static final int action_mode_bar = 2131689570;
    public static final int decor_content_parent = 2131689571;
    public static final int action_bar_container = 2131689572;
    /**
     * action_bar_root is 2131689568, entry 96. It is declared after action_bar_container at
     * 2131689572 (entry 100) and decor_content_parent at entry 99. Ordering these fields by value
     * gives radio, action_bar_root, action_mode_bar_stub, action_mode_bar and so on, which differs
     * from the order written here.
     */
    public static final int action_bar_root = 2131689568;
    public static final int action_bar = 2131689573;
    public static final int action_context_bar = 2131689574;
    public static final int edit_query = 2131689575;
    public static final int search_bar = 2131689576;
    public static final int search_badge = 2131689577;
    public static final int search_button = 2131689578;
    public static final int search_edit_frame = 2131689579;
    public static final int search_mag_icon = 2131689580;
    public static final int search_plate = 2131689581;
    public static final int search_src_text = 2131689582;
    public static final int search_close_btn = 2131689583;
    public static final int submit_area = 2131689584;
    public static final int search_go_btn = 2131689585;
    public static final int search_voice_btn = 2131689586;
    public static final int select_dialog_listview = 2131689587;
    public static final int webview_parent = 2131689588;
    /**
     * These four lines run downward, from scroll at 2131689592 (entry 120) to
     * video_activity_webview at 2131689589 (entry 117). Together with the declarations that
     * follow, down to text_video_name, they fill 2131689589 through 2131689611 (entries 117 to
     * 139) in shuffled order.
     */
    public static final int scroll = 2131689592;
    public static final int video_play_btn = 2131689591;
    public static final int start_lay = 2131689590;
    public static final int video_activity_webview = 2131689589;
    /**
     * text_memory is entry 139, the top of that 117 to 139 run, yet it is declared before display
     * (entry 133), quanping (135) and start (137). Finding the next unused number in this group
     * takes a sort by value, not a look at the last line.
     */
    public static final int text_memory = 2131689611;
    public static final int display = 2131689605;
    public static final int quanping = 2131689607;
    public static final int start = 2131689609;
    public static final int cache_progressbar = 2131689608;
    public static final int video_layout_webview = 2131689596;
    public static final int lv_video_list = 2131689593;
    public static final int surface = 2131689603;
    public static final int control_view = 2131689604;
    public static final int seekbar = 2131689606;
    public static final int video_free_share_layout = 2131689594;
    public static final int free_webview_parent = 2131689595;
    public static final int video_hint_text = 2131689598;
    public static final int webview_progressbar = 2131689597;
    public static final int video_item = 2131689600;
    public static final int video_hint_lingji_text = 2131689599;
    public static final int share_layout = 2131689601;
    public static final int video_view = 2131689602;
    /**
     * delete_layout (2131689617) and videos_list (2131689616), together with all_checkbox,
     * select_all_btn, delete_btn and container just below, fill 2131689616 through 2131689621
     * (entries 144 to 149). The declaration order of this group is shuffled in the same way as the
     * entries above it.
     */
    public static final int delete_layout = 2131689617;
    public static final int videos_list = 2131689616;
    /**
     * video_manager_delete and video_manager are 2131690012 and 2131690013 (entries 540 and 541).
     * They are declared among values near entry 145, but numerically they sit just below
     * elrevan_plug_add_pseron at entry 542. Their closest numeric neighbour declared before them
     * is action_settings at entry 539.
     */
    public static final int video_manager_delete = 2131690012;
    public static final int video_manager = 2131690013;
    public static final int delete_btn = 2131689620;
    public static final int container = 2131689621;
    public static final int select_all_btn = 2131689619;
    public static final int all_checkbox = 2131689618;
    public static final int text_video_name = 2131689610;
    /**
     * item_checkbox is 2131689992, entry 520 (0x208), although it is declared among names in the
     * 140s. Its numeric neighbours are item_day_text at entry 519 and push_icon at entry 521, both
     * declared near the end of the class.
     */
    public static final int item_checkbox = 2131689992;
    /**
     * action_bar_subtitle (entry 73) is declared one line before action_bar_title (entry 72).
     * These lines and the ones below through shortcut fill entries 72 to 94 without a gap. They
     * cover the span between src_over's entry 55 and radio's entry 95 only from 72 upward.
     */
    public static final int action_bar_subtitle = 2131689545;
    public static final int action_bar_title = 2131689544;
    public static final int action_mode_close_button = 2131689546;
    public static final int activity_chooser_view_content = 2131689547;
    public static final int default_activity_button = 2131689550;
    public static final int expand_activities_button = 2131689548;
    public static final int image = 2131689549;
    public static final int list_item = 2131689551;
    public static final int icon = 2131689552;
    public static final int title = 2131689553;
    public static final int parentPanel = 2131689554;
    public static final int topPanel = 2131689555;
    public static final int title_template = 2131689556;
    public static final int alertTitle = 2131689557;
    public static final int contentPanel = 2131689558;
    public static final int scrollView = 2131689559;
    public static final int textSpacerNoButtons = 2131689560;
    public static final int customPanel = 2131689561;
    public static final int custom = 2131689562;
    public static final int buttonPanel = 2131689563;
    public static final int expanded_menu = 2131689564;
    public static final int checkbox = 2131689565;
    public static final int shortcut = 2131689566;
    /**
     * media_actions through end_padder, together with text2 and status_bar_latest_event_content,
     * fill 2131689635 through 2131689647 (entries 163 to 175). action0 holds the lowest of these
     * values and end_padder the highest, though neither is declared first.
     */
    public static final int media_actions = 2131689638;
    public static final int action_divider = 2131689639;
    public static final int cancel_action = 2131689636;
    public static final int action0 = 2131689635;
    public static final int time = 2131689641;
    public static final int chronometer = 2131689642;
    public static final int line1 = 2131689640;
    public static final int text = 2131689645;
    public static final int line3 = 2131689644;
    public static final int info = 2131689646;
    public static final int end_padder = 2131689647;
    /**
     * text1 is 2131689612, entry 140, which is the next number after text_memory (entry 139) even
     * though the two are declared far apart. text2 is 2131689643, entry 171, so text1 and text2
     * are 31 entries apart despite the paired names.
     */
    public static final int text1 = 2131689612;
    public static final int text2 = 2131689643;
    public static final int status_bar_latest_event_content = 2131689637;
    /**
     * dialog_message_text starts a long stretch at 2131689652 (entry 180), after a four-value gap
     * above end_padder's entry 175. From here through the declaration holding 2131689790 (entry
     * 318), the values rise by one per line, apart from the single swap noted below.
     */
    public static final int dialog_message_text = 2131689652;
    public static final int dialog_checkbox = 2131689653;
    public static final int oms_mmc_base_layout = 2131689654;
    public static final int oms_mmc_base_container_layout = 2131689655;
    public static final int oms_mmc_bottom_layout = 2131689656;
    public static final int oms_mmc_bottom_mmtopbarview = 2131689657;
    public static final int oms_mmc_top_shadowview = 2131689658;
    public static final int oms_mmc_bottom_mm_adview = 2131689659;
    public static final int oms_mmc_bottom_mmbottombarview = 2131689660;
    public static final int oms_mmc_ads_size = 2131689661;
    public static final int oms_mmc_bottom_banner_layout = 2131689662;
    public static final int mm_ad_modul_bottom_item_button = 2131689663;
    public static final int lunar_date_radiogroup = 2131689664;
    public static final int lunar_date_lunar_radiobtn = 2131689665;
    public static final int lunar_date_solar_radiobtn = 2131689666;
    public static final int lunar_date_confirm_btn = 2131689667;
    public static final int lunar_date_year = 2131689668;
    public static final int lunar_date_month = 2131689669;
    public static final int lunar_date_day = 2131689670;
    public static final int lunar_date_time = 2131689671;
    public static final int pickers = 2131689672;
    public static final int year = 2131689673;
    public static final int month = 2131689674;
    public static final int day = 2131689675;
    public static final int datePicker = 2131689676;
    public static final int g_alertdialog_title_text = 2131689677;
    public static final int g_alertdialog_content_layout = 2131689678;
    public static final int g_alertdialog_message_text = 2131689679;
    public static final int g_alertdialog_left_btn = 2131689680;
    public static final int g_alertdialog_neutral_btn = 2131689681;
    public static final int g_alertdialog_right_btn = 2131689682;
    public static final int oms_mmc_alipay_layout = 2131689683;
    public static final int oms_mmc_wxpay_layout = 2131689684;
    public static final int oms_mmc_mmpay_layout = 2131689685;
    public static final int oms_mmc_unionpay_layout = 2131689686;
    public static final int oms_mmc_wait_layout = 2131689687;
    public static final int pic_imageview = 2131689688;
    public static final int close_button = 2131689689;
    /**
     * date_text is 2131689691 (entry 219) and is declared before lunar_date_type at 2131689690
     * (entry 218). This swap is the one place where the otherwise rising run from
     * dialog_message_text is out of order.
     */
    public static final int date_text = 2131689691;
    public static final int lunar_date_type = 2131689690;
    public static final int lundar_date_picker = 2131689692;
    public static final int mmwidget_dialog_title_text = 2131689693;
    public static final int mmwidget_message_text = 2131689694;
    public static final int mmwidget_multi_pay_list = 2131689695;
    public static final int oms_mmc_multi_pay_title_er = 2131689696;
    public static final int mmwidget_multi_pay_button = 2131689697;
    public static final int mmwidget_multi_pay_flag_img = 2131689698;
    public static final int mmwidget_multi_pay_title_text = 2131689699;
    public static final int mmwidget_multi_pay_money_text = 2131689700;
    public static final int mmwidget_multi_pay_discount_money_text = 2131689701;
    public static final int mmwidget_multi_pay_checkbox = 2131689702;
    public static final int iv_network_wifi_anim = 2131689703;
    public static final int oms_mmc_toggle_wifi = 2131689704;
    public static final int iv_network_gprs_anim = 2131689705;
    public static final int oms_mmc_toggle_gprs = 2131689706;
    public static final int tvclose = 2131689707;
    public static final int linearLayout_bg = 2131689708;
    public static final int checkBox1 = 2131689709;
    public static final int btn_colse = 2131689710;
    public static final int btn_goNewlingji = 2131689711;
    public static final int oms_mmc_pull_to_refresh_text = 2131689712;
    public static final int oms_mmc_pull_to_refresh_progress = 2131689713;
    public static final int oms_mmc_pull_to_refresh_image = 2131689714;
    public static final int notify_icon_img = 2131689715;
    public static final int notify_title_text = 2131689716;
    public static final int notify_message_text = 2131689717;
    public static final int notify_top_layout = 2131689718;
    public static final int notify_progressbar = 2131689719;
    public static final int notify_percent_text = 2131689720;
    public static final int push_remindImage = 2131689721;
    public static final int push_remindText1 = 2131689722;
    public static final int push_remindText2 = 2131689723;
    public static final int luopan_imageview = 2131689724;
    public static final int center_layout = 2131689725;
    public static final int diagrams_layout = 2131689726;
    public static final int mm_ad_modul_simple_icon = 2131689727;
    public static final int mm_ad_modul_simple_text = 2131689728;
    public static final int oms_mmc_top_view_layout = 2131689729;
    public static final int oms_mmc_top_left_layout = 2131689730;
    public static final int oms_mmc_top_left_btn = 2131689731;
    public static final int oms_mmc_top_title_layout = 2131689732;
    public static final int oms_mmc_top_title_text = 2131689733;
    public static final int oms_mmc_top_right_layout = 2131689734;
    public static final int oms_mmc_top_right_btn = 2131689735;
    public static final int update_close_button = 2131689736;
    public static final int umeng_update_content = 2131689737;
    public static final int update_market_layout = 2131689738;
    public static final int update_market_container = 2131689739;
    public static final int update_simple_layout = 2131689740;
    public static final int umeng_update_id_ok = 2131689741;
    public static final int umeng_update_id_cancel = 2131689742;
    public static final int update_dialog_market_textview = 2131689743;
    public static final int layout_webview = 2131689744;
    public static final int web_progressbar = 2131689745;
    public static final int umeng_common_icon_view = 2131689746;
    public static final int umeng_common_notification_controller = 2131689747;
    public static final int umeng_common_rich_notification_continue = 2131689748;
    public static final int umeng_common_rich_notification_cancel = 2131689749;
    public static final int umeng_common_notification = 2131689750;
    public static final int umeng_common_title = 2131689751;
    public static final int umeng_common_progress_text = 2131689752;
    public static final int umeng_common_progress_bar = 2131689753;
    public static final int umeng_fb_container = 2131689754;
    public static final int umeng_fb_audio_dialog_layout = 2131689755;
    public static final int umeng_fb_audio_dialog_count_down_tv = 2131689756;
    public static final int umeng_fb_audio_dialog_count_tv = 2131689757;
    public static final int umeng_fb_audio_dialog_count_down_tag_tv = 2131689758;
    public static final int umeng_fb_contact_title = 2131689759;
    public static final int umeng_fb_action_collapse = 2131689760;
    public static final int umeng_fb_spinnerTarget = 2131689761;
    public static final int umeng_fb_send_layout = 2131689762;
    public static final int umeng_fb_swipe_container = 2131689763;
    public static final int umeng_fb_reply_list = 2131689764;
    public static final int umeng_fb_image_detail_imageview = 2131689765;
    public static final int umeng_fb_input_layout = 2131689766;
    public static final int umeng_fb_reply_item_view_tag = 2131689767;
    public static final int umeng_fb_reply_item_view_line = 2131689768;
    public static final int umeng_fb_contact_spinner = 2131689769;
    public static final int umeng_fb_send_btn = 2131689770;
    public static final int umeng_fb_send_content = 2131689771;
    public static final int umeng_fb_record_tag_btn = 2131689772;
    public static final int umeng_fb_plus_btn = 2131689773;
    public static final int fb_reply_item_view_tag = 2131689774;
    public static final int fb_reply_item_view_line = 2131689775;
    public static final int umeng_fb_keyboard_tag_btn = 2131689776;
    public static final int umeng_fb_record_btn = 2131689777;
    public static final int umeng_fb_reply_content_layout = 2131689778;
    public static final int umeng_fb_reply_audio_layout = 2131689779;
    public static final int umeng_fb_reply_audio_play_anim = 2131689780;
    public static final int umeng_fb_reply_audio_duration = 2131689781;
    public static final int umeng_fb_reply_date = 2131689782;
    public static final int umeng_fb_resend = 2131689783;
    public static final int umeng_fb_reply_content = 2131689784;
    public static final int umeng_fb_reply_image = 2131689785;
    public static final int umeng_fb_welcome_info = 2131689786;
    public static final int umeng_update_wifi_indicator = 2131689787;
    public static final int umeng_update_id_close = 2131689788;
    public static final int umeng_update_id_check = 2131689789;
    public static final int umeng_update_id_ignore = 2131689790;
    /**
     * gender_radio_group, radio_male and radio_female take 2131689792 through 2131689794 (entries
     * 320 to 322), and elrevan_plug_image_camera takes entry 323. add_person_name_edit at
     * 2131689791 (entry 319) is the lowest of these five, yet it is declared after them.
     */
    public static final int gender_radio_group = 2131689792;
    public static final int radio_male = 2131689793;
    public static final int radio_female = 2131689794;
    public static final int elrevan_plug_image_camera = 2131689795;
    public static final int add_person_name_edit = 2131689791;
    public static final int textView1 = 2131689796;
    public static final int add_person_date_btn = 2131689797;
    public static final int panlai_layout = 2131689798;
    public static final int mingpan_group = 2131689799;
    public static final int radio_tianpan = 2131689800;
    public static final int radio_liunianpan = 2131689801;
    public static final int save_btn = 2131689802;
    /**
     * elrevan_plug_dashi_container (2131689803) and elrevan_plug_dashi_name (2131689897) share a
     * prefix but are 94 entries apart. A shared prefix says nothing about how close the numbers
     * are.
     */
    public static final int elrevan_plug_dashi_container = 2131689803;
    /**
     * viewparer_guide is entry 336 (0x150), declared before elrevan_plug_data_info at entry 332.
     * Here too declaration order does not follow the numbers.
     */
    public static final int viewparer_guide = 2131689808;
    public static final int elrevan_plug_data_info = 2131689804;
    public static final int elrevan_plug_data_lianxi = 2131689805;
    public static final int elrevan_plug_data_shengming = 2131689806;
    public static final int FrameLayout1 = 2131689807;
    public static final int LinearLayout_guide = 2131689809;
    public static final int fragment_main = 2131689810;
    public static final int viewpager_layout = 2131689811;
    public static final int elrevan_plug_main_head = 2131689812;
    public static final int elrevan_plug_main_about_master = 2131689813;
    public static final int elrevan_plug_midle_content = 2131689814;
    public static final int elrevan_person_list_item = 2131689815;
    public static final int elrevan_plug_midle_content_one = 2131689816;
    public static final int elrevan_plug_main_liunian = 2131689817;
    public static final int elrevan_plug_main_life = 2131689818;
    public static final int elrevan_plug_main_mingpan = 2131689819;
    public static final int elrevan_plug_midle_content_two = 2131689820;
    public static final int elrevan_plug_main_dayyuncheng = 2131689821;
    public static final int textView4 = 2131689822;
    /**
     * elrevan_plug_main_kaiyun is 2131689824 (entry 352) and is declared before
     * elrevan_plug_main_xuetang at 2131689823 (entry 351). In numeric order, textView4 (entry 350)
     * is followed by xuetang and then kaiyun.
     */
    public static final int elrevan_plug_main_kaiyun = 2131689824;
    public static final int elrevan_plug_main_xuetang = 2131689823;
    /**
     * From textView2 at 2131689825 (entry 353) through item_day_text at 2131689991 (entry 519),
     * the values rise by one per declaration. Inside that span, a field's value is textView2's
     * value plus its distance in lines, and nowhere else in the class does that hold for so long.
     */
    public static final int textView2 = 2131689825;
    public static final int line = 2131689826;
    public static final int elrevan_plug_actircle_contair = 2131689827;
    public static final int analysis_info_scrollview = 2131689828;
    public static final int scroll_view_layout = 2131689829;
    public static final int contain_view = 2131689830;
    public static final int elrevan_plug_geju = 2131689831;
    public static final int TextView02 = 2131689832;
    public static final int elrevan_plug_geju_contair = 2131689833;
    public static final int elrevan_plug_geju_text = 2131689834;
    public static final int elrevan_plug_other_contair = 2131689835;
    public static final int elrevan_plug_result_master_zhanyan = 2131689836;
    public static final int TextView09 = 2131689837;
    public static final int TextView10 = 2131689838;
    public static final int elrevan_tv_analysis_gongwei = 2131689839;
    public static final int elrevan_plug_tiedian_fenxi = 2131689840;
    public static final int elrevan_plug_tiedian_content = 2131689841;
    public static final int elrevan_tv_analysis_zuxing = 2131689842;
    public static final int TextView01 = 2131689843;
    public static final int elrevan_tv_plug_analysis_jixing = 2131689844;
    public static final int elrevan_tv_plug_analysis_xongxing = 2131689845;
    public static final int elrevan_tv_plug_analysis_gongweijixong = 2131689846;
    public static final int elrevan_plug_geju_linelayout = 2131689847;
    public static final int TextView07 = 2131689848;
    public static final int elrevan_plug_geju_jiju = 2131689849;
    public static final int elrevan_plug_geju_xiongju = 2131689850;
    public static final int elrevan_plug_geju_tips = 2131689851;
    public static final int dashi_bg_img = 2131689852;
    public static final int progressBar1 = 2131689853;
    public static final int person_listview = 2131689854;
    public static final int imageView1 = 2131689855;
    public static final int elrevan_main_user_liuri = 2131689856;
    public static final int elrevan_plug_mai_head = 2131689857;
    public static final int main_yuncheng_layout = 2131689858;
    public static final int main_yuncheng_text = 2131689859;
    public static final int main_yuncheng_progressbar = 2131689860;
    public static final int elrevan_plug_push_text_content = 2131689861;
    public static final int elrevan_plug_push_btn = 2131689862;
    public static final int elrevan_plug_setting_dashi = 2131689863;
    public static final int red_point = 2131689864;
    public static final int elrevan_plug_setting_notify = 2131689865;
    public static final int elrevan_plug_setting_xuetang = 2131689866;
    public static final int TextView03 = 2131689867;
    public static final int elrevan_plug_setting_about_us = 2131689868;
    public static final int elrevan_plug_setting_main_zhe = 2131689869;
    public static final int elrevan_plug_setting_feelback = 2131689870;
    public static final int elrevan_plug_setting_pinfen = 2131689871;
    public static final int logo_img = 2131689872;
    public static final int xuetang_expandablelist_view = 2131689873;
    public static final int analysis_info_data_txt = 2131689874;
    public static final int title_txt = 2131689875;
    public static final int data_txt = 2131689876;
    public static final int elrevan_day_content = 2131689877;
    public static final int day_all_layout = 2131689878;
    public static final int day_person_msg_layout = 2131689879;
    public static final int day_person_info = 2131689880;
    public static final int day_person_icon = 2131689881;
    public static final int day_solar_today_date = 2131689882;
    public static final int day_lunar_today_date = 2131689883;
    public static final int day_minggong_info = 2131689884;
    public static final int elrevan_day_yuncheng_title = 2131689885;
    public static final int day_data_container = 2131689886;
    public static final int day_data_container2 = 2131689887;
    public static final int elrevan_day_yuncheng_btm = 2131689888;
    public static final int day_tv_gomingpan = 2131689889;
    public static final int elrevan_day_yuncheng_error = 2131689890;
    public static final int textView = 2131689891;
    public static final int day_item_icon = 2131689892;
    public static final int day_item_text = 2131689893;
    public static final int day_item_progressBar = 2131689894;
    public static final int day_item_jixiong_text = 2131689895;
    public static final int day_item_title = 2131689896;
    public static final int elrevan_plug_dashi_name = 2131689897;
    public static final int elrevan_plug_dashi_title = 2131689898;
    public static final int elrevan_plug_dashi_content = 2131689899;
    public static final int elrevan_plug_dashi_content_title = 2131689900;
    public static final int elrevan_plug_dashitedian = 2131689901;
    public static final int elrevan_plug_dashijianyi = 2131689902;
    public static final int elrevan_plug_dashi_jianxi = 2131689903;
    public static final int elrevan_plug_dashi_jianyi_content = 2131689904;
    public static final int lingji_guide_img_item = 2131689905;
    public static final int lingji_guide_btn_action = 2131689906;
    public static final int liunian_button_layout = 2131689907;
    public static final int pre_year_btn = 2131689908;
    public static final int yuncheng_year_btn = 2131689909;
    public static final int yuncheng_year_text = 2131689910;
    public static final int next_year_btn = 2131689911;
    public static final int liunian_contain = 2131689912;
    public static final int liunian_minggong = 2131689913;
    public static final int liunian_right_text = 2131689914;
    public static final int liunian_top_title = 2131689915;
    public static final int liunian_content_text = 2131689916;
    public static final int liunian_vhscrollview = 2131689917;
    public static final int liunian_container_layout = 2131689918;
    public static final int liunian_view = 2131689919;
    public static final int elrevan_plug_liunian_mingpan_bottom = 2131689920;
    public static final int liuri_button_layout = 2131689921;
    public static final int pre_day_btn = 2131689922;
    public static final int yuncheng_day_btn = 2131689923;
    public static final int next_day_btn = 2131689924;
    public static final int liuri_container_layout = 2131689925;
    public static final int liuri_view = 2131689926;
    public static final int elrevan_plug_liuripan_bottom = 2131689927;
    public static final int elrevan_plug_main_acticle = 2131689928;
    public static final int drawer_layout = 2131689929;
    public static final int main_content = 2131689930;
    public static final int left_drawer = 2131689931;
    public static final int menu_container = 2131689932;
    public static final int menu_container_main = 2131689933;
    public static final int menu_container_menu = 2131689934;
    public static final int mingpan_view = 2131689935;
    public static final int mingpan_analysis_btn = 2131689936;
    public static final int minggong_view = 2131689937;
    public static final int elrevan_plug_gridview = 2131689938;
    public static final int elrevan_plug_menu_dashi_btn = 2131689939;
    public static final int menu_layout = 2131689940;
    public static final int menu_item_img = 2131689941;
    public static final int menu_item_txt = 2131689942;
    public static final int elrevan_pay_tips_title = 2131689943;
    public static final int elrevan_pay_tips_content = 2131689944;
    public static final int elrevan_plug_pay_view_id = 2131689945;
    public static final int elrevan_plug_analysis_pay = 2131689946;
    public static final int elrevan_pay_tip_container = 2131689947;
    public static final int elrevan_plug_left_bar = 2131689948;
    public static final int elrevan_person_list_head = 2131689949;
    public static final int elrevan_person_list_shili = 2131689950;
    public static final int elrevan_person_list_name = 2131689951;
    public static final int elrevan_person_list_sex = 2131689952;
    public static final int elrevan_person_list_date = 2131689953;
    public static final int elrevan_person_list_pay = 2131689954;
    public static final int elrevan_plug_person_add = 2131689955;
    public static final int person_list_view = 2131689956;
    public static final int textView3 = 2131689957;
    public static final int elrevan_plug_order_recover = 2131689958;
    public static final int elrevan_person_list_add = 2131689959;
    public static final int elrevan_pingjia_tip_text = 2131689960;
    public static final int elrevan_pingjia_cancel_btn = 2131689961;
    public static final int elrevan_pingjia_ok_btn = 2131689962;
    public static final int elrevan_plug_pingjia_colse_btn = 2131689963;
    public static final int analysis_info_titile_yindao_view = 2131689964;
    public static final int elrevan_tv_yindao = 2131689965;
    public static final int analysis_text_layout = 2131689966;
    public static final int analysis_info_title_view = 2131689967;
    public static final int elrevan_plug_yingxiang_title = 2131689968;
    public static final int elrevan_plug_tips_part2 = 2131689969;
    public static final int elrevan_plug_result_part2 = 2131689970;
    public static final int elrevan_plug_title_1 = 2131689971;
    public static final int elrevan_plug_tips_view = 2131689972;
    public static final int xuetang_child_title_text = 2131689973;
    public static final int xuetang_child_analysis_text = 2131689974;
    public static final int xuetang_group_title_text = 2131689975;
    public static final int xuetang_indicator_img = 2131689976;
    public static final int yueli_prev_button = 2131689977;
    public static final int yueli_date_select_button = 2131689978;
    public static final int yueli_today_button = 2131689979;
    public static final int yueli_next_button = 2131689980;
    public static final int yueli_gridview = 2131689981;
    public static final int yueli_date_text = 2131689982;
    public static final int yueli_paipan_button = 2131689983;
    public static final int yueli_yuncheng_button = 2131689984;
    public static final int huangli_week_text = 2131689985;
    public static final int huangli_calendar_day_text = 2131689986;
    public static final int huangli_lunar_day_text = 2131689987;
    public static final int item_top_layout = 2131689988;
    public static final int item_gender_img = 2131689989;
    public static final int item_name_text = 2131689990;
    public static final int item_day_text = 2131689991;
    /**
     * push_icon is 2131689993, entry 521, right after item_checkbox's entry 520. From here through
     * elrevan_main_addperson at 2131690004 (entry 532), twelve declarations hold twelve
     * consecutive values.
     */
    public static final int push_icon = 2131689993;
    public static final int push_content = 2131689994;
    public static final int yuncheng_item_checkbox = 2131689995;
    public static final int yuncheng_time_text = 2131689996;
    public static final int yuncheng_listview = 2131689997;
    public static final int elrevan_plug_menu_daily_share = 2131689998;
    public static final int elrevan_plug_menu_daily_liuri = 2131689999;
    /**
     * elrevan_plug_menu_daily_notify is 2131690000, entry 528 (0x210). The decimal value passing a
     * round number marks nothing about the entry. Only the difference from 2131689472 counts.
     */
    public static final int elrevan_plug_menu_daily_notify = 2131690000;
    public static final int elrevan_plug_liunian_share = 2131690001;
    public static final int elrevan_plug_liunian_2015 = 2131690002;
    public static final int elrevan_plug_liunian_2016 = 2131690003;
    public static final int elrevan_main_addperson = 2131690004;
    /**
     * elrevan_plug_top_mingpan_fenxi is entry 534 and elrevan_plug_top_mingpan_more is entry 535,
     * but more is declared last of its group. In value order, these five names run fenxi, more,
     * liunian, liunri and share (entries 534 to 538).
     */
    public static final int elrevan_plug_top_mingpan_fenxi = 2131690006;
    public static final int elrevan_plug_top_liunian = 2131690008;
    public static final int elrevan_plug_top_liunri = 2131690009;
    public static final int elrevan_plug_top_mingpan_share = 2131690010;
    public static final int elrevan_plug_top_mingpan_more = 2131690007;
    /**
     * action_settings is 2131690011, entry 539. The two values after it, entries 540 and 541,
     * belong to video_manager_delete and video_manager, which are declared much earlier.
     */
    public static final int action_settings = 2131690011;
    /**
     * elrevan_plug_add_pseron is 2131690014, entry 542 (0x21e), so its full hex form is
     * 0x7f0f021e. Any value added to this group must not reuse a number already held above,
     * because callers tell names apart only by the int.
     */
    public static final int elrevan_plug_add_pseron = 2131690014;

    /**
     * The body is empty because every field here is static and final, with its value fixed at its
     * declaration. Constructing an instance sets nothing and reads nothing.
     */
    public R$id() {
    }
}
