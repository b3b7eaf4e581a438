/*
 * Converts a bit set of purchased items into a product code using PayData's PRODUCT_ID and
 * PRODUCT_CODE arrays, which are read by the same index. It also splits a code back into its key
 * items through PAY_KEY_MASK and PAY_KEY_ITEMS.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import java.util.ArrayList;
import java.util.List;

public final class PayProductUtil {

    /**
     * Needs an exact match on the whole bit set, so a combination not listed returns null.
     */
    public static String getProductCode(long buyState) {
        String code = null;
        for (int i = 0; i < PayData.PRODUCT_CODE.length; i++) {
            if (PayData.PRODUCT_ID[i] == buyState) {
                code = PayData.PRODUCT_CODE[i];
                break;
            }
        }
        return code;
    }

    /**
     * An unknown or null payCode leaves buyState at 0, so no mask matches and an empty array comes
     * back. Otherwise each mask that shares a bit with the product's ID adds its item: an ID
     * covering masks 0 and 2 returns items 0 and 2.
     */
    public static String[] getPayKeyItems(String payCode) {
        long buyState = 0;
        for (int i = 0; i < PayData.PRODUCT_CODE.length; i++) {
            if (PayData.PRODUCT_CODE[i].equals(payCode)) {
                buyState = PayData.PRODUCT_ID[i];
                break;
            }
        }
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < PayData.PAY_KEY_MASK.length; i++) {
            long tmp = buyState & PayData.PAY_KEY_MASK[i];
            if (tmp != 0) {
                list.add(PayData.PAY_KEY_ITEMS[i]);
            }
        }
        return list.toArray(new String[0]);
    }

}
