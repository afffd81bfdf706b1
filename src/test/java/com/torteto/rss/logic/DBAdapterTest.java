/*
 * Checks that DBAdapter can create and query a table whose name is an MD5 digest beginning with a
 * digit, and that adapters for different table names do not see each other's rows.
 */
package com.torteto.rss.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import com.torteto.rss.provider.RSSDBInfo;
import com.torteto.ui.AppCase;
import com.torteto.util.TorteToUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DBAdapterTest extends AppCase {

	@Test
	public void feedWhoseDigestStartsWithADigitGetsATable() {
		String url = "http://127.0.0.1:8765/rss.xml?";
		// Index 1 is checked because index 0 is always the "t" prefix; "x" is appended until the
		// first hex digit is a digit.
		while (!Character.isDigit(TorteToUtil.getMD5Str(url).charAt(1))) {
			url += "x";
		}
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication(), TorteToUtil.getMD5Str(url));
		ContentValues cv = new ContentValues();
		cv.put(RSSDBInfo.Columns._TITLE, "t");
		db.insertItem(cv);
		// The row read back proves the table was created and can be queried under that name.
		assertEquals("t", db.queryRSSDB().get(0).getTitle());
	}

	@Test
	public void eachAdapterKeepsToItsOwnTable() {
		DBAdapter first = new DBAdapter(RuntimeEnvironment.getApplication(), "tfirst");
		DBAdapter second = new DBAdapter(RuntimeEnvironment.getApplication(), "tsecond");
		ContentValues cv = new ContentValues();
		cv.put(RSSDBInfo.Columns._TITLE, "t");
		first.insertItem(cv);
		assertEquals("t", first.queryRSSDB().get(0).getTitle());
		// An adapter whose table holds no rows returns null from queryRSSDB, not an empty list.
		assertNull(second.queryRSSDB());
	}
}
