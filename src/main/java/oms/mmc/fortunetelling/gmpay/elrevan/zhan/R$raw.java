package oms.mmc.fortunetelling.gmpay.elrevan.zhan;

/**
 * Holds IDs of raw resources, which Resources.openRawResource opens as byte streams.
 */
public final class R$raw {
    public static final int gtm_analytics = 2131165184;
    public static final int elrevan_plug_share = 2131165185;
    
    public R$raw() {
        super();
    }
}
