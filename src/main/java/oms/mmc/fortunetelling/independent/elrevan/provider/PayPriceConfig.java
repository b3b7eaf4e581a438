/*
 * Holds the price figures the pay dialogs use, as one lazily created shared instance.
 * ElrevanPayProvider copies these values when each provider is constructed. Each figure comes in a
 * default and a Cn form, and isChinaEdition picks between them.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

public final class PayPriceConfig {

    static PayPriceConfig instance;

    float[] priceTable;
    float[] discountPriceTable;
    /**
     * Used directly as overrideTotal in the dialog for the 2016 reading plus video.
     */
    public static float total2016PriceCn = 193f;
    public static float total2016Price = 228f;

    float totalPrice;
    float totalPriceCn;
    float liunianPrice;
    float liunianPriceCn;
    float liunianTotalPrice;
    float liunianTotalPriceCn;

    static public PayPriceConfig getInstance() {
        if (instance == null) {
            instance = new PayPriceConfig();
        }
        return instance;
    }

    public PayPriceConfig() {

        // Both tables have five entries, and each discount entry is lower than the list entry at
        // the same index, for example 86 against 68.
        priceTable = new float[]{
                (float) 86,
                (float) 64,
                (float) 50,
                (float) 50,
                (float) 50
        };

        discountPriceTable = new float[]{
                (float) 68,
                (float) 50,
                (float) 40,
                (float) 40,
                (float) 40
        };

        totalPrice = (float) 270;
        totalPriceCn = (float) 214;
        // Price of one liunian year: two of them list 336, or 276 for Cn, while the liunian totals
        // set below are 302 and 248.
        liunianPrice = (float) 168;
        liunianPriceCn = (float) 138;
        liunianTotalPrice = (float) 302;
        liunianTotalPriceCn = (float) 248;

    }
}
