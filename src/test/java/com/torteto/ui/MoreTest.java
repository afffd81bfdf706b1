/*
 * Checks the More screen, which lists one row per column, each an icon and a button titled after
 * the column, and starts that column's screen when the button is clicked. row() asserts the title
 * and clicks in one call, so the screen it starts is checked right after each call.
 */
package com.torteto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torteto.HangKongWang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreTest extends AppCase {

	/**
	 * Rows sit after one leading child of the content layout, hence i + 1, so the four children
	 * counted below are that child plus three rows; in a row, child 0 is the icon and child 1 the
	 * button.
	 */
	private static LinearLayout row(More more, int i, String title) {
		LinearLayout row = (LinearLayout) ((LinearLayout) more.findViewById(R.id.morecontentLayout)).getChildAt(i + 1);
		Button button = (Button) row.getChildAt(1);
		assertEquals(title, button.getText().toString());
		button.performClick();
		return row;
	}

	@Test
	public void rowsFromStartColumnOpenTheirScreens() throws Exception {
		install();
		More more = Robolectric.buildActivity(More.class, new Intent().putExtra("columnLength", 7)).setup().get();
		assertEquals(4, ((LinearLayout) more.findViewById(R.id.morecontentLayout)).getChildCount());
		String[] titles = { "网页", "图片", "地图" };
		Class<?>[] screens = { WebPage.class, Slider.class, Map.class };
		for (int i = 0; i < 3; i++) {
			assertNotNull(((ImageView) row(more, i, titles[i]).getChildAt(0)).getDrawable());
			assertEquals(screens[i].getName(), started(more));
		}
	}

	@Test
	public void rowsOfTheNineGridStartAtColumnEight() throws Exception {
		writeColumns("index", "news", "about", "webpage", "slider", "rss", "map", "news", "index", "rss");
		// Ten columns with startColumn 8 leave rows for columns 8 and 9, which are index and rss
		// here, hence Index and then RSSList.
		More more = Robolectric.buildActivity(More.class,
				new Intent().putExtra("columnLength", 10).putExtra("startColumn", 8)).setup().get();
		row(more, 0, "T8");
		assertEquals(Index.class.getName(), started(more));
		row(more, 1, "T9");
		assertEquals(RSSList.class.getName(), started(more));
	}
}
