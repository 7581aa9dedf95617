/*
 * Stores and reads rows of the "secret" table, each holding a display name, a package name and a
 * key, through static helpers that pass the SQL work to DBManager. Inserts and updates fill a
 * ContentValues keyed by the column constants. Queries walk a Cursor and copy its columns into
 * SecretBean objects or string lists, closing the cursor in finally. Errors raised inside the
 * database calls are printed and turned into a default result such as -1, false, an empty string,
 * null or a partly filled list.
 */
package com.aldero.db.manager;

import android.content.ContentValues;
import android.database.Cursor;

import com.aldero.bean.SecretBean;
import com.aldero.db.DBManager;

import java.util.ArrayList;

public class SecretManager {
	/**
	 * Table and column names; the column constants serve both as ContentValues keys and as the
	 * names passed to getColumnIndex, so renaming one changes both writes and reads.
	 */
	public static final String mTableName = "secret";
	public static final String mSoftChinesename = "softChinesename";
	public static final String mPackageName = "packageName";
	public static final String mSecretKey = "secretKey";

	/**
	 * A null bean returns -1 without touching the database; the bean's appName goes into the
	 * softChinesename column.
	 */
	public static long insertApp(SecretBean app) {
		long rowId = -1;
		if (app != null) {
			rowId = insertApp(app.appName, app.packageName, app.secretKey);
		}
		return rowId;
	}

