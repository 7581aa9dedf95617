/*
 * Keeps one static SQLiteDatabase, opened from a prebuilt file that is copied out of the raw
 * resource filepath into the app's data folder, and wraps insert, update, delete, query and raw
 * SQL around it. init or updateDb has to run first, because they set mContext and dbPath, which
 * writeDBFile and openDatabase read. getSQLiteDatabase creates a CleanDBHelper once, whose first
 * open can run init, and then returns the cached handle or opens dbPath. Each wrapper catches its
 * own exceptions and reports failure as -1 or null instead of throwing.
 */
package com.aldero.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.shouji.quanmian.uzp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {

	/**
	 * Shared counter: close decrements it, both query methods decrement it too, and clear resets
	 * it to zero.
	 */
	public static int count = 0;
	private static SQLiteDatabase database = null;

	/**
	 * Joins "/data", the system data directory path and a slash; this is not the path that init
	 * builds for dbPath.
	 */
	public final static String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/";
	/**
	 * sqlite
	 */
	private static CleanDBHelper helper = null;
	private static String dbPath = null;
	private static Context mContext = null;

	public static void clear() {
		count = 0;
	}

	/**
	 * 关闭数据库
	 * 
	 * @param db
	 */
	public static void close(SQLiteDatabase db) {
		// The handle is closed only once the counter reaches zero or below: from 2, the first call
		// leaves 1 and closes nothing, and the next reaches 0 and closes.
		if (--count <= 0) {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * 关闭数据库
	 */
	public static void closeDataBase() {
		if (database != null && database.isOpen()) {
			database.close();
			// Clearing the field makes getSQLiteDatabase reopen dbPath on its next call.
			database = null;
		}
		try {
			if (helper != null) {
				// Any failure while opening or closing the helper is ignored, so the method still
				// returns normally.
				SQLiteDatabase db = helper.getWritableDatabase();
				db.close();
				helper.close();
			}
		} catch (Exception e) {
		}
	}

	public static void createTables() {
	}

	/**
	 * 删除
	 * 
	 * @param table
	 * @param whereClause
	 * @param whereArgs
	 * @return 删除的行数，失败返回-1
	 */
	public static int delete(String table, String whereClause,
			String[] whereArgs) {
		int result = -1;
		try {
			SQLiteDatabase sqLiteDatabase = DBManager.getSQLiteDatabase();
			result = sqLiteDatabase.delete(table, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 执行sql语句
	 * 
	 * @param sql
	 * @return 成功返回0，失败返回-1
	 */
	public static int executeSql(String sql) {
		int result = 0;
		try {
			SQLiteDatabase sqLiteDatabase = DBManager.getSQLiteDatabase();
			sqLiteDatabase.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}

		return result;
	}

	public static SQLiteDatabase getSQLiteDatabase() {
		try {
			if (helper == null) {
				helper = new CleanDBHelper(mContext);
				// The first open of the helper's own database runs CleanDBHelper.onCreate when
				// that database does not exist yet, which calls init and so sets dbPath and
				// database; the helper's handle is closed again right away.
				helper.getWritableDatabase().close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (database != null) {
			return database;
		} else {
			// openDatabase leaves database unchanged on an IO failure, so a caller can receive
			// null here.
			openDatabase(dbPath);
			return database;
		}
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */

	public static void init(Context context) {
		mContext = context;
		// The app's own data folder, e.g. /data/data/p/filepath.db for package p.
		dbPath = mContext.getApplicationInfo().dataDir + "/" + CleanDBHelper.DBNAME;
		// Closing first drops any handle to an earlier file before database is replaced.
		closeDataBase();
		openDatabase(dbPath);
	}

	/**
	 * 插入
	 * 
	 * @return 新行的id，失败返回-1
	 */
	public static long insert(String table, String nullColumnHack,
			ContentValues values) {
		long num = -1;
		try {
			SQLiteDatabase sqLiteDatabase = DBManager.getSQLiteDatabase();
			num = sqLiteDatabase.insert(table, nullColumnHack, values);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return num;
	}

	/**
	 * 打开数据库
	 * 
	 * @param filePath
	 */
	private static void openDatabase(String filePath) {
		try {
			File file = new File(filePath);
			// The bundled copy is written only when the file is missing, so an existing database
			// keeps its rows; updateDb is the path that overwrites it.
			if (!file.exists()) {
				writeDBFile();
			}
			// If copying throws an IO exception, this line is skipped and database keeps its
			// previous value.
			database = SQLiteDatabase.openOrCreateDatabase(filePath, null);
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
	}

	/**
	 * 查询
	 * 
	 * @param sql
	 * @return 查询结果，失败返回null
	 */
	public static Cursor query(String sql) {
		Cursor cursor = null;
		try {
			SQLiteDatabase sqLiteDatabase = DBManager.getSQLiteDatabase();
			cursor = sqLiteDatabase.rawQuery(sql, null);
			--count;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}

	public static Cursor query(String table, String[] columns,
			String selection, String[] selectionArgs, String orderBy) {
		Cursor cursor = null;
		try {
			SQLiteDatabase sqLiteDatabase = DBManager.getSQLiteDatabase();
			cursor = sqLiteDatabase.query(table, columns, selection,
					selectionArgs, null, null, orderBy, null);
			--count;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cursor;
	}

	/**
	 * 修改
	 * 
	 * @return 修改的行数，失败返回-1
	 */
	public static int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		int num = -1;
		try {
			SQLiteDatabase sqLiteDatabase = DBManager.getSQLiteDatabase();
			num = sqLiteDatabase.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return num;
	}

	/**
	 * 重新创建sqlite
	 * 
	 * @param context
	 */
	public static void updateDb(Context context) {
		mContext = context;
		dbPath = mContext.getApplicationInfo().dataDir + "/" + CleanDBHelper.DBNAME;

		// The open handle is closed before the file is deleted, and database stays null
		// afterwards, so the next getSQLiteDatabase call opens the new copy.
		closeDataBase();

		try {
			File file = new File(dbPath);
			if (file.exists()) {

				boolean isDelete = file.delete();
				// If the delete fails, the old file is left in place and nothing is copied.
				if (isDelete) {
					writeDBFile();
				}

			} else {
				writeDBFile();
			}
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}catch(Exception e){
			
		}
	
	}

	/**
	 * 更新数据库
	 * 
	 * @throws java.io.FileNotFoundException
	 * @throws java.io.IOException
	 */
	private static void writeDBFile() throws FileNotFoundException, IOException {
		// Reads mContext and dbPath, so init or updateDb must have set them; the file at dbPath is
		// created or truncated.
		InputStream inputStream = mContext.getResources().openRawResource(
				R.raw.filepath);
		FileOutputStream fileOutputStream = new FileOutputStream(dbPath);

		byte[] buffer = new byte[1024];
		// read returns -1 at the end of the stream, and the loop also stops on 0: a 2500-byte
		// resource is copied as 1024, 1024 and 452 bytes.
		while (true) {
			int read = inputStream.read(buffer);
			if (read > 0) {
				fileOutputStream.write(buffer, 0, read);
			} else {
				break;
			}
		}
		fileOutputStream.close();
		inputStream.close();
	}
}
