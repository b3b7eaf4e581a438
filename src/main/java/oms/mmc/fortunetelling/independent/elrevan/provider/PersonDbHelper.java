/*
 * Opens the old person table at schema version 5. It seeds the table with one placeholder row when
 * the table is created and when upgrading from version 4.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class PersonDbHelper extends SQLiteOpenHelper {

	/** The old database's file; OrderSyncer looks for it to know whether there is anything to move. */
	public static final String DATABASE_NAME = "elrevan_person.db";

	public PersonDbHelper(final Context context) {
		super(context, DATABASE_NAME, null, 5);
	}

	private static void insertDefaultPerson(SQLiteDatabase db) {
	        ContentValues values = new ContentValues();
	        values.put("name", "");
	        values.put("key", "");
	        values.put("", System.currentTimeMillis());
	        values.put("", System.currentTimeMillis());
		db.insert("person", null, values);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS person ("
		+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "name VARCHAR(50)," 
		+ "key TEXT,"
		+ "ct INTEGER,"
		+ "ut INTEGER"
		+ ");";

		db.execSQL(sql);
		insertDefaultPerson(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version 4 database already has the table, so only the placeholder row is added. Any
		// other old version loses its table and all rows, and the table is recreated.
		if (oldVersion == 4) {
			insertDefaultPerson(db);
		} else {
			db.execSQL("DROP TABLE IF EXISTS person");
			onCreate(db);
		}
	}
}
