/*
 * Keeps the saved contacts as one Gson-encoded JSON list under a single key of the default MMKV
 * instance, with each contact's orders held separately in an OrderStore. Every read decodes the
 * whole list into new objects and every change rewrites it whole. getById fills a contact's orders
 * from that order store, and delete also clears the deleted contact's orders there. Each public
 * method is synchronized on this store.
 */
package store;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved contacts, kept as one JSON list in MMKV in the order they were first saved. Saving a
 * contact whose id is stored replaces it in place.
 */
public class ContactStore {
    /**
     * Key of the encoded contact list in the default MMKV instance; an absent key reads as an
     * empty list.
     */
    private static final String KEY = "talvavan_database_contacts";
    private final Gson gson = new Gson();
    private final OrderStore orderStore;

    private ContactStore(OrderStore orderStore) {
        this.orderStore = orderStore;
    }

    public static ContactStore create(Context context) {
        return new ContactStore(OrderStore.create(context));
    }

    public synchronized List<ContactWrapper> getAll() {
        return load();
    }

    /** The stored contact, or null. */
    public synchronized ContactWrapper findById(String contactId) {
        for (ContactWrapper c : load()) {
            if (c.getContactId() != null && c.getContactId().equals(contactId)) {
                return c;
            }
        }
        return null;
    }

    /** The stored contact with its orders loaded from the order store, or null. */
    public synchronized ContactWrapper getById(String contactId) {
        ContactWrapper c = findById(contactId);
        if (c != null) {
            List<OrderWrapper> orders = orderStore.getOrders(contactId);
            // An empty order-store result keeps the orders decoded with the contact, so the order
            // store overrides them only when it holds at least one order for this id.
            c.setOrders(orders.isEmpty() ? c.getOrders() : orders);
        }
        return c;
    }

    public synchronized void save(ContactWrapper contact) {
        List<ContactWrapper> all = load();
        // Only the first stored contact with a matching non-null id is replaced; a contact with a
        // null id never matches and is appended.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getContactId() != null && all.get(i).getContactId().equals(contact.getContactId())) {
                all.set(i, contact);
                store(all);
                return;
            }
        }
        all.add(contact);
        store(all);
    }

    public synchronized void delete(String contactId) {
        List<ContactWrapper> all = load();
        // Walks backwards so removing an index does not skip the next entry; every contact with
        // this id is removed, not just the first.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getContactId() != null && all.get(i).getContactId().equals(contactId)) {
                all.remove(i);
            }
        }
        store(all);
        orderStore.clearOrders(contactId);
    }

    public synchronized void clear() {
        store(new ArrayList<>());
    }

    private List<ContactWrapper> load() {
        String json = MMKV.defaultMMKV().decodeString(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<ContactWrapper> list = gson.fromJson(json, new TypeToken<List<ContactWrapper>>() {}.getType());
        return list != null ? list : new ArrayList<>();
    }

    private void store(List<ContactWrapper> contacts) {
        MMKV.defaultMMKV().encode(KEY, gson.toJson(contacts));
    }
}
