package oms.mmc.fortunetelling.gmpay.elrevan.zhan;

/**
 * Holds four XML resource IDs, 2131099648 to 2131099651, which Resources.getXml opens as a pull
 * parser.
 */
public final class R$xml {
    public static final int pref_data_sync = 2131099648;
    public static final int pref_general = 2131099649;
    public static final int pref_headers = 2131099650;
    public static final int pref_notification = 2131099651;
    
    public R$xml() {
        super();
    }
}
