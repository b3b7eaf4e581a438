/*
 * Holds menu resource IDs from 2131755008 to 2131755016, one higher per field, for calls such as
 * MenuInflater.inflate that build menus from XML.
 */
package oms.mmc.fortunetelling.gmpay.elrevan.zhan;

public final class R$menu {
    public static final int daily_yuncheng = 2131755008;
    public static final int liunian_daily_menu = 2131755009;
    public static final int liunianpan_menu = 2131755010;
    public static final int main = 2131755011;
    public static final int mingpan_menu = 2131755012;
    public static final int oms_mmc_main = 2131755013;
    public static final int video_manager_delete = 2131755014;
    public static final int video_menu = 2131755015;
    public static final int yuncheng_setting = 2131755016;
    
    public R$menu() {
        super();
    }
}
