/*
 * Runs SQL through the shared DbOpenHelper. init must be called before any other method, since
 * each one reaches the database through the helper it stores.
 */
package com.melnolin.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.melnolin.tool.AppLog;

public class DbExecutor {	
	private static DbOpenHelper dbHelper;	
	private static final String TAG = DbExecutor.class.getSimpleName();	
	
	public static void init(Context context){
		dbHelper = DbOpenHelper.getInstance(context);		
	}
		
	public static SQLiteDatabase getWritableDb(){
		return dbHelper.getWritableDatabase();
	}
	
	public static SQLiteDatabase getReadableDb(){
		return dbHelper.getReadableDatabase();
	}
	
	/**
	 * Returns false instead of throwing when SQLite rejects the statement, logging the message.
	 */
	public static Boolean execSql(String sql){
		Boolean reVal=true;		
		try{
			getWritableDb().execSQL(sql);
		}catch (SQLException e){
			AppLog.logDebug(TAG, e.getMessage());
			reVal=false;
		}
		return reVal;
	}
	
	/**
	 * Returns null on failure; a returned cursor is the caller's to close.
	 */
	public static Cursor rawQuery2(String sql){
		Cursor cursor=null;
		try {
			cursor = DbExecutor.getReadableDb().rawQuery(sql, null);
		} catch (SQLException e) {
			AppLog.logDebug(TAG, e.getMessage());
		}		
		return cursor;
	}	
	
	/**
	 * Replaces by key: it deletes any row whose first column equals the record's key, then
	 * inserts, returning only the insert's outcome.
	 */
	public static boolean saveRecord(DbRecord record) {
		boolean success = true;
		DbExecutor.execSql(record.deleteByKeySql());
		success = DbExecutor.execSql(record.insertSql());
		return success;
	}	
}
