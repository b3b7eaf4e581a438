package hd;

import com.drakeet.multitype.MultiTypeAdapter;

/**
 * The fast-list library's list adapter: a MultiType adapter that the list's binders are
 * registered on, one per item class.
 */
public class ItemAdapter extends MultiTypeAdapter {
}
