/*
 * Integer resource IDs for this package, each in the platform's 0xPPTTEEEE form with 0x7f as the
 * package byte and 0x0c as the type byte, passed to resource lookups to read configured integer
 * values. Because these are static final ints, Java copies the values into calling classes at
 * compile time.
 */
package oms.mmc.fortunetelling.fate.elrevan2014.library;

public final class R$integer
{
  public static final int abc_config_activityDefaultDur = 2131492866;
  public static final int abc_config_activityShortDur = 2131492867;
  /**
   * abc_max_action_buttons holds the lowest index, 0x7f0c0000 (2131492864). The fields are listed
   * by name, so their indexes do not rise from top to bottom.
   */
  public static final int abc_max_action_buttons = 2131492864;
  public static final int cancel_button_image_alpha = 2131492868;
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
}
