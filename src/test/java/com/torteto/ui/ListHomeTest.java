/*
 * Builds the list home from the shipped package and checks that each listed column's row shows its
 * title in white with an icon and opens that column's screen. It also checks that back asks before
 * closing and that confirming finishes the screen.
 */
package com.torteto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torteto.HangKongWang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ListHomeTest extends AppCase {

	@Test
	public void rowForEveryColumnButIndexOpensItsScreen() throws Exception {
		install();
		ListHome home = Robolectric.buildActivity(ListHome.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.listhomeLV);
		// Rows map to column_1 through column_6 in order; column_0, the index column, gets no row.
		Class<?>[] screens = { RSSList.class, About.class, NewsList.class, WebPage.class, Slider.class, Map.class };
		String[] titles = { "资讯", "关于", "新闻", "网页", "图片", "地图" };
		assertEquals(screens.length, list.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			// A fresh view for each position, with no recycled view passed in.
			android.view.View row = list.getAdapter().getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.listhomeitemtitle);
			assertEquals(titles[i], title.getText().toString());
			assertEquals(Color.WHITE, title.getCurrentTextColor());
			assertNotNull(((ImageView) row.findViewById(R.id.listhomeitemimg)).getDrawable());
			row.performClick();
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			assertEquals("column_" + (i + 1) + ".json", intent.getStringExtra("columnFileName"));
		}

		// Back returns true and only opens the exit dialog; the screen finishes after the positive
		// button.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.exit), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the click's queued work run before the finishing check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}
}
