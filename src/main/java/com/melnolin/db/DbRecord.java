/*
 * Holds one row of a named table as parallel arrays of column names, SQL types and string values,
 * taken from DatabaseSchema by table name. The first column serves as the key: setValue and each
 * fill method keep key equal to values[0], and the key-based SQL builders match on that column.
 * Records are filled from JSON, a cursor or a map. They are turned into SQL text, JSON text, a map
 * or a path string.
 */
package com.melnolin.db;

import android.database.Cursor;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

import com.melnolin.tool.AppLog;

public class DbRecord implements Serializable{	
	
	/**
	 * A later matching schema row replaces an earlier one; with no match, the arrays stay null.
	 */
	public DbRecord(String name){
		for (int i = 0; i < DatabaseSchema.schema.length; i++) {
			String tableName = (String) DatabaseSchema.schema[i][0];
			if (tableName.trim().equals(name)) {
				this.tableName=tableName;
				columns = (String[]) DatabaseSchema.schema[i][1];
				columnTypes = (String[]) DatabaseSchema.schema[i][2];
				values = new String[columns.length];
			}
		}
	}
		
	/**
	 * Doubles single quotes for SQL literals, so O'Neil becomes O''Neil.
	 */
	private String escapeQuotes(String str) {
		if (str == null)
			return str;
		return str.replaceAll("'", "''");
	}
	

	public Boolean setValue(String columnName, String value){
		for (int i = 0; i < columns.length; ++i)
			if (columns[i].equals(columnName)) {
				values[i] = value;
				if (i == 0)
					this.key=values[0];
				return true;
			} 
		return false;
	}
	
	public Boolean fillFromJson(JSONObject json){
		if (json == null)
			return false;
		for (int i = 0; i < columns.length; ++i) {
			String value="";
			try {
				// A missing field leaves the value as an empty string rather than keeping the old
				// one.
				value = json.getString(columns[i]);
			} catch (Exception e) {
				AppLog.logDebug("fillWithJSON:",  tableName+":JSON缺失，忽略了数据字段:"+ columns[i]);
			}
			values[i] = value;				
		}
		this.key=values[0];
		return true;
	}

	public void fillFromCursor(Cursor cursor) {
		for (int i = 0; i < columns.length; ++i) {
			// Columns the cursor lacks keep their previous values.
			int col = cursor.getColumnIndex(columns[i]);
			if (col >= 0)
				values[i] = cursor.getString(col);
		}
		this.key=values[0];
	}
	
	public DbRecord copy(){
		DbRecord r=new DbRecord(tableName);
		for(int i=0;i<columns.length;++i){
			r.values[i]=this.values[i];
			r.key=this.key;
		}
		return r;
	}
	
	@Override
	public Object clone(){
		return copy();
	}
	
	public String getValue(String key) {
		for (int i = 0; i < columns.length; ++i) {
			if (columns[i].equals(key))
				return values[i];
		}
		return "";
	}
	
	public String[] columns;
	public String[] columnTypes;
	public String[] values;
	public String tableName;
	public String key;
	
	public String selectAllSql() {
		return "select * from " + tableName;
	}
	
	public String selectByKeySql() {
		return "select * from " + tableName + " where " + columns[0] + " = '" + escapeQuotes(key) + "'";
	}

	public String insertSql() {
		String sql = "insert into " + tableName + " values(";
		for (int i = 0; i < columns.length; ++i) {
			// Each value is written as a quoted string in column order; a null value becomes the
			// text 'null'.
			sql += "'" + escapeQuotes(values[i]) + "'";
			if (i < columns.length - 1)
				sql += ",";
		}
		sql += ")";
		return sql;
	}
	
	public String deleteByKeySql() {
		return "delete from " + tableName + " where " + columns[0] + " = '" + escapeQuotes(key) + "'";
	}
	
	public String deleteAllSql() {
		return "delete from " + tableName;
	}

	public String toJsonString() {
		String s = "{";
		for (int i = 0; i < columns.length; ++i)
			s += "\"" + columns[i] + "\" : \"" + values[i] + "\",";
		// Drops the trailing comma, so columns id and name holding 1 and x give {"id" : "1","name"
		// : "x"}.
		s = s.substring(0, s.length() - 1);
		s += "}";
		return s;
	}

	public HashMap toMap() {
		HashMap map = new HashMap();
		for (int i = 0; i < columns.length; ++i)
			map.put(columns[i], values[i]);
		return map;
	}
	
	public void fillFromMap(HashMap map){
		for (int i = 0; i < columns.length; ++i)
			values[i] = (String) map.get(columns[i]);
		this.key=values[0];
	}
	

	public String createTableSql() {
		String sql = "create table IF NOT EXISTS " + tableName + "(";
		for (int i = 0; i < columns.length; ++i) {
			sql += columns[i] + " " + columnTypes[i] + ",";
		}
		// Removes the comma after the last column definition before closing the list.
		sql = sql.substring(0, sql.length() - 1);
		sql += ")";
		return sql;
	}

	public String toPathString() {
		String s = "";
		for (int i = 0; i < columns.length; ++i) {
			String v = values[i];
			// Null values print as a dash, so values 1 and null give /1/-.
			if (v == null)
				v = "-";
			s = s + "/" + v;
		}
		return s;
	}

	@Override
	public String toString() {
		String s = this.getClass().getSimpleName() + "[";
		for (int i = 0; i < columns.length; ++i)
			s += columns[i] + "=" + values[i] + ",";
		return s += "]";
	}

	
}
