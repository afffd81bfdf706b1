/*
 * Checks TabBarHome, which turns the columns into tabs tagged Tab0, Tab1 and so on, each starting
 * a column's screen with its column file, and which starts UpdateInfoService. Up to five columns
 * each get a tab; with more, four column tabs are followed by a More tab given the column count.
 * Back raises an exit dialog instead of closing the screen at once.
 */
package com.torteto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.torteto.HangKongWang.R;
import com.torteto.service.UpdateInfoService;
import com.torteto.util.TorteToUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

public class TabBarHomeTest extends AppCase {

	/**
	 * Finds the tab by its tag, checks its label and that its content intent starts the given
	 * screen, and returns that intent so its extras can be checked.
	 */
	private static Intent tab(ShadowTabHost tabs, int i, String title, Class<?> screen) {
		TabHost.TabSpec spec = tabs.getSpecByTag("Tab" + i);
		assertEquals(title, shadowOf(spec).getIndicatorLabel());
		Intent intent = shadowOf(spec).getContentAsIntent();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void moreThanFiveColumnsGiveFourTabsAndMore() throws Exception {
		install();
		TabBarHome home = Robolectric.buildActivity(TabBarHome.class).setup().get();
		ShadowTabHost tabs = shadowOf(home.getTabHost());
		assertEquals("column_0.json", tab(tabs, 0, "首页", Index.class).getStringExtra("columnFileName"));
		Intent rss = tab(tabs, 1, "资讯", RSSList.class);
		assertEquals("column_1.json", rss.getStringExtra("columnFileName"));
		// This is the same table name that RSSListTest opens its screens with.
		assertEquals(TorteToUtil.getMD5Str("http://127.0.0.1:8765/rss.xml"), rss.getStringExtra("tableName"));
		tab(tabs, 2, "关于", About.class);
		// For tab 3, only the presence of an icon is checked, not a label.
		assertTrue(shadowOf(tabs.getSpecByTag("Tab3")).getIndicatorIcon() != null);
		assertEquals(7, tab(tabs, 4, "More", More.class).getIntExtra("columnLength", 0));
		assertEquals(UpdateInfoService.class.getName(),
				shadowOf(home).getNextStartedService().getComponent().getClassName());

		// Back asks first; 退出 closes the app
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The key is dispatched as a down and then an up, as a real press would be.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(home.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.gogo), shadowOf(dialog).getTitle());
		assertEquals(home.getString(R.string.exit), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button's result is handled on the main looper, so the looper is idled
		// before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void upToFiveColumnsEachGetATab() throws Exception {
		writeColumns("news", "webpage", "slider", "map", "rss");
		TabBarHome home = Robolectric.buildActivity(TabBarHome.class).setup().get();
		ShadowTabHost tabs = shadowOf(home.getTabHost());
		tab(tabs, 0, "T0", NewsList.class);
		tab(tabs, 1, "T1", WebPage.class);
		assertEquals("column_2.json", tab(tabs, 2, "T2", Slider.class).getStringExtra("columnFileName"));
		tab(tabs, 3, "T3", Map.class);
		tab(tabs, 4, "T4", RSSList.class);
		assertFalse(home.isFinishing());
		// Five columns make exactly five tabs, with no More tab and no Tab5.
		assertNull(tabs.getSpecByTag("Tab5"));
	}
}
