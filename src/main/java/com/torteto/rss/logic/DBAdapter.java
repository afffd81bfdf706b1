/*
 * Wraps one SQLite table of feed items, named by the caller, inside the database supplied by
 * DatabaseHelper. The constructor creates the table if it is absent. Each insert, delete and query
 * then opens a writable handle, runs one statement, and closes the helper again, so no connection
 * stays open between calls.
 */
package com.torteto.rss.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.torteto.rss.bean.RSSItem;
import com.torteto.rss.provider.RSSDBInfo;

import java.util.ArrayList;
import java.util.List;

public class DBAdapter {
	private final Context context;
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	// 表名
	private String tableName;
	
	// 创建表的构造函数
	public DBAdapter(Context ctx,String nameOfTable) {

		this.context = ctx;
		tableName = nameOfTable;
		DBHelper = new DatabaseHelper(context);
		// Runs at construction so later calls can assume the table exists. IF NOT EXISTS makes
		// repeating it for an existing table harmless.
		CreateTable();
	}

	// 通过表名创建相应的数据库表
	public void CreateTable() {
		open();
		String TABLE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ tableName
				+ "("
				+ RSSDBInfo.Columns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ RSSDBInfo.Columns._TITLE
				+ " TEXT,"
				+ RSSDBInfo.Columns._PUBDATE
				+ " TEXT,"
				+ RSSDBInfo.Columns._LINK
				+ " TEXT,"
				+ RSSDBInfo.Columns._DESCRIPTION
				+ " TEXT);";
		db.execSQL(TABLE_CREATE_SQL);
		close();
	}

	// open the database
	public DBAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	// close the database
	public void close() {
		// Closing the helper closes the database that db points to, so db must not be used again
		// until open() runs.
		DBHelper.close();
	}

	// add the data
	public long insertItem(ContentValues c) {
		long rowLength = 0;
		open();
		rowLength = db.insert(tableName, null, c);
		// SQLite insert returns the new row id, or -1 on error. Any value not above zero is raised
		// as SQLException carrying the attempted values.
		if (rowLength <= 0) {
			throw new SQLException("Failed to insert row into " + c);
		}
		close();
		return rowLength;
	}

	// delete a particular item
	public boolean deleteItem(long rowId) {
		open();
		// The long id is spliced in as text, giving for example "id=42". The result is true only
		// when at least one row matched.
		int i = db.delete(tableName, RSSDBInfo.Columns._ID + "=" + rowId, null);
		close();
		return i > 0;
	}

	public boolean clearDB() {
		open();
		int i = db.delete(tableName, null, null);
		close();
		return i > 0;
	}

	// Retrieve from DB
	public List<RSSItem> queryRSSDB() {
		String[] cols = new String[] { RSSDBInfo.Columns._ID,
				RSSDBInfo.Columns._TITLE, RSSDBInfo.Columns._LINK,
				RSSDBInfo.Columns._PUBDATE, RSSDBInfo.Columns._DESCRIPTION };
		open();
		Cursor c = db.query(tableName, cols, null, null, null, null, null);
		// Stays null when the query finds no rows, so callers get null rather than an empty list.
		List<RSSItem> rssQueried = null;
		if (c != null && c.moveToFirst()) {
			rssQueried = new ArrayList<RSSItem>();
			while (!c.isAfterLast()) {
				RSSItem newItem = new RSSItem();
				newItem.setID(c.getString(c.getColumnIndex(RSSDBInfo.Columns._ID)));
				newItem.setTitle(c.getString(c.getColumnIndex(RSSDBInfo.Columns._TITLE)));
				newItem.setLink(c.getString(c.getColumnIndex(RSSDBInfo.Columns._LINK)));
				newItem.setPubdate(c.getString(c.getColumnIndex(RSSDBInfo.Columns._PUBDATE)));
				newItem.setDescription(c.getString(c.getColumnIndex(RSSDBInfo.Columns._DESCRIPTION)));
				rssQueried.add(newItem);
				c.moveToNext();
			}
		}
		c.close();
		close();
		return rssQueried;
	}

	// Retrieve a particular item
	public RSSItem queryRSSDB(String id) {
		String[] cols = new String[] { RSSDBInfo.Columns._ID,
				RSSDBInfo.Columns._TITLE, RSSDBInfo.Columns._LINK,
				RSSDBInfo.Columns._PUBDATE, RSSDBInfo.Columns._DESCRIPTION };
		open();
		String selection = null;
		String[] selectionArgs = null;
		// With a null id no filter is applied, and the first row of the whole table comes back.
		// Otherwise the id is bound as the ? argument, so "7" matches id 7.
		if (id != null) {
			selection = RSSDBInfo.Columns._ID + "=?";
			selectionArgs = new String[] { id };
		}
		Cursor c = db.query(tableName, cols, selection, selectionArgs, null, null, null);
		// Only the first matching row is read; null means no row matched.
		RSSItem resultItem = null;
		if (c != null && c.moveToFirst()) {
			resultItem = new RSSItem();
			resultItem.setID(c.getString(c.getColumnIndex(RSSDBInfo.Columns._ID)));
			resultItem.setTitle(c.getString(c.getColumnIndex(RSSDBInfo.Columns._TITLE)));
			resultItem.setLink(c.getString(c.getColumnIndex(RSSDBInfo.Columns._LINK)));
			resultItem.setPubdate(c.getString(c.getColumnIndex(RSSDBInfo.Columns._PUBDATE)));
			resultItem.setDescription(c.getString(c.getColumnIndex(RSSDBInfo.Columns._DESCRIPTION)));
		}
		c.close();
		close();
		return resultItem;
	}
}
