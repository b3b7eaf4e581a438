/*
 * Installs a database that ships as an asset into app storage and opens it read-write.
 * openDatabase picks the directory, copies the asset when the file is absent or the V2017
 * preference flag is unset, and only opens the file or sets the flag after copyDatabaseFile
 * reports success.
 */
package app.chart;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import app.lunar.StringUtils;
import zc.AssetLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseSetup {

	/**
	 * Returns true only if the whole asset stream was copied into dbFile and both streams closed
	 * without an IOException.
	 */
	public static boolean copyDatabaseFile(File dbFile, Context context) {
		// Make sure we have the parent directories made
		dbFile.getParentFile().mkdirs();
		try {
			InputStream in = AssetLoader.open(context, "elrevan_liunianfuxing.png");
			try {
				FileOutputStream out = new FileOutputStream(dbFile);
				try {
					StringUtils.copyStream(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 根据 V2017 标记决定是否从资源重新拷贝数据库，然后打开。
	 * @return 打开的数据库，拷贝失败时为 null
	 */
	public static SQLiteDatabase openDatabase(Context context) {
		boolean success = false;
		SharedPreferences sharedPreferences = 
				PreferenceManager.getDefaultSharedPreferences(context);
		File dir = null;
		// Both branches end in app-private storage; the SD card check only changes which directory
		// is used.
		if(StringUtils.isSdCardAvailable()){
			dir = new File(context.getFilesDir(), 
					"ziweidoushu/data/db");
		}else{
			dir = context.getDir("data",Context.MODE_PRIVATE);
		}
		if(!dir.exists()){
			dir.mkdirs();
		}
		File dbFile = new File(dir, "content.png");
		// Check if database is there
		if (dbFile.exists()) {
			// Check to see if they are the old version
			boolean v2017 = sharedPreferences.getBoolean("V2017",false);
			if (!v2017) {
				dbFile.delete(); // remove old version.
				success = copyDatabaseFile(dbFile,context);
				if (!success) return null;
				// The flag is set only after a successful copy, so a failed copy leaves no file
				// and the next call takes the copy path again.
				sharedPreferences.edit().putBoolean("V2017", true).commit();
			}
			return SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), 
					null, SQLiteDatabase.OPEN_READWRITE);
		} else {
			success = copyDatabaseFile(dbFile,context);
			if (!success) return null;
			// Recursing re-enters the exists branch, where the V2017 flag is checked before the
			// file is opened.
			return openDatabase(context);
		}
	}

}
