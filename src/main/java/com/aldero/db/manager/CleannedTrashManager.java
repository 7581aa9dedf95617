/*
 * Tracks cleaned-trash totals in the cleanTrash table: today's amount, the running history total
 * and the time today's amount was last reset. The getters read only the first row returned and
 * fall back to 0. Every update passes a null where clause and so writes the same values into all
 * rows. The accumulating methods read the current value, add to it in Java and write the sum back,
 * so a row must exist before any update changes something.
 */
package com.aldero.db.manager;

import android.content.ContentValues;
import android.database.Cursor;

import com.aldero.db.DBManager;

public class CleannedTrashManager {

	// 已经清除的垃圾
	public final static String mTableName = "cleanTrash";

	public final static String mTodayCleanTrash = "todayCleanTrash";
	public final static String mHistoryCleanTrash = "historyCleanTrash";
	public final static String mlastCleanRecordTime = "lastCleanRecordTime";
	/**
	 * Builds: create table if not exists cleanTrash (todayCleanTrash REAL, historyCleanTrash REAL,
	 * lastCleanRecordTime INTEGER).
	 */
	public final static String CREATE_TABLE = "create table  if not exists " + mTableName + " (" + mTodayCleanTrash
			+ " REAL," + mHistoryCleanTrash + " REAL," + mlastCleanRecordTime + " INTEGER)";

	public final static String DROP_TABLE = " DROP TABLE IF EXISTS " + mTableName;
	
	/**
	 * 添加一条最后清理的今日清理垃圾的记录时间
	 */
	public static long addLastClearTodayCleanRecordTime() {
		long result = -1;
		try {
			ContentValues values = new ContentValues();
			values.clear();
			// Inserts a new row that holds only the time, set to 0, with both amounts left empty;
			// it does not update an existing row.
			values.put(mlastCleanRecordTime, 0);
			result = DBManager.insert(mTableName, null, values);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 清除今日清理垃圾的数量
	 * 
	 * @return
	 */
	public static int clearTodayCleannedTrash() {
		int result = -1;
		ContentValues values = new ContentValues();
		values.clear();
		// Resets only today's amount, on every row; history and the record time are kept.
		values.put(mTodayCleanTrash, 0);

		try {
			result = DBManager.update(mTableName, values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 创建表
	 */
	public static void createTable() {
		try {
			DBManager.executeSql(CREATE_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空所有记录
	 * 
	 * @return
	 */
	public static boolean deleteAllRecords() {
		boolean result = false;
		try {

			// A null where clause deletes every row; true only means the call returned, since a -1
			// from DBManager.delete is not checked.
			DBManager.delete(mTableName, null, null);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取历史清除的垃圾
	 * 
	 * @return
	 */
	public static long getHistoryCleannedTrash() {
		Cursor cursor = null;
		try {
			cursor = DBManager.query(mTableName, null, null, null, null);
			// The loop body returns on the first row, so only that row is read; an empty table or
			// a failed query falls through to 0.
			while (cursor.moveToNext()) {
				return cursor.getLong(cursor.getColumnIndex(mHistoryCleanTrash));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0l;
	}

	/**
	 * 获取最后一次清理的今日清理垃圾的记录时间
	 */
	public static long getLastClearTodayCleanRecordTime() {
		Cursor cursor = null;
		try {
			cursor = DBManager.query(mTableName, null, null, null, null);
			while (cursor.moveToNext()) {
				// Same first-row read as the other getters, with 0 when the table has no row.
				return cursor.getLong(cursor.getColumnIndex(mlastCleanRecordTime));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0l;
	}

	/**
	 * 获取今日清除的垃圾
	 * 
	 * @return
	 */
	public static long getTodayCleannedTrash() {
		Cursor cursor = null;
		try {
			cursor = DBManager.query(mTableName, null, null, null, null);
			while (cursor.moveToNext()) {
				return cursor.getLong(cursor.getColumnIndex(mTodayCleanTrash));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0l;
	}

	/**
	 * 初始化插入2个字段
	 * 
	 * @param todayCleanTrash
	 * @param historyCleanTrash
	 * @return
	 */
	public static long insertCleanTrash(long todayCleanTrash, long historyCleanTrash) {
		ContentValues values = new ContentValues();
		long result = -1;

		values.clear();
		// Both amounts go into one new row; the record time column stays empty until
		// updateLastClearTodayCleanRecordTime sets it.
		values.put(mTodayCleanTrash, todayCleanTrash);
		values.put(mHistoryCleanTrash, historyCleanTrash);
		try {
			result = DBManager.insert(mTableName, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 是否有已清理垃圾的记录
	 */
	public static boolean isHasHistoryCleannedTrash() {
		boolean result = false;

		Cursor cursor = null;
		try {
			cursor = DBManager.query(mTableName, null, null, null, null);

			// Any row counts, including one added by addLastClearTodayCleanRecordTime without
			// amounts.
			if (cursor.getCount() > 0) {
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * 累加今日及历史清除的垃圾
	 * 
	 * @param cleanTrash
	 * @return
	 */
	public static int updateCleannedTrash(long cleanTrash) {
		int result = -1;
		// Both totals are read before the write: today 500, history 2000 and cleanTrash 300 store
		// 800 and 2300.
		long todayCleanTrash = getTodayCleannedTrash();
		long historyCleanTrash = getHistoryCleannedTrash();

		ContentValues values = new ContentValues();
		values.clear();

		values.put(mTodayCleanTrash, todayCleanTrash + cleanTrash);
		values.put(mHistoryCleanTrash, cleanTrash + historyCleanTrash);

		try {
			result = DBManager.update(mTableName, values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 累加历史清除的垃圾
	 * 
	 * @param cleanTrash
	 * @return
	 */
	public static int updateHistoryCleannedTrash(long cleanTrash) {
		int result = -1;
		// History 2000 plus cleanTrash 300 stores 2300; today's amount is unchanged.
		long historyCleanTrash = getHistoryCleannedTrash();

		ContentValues values = new ContentValues();
		values.clear();

		values.put(mHistoryCleanTrash, cleanTrash + historyCleanTrash);

		try {
			result = DBManager.update(mTableName, values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 更新最后清理的今日清理垃圾的记录时间
	 */
	public static int updateLastClearTodayCleanRecordTime(long recordTime) {
		int result = -1;
		try {
			ContentValues values = new ContentValues();
			values.clear();
			// With no where clause, the same time is written to every row.
			values.put(mlastCleanRecordTime, recordTime);
			result = DBManager.update(mTableName, values, null, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 累加今日清除的垃圾
	 * 
	 * @param cleanTrash
	 * @return
	 */
	public static int updateTodayCleannedTrash(long cleanTrash) {
		int result = -1;
		// Today 500 plus cleanTrash 300 stores 800; on an empty table the read gives 0 and the
		// update changes no rows.
		long todayCleanTrash = getTodayCleannedTrash();

		ContentValues values = new ContentValues();
		values.clear();

		values.put(mTodayCleanTrash, cleanTrash + todayCleanTrash);

		try {
			result = DBManager.update(mTableName, values, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
