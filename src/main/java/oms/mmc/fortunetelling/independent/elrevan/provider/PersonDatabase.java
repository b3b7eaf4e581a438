/*
 * Reads the people saved in the old person table and rebuilds them as ElrevanPerson objects.
 * queryAll uses a lazily created singleton over PersonDbHelper and queries every row. cursorToList
 * then walks the cursor, and cursorToPerson decodes each row's key column from Base64 into a
 * serialized PayKey. The PayKey holds the birth date, hour index, gender, type, sample flag and
 * pay items. Rows that fail to decode, and the placeholder row, are dropped.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import oms.mmc.pay.crypto.Base64Codec;
import oms.mmc.util.Logger;
import oms.mmc.util.SystemUtil;

public class PersonDatabase {

	public static final Uri CONTENT_URI = Uri
			.parse("content://oms.mmc.fortunetelling.lingjimiaoxuan.fate.elrevan.provider/person");

	PersonDbHelper dbHelper = null;
	Context context;
	static PersonDatabase instance = null;

	private PersonDatabase(Context context) {
		this.context = context;
		dbHelper = new PersonDbHelper(context);
	}

	public static synchronized List<ElrevanPerson> queryAll(Context context) {
		PersonDatabase instance = getInstance(context);


		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables("person");
		Cursor c = builder.query(instance.dbHelper.getReadableDatabase(), null,
				null, null, null, null, null, null);

		if (c != null) {
			// Ties the cursor to the content URI, so changes posted to that URI reach it.
			c.setNotificationUri(instance.context.getContentResolver(),
					CONTENT_URI);
		}

		// The list is fully built before the cursor is closed, so callers never receive a live
		// cursor.
		List<ElrevanPerson> result = cursorToList(c);
		c.close();

		return result;
	}
	
	private static synchronized List<ElrevanPerson> cursorToList(Cursor c) {
		List<ElrevanPerson> result = new ArrayList<ElrevanPerson>();

		// A null or empty cursor yields an empty list, and rows that rebuild to null are skipped.
		if (c != null && c.moveToFirst()) {
			while (!c.isAfterLast()) {
				ElrevanPerson person = cursorToPerson(c);
				if (person != null) {
					result.add(person);
				}
				c.moveToNext();
			}
		}

		return result;
	}
	

	private static ElrevanPerson cursorToPerson(Cursor c) {
		ElrevanPerson result = null;
		if (c != null) {

			/*
			 * 基本信息
			 */
			String name = c.getString(c.getColumnIndex("name"));
			String key = c.getString(c.getColumnIndex("key"));
			// Rows without a key carry no birth data and are dropped.
			if (SystemUtil.isEmpty(key)) {
				return null;
			}
			PayKey data = null;
			try {
				byte[] dataByte = Base64Codec.decode(key);
				ByteArrayInputStream in = new ByteArrayInputStream(dataByte);
				ObjectInputStream out = new ObjectInputStream(in);
				Object object = out.readObject();
				// Any decoding or deserialization failure is logged and leaves data null, so the
				// row is dropped.
				data = object != null ? (PayKey) object : null;
			} catch (IOException e) {
				Logger.error("", e);

			} catch (ClassNotFoundException e) {
				Logger.error("", e);
			} catch (Exception e) {
				Logger.error("", e);
			}

			if (data != null) {
				/*
				 * 当前命主出生日期, 时间等信息
				 */
				Calendar birthday = Calendar.getInstance();
				// time is a two-hour index: index 3 gives hour 6, while index 12 maps to hour 23
				// instead of 24.
				int hour = data.time==12?23:data.time*2;
				// PayKey months start at 1, while Calendar months start at 0.
				birthday.set(data.year, data.month - 1, data.day, hour, 0, 0);
				birthday.set(Calendar.MILLISECOND, 0);
				long birthdayMillis = birthday.getTimeInMillis();

				// 第一次没有创建个人信息时，插入到数据库时间为617295600000, 方便判断
				if ("".equals(name) && birthdayMillis == 617295600000L) {
					return null;
				}

				// These rows carry no id or fingerprint; their paid state comes from payItems
				// through isPaidItem rather than from paid codes.
				result = new ElrevanPerson(null, null, data.sample,
						name, data.gender, data.type, birthdayMillis);

				result.payItems = data.mPayItem;
			}
		}
		return result;
	}

	private synchronized static PersonDatabase getInstance(Context context) {
		if (instance == null) {
			instance =  new PersonDatabase(context);
		}
		return instance;
	}
}
