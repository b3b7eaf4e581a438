/*
 * XML resource IDs with type byte 0x06, numbered 0x7f060000 through 0x7f060003 in the same order
 * as their names.
 */
package oms.mmc.fortunetelling.fate.elrevan2014.library;

public final class R$xml
{
  public static final int pref_data_sync = 2131099648;
  public static final int pref_general = 2131099649;
  public static final int pref_headers = 2131099650;
  public static final int pref_notification = 2131099651;
}
