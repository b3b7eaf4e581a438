/*
 * Concrete PayBase with no added behaviour, usable wherever a plain handler is enough.
 */
package oms.mmc.pay2;

public class PayDefault extends PayBase {
}
