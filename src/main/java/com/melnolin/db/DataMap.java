/*
 * Maps path codes to table names for DbRecord. findTable trims the code, scans DATA_TABLE for the
 * first row whose code matches, and builds an empty DbRecord for that row's table. Several codes
 * share one table; for example, 190, ret and message all map to infomap.
 */
package com.melnolin.db;

public class DataMap {

	public static interface URL_PRE {
	}

	// [0]存放路径，[1]表名，[2]关系表的主表，[3]关系表的从表
	public static Object[][] DATA_TABLE = {
			{ "101", "infosong", null, null },
			{ "102", "infoartist", null, null },
			{ "103", "infoalbum", null, null },
			{ "104", "gedan", null, null },
			{ "105", "inforec", null, null },
			{ "106", "inforank", null, null },
			{ "107", "inforadio", null, null },
			{ "108", "infofolder", null, null },
			{ "109", "infopodsong", null, null },
			{ "110", "infohistory", null, null },
			{ "111", "infolyric", null, null },
			{ "112", "infouser", null, null },
			{ "113", "infoglobal", null, null },
			{ "114", "infosprec", null, null },
			{ "115", "infolocalstyle", null, null },
			{ "116", "infodlist", null, null },
			{ "190", "infomap", null, null },
			{ "191", "infomap", null, null },
			{ "120", "infoselect", null, null },
			{ "117", "infohot", null, null },
			{ "ret", "infomap", null, null },
			{ "count", "infomap", null, null },
			{ "message", "infomap", null, null },
			{ "iplookup", "iplookup", null, null },

			{ "302", "relartistsong", "101", "102" },// 艺术家 歌曲
			{ "312", "relartistalbum", "103", "102" },
			{ "303", "relalbumsong", "101", "103" },
			{ "304", "relgedansong", "101", "104" },
			{ "351", "relrecsong", "101", "105" },
			{ "352", "relrecartist", "102", "105" },
			{ "353", "relrecalbum", "103", "105" },
			{ "354", "relrecradio", "107", "105" },
			{ "355", "relrecgedan", "104", "105" },
			{ "306", "relranksong", "101", "106" },
			{ "307", "relradiosong", "101", "107" },
			{ "308", "relfoldersong", "101", "108" },
			{ "309", "relsprecsong", "101", "114" },
			{ "3151", "rellocalrank", "106", null },
			{ "382", "relfolderuser", "108", "112" } };

	/**
	 * Returns null for an unknown code; only the table name column is read here, so the two
	 * relation columns do not affect the result.
	 */
	public static DbRecord findTable(String href) {
		Object[] row = findRow(href);
		if (row == null)
			return null;
		return new DbRecord((String) row[1]);
	}

	/**
	 * href must not be null since it is trimmed first; a padded code such as " 101 " still
	 * matches.
	 */
	private static Object[] findRow(String href) {
		href = href.trim();
		for (int i = 0; i < DATA_TABLE.length; ++i) {
			if (((String) DATA_TABLE[i][0]).equals(href)) {
				return DATA_TABLE[i];
			}
		}
		return null;
	}

}
