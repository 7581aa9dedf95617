/*
 * Static helpers over the "white_list" table, which holds one package-name column, with each
 * insert, query and delete delegated to DBManager. Errors are printed and swallowed, so results
 * fall back to -1, false or a partly filled list. Insertion does not first check for an existing
 * row with the same name.
 */
package com.aldero.db.manager;

import android.content.ContentValues;
import android.database.Cursor;

import com.aldero.db.DBManager;

import java.util.ArrayList;

/**
 * 白名单列表
 */
public class WhiteListManager {
	/** 表名 */
	public static final String mTableName = "white_list";
	/** 相关白名单记录的包名 */
	public static final String mPkgName = "pkgName";

	/**
	 * 插入记录
	 * 
	 * @param pkgName
	 * @return 新插入记录的行号，失败时为-1
	 */
	public static long insertAppIntoWhiteList(String pkgName) {
		long rowId = -1;
		ContentValues values = new ContentValues();

		values.clear();
		values.put(mPkgName, pkgName);

		try {
			rowId = DBManager.insert(mTableName, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowId;
	}

	/**
	 * 查看所有记录
	 * 
	 * @param pkgNames
	 */
	public static void queryAllAppsFromWhiteList(ArrayList<String> pkgNames) {
		Cursor cursor = null;
		try {
			cursor = DBManager.query(mTableName, null, null, null, null);
			// Appends to the caller's list without clearing it; if an exception is thrown, the
			// names already added stay in the list.
			while (cursor.moveToNext()) {
				pkgNames.add(cursor.getString(cursor.getColumnIndex(mPkgName)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}
	}

	/**
	 * 从白名单列表删除指定的某个应用程序
	 * 
	 * @param pkgName
	 * @return 删除的记录数，失败时为-1
	 */
	public static int deleteAppFromWhiteList(String pkgName) {
		int count = -1;
		String[] whereArgs = new String[] { pkgName };
		String whereClause = mPkgName + "=?";

		try {
			// Removes every row with that package name; count stays -1 only if DBManager.delete
			// throws.
			count = DBManager.delete(mTableName, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * 删除白名单中的所有应用程序记录
	 * 
	 * @return true：成功 false：出错
	 */
	public static boolean deleteAllWhiteApps() {
		boolean isOk = true;

		try {
			DBManager.delete(mTableName, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			isOk = false;
		}

		return isOk;
	}
	
	/**
	 * 判断白名单表中是否存在记录
	 * @return true-有 false-无
	 */
    public static boolean isHasWhiteApps() {
		boolean isHas = false;
		Cursor cursor = null;
		
		try {
			// The whole table is queried just to test its row count; any exception reports false.
			cursor = DBManager.query(mTableName, null, null, null, null);
			if (cursor.getCount() > 0) {
				isHas = true;
			} else {
				isHas = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}

		return isHas;
	}
}
