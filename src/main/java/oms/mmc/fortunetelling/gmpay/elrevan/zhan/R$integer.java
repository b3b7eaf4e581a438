/*
 * Holds integer resource IDs as int constants, which are passed to Android calls such as
 * Resources.getInteger to read the stored value.
 */
package oms.mmc.fortunetelling.gmpay.elrevan.zhan;

public final class R$integer {
    public static final int abc_config_activityDefaultDur = 2131492866;
    public static final int abc_config_activityShortDur = 2131492867;
    /**
     * The IDs run from 2131492864 to 2131492878 with no gaps, but not in field order:
     * abc_max_action_buttons has the lowest and oms_mmc_push_language the next. So never infer an
     * ID from where a field sits.
     */
    public static final int abc_max_action_buttons = 2131492864;
    public static final int cancel_button_image_alpha = 2131492868;
    public static final int google_play_services_version = 2131492869;
    public static final int oms_mmc_lingji_category_blessing = 2131492870;
    public static final int oms_mmc_lingji_category_caiyun_guangyun = 2131492871;
    public static final int oms_mmc_lingji_category_divination = 2131492872;
    public static final int oms_mmc_lingji_category_hesperian_fate = 2131492873;
    public static final int oms_mmc_lingji_category_hexagramssign = 2131492874;
    public static final int oms_mmc_lingji_category_loverspair = 2131492875;
    public static final int oms_mmc_lingji_category_tools = 2131492876;
    public static final int oms_mmc_lingji_category_tradition_fate = 2131492877;
    public static final int oms_mmc_push_language = 2131492865;
    public static final int status_bar_notification_info_maxnum = 2131492878;
    
    public R$integer() {
        super();
    }
}
