/*
 * Checks NineHome, a grid of column tiles whose clicks start each column's screen, and its Back
 * handling. With more columns than fit, the last tile is 更多 and opens More at the next column.
 */
package com.torteto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torteto.HangKongWang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class NineHomeTest extends AppCase {

	/**
	 * Builds a fresh tile through the adapter, with no view to reuse, and checks its caption.
	 */
	private static View tile(GridView grid, int i, String title) {
		View tile = grid.getAdapter().getView(i, null, grid);
		assertEquals(title, ((TextView) tile.findViewById(R.id.ItemText)).getText().toString());
		return tile;
	}

	@Test
	public void tileForEachColumnButIndexOpensItsScreen() throws Exception {
		install();
		NineHome home = Robolectric.buildActivity(NineHome.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.ninegridview);
		// Seven columns give six tiles, none for the first column (index); tile 0 opens RSSList
		// and tile 5 opens Map.
		assertEquals(6, grid.getAdapter().getCount());
		tile(grid, 0, "资讯").performClick();
		assertEquals(RSSList.class.getName(), started(home));
		tile(grid, 5, "地图").performClick();
		assertEquals(Map.class.getName(), started(home));

		// Back is consumed, since onKeyDown returns true, and only raises a dialog titled gogo.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(home.getString(R.string.gogo),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(home.isFinishing());
	}

	@Test
	public void moreThanNineColumnsGiveEightTilesAndMore() throws Exception {
		install();
		writeColumns("index", "news", "about", "webpage", "slider", "rss", "map", "news", "about", "slider");
		NineHome home = Robolectric.buildActivity(NineHome.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.ninegridview);
		// Ten columns give nine tiles; tile 7, titled T7, opens NewsList, the screen of column 7
		// (news).
		assertEquals(9, grid.getAdapter().getCount());
		tile(grid, 7, "T7").performClick();
		assertEquals(NewsList.class.getName(), started(home));
		tile(grid, 8, "更多").performClick();
		Intent more = shadowOf(home).getNextStartedActivity();
		assertEquals(More.class.getName(), more.getComponent().getClassName());
		// More gets the total column count and 8 as its first column, the same extras that
		// MoreTest's second case passes.
		assertEquals(10, more.getIntExtra("columnLength", 0));
		assertEquals(8, more.getIntExtra("startColumn", 0));
	}
}
