/*
 * Converts between Person and the PersonStore and OrderStore records kept under the KEY_APPID app
 * id. On reads, each Person is rebuilt from a PersonMap. Its pay keys are then filled by expanding
 * the KEY_PAYCODE of every order stored under its fingerprint into item keys. A fixed sample
 * person, always treated as paid, heads every list and is returned whenever an id cannot be
 * resolved.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import android.content.Context;
import android.text.TextUtils;

import person.PersonStore;

import order.OrderStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.order.OrderMap;
import oms.mmc.user.PersonMap;

public class PersonProvider {

    public final static String KEY_ORDER_SN = "ordersn"; // 标识id
    public final static String KEY_PAYCODE = "paycode";
    public final static String KEY_CONTENT = "content";
    public static final String KEY_APPID = "APPID_ELREVAN";// 紫微斗数的appid的标识

    public static final String EXAMPLE_PERSON_ID = "example_person_id";

    /**
     * 插入一个人
     */
    public static String insert(Context context, String name, int gender, long dateTime, int type) {
        // Returns the id that PersonMap.newInstance assigned, so the caller can find the saved
        // record later.
        PersonMap personMap = PersonMap.newInstance(name, gender, dateTime, type, KEY_APPID);
        PersonStore.savePersonMap(context, personMap);

        return personMap.getID();
    }

    public static int delete(Context context, String id) {
        return PersonStore.deletePersonMap(context, id);
    }

    public static List<Person> getAllPersons(Context context) {
        List<PersonMap> personMaps = PersonStore.getPersonMaps(context);
        List<Person> persons = new ArrayList<>();
        // The sample comes first, so the list holds the stored count plus one and is never empty.
        persons.add(getExamplePerson());
        for (int i = 0; i < personMaps.size(); i++) {
            PersonMap pm = personMaps.get(i);
            Person p = new Person(pm.getID(), pm.getFingerPrint2(), false, pm.getName(), pm.getGender(), pm.getType(), pm.getDateTime());

            List<OrderMap> orderMaps = OrderStore.getOrders(context, p.getFingerPrint());

            new StringBuilder()
                    .append("用户：").append(pm.getName())
                    .append(" 指纹：").append(pm.getFingerPrint2())
                    .append(" 订单数据：").append(orderMaps.size());

            for (OrderMap om : orderMaps) {
                String pk = om.getString(KEY_PAYCODE);
                // getProductItem expands one pay code into its item keys. A key that repeats
                // across orders is stored once, because payKeySet is a set.
                String[] keys = CodeBuilderUtil.getProductItem(pk);
                for (int j = 0; j < keys.length; j++) {
                    p.addPayKey(keys[j]);
                }
            }

            persons.add(p);
        }
        return persons;
    }


    public static Person getExamplePerson() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so 6 is July.
        calendar.set(1989, 6, 25, 0, 0, 0); // 1989-07-25 00:00:00
        calendar.set(Calendar.MILLISECOND, 0);
        PersonMap pm = PersonMap.newInstance("李四", 1, calendar.getTimeInMillis(), 0, KEY_APPID);
        // The sample gets EXAMPLE_PERSON_ID instead of a store id; getPerson checks for that value
        // first.
        return new Person(EXAMPLE_PERSON_ID, pm.getFingerPrint2(), true, pm.getName(), pm.getGender(), pm.getType(), pm.getDateTime());
    }

    public static Person getPerson(Context context, String id) {
        if (EXAMPLE_PERSON_ID.equals(id)) {
            return getExamplePerson();
        }

        PersonMap pm = PersonStore.getPersonMap(context, id);
        // A missing record or an empty id falls back to the sample instead of returning null.
        // Callers can tell the two cases apart only by the returned id.
        if (pm == null || TextUtils.isEmpty(id) || TextUtils.isEmpty(pm.getID())) {
            return getExamplePerson();
        }
        Person person = new Person(pm.getID(), pm.getFingerPrint2(), false, pm.getName(), pm.getGender(), pm.getType(), pm.getDateTime());

        List<OrderMap> orderMaps = OrderStore.getOrders(context, person.getFingerPrint());
        new StringBuilder().append("用户名：").append(person.getName());
        for (OrderMap om : orderMaps) {

            String pk = om.getString(KEY_PAYCODE);
            String[] keys = CodeBuilderUtil.getProductItem(pk);
            for (int i = 0; i < keys.length; i++) {
                person.addPayKey(keys[i]);
            }
        }

        return person;
    }

}
