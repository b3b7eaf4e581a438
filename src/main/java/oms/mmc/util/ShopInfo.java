/*
 * Plain holder for the shop entry's title, url and open flag, filled in by ShopConfigLoader.
 */
package oms.mmc.util;

public final class ShopInfo {
    public String title;
    public String url;
    public boolean open;
}
