/*
 * Holds one raw-resource ID, 0x7f070001, with type byte 0x07 and entry 1.
 */
package oms.mmc.fortunetelling.fate.elrevan2014.library;

public final class R$raw
{
  public static final int elrevan_plug_share = 2131165185;
}
