/*
 * Keeps every contact's orders in one Gson-encoded JSON list under a single key of the default
 * MMKV instance; reads filter that list by contact id and writes rewrite it whole.
 */
package store;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts' orders, kept as one JSON list in MMKV.
 */
public class OrderStore {
    private static final String KEY = "talvavan_database_orders";
    private final Gson gson = new Gson();

    public static OrderStore create(Context context) {
        return new OrderStore();
    }

    public synchronized List<OrderWrapper> getOrders(String contactId) {
        List<OrderWrapper> result = new ArrayList<>();
        // A null contactId matches nothing, since orders with no contact id are skipped and
        // equals(null) is false.
        for (OrderWrapper o : load()) {
            if (o.getContactId() != null && o.getContactId().equals(contactId)) {
                result.add(o);
            }
        }
        return result;
    }

    public synchronized void saveOrders(List<OrderWrapper> orders) {
        List<OrderWrapper> all = load();
        // An incoming order removes stored orders with the same orderId and contactId and is then
        // appended, so it moves to the end: stored [A, B] saved with [A'] becomes [B, A']; one
        // with a null id is only appended.
        for (OrderWrapper o : orders) {
            for (int i = all.size() - 1; i >= 0; i--) {
                if (o.getOrderId() != null && o.getOrderId().equals(all.get(i).getOrderId())
                        && o.getContactId() != null && o.getContactId().equals(all.get(i).getContactId())) {
                    all.remove(i);
                }
            }
            all.add(o);
        }
        store(all);
    }

    public synchronized void clearOrders(String contactId) {
        List<OrderWrapper> all = load();
        List<OrderWrapper> kept = new ArrayList<>();
        for (OrderWrapper o : all) {
            // Orders with no contact id are always kept.
            if (o.getContactId() == null || !o.getContactId().equals(contactId)) {
                kept.add(o);
            }
        }
        store(kept);
    }

    private List<OrderWrapper> load() {
        String json = MMKV.defaultMMKV().decodeString(KEY, null);
        if (json == null) {
            return new ArrayList<>();
        }
        List<OrderWrapper> list = gson.fromJson(json, new TypeToken<List<OrderWrapper>>() {}.getType());
        return list != null ? list : new ArrayList<>();
    }

    private void store(List<OrderWrapper> orders) {
        MMKV.defaultMMKV().encode(KEY, gson.toJson(orders));
    }
}
