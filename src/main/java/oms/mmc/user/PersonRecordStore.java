/*
 * Stores person profiles in a local SQLite database as Java-serialized PersonMap blobs, kept
 * beside a few plain columns and a SHA-1 hex fingerprint of the blob. The public static methods
 * reach one lazily created instance through getInstance, which holds the database helper and the
 * Context used for change notification. insertPerson serializes and fingerprints the object before
 * writing. getAllPersons and getPerson run the URI-driven query and pass each row through
 * readPerson, which rebuilds an object only when the stored and recomputed fingerprints agree.
 * Inserts and deletes that change rows call notifyUserUri.
 */
package oms.mmc.user;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oms.mmc.signature.Sha1Util;
import oms.mmc.util.Logger;
import oms.mmc.util.SystemUtil;

public class PersonRecordStore {
	/**
	 * All three URIs share one authority. uriMatcher routes only the person and record paths;
	 * userUri serves only as the key for change notification.
	 */
	public static final Uri personUri = Uri.parse("content://oms.mmc.database.user.provider/person");
	public static final Uri recordUri = Uri.parse("content://oms.mmc.database.user.provider/record");
	public static final Uri userUri = Uri.parse("content://oms.mmc.database.user.provider/user");

	/**
	 * Gives the codes the switch statements use: 0 is the whole person table, 1 is one person by
	 * id segment, 2 and 3 are the gender filters, 4 is the whole record table and 5 is one record
	 * by id segment.
	 */
	private static final UriMatcher uriMatcher;
	/**
	 * Identity projection maps; when query passes null columns, SQLiteQueryBuilder returns every
	 * column listed in the map. The record map is a superset of the person map.
	 */
	private static final HashMap<String, String> personProjection;
	private static final HashMap<String, String> recordProjection;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("oms.mmc.database.user.provider", "person", 0);
		uriMatcher.addURI("oms.mmc.database.user.provider", "person/*", 1);
		uriMatcher.addURI("oms.mmc.database.user.provider", "person/male", 2);
		uriMatcher.addURI("oms.mmc.database.user.provider", "person/female", 3);
		uriMatcher.addURI("oms.mmc.database.user.provider", "record", 4);
		uriMatcher.addURI("oms.mmc.database.user.provider", "record/*", 5);

		personProjection = new HashMap<String, String>();
		personProjection.put("person_id", "person_id");
		personProjection.put("data", "data");
		personProjection.put("date", "date");
		personProjection.put("data_fp", "data_fp");
		personProjection.put("version", "version");
		personProjection.put("name", "name");
		personProjection.put("type", "type");
		personProjection.put("gender", "gender");
		personProjection.put("appid", "appid");
		personProjection.put("person_ut", "person_ut");
		personProjection.put("person_ct", "person_ct");
		
