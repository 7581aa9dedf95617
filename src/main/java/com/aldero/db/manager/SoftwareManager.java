/*
 * Static helpers over the "softdetail" table, where each row links an installed package to its
 * category, vendor, Chinese and English names, and the path of a residual-trash configuration
 * file. Every method builds a ContentValues object or a where clause with ? placeholders and hands
 * it to the matching DBManager insert, update, query or delete call. The class keeps no state of
 * its own. Lookups map cursor columns onto TrashBean fields by column name. Exceptions are printed
 * and swallowed, so callers see -1, false, null or a partial list instead of an exception.
 */
package com.aldero.db.manager;

import android.content.ContentValues;
import android.database.Cursor;

import com.aldero.bean.TrashBean;
import com.aldero.db.DBManager;

import java.util.ArrayList;

/**
 * 软件(已安装的)詳细信息表
 */
public class SoftwareManager {
	/** 表名 */
	public static final String mTableName = "softdetail";
	/** Category 类型:已安装的软件 */
	public static final String mCategory = "category";
	/** Vendor 开发商 */
	public static final String mVendor = "vendor";
	/** 软件中文名 */
	public static final String mSoftChinesename = "softChinesename";
	/** 软件英文名 */
	public static final String mSoftEnglishname = "softEnglishname";
	/** 包名 */
	public static final String mPackageName = "packageName";
	/** 残留垃圾配置文件路径 */
	public static final String mTrashFilePath = "trashFilePath";

