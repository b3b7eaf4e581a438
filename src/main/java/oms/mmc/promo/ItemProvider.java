/*
 * Turns a link string and a title into a provider-specific clickable item.
 */
package oms.mmc.promo;

public abstract class ItemProvider {
    public abstract Object create(String link, String title);
}
