package oms.mmc.push;

/**
 * The "aty_attr" part of a push message's action (PushActionType.parse): the intent flags ("if")
 * and the pending-intent flags ("pf") for the activity the message opens.
 */
public class AtyAttr {
    public int if_;
    public int pf_;
}