	/**
	 * The row id stays -1 when DBManager.insert throws, so callers can test for -1 to detect a
	 * failed insert.
	 */
	public static long insertApp(String softChinesename, String packageName, String secretKey) {

		long rowId = -1;

		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put(mSoftChinesename, softChinesename);
		cv.put(mPackageName, packageName);
		cv.put(mSecretKey, secretKey);

		try {
			rowId = DBManager.insert(mTableName, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowId;
	}

	/**
	 * An exception part way through is caught, so the returned list may hold only the rows read
	 * before the error.
	 */
	public static ArrayList<SecretBean> queryAllApps() {
		ArrayList<SecretBean> apps = new ArrayList<SecretBean>();
		Cursor cursor = null;
		try {
			cursor = DBManager.query(mTableName, null, null, null, null);
			while (cursor.moveToNext()) {
				SecretBean app = new SecretBean();
				app.appName = cursor.getString(cursor.getColumnIndex(mSoftChinesename));
				app.packageName = cursor.getString(cursor.getColumnIndex(mPackageName));
				app.secretKey = cursor.getString(cursor.getColumnIndex(mSecretKey));

				apps.add(app);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return apps;
	}
	
	/**
	 * Appends to the caller's list without clearing it, so calling it twice on the same list
	 * repeats every key. Keys are lowercased; a null key makes toLowerCase throw, which ends the
	 * loop with the earlier keys kept.
	 */
	public static void queryAllAppsSecretKeys(ArrayList<String> list) {
		Cursor cursor = null;
		try {
			cursor = DBManager.query(mTableName, null, null, null, null);
			while (cursor.moveToNext()) {
				list.add(cursor.getString(cursor.getColumnIndex(mSecretKey)).toLowerCase());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Same lowercased key list as the overload above, but collected into a new list that is
	 * returned.
	 */
	public static ArrayList<String> queryAllAppsSecretKeys() {
		ArrayList<String> secretKeys = new ArrayList<String> ();
		Cursor cursor = null;
		try {
			cursor = DBManager.query(mTableName, null, null, null, null);
			while (cursor.moveToNext()) {
				secretKeys.add(cursor.getString(cursor.getColumnIndex(mSecretKey)).toLowerCase());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return secretKeys;
	}

	/**
	 * Package names are lowercased here, while the lookups below compare against the stored value
	 * as given.
	 */
	public static void queryAllAppsPackageNames(ArrayList<String> list) {
		Cursor cursor = null;
		try {
			cursor = DBManager.query(mTableName, null, null, null, null);
			while (cursor.moveToNext()) {
				list.add(cursor.getString(cursor.getColumnIndex(mPackageName)).toLowerCase());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * True only when at least one row's package name matches the bound argument; a query error
	 * also yields false.
	 */
	public static boolean isHasApp(String packageName) {
		boolean isHas = false;
		Cursor cursor = null;
		try {
			String[] packageNames = new String[1];
			packageNames[0] = packageName;
			cursor = DBManager.query(mTableName, null, mPackageName + "=?", packageNames, null);
			if (cursor.getCount() > 0) {
				isHas = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isHas;
	}
	
	/**
	 * Same row-count test as isHasApp, matched on the key column with "=".
	 */
	public static boolean isHasSecretKey(String secretKey) {
		boolean isHas = false;
		Cursor cursor = null;
		try {
			String[] secretKeys = new String[1];
			secretKeys[0] = secretKey;
			cursor = DBManager.query(mTableName, null, mSecretKey + "=?", secretKeys, null);
			if (cursor.getCount() > 0) {
				isHas = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return isHas;
	}

	/**
	 * The loop overwrites on each row, so with several matches the last row read wins; no match or
	 * an error gives "".
	 */
	public static String getSecretKeyByPackageName(String packageName) {
		String secretKey = "";
		Cursor cursor = null;
		try {
			String[] packageNames = new String[1];
			packageNames[0] = packageName;
			cursor = DBManager.query(mTableName, null, mPackageName + "=?", packageNames, null);
			while (cursor.moveToNext()) {
				secretKey = cursor.getString(cursor.getColumnIndex(mSecretKey));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return secretKey;
	}
	
	/**
	 * Returns null when nothing matches; with several matching rows the bean from the last row
	 * replaces the earlier ones.
	 */
	public static SecretBean getAppByPackageName(String packageName) {
		SecretBean app = null;
		Cursor cursor = null;
		try {
			String[] packageNames = new String[1];
			packageNames[0] = packageName;
			cursor = DBManager.query(mTableName, null, mPackageName + "=?", packageNames, null);
			while (cursor.moveToNext()) {
				app = new SecretBean();
				app.appName = cursor.getString(cursor.getColumnIndex(mSoftChinesename));
				app.packageName = cursor.getString(cursor.getColumnIndex(mPackageName));
				app.secretKey = cursor.getString(cursor.getColumnIndex(mSecretKey));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return app;
	}
	public static SecretBean getAppBySecretKey(String secretKey) {
		SecretBean app = null;
		Cursor cursor = null;
		try {
			String[] secretKeys = new String[1];
			secretKeys[0] = secretKey;
			// Uses LIKE rather than "=", so in SQLite the match ignores ASCII case and any % or _
			// inside the key acts as a wildcard.
			cursor = DBManager.query(mTableName, null, mSecretKey + " like ? ", secretKeys, null);
			while (cursor.moveToNext()) {
				app = new SecretBean();
				app.appName = cursor.getString(cursor.getColumnIndex(mSoftChinesename));
				app.packageName = cursor.getString(cursor.getColumnIndex(mPackageName));
				app.secretKey = cursor.getString(cursor.getColumnIndex(mSecretKey));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return app;
	}
	
	/**
	 * Runs the same LIKE lookup as getAppBySecretKey, so it carries the same wildcard and case
	 * behavior.
	 */
	public static SecretBean getAppInfoBySecretKey(String secretKey) {
		SecretBean app = null;
		Cursor cursor = null;
		try {
			// key is bound as an argument rather than concatenated into the SQL
			String[] secretKeys = new String[1];
			secretKeys[0] = secretKey;
			cursor = DBManager.query(mTableName, null, mSecretKey + " like ?", secretKeys, null);
			while (cursor.moveToNext()) {
				app = new SecretBean();
				app.appName = cursor.getString(cursor.getColumnIndex(mSoftChinesename));
				app.packageName = cursor.getString(cursor.getColumnIndex(mPackageName));
				app.secretKey = cursor.getString(cursor.getColumnIndex(mSecretKey));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return app;
	}

	/**
	 * The packageName is both written and used in the where clause, so this cannot move a row to a
	 * new package name. Returns the number of rows changed, or -1 if the update throws.
	 */
	public static int updateAppByPackageName(String softChinesename, String packageName, String secretKey) {
		int count = -1;
		ContentValues cv = new ContentValues();
		cv.clear();
		cv.put(mSoftChinesename, softChinesename);
		cv.put(mPackageName, packageName);
		cv.put(mSecretKey, secretKey);

		String[] packageNames = new String[1];
		packageNames[0] = packageName;
		try {
			count = DBManager.update(mTableName, cv, mPackageName + " =? ", packageNames);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Returns true even when no row matched, since the count from delete is not checked; false
	 * only when delete throws.
	 */
	public static boolean deleteAppByPackageName(String packageName) {
		boolean isOk = true;
		String[] packageNames = new String[1];
		packageNames[0] = packageName;
		try {
			DBManager.delete(mTableName, mPackageName + " =? ", packageNames);
		} catch (Exception e) {
			isOk = false;
			e.printStackTrace();
		}
		
		return isOk;
	}
	/**
	 * A null where clause deletes every row in the table.
	 */
	public static boolean deleteAllApps() {
		boolean isOk = true;
		try {
			DBManager.delete(mTableName, null, null);
		} catch (Exception e) {
			isOk = false;
			e.printStackTrace();
		}
		return isOk;
	}
	
}
