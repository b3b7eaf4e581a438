/*
 * Reads and writes rows of the legacy "person" table through DBOpenHelper, using a
 * content-provider-style API on a lazily created singleton. Each row holds a name and a "key"
 * column. The key is a serialized PayKey (date, lunar hour index, gender, type, sample flag)
 * turned into text by ByteStringCodec. getPersonKey builds that text from a Person and
 * cursorToPerson reverses it. Every write notifies PERSON_URI, and query cursors watch that same
 * URI. All static helpers go through getInstance, so the first context passed is the one kept.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import app.lunar.DebugConfig;
import app.lunar.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import codec.ByteStringCodec;

public class TempProvider {

    public static TempProvider current = null;

    public DBOpenHelper mDBOpenHelper = null;

    public Context mContext;

    /**
     * Used only to build PERSON_URI. Queries and writes go straight to SQLite, not through a
     * ContentResolver.
     */
    public static final String AUTHORITIE = "oms.mmc.fortunetelling.lingjimiaoxuan.fate.elrevan.provider";

    public final static Uri PERSON_URI = Uri.parse("content://" + AUTHORITIE + "/person");


    /**
     * The context is stored as given. Because getInstance caches the instance in a static field,
     * that context is kept for the life of the process.
     */
    public TempProvider(Context context) {
        mContext = context;
        mDBOpenHelper = new DBOpenHelper(context);
    }


    /**
     * Rows whose key is empty or fails to decode are skipped by cursorToPersonList, so the list
     * may be shorter than the table.
     */
    public static synchronized List<Person> getAllPersons(Context context) {
        TempProvider personProvider = TempProvider.getInstance(context);
        Cursor cursor = personProvider.query(PERSON_URI, null, null, null, null);
        List<Person> persons = cursorToPersonList(context, cursor);
        cursor.close();
        return persons;
    }

    public static Person getPerson(Context context, int id) {
        TempProvider personProvider = TempProvider.getInstance(context);
        Cursor cursor = personProvider.query(PERSON_URI, null, "_id=?", new String[]{String.valueOf(id)}, null);
        if (cursor == null) {
            return null;
        }
        // Returns null when no row matches the id.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        if (cursor.getCount() <= 0) {
            cursor.close();
            return null;
        }
        Person person = cursorToPerson(context, cursor);
        cursor.close();
        return person;
    }

    public static void delete(Context context, int id) {
        TempProvider personProvider = TempProvider.getInstance(context);
        personProvider.delete(PERSON_URI, "_id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Sets pd.paid on the passed object, then rewrites only the row's key column from the person's
     * current fields. person.id selects the row.
     */
    public static void update(Context context, Person person, String productId, PayData pd, boolean isUseTicket) {
        pd.paid = true;
        ContentValues cv = new ContentValues();
        String key = getPersonKey(person);
        cv.put("key", key);

        TempProvider personProvider = TempProvider.getInstance(context);
        personProvider.update(PERSON_URI, cv, "_id=?", new String[]{String.valueOf(person.id)});
    }

    public static void update(Context context, Person person) {
        // update
        ContentValues cv = new ContentValues();
        String key = getPersonKey(person);
        cv.put("key", key);

        TempProvider personProvider = TempProvider.getInstance(context);
        personProvider.update(PERSON_URI, cv, "_id=?", new String[]{String.valueOf(person.id)});
    }

    public static void update(Context context, Person person, String name, int gender, int type, int year, int month, int day, int t) {
        person.name = name;
        int oYear = person.calendar.get(Calendar.YEAR);
        // Adds one so the stored month matches the 1-based month argument.
        int oMonth = person.calendar.get(Calendar.MONTH) + 1;
        int oDay = person.calendar.get(Calendar.DAY_OF_MONTH);
        // 如果资料有改变
        if (gender != person.gender || type != person.type
                || oYear != year || oMonth != month || oDay != day || t != person.time) {


            Calendar calendar = Calendar.getInstance();
            // Only year, month and day are set, so the new calendar keeps the current time of day;
            // the hour is carried by person.time instead.
            calendar.set(year, month - 1, day);
            person.calendar = calendar;

            person.gender = gender;
            person.type = type;
            person.time = t;
        }

        // update
        String key = getPersonKey(person);
        ContentValues cv = new ContentValues();
        cv.put("name", person.name);
        cv.put("key", key);

        TempProvider personProvider = TempProvider.getInstance(context);
        personProvider.update(PERSON_URI, cv, "_id=?", new String[]{String.valueOf(person.id)});
    }

    public static Uri insert(Context context, Person person) {
        ContentValues cv = new ContentValues();
        cv.put("name", person.getName());
        String key = getPersonKey(person);
        cv.put("key", key);
        TempProvider personProvider = TempProvider.getInstance(context);
        // Returns PERSON_URI with the new row id appended. SQLiteDatabase.insert returns -1 on
        // failure, which gives a URI ending in "-1".
        return personProvider.insert(PERSON_URI, cv);
    }

    public static synchronized TempProvider getInstance(Context context) {
        if (current == null) {
            current = new TempProvider(context);
        }
        return current;
    }

    private void notifyChange() {
        // Passing false means the change is not requested to sync to the network.
        mContext.getContentResolver().notifyChange(PERSON_URI, null, false);
    }


    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        long id = db.insert("person", null, values);
        notifyChange();
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();
        int count = db.delete("person", selection, selectionArgs);
        notifyChange();
        return count;
    }

    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("person");

        SQLiteDatabase db = mDBOpenHelper.getReadableDatabase();
        Cursor cursor = queryBuilder.query(
                db, projection, selection, selectionArgs, null, null, sortOrder, null);

        if (cursor != null) {
            // Registering the cursor on PERSON_URI lets observers of this cursor hear the change
            // each write signals through notifyChange.
            cursor.setNotificationUri(mContext.getContentResolver(), PERSON_URI);
        }

        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = mDBOpenHelper.getWritableDatabase();

        int count = db.update("person", values, selection, selectionArgs);

        notifyChange();
        return count;
    }

    /**
     * Walks every row from the first, dropping rows that cursorToPerson rejects. It does not close
     * the cursor; the caller must close it.
     */
    public static synchronized List<Person> cursorToPersonList(Context context, Cursor c) {
        List<Person> persons = new ArrayList<>();
        if (c == null) {
            return persons;
        }

        if (!c.moveToFirst()) {
            return persons;
        }

        while (!c.isAfterLast()) {
            Person person = cursorToPerson(context, c);
            if (person != null) {
                persons.add(person);
            }
            c.moveToNext();
        }
        return persons;
    }


    /**
     * Reads the cursor's current row. Returns null for an empty key, a decode or deserialization
     * failure, an object that is not a PayKey, or one fixed sample row.
     */
    public static Person cursorToPerson(Context context, Cursor c) {
        if (c == null) {
            return null;
        }

        String name = c.getString(c.getColumnIndex("name"));
        String keyBase64 = c.getString(c.getColumnIndex("key"));
        if (StringUtils.isEmpty(keyBase64)) {
            return null;
        }
        PayKey pk = null;
        try {
            // decode
            byte[] keyByte = ByteStringCodec.decode(keyBase64);
            // de serializable
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(keyByte);
            ObjectInputStream oiStream = new ObjectInputStream(byteArrayInputStream);
            Object data = oiStream.readObject();
            if (data != null) pk = (PayKey) data;

            if (pk != null) {
                Calendar calendar = Calendar.getInstance();
                // Converts the hour index into a clock hour: 12 maps to 23, and anything else is
                // doubled. For example, index 3 gives 06:00 and index 0 gives 00:00.
                int pt = pk.time;
                if (pt == 12) {
                    pt = 23;
                } else {
                    pt = pt * 2;
                }
                calendar.set(pk.year, pk.month - 1, pk.day, pt, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long time = calendar.getTimeInMillis();
                // A row whose name matches a fixed literal and whose birth time equals a fixed
                // timestamp is dropped, so it is never migrated.
                if ("张三".equals(name) && time == 617295600000L) {
                    return null;
                }
                // The Person is built without an id or fingerprint. The PayKey's paid-item map is
                // attached so that isPayItemOld can answer during migration.
                Person person = new Person(null, null, pk.sample, name, pk.gender, pk.type, calendar.getTimeInMillis());
                person.setPayDataMap(pk.mPayItem);

                return person;
            }
        } catch (IOException e) {
            DebugConfig.printError("", e);
        } catch (ClassNotFoundException e) {
            DebugConfig.printError("", e);
        } catch (Exception e) {
            DebugConfig.printError("", e);
        }

        return null;
    }

    /**
     * Returns null if serialization throws an IOException. The month is stored 1-based, and the
     * hour as the lunar index from person.time rather than a clock hour.
     */
    public static String getPersonKey(Person person) {
        PayKey pk = new PayKey();
        pk.sample = person.isSample;
        pk.gender = person.gender;
        pk.type = person.type;

        Calendar calendar = person.calendar;
        pk.year = calendar.get(Calendar.YEAR);
        pk.month = calendar.get(Calendar.MONTH) + 1;
        pk.day = calendar.get(Calendar.DAY_OF_MONTH);
        pk.time = person.time;

        String key = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream outputStream = new ObjectOutputStream(byteArrayOutputStream);
            outputStream.writeObject(pk);
            outputStream.flush();
            outputStream.close();
            byte[] keyData = byteArrayOutputStream.toByteArray();
            // The whole byte array is encoded, giving the text that cursorToPerson later decodes
            // with ByteStringCodec.decode.
            key = ByteStringCodec.encode(keyData, 0, keyData.length);
        } catch (IOException e) {
            DebugConfig.printError("", e);
        }
        return key;
    }


    /**
     * Writes the name and key exactly as given, with no check, and sets both the ct and ut
     * timestamps to the current time.
     */
    public static void insertData(Context context, String name, String key) {
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("key", key);
        cv.put("ct", System.currentTimeMillis());
        cv.put("ut", System.currentTimeMillis());
        TempProvider provider = TempProvider.getInstance(context);
        provider.insert(PERSON_URI, cv);
    }
}