		recordProjection = new HashMap<String, String>();
		recordProjection.put("record_id", "record_id");
		recordProjection.put("record_ut", "record_ut");
		recordProjection.put("record_ct", "record_ct");
		recordProjection.putAll(personProjection);
	}

	/**
	 * Shared instance; getInstance replaces it whenever it or its helper is null.
	 */
	static PersonRecordStore instance = null;
	UserDatabaseHelper dbHelper = null;
	Context context;
	
	private PersonRecordStore(Context context) {
		this.context = context;
		this.dbHelper = new UserDatabaseHelper(context);
	}
	
	/**
	 * The matched code picks the table, an optional WHERE and a sort column, and all columns are
	 * requested. Id segments go through appendWhereEscapeString, so an id such as o'k becomes the
	 * quoted literal 'o''k'. A single person comes back unsorted, while lists are ordered by their
	 * creation-time column. The caller must close the cursor.
	 */
	private Cursor query(Uri uri) {
		String sortOrder = null;
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		String theID;
		switch (uriMatcher.match(uri)) {
		case 0:
			qb.setProjectionMap(personProjection);
			qb.setTables("person");
			sortOrder = "person_ct";
			break;
		case 1:
			qb.setProjectionMap(personProjection);
			qb.setTables("person");
			theID = uri.getPathSegments().get(1);
			qb.appendWhere("person_id=");
			qb.appendWhereEscapeString(theID);
			break;
		case 2:
			qb.setProjectionMap(personProjection);
			qb.setTables("person");
			qb.appendWhere("gender=1");
			sortOrder = "person_ct";
			break;
		case 3:
			qb.setProjectionMap(personProjection);
			qb.setTables("person");
			qb.appendWhere("gender=0");
			sortOrder = "person_ct";
			break;
		case 4:
			qb.setTables("record");
			sortOrder = "record_ct";
			break;
		case 5:
			qb.setTables("record");
			theID = uri.getPathSegments().get(1);
			qb.appendWhere("record_id=");
			qb.appendWhereEscapeString(theID);
			sortOrder = "record_ct";
		}
		SQLiteDatabase db = this.dbHelper.getReadableDatabase();
		Cursor c = qb.query(db, null, null, null, null, null, sortOrder);
		if (c != null) {
			// Every cursor watches userUri rather than the queried uri, so the single
			// notifyUserUri() call after any insert or delete refreshes all open cursors.
			c.setNotificationUri(this.context.getContentResolver(), userUri);
		}
		return c;
	}

	/**
	 * 添加person信息
	 * @param context
	 * @param map
	 * @return
	 */
	public static Uri insertPerson(Context context, PersonMap map) {
		// The fingerprint is taken over exactly the bytes that are stored, so readPerson can
		// recompute it and compare. If serialization fails, no fingerprint is computed.
		ContentValues values = null;
		byte[] data = serialize(map);
		String fp = data == null ? null : computeFingerprint(data);
		if (fp == null) {
			values = null;
		} else {
			values = new ContentValues();
			values.put("person_id", map.getID());
			values.put("name", map.getName());
			values.put("gender", map.getGender());
			values.put("date", map.getDateTime());
			values.put("type", map.getType());
			values.put("version", map.getVersion());
			values.put("appid", map.getAppId());
			values.put("person_ct", map.getCreateTime());
			values.put("person_ut", map.getUpdateTime());
			values.put("data", data);
			values.put("data_fp", fp);
		}
		
		Uri theUri = null;
		long rowId = 0L;
		// The returned URI is never null: its last segment is -1 both when serialization or
		// hashing fails and when db.insert returns -1.
		if (values == null) {
			Logger.warn("values == null,add person is wrong");
			rowId = -1L;
			theUri = Uri.withAppendedPath(personUri, String.valueOf(rowId));
		} else {
			PersonRecordStore store = getInstance(context);
			theUri = personUri;
			String table = null;
			switch (uriMatcher.match(theUri)) {
			case 0:
			case 1:
			case 2:
			case 3:
				table = "person";
				break;
			case 4:
			case 5:
				table = "record";
			}
			SQLiteDatabase db = store.dbHelper.getWritableDatabase();
			rowId = db.insert(table, null, values);
			if (rowId != -1L) {
				store.notifyUserUri();
			}
			theUri = Uri.withAppendedPath(theUri, String.valueOf(rowId));
		}
		return theUri;
	}

	/**
	 * 获得byte数据的指纹
	 * @param data
	 * @return
	 */
	private static String computeFingerprint(byte[] data) {
		// Returns the SHA-1 hex of the bytes, or null if an IOException is caught. A null
		// fingerprint makes insertPerson skip the write and makes readPerson reject the row.
		String fp;
		try {
			fp = Sha1Util.sha1Hex(data);
			if (false) {
				throw new IOException();
			}
		} catch (IOException e) {
			fp = null;
			Logger.error(e.getMessage(), e);
		}
		return fp;
	}
	
	/**
	 * 获得所有Person
	 * @param context
	 */
	public static List<PersonMap> getAllPersons(Context context) {
		// Rows that fail verification or deserialization are skipped, so the list can be shorter
		// than the table. An empty table gives an empty list, and the cursor is closed on both
		// paths.
		List<PersonMap> list = new ArrayList<PersonMap>();
		Uri theUri = personUri;
		Cursor cursor = getInstance(context).query(theUri);
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				PersonMap map = readPerson(cursor);
				if (map != null) {
					list.add(map);
				}
				cursor.moveToNext();
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return list;
	}
	
	/**
	 * 根据ID获得Person
	 * @param context
	 * @param id
	 */
	public static PersonMap getPerson(Context context, String id) {
		PersonMap map = null;
		// The id becomes the second path segment, matched as code 1. The method returns null when
		// no row exists or when the blob fails verification.
		Uri theUri = Uri.withAppendedPath(personUri, id);
		Cursor cursor = getInstance(context).query(theUri);
		if (cursor.moveToFirst()) {
			map = readPerson(cursor);
			cursor.close();
		} else {
			cursor.close();
		}
		return map;
	}
	
	/**
	 * 从指定Cursor读取数据
	 * @param cursor
	 */
	private static PersonMap readPerson(Cursor cursor) {
		// Columns are found by name. The object is deserialized only when both fingerprints are
		// non-empty and exactly equal; otherwise both values are logged and null is returned.
		byte[] data = cursor.getBlob(cursor.getColumnIndex("data"));
		String ID = cursor.getString(cursor.getColumnIndex("data_fp"));
		String dataID = computeFingerprint(data);//原始数据的指纹
		PersonMap map = null;
		if (!SystemUtil.isEmpty(ID) && !SystemUtil.isEmpty(dataID) && ID.equals(dataID)) {
			map = deserialize(data);//反序列化原始数据
		} else {
			map = null;
			Logger.warn("数据检验失败:db data:" + dataID + "  data:" + ID);
		}
		return map;
	}
	
	private void notifyUserUri() {
		this.context.getContentResolver().notifyChange(userUri, null, false);
	}
	
	/**
	 * 序列化数据
	 * @param map
	 * @return
	 */
	private static byte[] serialize(PersonMap map) {
		// The stream is flushed and closed before toByteArray so that all buffered bytes are
		// included. Returns null on an IOException, for instance a NotSerializableException from a
		// field.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] cBuffer = null;
		try {
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(map);
			out.flush();
			out.close();
			cBuffer = bos.toByteArray();
		} catch (IOException e) {
			cBuffer = null;
			Logger.error(e.getMessage(), e);
		}
		return cBuffer;
	}
	
	/**
	 * 删除person或records
	 * @param context
	 * @param id
	 */
	public static int deletePerson(Context context, String id) {
		// The id is bound as a ? argument instead of being spliced into SQL. The method returns
		// the number of rows removed, zero when nothing matched, and notifies listeners only when
		// it deleted something.
		Uri theUri = Uri.withAppendedPath(personUri, id);
		String table = null;
		String where = null;
		String[] whereArgs = null;
		PersonRecordStore store = getInstance(context);
		long count = 0L;
		switch (uriMatcher.match(theUri)) {
		case 0:
		case 1:
		case 2:
		case 3:
			String personID = theUri.getPathSegments().get(1);
			if (personID != null) {
				where = "person_id=?";
				whereArgs = new String[]{ personID };
			}
			table = "person";
			break;
		case 4:
			table = "record";
			break;
		case 5:
			String ID = theUri.getPathSegments().get(1);
			if (ID != null) {
				where = "record_id=?";
				whereArgs = new String[]{ ID };
			}
			table = "record";
		}
		SQLiteDatabase db = store.dbHelper.getWritableDatabase();
		count = db.delete(table, where, whereArgs);
		if (count > 0L) {
			store.notifyUserUri();
		}
		return (int)count;
	}
	
	/**
	 * 反序列化
	 * @param data
	 * @return
	 */
	private static PersonMap deserialize(byte[] data) {
		// Returns null for a null object, for an object of another class, or for any stream or
		// class-loading error, which is logged.
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		PersonMap personMap = null;
		try {
			ObjectInputStream oin = new ObjectInputStream(bis);
			Object obj = oin.readObject();
			if (obj == null) {
				return null;
			}
			if (obj instanceof PersonMap) {
				personMap = (PersonMap)obj;
			}
		} catch (StreamCorruptedException e) {
			Logger.error(e.getMessage(), e);
		} catch (IOException e) {
			Logger.error(e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			Logger.error(e.getMessage(), e);
		}
		return personMap;
	}
	
	/**
	 * Synchronizing on the class makes concurrent first calls create only one instance. The
	 * Context passed at creation is kept for queries and notifications; later contexts are ignored
	 * while that instance lasts.
	 */
	private static PersonRecordStore getInstance(Context context) {
		synchronized (PersonRecordStore.class) {
			if (instance == null || instance.dbHelper == null) {
				instance = new PersonRecordStore(context);
			}
			return instance;
		}
	}
}
