/*
 * Reads and writes ad folder paths in the advfolder table, whose columns are adName and path, in
 * the database that DBManager manages. Every method goes through DBManager's wrappers and closes
 * any cursor it opens. On an exception, the methods that return a value fall back to -1, false or
 * null.
 */
package com.aldero.db.manager;

import android.content.ContentValues;
import android.database.Cursor;

import com.aldero.bean.TrashBean;
import com.aldero.db.DBManager;

import java.util.ArrayList;

public class AdsManager {

	public final static String mTableName = "advfolder";

	/** 广告名称 */
	public final static String mAdName = "adName";
	/** 广告文件路径 */
	public final static String mAdPath = "path";


	/**
	 * 删除一个广告文件夹
	 * 
	 * @param adPath
	 * @return 删除的行数，失败返回-1
	 */
	public static int deleteAdFolderFromAdFolderList(String adPath) {
		int result = -1;

		// The value is matched against the path column, the same column that
		// insertAdFolderIntoAdFoldersList writes it to.
		String where = mAdPath + "=?";
		String[] value = { adPath };
		try {
			result = DBManager.delete(mTableName, where, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除所有广告文件夹
	 * 
	 * @return
	 */
	public static boolean deleteAllAdFolders() {
		boolean result = false;
		String where = null;
		String[] value = null;
		try {
			// DBManager.delete reports its own failures as -1 instead of throwing, and that value
			// is not read here, so true only means the call returned.
			DBManager.delete(mTableName, where, value);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取一个广告
	 */
	public static TrashBean getAppByPath(String path) {
		// Stays null when no row matches or the query fails.
		TrashBean appInformationBean = null;
		// LIKE is used, so % and _ in path act as wildcards and SQLite matches ASCII letters
		// regardless of case; with several matches the loop keeps the last row.
		String selection = mAdPath + " like ? ";
		Cursor cursor = null;
		String[] selectionArgs = { path };
		try {
			cursor = DBManager.query(mTableName, null, selection,
					selectionArgs, null);
			while (cursor.moveToNext()) {
				appInformationBean = new TrashBean();
				appInformationBean.appName = cursor.getString(cursor
						.getColumnIndex(mAdName));
				appInformationBean.trashFilePath = cursor.getString(cursor
						.getColumnIndex(mAdPath));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return appInformationBean;
	}

	/**
	 * 往广告路径数据库中插入一条广告路径
	 */
	public static long insertAdFolderIntoAdFoldersList(String adPath) {
		ContentValues values = new ContentValues();
		long result = -1;

		values.clear();
		// Only the path column is written here. adName is left unset.
		values.put(mAdPath, adPath);

		try {
			result = DBManager.insert(mTableName, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 是否有广告文件夹记录 //true有记录
	 * 
	 * @return
	 */
	public static boolean isHasAdFolders() {
		boolean result = false;
		Cursor cursor = null;
		try {
			cursor = DBManager.query(mTableName, null, null, null, null);
			if (cursor.getCount() > 0) {
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(cursor != null){
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * 获取所有广告文件夹 至 集合 中
	 */
	public static void queryAllAdFolders(ArrayList<String> list) {
		Cursor cursor = null;
		try {
			cursor = DBManager.query(mTableName, null, null, null, null);
			while (cursor.moveToNext()) {
				// Paths are lower-cased and appended without clearing the list, so the caller
				// passes an empty list to get only the table's rows.
				list.add(cursor.getString(cursor.getColumnIndex(mAdPath)).toLowerCase());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
}
