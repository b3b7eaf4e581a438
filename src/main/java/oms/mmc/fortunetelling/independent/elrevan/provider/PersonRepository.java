/*
 * Facade over the shared person and order stores. Persons are created and deleted through
 * PersonRecordStore. Reading them builds ElrevanPerson objects whose paid codes come from
 * expanding each stored order's paycode into item keys through PayProductUtil. A fixed sample
 * person is listed first, and its id returns it without touching the stores.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStore;
import oms.mmc.user.PersonMap;
import oms.mmc.user.PersonRecordStore;

public final class PersonRepository {

	public static Uri personUri = PersonRecordStore.userUri;

	public static String createPerson(Context context, String name, int gender,
			long birthdayInMills, int type) {

		// 有关用户的输入并存入数据库
		PersonMap person = PersonMap.newInstance(name, gender, birthdayInMills,
				type, "");
		PersonRecordStore.insertPerson(context, person);
		// Returns the new record's id, which getPerson and deletePerson accept.
		return person.getID();
	}


	public static List<ElrevanPerson> listPersons(Context context) {
		List<PersonMap> personRecords = PersonRecordStore
				.getAllPersons(context);

		List<ElrevanPerson> all = new ArrayList<ElrevanPerson>();
		// 示例的命主应该放在列表第一位
		all.add(samplePerson());
		int size = personRecords.size();
		for (int i = 0; i < size; i++) {
			PersonMap record = personRecords.get(i);
			String sb = "" + record.getName() + ""
					+ record.getFingerPrint2();

			ElrevanPerson person = new ElrevanPerson(record.getID(),
					record.getFingerPrint2(), false, record.getName(),
					record.getGender(), record.getType(),
					record.getDateTime());

			// Orders are found by the record's fingerprint, the same key that OrderSyncer gives
			// imported orders.
			List<OrderMap> orders = OrderStore.getOrders(
					context, person.fingerPrint);

			
			sb = "" + record.getName() + ""
					+ record.getFingerPrint2() + "" + orders.size();
			for (OrderMap order : orders) {
			        String code = order.getString("paycode");
			        
				// One paycode can unlock several items, and each returned key becomes a paid code
				// that hasAccess checks.
				final String[] keys = PayProductUtil.getPayKeyItems(code);
				
				for (int j = 0; j < keys.length; j++) {
					person.addPaidCode(keys[j]);
				}
			}

			all.add(person);
		}
		return all;
	}

	private static ElrevanPerson samplePerson() {
		Calendar c = Calendar.getInstance();
		// A fixed birth moment gives the sample the same chart on every call.
		c.set(1989, Calendar.JULY, 25, 0, 0, 0);
		c.set(Calendar.MILLISECOND, 0);

		PersonMap exampleRecord = PersonMap.newInstance("",  1,
				c.getTimeInMillis(), 0, "");

		// With sample set to true, hasAccess grants every product code to this person.
		ElrevanPerson sampleUser = new ElrevanPerson("example_person_id",
				exampleRecord.getFingerPrint2(), true, exampleRecord.getName(),
				exampleRecord.getGender(), exampleRecord.getType(),
				exampleRecord.getDateTime());
		return sampleUser;
	}

	public static ElrevanPerson getPerson(Context context, String personID) {
		// The sample id is answered here and never reaches PersonRecordStore.
		if ("example_person_id".equals(personID)) {
			return samplePerson();
		}
		PersonMap record = PersonRecordStore.getPerson(context, personID);
		ElrevanPerson person = new ElrevanPerson(record.getID(),
				record.getFingerPrint2(), false, record.getName(),
				record.getGender(), record.getType(),
				record.getDateTime());
		String sb = "" + person.name;
		List<OrderMap> orders = OrderStore.getOrders(
				context, person.fingerPrint);
		// Paid codes are filled the same way listPersons fills them.
		for (OrderMap order : orders) {
		        String code = order.getString("paycode");
		        
		        final String[] keys = PayProductUtil.getPayKeyItems(code);
			for (int j = 0; j < keys.length; j++) {
				person.addPaidCode(keys[j]);
			}
		}
		return person;
	}

	public static void deletePerson(Context context, String personID) {
		PersonRecordStore.deletePerson(context, personID);
	}

	
}
