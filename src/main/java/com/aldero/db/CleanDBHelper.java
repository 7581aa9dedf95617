/*
 * Open helper for filepath.db at version 1 that hands its callbacks to DBManager: onCreate runs
 * DBManager.init to copy the bundled file into place and open it, and onUpgrade runs
 * DBManager.updateDb to replace that copy.
 */
package com.aldero.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.aldero.util.MyLog;

public class CleanDBHelper extends SQLiteOpenHelper {
	static final String DBNAME = "filepath.db";
	private static final int VERSION = 1;
	private Context context = null;

	public CleanDBHelper(Context context) {
		super(context, DBNAME, null, VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DBManager.init(context);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		MyLog.error("CleanDBHelper", "--onUpgrade");
		DBManager.updateDb(context);
	}
}
