package oms.mmc.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of PersonRecordStore: table "person" (a serialized PersonMap per row with its
 * fingerprint and the columns it is looked up by) and table "record".
 */
public class UserDatabaseHelper extends SQLiteOpenHelper {
    private static final String PERSON_COLUMNS = "person_id TEXT,name TEXT,gender INTEGER,date INTEGER,"
            + "type INTEGER,version INTEGER,appid TEXT,person_ct INTEGER,person_ut INTEGER,data BLOB,data_fp TEXT";

    public UserDatabaseHelper(Context context) {
        super(context, "mmc_user.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS person (_id INTEGER PRIMARY KEY AUTOINCREMENT," + PERSON_COLUMNS + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS record (_id INTEGER PRIMARY KEY AUTOINCREMENT,record_id TEXT,"
                + "record_ct INTEGER,record_ut INTEGER," + PERSON_COLUMNS + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
