/*
 * Opens the om.db SQLite database at schema version 3 through one shared helper instance. On first
 * creation it builds every table from its DbRecord definition inside a single transaction, then
 * adds a default playlist folder row. On upgrade it creates the infoscore and infolog tables.
 */
package com.melnolin.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnolin.tool.AppLog;

public class DbOpenHelper extends SQLiteOpenHelper {
	
	private DbOpenHelper(Context context) {
		super(context, "om.db", null, 3);
	}

	private static DbOpenHelper instance = null;

	/**
	 * Synchronized so concurrent first calls cannot build two helpers; later calls ignore their
	 * context and return the first instance.
	 */
	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null)
			instance = new DbOpenHelper(context);
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		AppLog.logInfo("DBHelp",">>>>>>>>>SQLite onCreate<<<<<<<<<");
		createAllTables(db);
		// Runs after the table transaction has ended and depends on infofolder existing; the
		// boolean from createAllTables is not checked.
		insertDefaultFolder(db);
	}
	
	private void insertDefaultFolder(SQLiteDatabase db){
		// Values are positional and must match the column count and order of infofolder in the
		// schema; the row uses id 9999.
		String defaultFolder="insert into infofolder values(9999,'播放列表','des','1','0000')";
		db.execSQL(defaultFolder);
	}

	private boolean createAllTables(SQLiteDatabase db) {
		boolean success = true;
		db.beginTransaction();
		try{
			db.execSQL(new DbRecord("infosong").createTableSql());
			db.execSQL(new DbRecord("infoartist").createTableSql());	
			db.execSQL(new DbRecord("infoalbum").createTableSql());	
			db.execSQL(new DbRecord("gedan").createTableSql());	
			db.execSQL(new DbRecord("inforec").createTableSql());	
			db.execSQL(new DbRecord("inforank").createTableSql());	
			db.execSQL(new DbRecord("inforadio").createTableSql());
			db.execSQL(new DbRecord("infofolder").createTableSql());
			db.execSQL(new DbRecord("infopodsong").createTableSql());	
			db.execSQL(new DbRecord("infohistory").createTableSql());	
			db.execSQL(new DbRecord("infoglobal").createTableSql());	
			db.execSQL(new DbRecord("infouser").createTableSql());	
			db.execSQL(new DbRecord("infolyric").createTableSql());	
			db.execSQL(new DbRecord("infosprec").createTableSql());	
			db.execSQL(new DbRecord("infolocalstyle").createTableSql());
			db.execSQL(new DbRecord("infoscore").createTableSql());	
			db.execSQL(new DbRecord("infolog").createTableSql());	
			
			db.execSQL(new DbRecord("reldlsong").createTableSql());
			db.execSQL(new DbRecord("relartistsong").createTableSql());	
			db.execSQL(new DbRecord("relalbumsong").createTableSql());	
			db.execSQL(new DbRecord("relgedansong").createTableSql());	
			db.execSQL(new DbRecord("relrecalbum").createTableSql());	
			db.execSQL(new DbRecord("relrecartist").createTableSql());	
			db.execSQL(new DbRecord("relrecsong").createTableSql());	
			db.execSQL(new DbRecord("relrecgedan").createTableSql());	
			db.execSQL(new DbRecord("relrecradio").createTableSql());	
			db.execSQL(new DbRecord("relranksong").createTableSql());
			db.execSQL(new DbRecord("relradiosong").createTableSql());
			db.execSQL(new DbRecord("relfoldersong").createTableSql());
			db.execSQL(new DbRecord("relsprecsong").createTableSql());
			db.execSQL(new DbRecord("rellocalitem").createTableSql());
			db.execSQL(new DbRecord("relfolderuser").createTableSql());	
			// Reached only if every statement succeeded; after a SQLException the transaction is
			// not marked successful, so endTransaction rolls back every table created here and
			// false is returned.
			db.setTransactionSuccessful();
		}catch(SQLException e){
			AppLog.logDebug("DBHelp", e.getMessage());
			success = false;
		}finally{
			db.endTransaction();
		} 
		return success; 
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both statements use create table IF NOT EXISTS, so on any version step, such as 1 to 3
		// or 2 to 3, existing tables are left untouched.
		if(newVersion > oldVersion){
			db.execSQL(new DbRecord("infoscore").createTableSql());
			db.execSQL(new DbRecord("infolog").createTableSql());
		}
	}	
	
}
