/*
 * Creates and versions a local SQLite database holding one person table, and seeds it with one
 * example row each time the table is created. SQLiteOpenHelper calls onCreate for a new database
 * file and onUpgrade when the stored version is below DB_VERSION. onUpgrade either only adds the
 * example row or rebuilds the whole table.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes onUpgrade run on existing installs, passing their stored version as
	 * oldVersion.
	 */
	private static final int DB_VERSION = 5;
	private static final String DB_NAME = "elrevan.db";

	public static final String PERSON_TABLE = "person";

	/* 人sqlite表 */
	public static final String PERSON_ID = "_id";
	public static final String PERSON_NAME = "name";
	public static final String PERSON_KEY = "key";
	public static final String PERSON_CREATE_TIME = "ct";
	public static final String PERSON_UPDATE_TIME = "ut";

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The timestamps are stored as INTEGER milliseconds, and SQLite does not enforce the
		// VARCHAR(50) length.
		String create_sql = "CREATE TABLE IF NOT EXISTS " + PERSON_TABLE + " ("
				+ PERSON_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ PERSON_NAME + " VARCHAR(50)," + PERSON_KEY + " TEXT,"
				+ PERSON_CREATE_TIME + " INTEGER," + PERSON_UPDATE_TIME + " INTEGER"
				+ ");";
		db.execSQL(create_sql);
		
		//---添加一个示例
		insertSample(db);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		switch (oldVersion) {
			// A version-4 database keeps all its rows and only gains one more example row;
			// AUTOINCREMENT gives that row a new _id even if an earlier example row exists.
			case 4://从4变到5
				insertSample(db);
				break;
			// Any other old version drops the table, which loses every stored row, and then
			// recreates it with a single example row through onCreate.
			default:
				String del_sql = "DROP TABLE IF EXISTS " + PERSON_TABLE;
				db.execSQL(del_sql);
				onCreate(db);
				break;
		}
		
	}
	
	private void insertSample(SQLiteDatabase db){
		/* 添加示例数据*/
		ContentValues values = new ContentValues();
		values.put(DBOpenHelper.PERSON_NAME, "张三");
		values.put(DBOpenHelper.PERSON_KEY, "rO0ABXNyADhvbXMubW1jLmZvcnR1bmV0ZWxsaW5nLmluZGVwZW5kZW50Lnppd2VpLnByb3ZpZGVyLlBheUtleXPYiLyHbihDAgAISQADZGF5SQAGZ2VuZGVySQAFbW9udGhaAAZzYW1wbGVJAAR0aW1lSQAEdHlwZUkABHllYXJMAAhtUGF5SXRlbXQAE0xqYXZhL3V0aWwvSGFzaE1hcDt4cAAAABkAAAABAAAABwEAAAAAAAAAAAAAB8VzcgARamF2YS51dGlsLkhhc2hNYXAFB9rBwxZg0QMAAkYACmxvYWRGYWN0b3JJAAl0aHJlc2hvbGR4cD9AAAAAAAAMdwgAAAAQAAAABnQADmxpdW5pYW5fZGV0YWlsc3IAOW9tcy5tbWMuZm9ydHVuZXRlbGxpbmcuaW5kZXBlbmRlbnQueml3ZWkucHJvdmlkZXIuUGF5RGF0YRUKBbr7TtGVAgABWgAEcGFpZHhwAXQADmh1bnlpbl9nYW5xaW5nc3EAfgAGAXQADHNoaXllX2ZhemhhbnNxAH4ABgF0ABJjYWl5dW5femh1YW5na3VhbmdzcQB+AAYBdAAOamlhbmthbmdfemh1eWlzcQB+AAYBdAANZGFzaGlfemVuZ3lhbnNxAH4ABgF4");
		// Both timestamps use the same insertion moment in milliseconds.
		values.put(DBOpenHelper.PERSON_CREATE_TIME, System.currentTimeMillis());
		values.put(DBOpenHelper.PERSON_UPDATE_TIME, System.currentTimeMillis());
		db.insert(DBOpenHelper.PERSON_TABLE, null, values);
	}
}
