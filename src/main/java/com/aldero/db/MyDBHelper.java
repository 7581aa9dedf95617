/*
 * Open helper whose onCreate builds the table from GameDao.sqlCreateTable. Its onUpgrade drops and
 * rebuilds that table, which empties it, and then calls DBManager.updateDb so the bundled
 * filepath.db copy is refreshed in the same step.
 */
package com.aldero.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.aldero.db.manager.GameDao;

/**
 * 主要作用是每次更新数据库时，删除表，然后重建，替换成最新的文件列表
 */
public class MyDBHelper extends SQLiteOpenHelper {

	private Context context = null;

	public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(GameDao.sqlCreateTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(GameDao.sqlDeleteTable);
		db.execSQL(GameDao.sqlCreateTable);
		DBManager.updateDb(context);
	}

}
