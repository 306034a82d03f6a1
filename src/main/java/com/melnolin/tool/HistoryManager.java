/*
 * Keeps a history list in the infohistory table, one row per distinct content string, each with a
 * timestamp. Saving content that already exists deletes the old row and inserts a new one with the
 * current time. getHistory reads every row back as records.
 */
package com.melnolin.tool;

import android.content.Context;
import android.database.Cursor;

import com.melnolin.db.DbExecutor;
import com.melnolin.db.DbRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 历史记录
 * 
 */
public class HistoryManager {
	private static HistoryManager INSTANCE = new HistoryManager();
	Context context = null;

	public static HistoryManager getInstance() {
		return INSTANCE;
	}
	// 字符串处理
	private String escapeQuotes(String selection) {
		if (null != selection) {
			selection = selection.replaceAll("'", "''");
		}
		return selection;
	}

	private String currentTimeString() {
		// The pattern puts two spaces between the date and the time.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		Date date = new Date();
		return formatter.format(date);
	}

	/**
	 * Any existing row with the same content is deleted before the insert, so content never
	 * appears twice. Always returns 0.
	 */
	public int saveHistory(String content) {
		String sqlSearch = "select * from infohistory where content =  '" + escapeQuotes(content) + "' ";
		String sqlDelete = " delete from infohistory where content = '" + escapeQuotes(content) + "' ";
		Cursor c = DbExecutor.rawQuery2(sqlSearch);
		if (c != null) {
			int ccount = c.getCount();
			c.close();
			if (ccount > 0) {
				DbExecutor.execSql(sqlDelete);
			}
		}
		
		DbRecord history = new DbRecord("infohistory");
		history.setValue("content", content);
		history.setValue("time", currentTimeString());
		
		DbExecutor.execSql(history.insertSql());
		
		return 0;
	}

	public void clearHistory() {
		DbExecutor.execSql("delete from  infohistory ");
	}

	/**
	 * Returns null when the table is empty or the cursor is null.
	 */
	public DbRecord[] getHistory() {
		DbRecord[] records = null;
		DbRecord history = new DbRecord("infohistory");
		
		String sql = history.selectAllSql();
		Cursor c = DbExecutor.rawQuery2(sql);
		if (c != null) {
			int count = c.getCount();
			if (count > 0) {
				int i = 0;
				records = new DbRecord[count];
				while (c.moveToNext()) {
					DbRecord _history = new DbRecord("infohistory");
					_history.fillFromCursor(c);

					records[i++] = _history;
				}
			}
			c.close();
		}
		return records;
	}
}
