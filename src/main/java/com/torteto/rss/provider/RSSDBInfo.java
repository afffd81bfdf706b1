/*
 * Holds the SQLite database file name, its schema version, and the column names shared by
 * DBAdapter and RSSHandler.
 */
package com.torteto.rss.provider;

public class RSSDBInfo {
	public final static int DB_VERSION = 1;

	public final static String RSS_DB_NAME = "ssxdb.db";

	public static class Columns {

		public static String _ID = "id";
		public static String _TITLE = "title";
		public static String _PUBDATE = "pubdate";
		public static String _LINK = "link";
		public static String _DESCRIPTION = "description";

	}

}
