package com.torteto.rss.logic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torteto.rss.provider.RSSDBInfo;

/**
 * Opens the database file that holds a table for each feed; DBAdapter creates the tables.
 */
class DatabaseHelper extends SQLiteOpenHelper {

	DatabaseHelper(Context context) {
		super(context, RSSDBInfo.RSS_DB_NAME, null, RSSDBInfo.DB_VERSION);
	}

	/**
	 * Creates nothing, so a new file has no tables until DBAdapter adds them.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Runs when DB_VERSION rises and leaves the old tables as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