	/**
	 * 将某个垃圾配置文件相关的软件信息插入数据库
	 * 
	 * @param category
	 * @param vendor
	 * @param softChinesename
	 * @param softEnglishname
	 * @param packageName
	 * @param trashFilePath
	 * @return 新插入记录的行号，失败时为-1
	 */
	public static long insertApp(String category, String vendor,
			String softChinesename, String softEnglishname, String packageName,
			String trashFilePath) {
		// rowId stays -1 only when DBManager.insert throws, because the exception is swallowed
		// below; otherwise DBManager.insert's own return value is passed back.
		long rowId = -1;
		ContentValues values = new ContentValues();

		values.clear();
		// Keys are the column-name constants above, so renaming a column means changing only its
		// constant; null arguments are stored as null values.
		values.put(mCategory, category);
		values.put(mVendor, vendor);
		values.put(mSoftChinesename, softChinesename);
		values.put(mSoftEnglishname, softEnglishname);
		values.put(mPackageName, packageName);
		values.put(mTrashFilePath, trashFilePath);

		try {
			rowId = DBManager.insert(mTableName, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rowId;
	}

	/**
	 * 将某个垃圾配置文件相关的软件信息插入数据库
	 * 
	 * @param trashBean
	 * @return 新插入记录的行号，trashBean为null或失败时为-1
	 */
	public static long insertApp(TrashBean trashBean) {
		// A null bean returns -1 before any database work, which is the same value the
		// six-argument overload returns on failure.
		if (null == trashBean) {
			return -1;
		}
		return insertApp(trashBean.category, trashBean.vendor, trashBean.softChinesename,
				trashBean.softEnglishname, trashBean.packageName, trashBean.trashFilePath);
	}

	/**
	 * 根据包名更新相关的某个垃圾配置文件相关的软件
	 * 
	 * @param category
	 * @param vendor
	 * @param softChinesename
	 * @param softEnglishname
	 * @param packageName
	 * @param trashFilePath
	 * @return 更新的记录数，失败时为-1
	 */
	public static int updateAppByPackageName(String category, String vendor,
			String softChinesename, String softEnglishname, String packageName,
			String trashFilePath) {
		// count stays -1 only when DBManager.update throws; otherwise DBManager.update's own
		// return value is passed back.
		int count = -1;
		ContentValues values = new ContentValues();

		values.clear();
		values.put(mCategory, category);
		values.put(mVendor, vendor);
		values.put(mSoftChinesename, softChinesename);
		values.put(mSoftEnglishname, softEnglishname);
		// The package name is written back into the column it is matched on, so matched rows keep
		// their key while all six columns are overwritten.
		values.put(mPackageName, packageName);
		values.put(mTrashFilePath, trashFilePath);

		String[] whereArgs = new String[] { packageName };
		// Binding the value through whereArgs keeps it out of the SQL text, so quotes in a package
		// name need no escaping.
		String whereClause = mPackageName + "=?";

		try {
			count = DBManager.update(mTableName, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * 根据包名判断数据库中是否存有相关的记录信息
	 * 
	 * @param packageName
	 * @return true：有 false：否
	 */
	public static boolean isHasApp(String packageName) {
		boolean isHas = false;
		Cursor cursor = null;
		String[] whereArgs = new String[] { packageName };
		String whereClause = mPackageName + "=?";

		try {
			cursor = DBManager.query(mTableName, null, whereClause, whereArgs,
					null);
			// Any exception leaves isHas false, so false can mean either no matching row or a
			// failed query.
			if (cursor.getCount() > 0) {
				isHas = true;
			} else {
				isHas = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor on both the normal and the exception path;
			// the null check covers a query that threw before assigning it.
			if (null != cursor)
				cursor.close();
		}

		return isHas;
	}

	/**
	 * 根据包名来删除相关信息记录
	 * 
	 * @param packageName
	 * @return true：成功 false：出错
	 */
	public static boolean deleteAppByPackageName(String packageName) {
		// true only means delete did not throw, so deleting a package that has no row still
		// returns true.
		boolean isOk = true;

		String[] whereArgs = new String[] { packageName };
		String whereClause = mPackageName + "=?";

		try {
			DBManager.delete(mTableName, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			isOk = false;
		}

		return isOk;
	}

	/**
	 * 根据包名获得其在数据库中保存的信息记录
	 * 
	 * @param packageName
	 * @return 返回获得的记录，可能为null
	 */
	public static TrashBean getAppByPackageName(String packageName) {
		TrashBean aTrashBean = null;
		Cursor cursor = null;

		String[] selectionArgs = new String[] { packageName };
		String selection = mPackageName + "=?";

		try {
			cursor = DBManager.query(mTableName, null, selection,
					selectionArgs, null);
			// If several rows share the package name, each pass replaces aTrashBean, so the last
			// row wins; with no row the method returns null.
			while (cursor.moveToNext()) {
				aTrashBean = new TrashBean();
				aTrashBean.category = cursor.getString(cursor
						.getColumnIndex(mCategory));
				aTrashBean.vendor = cursor.getString(cursor
						.getColumnIndex(mVendor));
				aTrashBean.softChinesename = cursor.getString(cursor
						.getColumnIndex(mSoftChinesename));
				aTrashBean.softEnglishname = cursor.getString(cursor
						.getColumnIndex(mSoftEnglishname));
				aTrashBean.packageName = cursor.getString(cursor
						.getColumnIndex(mPackageName));
				aTrashBean.trashFilePath = cursor.getString(cursor
						.getColumnIndex(mTrashFilePath));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}

		return aTrashBean;
	}

	/**
	 * 根据垃圾配置文件路径获得其在数据库中保存的信息记录
	 * 
	 * @param filePath
	 * @return 返回获得的记录，可能为null
	 */
	public static TrashBean getAppByPath(String filePath) {
		TrashBean aTrashBean = null;
		Cursor cursor = null;

		String[] selectionArgs = new String[] { filePath };
		// The argument is a LIKE pattern, so % and _ in filePath act as wildcards; for example
		// "/sdcard/abc%" matches every stored path with that prefix, and the last matching row is
		// returned.
		String selection = mTrashFilePath + " like ? ";

		try {
			cursor = DBManager.query(mTableName, null, selection,
					selectionArgs, null);
			while (cursor.moveToNext()) {
				aTrashBean = new TrashBean();
				aTrashBean.category = cursor.getString(cursor
						.getColumnIndex(mCategory));
				aTrashBean.vendor = cursor.getString(cursor
						.getColumnIndex(mVendor));
				aTrashBean.softChinesename = cursor.getString(cursor
						.getColumnIndex(mSoftChinesename));
				// Unlike the other lookups, this one also copies the Chinese name into appName.
				aTrashBean.appName = cursor.getString(cursor
						.getColumnIndex(mSoftChinesename));
				aTrashBean.softEnglishname = cursor.getString(cursor
						.getColumnIndex(mSoftEnglishname));
				aTrashBean.packageName = cursor.getString(cursor
						.getColumnIndex(mPackageName));
				aTrashBean.trashFilePath = cursor.getString(cursor
						.getColumnIndex(mTrashFilePath));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}

		return aTrashBean;
	}

	/**
	 * 查询所有软件记录信息
	 * 
	 * @return 所有记录，出错时可能不完整
	 */
	public static ArrayList<TrashBean> queryAllApps() {
		Cursor cursor = null;
		ArrayList<TrashBean> allApps = new ArrayList<TrashBean>();

		try {
			cursor = DBManager.query(mTableName, null, null, null, null);
			TrashBean aTrashBean;

			// Each row yields a new bean; an exception midway ends the loop but keeps the beans
			// already added, which is why the result can be incomplete.
			while (cursor.moveToNext()) {
				aTrashBean = new TrashBean();
				aTrashBean.category = cursor.getString(cursor
						.getColumnIndex(mCategory));
				aTrashBean.vendor = cursor.getString(cursor
						.getColumnIndex(mVendor));
				aTrashBean.softChinesename = cursor.getString(cursor
						.getColumnIndex(mSoftChinesename));
				aTrashBean.softEnglishname = cursor.getString(cursor
						.getColumnIndex(mSoftEnglishname));
				aTrashBean.packageName = cursor.getString(cursor
						.getColumnIndex(mPackageName));
				aTrashBean.trashFilePath = cursor.getString(cursor
						.getColumnIndex(mTrashFilePath));

				allApps.add(aTrashBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}

		return allApps;
	}

	/**
	 * 获得所有软件相关文件路径（小写）
	 */
	public static ArrayList<String> queryAllAppsTrashPaths() {
		Cursor cursor = null;
		ArrayList<String> names = new ArrayList<String>();

		try {
			cursor = DBManager.query(mTableName, null, null, null, null);
			String name;

			while (cursor.moveToNext()) {
				// Paths are lower-cased so callers can compare them without regard to case; a new
				// list is built on every call and is empty when the table is empty or the query
				// fails.
				name = cursor.getString(cursor.getColumnIndex(mTrashFilePath))
						.toLowerCase();
				names.add(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}

		return names;
	}

	/**
	 * 将所有软件相关文件路径记录到指定的容器中
	 * 
	 * @param names
	 */
	public static void queryAllAppsTrashPaths(ArrayList<String> names) {
		Cursor cursor = null;

		try {
			cursor = DBManager.query(mTableName, null, null, null, null);
			String name;

			// Appends to the caller's list without clearing it, so calling twice with the same
			// list adds every path twice.
			while (cursor.moveToNext()) {
				name = cursor.getString(cursor.getColumnIndex(mTrashFilePath))
						.toLowerCase();
				names.add(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}
	}

	/**
	 * 删除所有软件信息记录
	 * 
	 * @return true：成功 false：出错
	 */
	public static boolean deleteAllApps() {
		boolean isOk = true;

		try {
			// A null where clause and null args delete every row of the table; true only means no
			// exception was thrown.
			DBManager.delete(mTableName, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			isOk = false;
		}

		return isOk;
	}

	/**
	 * 根据垃圾配置文件的路径获得对应软件的相关信息记录（只适合单个文件！！）
	 * 
	 * @param filePath
	 * @return 返回获得的记录，可能为null
	 */
	public static TrashBean getAppInfoByPath(String filePath) {
		TrashBean aTrashBean = null;
		Cursor cursor = null;

		String[] selectionArgs = new String[] { filePath };
		// Same LIKE lookup as getAppByPath but without appName; a pattern that matches several
		// rows still returns only the last one, hence the single-file warning.
		String selection = mTrashFilePath + " like ?";

		try {
			cursor = DBManager.query(mTableName, null, selection,
					selectionArgs, null);
			while (cursor.moveToNext()) {
				aTrashBean = new TrashBean();
				aTrashBean.category = cursor.getString(cursor
						.getColumnIndex(mCategory));
				aTrashBean.vendor = cursor.getString(cursor
						.getColumnIndex(mVendor));
				aTrashBean.softChinesename = cursor.getString(cursor
						.getColumnIndex(mSoftChinesename));
				aTrashBean.softEnglishname = cursor.getString(cursor
						.getColumnIndex(mSoftEnglishname));
				aTrashBean.packageName = cursor.getString(cursor
						.getColumnIndex(mPackageName));
				aTrashBean.trashFilePath = cursor.getString(cursor
						.getColumnIndex(mTrashFilePath));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}

		return aTrashBean;
	}

	/**
	 * 判断某个垃圾配置目录是否已经记录到数据库中
	 * 
	 * @param trashFilePath
	 * @return true：有 false：否
	 */
	public static boolean isHasTrashFilePath(String trashFilePath) {
		boolean isHas = false;
		Cursor cursor = null;
		String[] whereArgs = new String[] { trashFilePath };
		// Exact "=" comparison, unlike the LIKE used by the path lookups, so % and _ in the
		// argument match only themselves.
		String whereClause = mTrashFilePath + "=?";

		try {
			cursor = DBManager.query(mTableName, null, whereClause, whereArgs,
					null);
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

	/**
	 * 根据包名获取其残留垃圾路径
	 * 
	 * @param packageName
	 * @return 残留垃圾路径，没有时为空字符串
	 */
	public static String getTrashFilePathByPackageName(String packageName) {
		// Keeps its initial value when no row matches or the query throws; with several matching
		// rows, the last row's path is returned.
		String filPath = "";
		Cursor cursor = null;
		String[] whereArgs = new String[] { packageName };
		String whereClause = mPackageName + "=?";

		try {
			cursor = DBManager.query(mTableName, null, whereClause, whereArgs,
					null);
			while (cursor.moveToNext()) {
				filPath = cursor.getString(cursor
						.getColumnIndex(mTrashFilePath));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor)
				cursor.close();
		}

		return filPath;
	}
}
