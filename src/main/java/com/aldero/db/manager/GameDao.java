/*
 * Stores Game records in the SQLite table t_game of game.db and reads them back, keyed by the sid
 * column. One shared instance, obtained through getDao, owns a MyDBHelper. Each operation fetches
 * a writable database from that helper and keeps the handle in the db field. update works as an
 * upsert by calling find first and falling back to add. getData loads every row into a list of
 * BaseObject for the playing-list loader.
 */
package com.aldero.db.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.aldero.bean.BaseObject;
import com.aldero.db.MyDBHelper;
import com.aldero.model.Game;

import java.util.ArrayList;

public class GameDao{
	/**
	 * Created on the first getDao call and reused afterwards, so the helper is always built from
	 * the Context of that first call and later Contexts are ignored.
	 */
	private static GameDao gameDao = null;
	private static final String TABLENAME = "t_game";
	private MyDBHelper helper = null;
	/**
	 * Reassigned by every method from helper.getWritableDatabase() before use, so it only holds
	 * the handle of the most recent call.
	 */
	private SQLiteDatabase db = null;
	private String DBNAME = "game.db";
	private int VERSION = 1;
	 /* 删除表语句  */
	 public static String  sqlDeleteTable = "drop table if exists t_game";
	 
	 /* 创建表语句  */
	 public static String  sqlCreateTable = "create table if not exists t_game (sid varchar(20) primary key," +
			 "gpkg varchar(40),glabel varchar(20),gapkname varchar(40),gdownurl varchar(100),giconurl varchar(100),gdwonstate integer,gsizelong integer,gversion_new integer,tag integer)";
	 
	 /**
	  * Private so that instances come only through getDao; the database name and version are fixed
	  * by the fields above.
	  */
	 private GameDao(Context context){
		helper = new MyDBHelper(context,DBNAME,null,VERSION); 
	 }
	 
	 public static GameDao getDao(Context context){
		 if(gameDao==null){
			 gameDao=new  GameDao(context);
		 }
		 
		 return gameDao;
	 }
	 
	 /**
	  * 添加数据
	  */
	  public void add(Game game){
		   db = helper.getWritableDatabase();
		   ContentValues cv = new ContentValues();
		   cv.put("sid", game.getGameId());
		   cv.put("gpkg", game.getPackgeName());
		   cv.put("glabel", game.getGameName());
		   cv.put("gapkname", game.getApkName());
		   cv.put("gdownurl", game.getGameDownLoadUrl());
  		   cv.put("giconurl",game.getGameIconUrl());
		   cv.put("gdwonstate", game.getDownState());
		   cv.put("gsizelong", game.getGamesizelong());
		   cv.put("gversion_new", game.getVersion_new());
		   cv.put("tag", game.getTag());
		   // Because sid is the primary key, a second add with the same game id makes
		   // SQLiteDatabase.insert fail and return -1, which is ignored here, so the existing row
		   // stays; update performs the insert-or-replace.
		   db.insert(TABLENAME, null, cv);
		   
	   }
	  /**
	   * 删除
	   * @param gameIds
	   */
	  public void delete(String... gameIds) {
		  // An empty argument list skips the database entirely; otherwise one placeholder is built
		  // per id, e.g. ids "a","b" give "?,?" and the clause sid in (?,?), with the ids bound as
		  // arguments rather than concatenated.
		  if (gameIds.length > 0) {
			  StringBuffer buffer = new StringBuffer();  
			  String[] selectionArgs = new String[gameIds.length];
			  for (int i = 0; i < gameIds.length; i++) {  
				  buffer.append('?').append(',');
				  selectionArgs[i] = String.valueOf(gameIds[i]);
			  }
			  // Removes the trailing comma; the length check above guarantees at least one "?,"
			  // was appended, so there is always a comma to drop.
			  buffer.deleteCharAt(buffer.length()-1);
			 db = helper.getWritableDatabase();
			 db.delete(TABLENAME, "sid in (" + buffer + ")", selectionArgs);
		  }
			   
	  }
	  
	  /**
	   * 创建表
	   */
	  public void createGameTable(){
		   
		  db = helper.getWritableDatabase();
		  
		 // The statement uses "if not exists", so repeated calls leave an existing table and its
		 // rows untouched.
		 db.execSQL(sqlCreateTable);  
	   }
	  
