/*
 * Gives four XML resources fixed int identifiers, 2131099648 through 2131099651, one per field.
 */
package oms.mmc.fortunetelling.fate.ziweicore;

public final class R$xml {
  public static final int pref_data_sync = 2131099648;
  public static final int pref_general = 2131099649;
  public static final int pref_headers = 2131099650;
  public static final int pref_notification = 2131099651;
}
