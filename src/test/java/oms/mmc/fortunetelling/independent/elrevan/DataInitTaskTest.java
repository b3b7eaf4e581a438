/*
 * Builds an old-format person row whose key column holds a Java-serialized, Base64-encoded PayKey.
 * It then runs DataInitTask once with the order syncer and reads back the order store and the
 * person store. The syncer is reset first because getInstance hands out one shared object.
 * needsUpdate is checked before and after the run to show that the migration itself raises the
 * flag.
 */
package oms.mmc.fortunetelling.independent.elrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import oms.mmc.fortunetelling.independent.elrevan.provider.OrderSyncer;
import oms.mmc.fortunetelling.independent.elrevan.provider.PayData;
import oms.mmc.fortunetelling.independent.elrevan.provider.PayKey;
import oms.mmc.fortunetelling.independent.elrevan.provider.PayProductUtil;
import oms.mmc.fortunetelling.independent.elrevan.provider.PersonDbHelper;
import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;
import oms.mmc.pay.crypto.Base64Codec;
import oms.mmc.user.PersonMap;
import oms.mmc.user.PersonRecordStore;

/** The splash's migration of the old database: paid items become orders, the person is kept. */
@RunWith(RobolectricTestRunner.class)
public class DataInitTaskTest {

    @Test
    public void oldPaidItemsBecomeOneOrderAndThePersonMovesOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The syncer is a process-wide singleton: one made in an earlier test holds that test's app.
        ReflectionHelpers.setStaticField(OrderSyncer.class, "instance", null);
        // The key carries the birth fields and a map of pay items keyed by PAY_KEY_ITEMS entries.
        // Two items are marked paid and one unpaid, so only the two paid ones should reach the
        // order.
        PayKey key = new PayKey();
        key.year = 1990;
        key.month = 5;
        key.day = 12;
        key.time = 3;
        key.gender = 1;
        key.mPayItem = new HashMap<String, PayData>();
        key.mPayItem.put(PayData.PAY_KEY_ITEMS[1], new PayData(true));
        key.mPayItem.put(PayData.PAY_KEY_ITEMS[2], new PayData(true));
        key.mPayItem.put(PayData.PAY_KEY_ITEMS[3], new PayData(false));
        // The key is written with Java serialization and then Base64-encoded into the key column,
        // the form the task has to decode.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(key);
        out.close();
        // The row goes straight into the person table through PersonDbHelper, so the task finds it
        // as old data with no order or person records yet.
        SQLiteDatabase db = new PersonDbHelper(app).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("name", "张三");
        row.put("key", Base64Codec.encode(bytes.toByteArray()));
        db.insert("person", null, row);

        OrderSyncer syncer = OrderSyncer.getInstance(app);
        // A fresh syncer starts with no pending update; the assertion at the end shows that the
        // task set it.
        assertFalse(syncer.needsUpdate());
        new DataInitTask(Robolectric.buildActivity(WelcomeActivity.class).get(), syncer).run();

        // Calendar months are zero-based, so month 5 of the key is 4 here, and key.time 3 is
        // expected to become 06:00. clear() zeroes the milliseconds so the millisecond value
        // matches exactly.
        Calendar birth = Calendar.getInstance();
        birth.clear();
        birth.set(1990, 4, 12, 6, 0, 0);
        // Orders are looked up by the birth time in milliseconds followed by # and the gender, 1
        // here.
        List<OrderMap> orders = OrderStore.getOrders(app, birth.getTimeInMillis() + "#1");
        assertEquals(1, orders.size());
        // Both paid codes are ORed into one mask and turned into one product code, so the two paid
        // items must give a single order; the unpaid item's code is left out.
        assertEquals(PayProductUtil.getProductCode(PayData.PAY_KEY_CODE[1] | PayData.PAY_KEY_CODE[2]),
                orders.get(0).getString("paycode"));
        // Exactly one person is expected, with the old name and the same fingerprint as the order.
        List<PersonMap> persons = PersonRecordStore.getAllPersons(app);
        assertEquals(1, persons.size());
        assertEquals("张三", persons.get(0).getName());
        assertEquals(birth.getTimeInMillis() + "#1", persons.get(0).getFingerPrint2());
        assertTrue(syncer.needsUpdate());
    }
}
