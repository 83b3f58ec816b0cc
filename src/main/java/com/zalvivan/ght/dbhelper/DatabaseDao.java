/*
 * Stores Event records in event_table through DBHelper and reads them back. Each method that opens
 * a database handle closes it before returning, except isExist, which addEvent calls while its own
 * handle is still in use. addEvent inserts an event only when its event_id is not already stored.
 * findAllEvent pages rows by event_time, newest first, and update_Content changes one named column
 * of one row. Failures are printed and turned into results such as -1, false, null or a partial
 * list.
 */
package com.zalvivan.ght.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zalvivan.ght.object.Event;

import java.util.ArrayList;
import java.util.List;

public class DatabaseDao {

	private DBHelper dbHelper;
	public DatabaseDao(Context context) {
		super();
		dbHelper = new DBHelper(context);
	}

	/**
	 * 根据id查询数据库，是否已存在
	 * @param event_id
	 * @return
	 */
	public boolean isExist(String event_id) {

		// The handle is left open because SQLiteOpenHelper hands out the same database object that
		// addEvent still needs for its insert. The result is true when at least one row has this
		// id.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		//   这里是查询事件表---》event_table
		Cursor cur = db.query(DBHelper.EVENT_TABLE, new String[] { "event_id" }, "event_id=?", new String[] { event_id }, null, null, null);
		try {
			if (cur != null && cur.getCount() > 0) {
				return true;
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return false;
	}


	/**
	 * 查询数据库总条数
	 * @return
	 */
	public int getCount() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Counts by loading every row into a cursor.
		StringBuffer sql = new StringBuffer("SELECT * FROM " + DBHelper.EVENT_TABLE);
		Cursor cur = db.rawQuery(sql.toString(), null); 
		int a = -1;
		try {
			if (cur != null && cur.getCount() > 0) {
				a = cur.getCount();//得到的数值正常
				return a;
			} 
		} finally {
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
			}
		}
		// An empty table falls through to here, so the result is 0.
		return 0;
	}




	/**
	 * 向数据库中添加多个事件
	 * @param lists
	 * @return
	 */
	public int insertAllEvents(List<Event> lists) {

		// The result stays 0 whatever addEvent inserts. Each event is written in its own open and
		// close cycle, and events whose id already exists are skipped.
		int a = 0;
		for (int i = 0; i < lists.size(); i++) {
			addEvent(lists.get(i));
		}
		return a;
	}