	  public void deleteAll(){
		  db = helper.getWritableDatabase();
		// A null where clause removes every row but keeps the table itself.
		db.delete(TABLENAME, null, null);  
	  }
	  
	  /**
	   * 修改
	   * @param game
	   */
      public void update(Game game){
    	  // One lookup decides the path: a missing id inserts the full row, otherwise every column
    	  // except sid is overwritten, since sid is the key.
    	  if (find(game.getGameId()) == null) {
    		  add(game);
    	  } else {
    		  db = helper.getWritableDatabase();
    		  
    		  ContentValues cv = new ContentValues();
    		  cv.put("gpkg", game.getPackgeName());
    		  cv.put("glabel", game.getGameName());
    		  cv.put("gapkname", game.getApkName());
    		  cv.put("gdownurl", game.getGameDownLoadUrl());
    		  cv.put("giconurl",game.getGameIconUrl());
    		  cv.put("gdwonstate", game.getDownState());
    		  cv.put("gsizelong", game.getGamesizelong());
    		  cv.put("gversion_new", game.getVersion_new());
    		  cv.put("tag", game.getTag());
    		  // The id is bound to sid=?, so only the row for this game changes.
    		  db.update(TABLENAME, cv, "sid=?", new String[]{
    				  game.getGameId()
    		  });
    	  }

      }
      
      /**
       * 查询
       * @param gameID
       */
    public Game find(String gameID){
    	Game game = null;
    	db = helper.getWritableDatabase();
    	// String.valueOf turns a null id into the text "null", which is then matched like any
    	// other sid value.
    	Cursor	cursor=db.query(TABLENAME, new String[]{"sid",
   			 "gpkg","glabel","gapkname","gdownurl",
   			 "giconurl","gdwonstate","gsizelong","gversion_new",
   			 "tag"}, "sid=?",
					new String[] { String.valueOf(gameID) }, null, null, null);

		// Column indices follow the projection order above; sid is the primary key, so at most one
		// row matches and game stays null when none does.
		if (cursor.moveToNext()) {
			game =new Game();
			game.setGameId(cursor.getString(0));
      		game.setPackgeName(cursor.getString(1));
      		game.setGameName(cursor.getString(2));
      		game.setApkName(cursor.getString(3));
      		game.setGameDownLoadUrl(cursor.getString(4));
      		game.setGameIconUrl(cursor.getString(5));
      		game.setDownState(cursor.getInt(6));
      		game.setGamesizelong(cursor.getInt(7));
      		game.setVersion_new(cursor.getInt(8));
  			game.setTag(cursor.getInt(9));
		}
		cursor.close();
		
    	return game;
    	}
    
    public ArrayList<BaseObject> getData() {
    	ArrayList<BaseObject> games = new ArrayList<BaseObject>();
    	db = helper.getWritableDatabase();
    	// No selection and no ordering, so all rows come back in whatever order SQLite returns
    	// them.
    	Cursor cursor = db.query(TABLENAME, new String[]{"sid",
    			"gpkg","glabel","gapkname","gdownurl",
    			"giconurl","gdwonstate","gsizelong","gversion_new",
    			"tag"},null, null, null, null, null,null);
    	while (cursor.moveToNext()) {
    		Game game = new Game();
    		game.setGameId(cursor.getString(0));
      		game.setPackgeName(cursor.getString(1));
      		game.setGameName(cursor.getString(2));
      		game.setApkName(cursor.getString(3));
      		game.setGameDownLoadUrl(cursor.getString(4));
      		game.setGameIconUrl(cursor.getString(5));
      		// The download state is set to 0 for each loaded game instead of being read from
      		// column 6.
      		game.setDownState(0);
      		game.setGamesizelong(cursor.getInt(7));
      		game.setVersion_new(cursor.getInt(8));
  			game.setTag(cursor.getInt(9));
      		games.add(game);
		}
    	cursor.close();
    		
    	// Always a new list, empty when the table has no rows; adding to it does not write to the
    	// database.
    	return games;
    	
    }
    
    
}
