/*
 * Opens the app's SQLite database guanhutong.db through SQLiteOpenHelper and, when the file is
 * first created, builds event_table with seven columns keyed by event_id.
 */
package com.zalvivan.ght.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {
	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	private static final int VERSION = 1; //数据库版本
	public static final String DB_NAME = "guanhutong.db"; //数据库名字
	public static final String EVENT_TABLE = "event_table";

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is VARCHAR, so times and coordinates are stored, compared and sorted as
		// text.
		String sql = "CREATE TABLE IF NOT EXISTS " + EVENT_TABLE +
				"(" + "event_id VARCHAR PRIMARY KEY, "
				+ "event_devicename VARCHAR, "
				+ "event_title VARCHAR, "
				+ "event_content VARCHAR, "
				+ "event_time VARCHAR, "
				+ "longitude VARCHAR, " 
				+ "latitude VARCHAR"
				+ ")";

		db.execSQL(sql);
		Log.d("Landylitest", "SQLiteOpenHelper   onCreate ......");
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