	/**
	 * 添加单个事件
	 * @param event
	 * @return
	 */
	public long addEvent(Event event){
		SQLiteDatabase db = null;
		// The result is the new rowid, or -1 when the id already exists or the insert throws. For
		// example, adding the same event twice gives a rowid, then -1.
		long a =  -1;
		try {
			db = dbHelper.getWritableDatabase(); 
			ContentValues cv = new ContentValues();
			cv.put("event_id", event.getEvent_id());
			cv.put("event_devicename", event.getEvent_devicename());
			cv.put("event_title",event.getEvent_title());
			cv.put("event_content", event.getEvent_content());
			cv.put("event_time", event.getEvent_time());
			cv.put("longitude", event.getLongitude());
			cv.put("latitude", event.getLatitude());
			if (!isExist(event.getEvent_id())) {       // 若不存在则插入一条记录 （这里是向事件表中加入一条事件）
				a = db.insert(DBHelper.EVENT_TABLE, null, cv);
			} 
			return a;
		} catch(Exception e) {
			Log.d("Landylitest", "addEvent exception ====" + e.toString());
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return a;
	}


	/**
	 * Shared by all instances; each findAllEvent call replaces it with a new list.
	 */
	public static ArrayList<Event> events;


	/**
	 * 查询数据库中所有事件
	 * @return
	 */
	public ArrayList<Event> findAllEvent(int offset, int AMOUNT) {

		events = new ArrayList<Event>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String sql = "select * from " + DBHelper.EVENT_TABLE + " order by event_time desc";

		StringBuffer sqlBuffer = new StringBuffer(sql);
		// For example, offset 20 and AMOUNT 10 append " LIMIT 20, 10", giving rows 21 to 30 in
		// newest-first order. An AMOUNT of 0 or less returns every row.
		if (AMOUNT > 0) {
			sqlBuffer.append(" LIMIT ").append(offset).append(", ").append(AMOUNT);
		}
		sql = sqlBuffer.toString();

		try {
			db = dbHelper.getWritableDatabase();
			cursor = db.rawQuery(sql, new String[]{});
			// If a row fails to read, the catch keeps the rows already added, so a partial list is
			// returned.
			while (cursor.moveToNext()) {
				String event_id = cursor.getString(cursor.getColumnIndex("event_id"));
				String event_devicename = cursor.getString(cursor.getColumnIndex("event_devicename"));
				String event_title = cursor.getString(cursor.getColumnIndex("event_title"));
				String event_content = cursor.getString(cursor.getColumnIndex("event_content"));
				String event_time = cursor.getString(cursor.getColumnIndex("event_time"));
				String longitude = cursor.getString(cursor.getColumnIndex("longitude"));
				String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
				Event event = new Event(event_id, event_devicename, event_title, event_content, event_time, longitude, latitude);
				events.add(event);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return events;
	}


	/**
	 * 根据id删除数据库中的Event
	 * @param event_id
	 * @return 是否删除成功  
	 */
	public boolean deleteById(String event_id) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// The delete count is ignored, so true comes back even when no row matched; only an
			// exception gives false.
			db.delete(DBHelper.EVENT_TABLE, "event_id=?", new String[]{String.valueOf(event_id)});
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("Landylitest", e.toString());
		}finally{
			if (db != null) {
				db.close();
			}
		}
		return false;
	}


	/**
	 * 判断数据库中指定事件对应的详情是否存在。
	 * @param event_id
	 * @return  true：存在；false:不存在。
	 */
	public boolean hasContent(String event_id) {
		boolean hasMsg = false;
		SQLiteDatabase db = null;
		Cursor cur = null;
		try {
			db = dbHelper.getWritableDatabase();
			StringBuilder buffer = new StringBuilder("SELECT * FROM " + DBHelper.EVENT_TABLE + " WHERE event_id = ?");
			cur = db.rawQuery(buffer.toString(), new String[] { event_id }); 
			if (cur != null && cur.getCount() > 0) {
				cur.moveToNext();
				// Index 3 is event_content in the CREATE TABLE column order. Only the first
				// matching row is checked, and null or empty content counts as absent.
				String content = cur.getString(3);
				if (content == null || (content != null && content.equals(""))) { //若查询出的事件详情为空，直接返回false
					return hasMsg;
				}
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cur != null) {
				cur.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return hasMsg;
	}


	/**
	 * 根据id查询数据库中的事件，若存在，返回event，若不存在，返回null 。
	 * @param event_id
	 * @return
	 */
	public Event getEventFromId(String event_id) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			Log.d("Landylitest", "id -======" + event_id);
			StringBuilder builder = new StringBuilder("SELECT * FROM " + DBHelper.EVENT_TABLE + " WHERE event_id = ?");
			Log.d("Landylitest", "builder ===== " + builder);
			cursor = db.rawQuery(builder .toString(), new String[] { event_id });

			if (cursor != null) {
				// rawQuery returns a cursor even when nothing matches. moveToFirst then fails and
				// getString throws, so an unknown id ends in the catch and returns null. Indexes 0
				// to 6 follow the table's column order.
				cursor.moveToFirst();
				String event_id_q = cursor.getString(0);
				String event_devicename = cursor.getString(1);
				String event_title = cursor.getString(2);
				String event_content = cursor.getString(3);
				String event_time = cursor.getString(4);
				String longitude = cursor.getString(5);
				String latitude = cursor.getString(6);

				Event event = new Event(event_id_q, event_devicename, event_title, event_content, event_time, longitude, latitude);
				return event;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{ 
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return null;
	}



	/**
	 * 根据事件id,更新数据库中的事件详情
	 * @param event_id
	 * @param row
	 * @param value
	 * @return 失败返回-1 ，成功返回修改的行数
	 */
	public int update_Content( String event_id, String row, String value){
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			// row is a column name, as in update_Content(id, "event_content", text). The result is
			// the number of rows changed, 0 when no row has the id, or -1 when the update throws,
			// for example on an unknown column.
			cv.put(row, value);
			return db.update(DBHelper.EVENT_TABLE, cv, "event_id=?", new String[] { event_id+"" });
		}catch (Exception e) {
		}finally{ 
			if (db != null) {
				db.close();
			}
		}
		return -1;
	}
}
