/*
 * Checks NewsList, which turns the column file named by its extra into an expandable list of
 * categories and their items, and NewsWebView, which shows one item. A click on an item builds one
 * HTML page from its title, time, content, picture and link and passes it as the newsWebPage
 * extra. NewsWebView then loads exactly that string.
 */
package com.torteto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteto.HangKongWang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewsListTest extends AppCase {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void categoriesListItemsInThemeColoursAndAnItemOpensItsPage() throws Exception {
		install();
		NewsList news = Robolectric.buildActivity(NewsList.class, new Intent().putExtra("columnFileName", "column_3.json"))
				.setup().get();
		ExpandableListView list = (ExpandableListView) news.findViewById(R.id.newslistView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Two categories are expected, and the first group starts out expanded.
		assertEquals(2, adapter.getGroupCount());
		assertEquals("旅客服务", text(adapter.getGroupView(1, false, null, list), R.id.tvGroup));
		assertTrue(list.isGroupExpanded(0));

		// Item 0 has a picture and item 1 has none; a row without a picture has no newsImgview at
		// all, so findViewById returns null rather than a hidden view.
		View withImg = adapter.getChildView(0, 0, false, null, list);
		assertEquals("2012-05-10", text(withImg, R.id.childTime));
		assertEquals("北京至悉尼航线今日开通,每周三班。", text(withImg, R.id.childContent));
		// Title and content colours are asserted by value, one per text role.
		assertEquals(Color.parseColor("#1F3A60"), ((TextView) withImg.findViewById(R.id.childTitle)).getCurrentTextColor());
		assertEquals(Color.parseColor("#555555"), ((TextView) withImg.findViewById(R.id.childContent)).getCurrentTextColor());
		assertNotNull(((ImageView) withImg.findViewById(R.id.newsImgview)).getDrawable());
		View noImg = adapter.getChildView(0, 1, false, null, list);
		assertNull(noImg.findViewById(R.id.newsImgview));
		assertEquals("夏季航班时刻调整", text(noImg, R.id.childTitle));

		withImg.performClick();
		Intent page = shadowOf(news).getNextStartedActivity();
		assertEquals(NewsWebView.class.getName(), page.getComponent().getClassName());
		String html = page.getStringExtra("newsWebPage");
		assertTrue(html.contains("<h2>新航线开通</h2>"));
		assertTrue(html.contains("<p style=\"color:#888888\">2012-05-10</p>"));
		assertTrue(html.contains("<div><p>北京至悉尼航线今日开通，每周三班。</p></div>"));
		// The picture is referenced as a local file under dir(), and the item's link becomes the
		// page's href.
		assertTrue(html.contains("src=\"file://" + dir() + "/news-1.png\""));
		assertTrue(html.contains("href=\"http://127.0.0.1:8765/page.html\""));
		NewsWebView view = Robolectric.buildActivity(NewsWebView.class, page).setup().get();
		// The page must reach the WebView unchanged: its last loadDataWithBaseURL data equals the
		// extra.
		assertEquals(html, shadowOf((WebView) view.findViewById(R.id.newswebpage)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void singleCategoryIsListedUnderNews() throws Exception {
		// With a single category, the group is titled 资讯 rather than with the category's own name
		// 行业动态.
		write("column_3.json", "{\"categories\": [{\"name\": \"行业动态\", \"items\": [{\"title\": \"t\", "
				+ "\"time\": \"2012-05-10\", \"content\": \"c\"}]}]}");
		NewsList news = Robolectric.buildActivity(NewsList.class, new Intent().putExtra("columnFileName", "column_3.json"))
				.setup().get();
		ExpandableListView list = (ExpandableListView) news.findViewById(R.id.newslistView);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals("资讯", list.getExpandableListAdapter().getGroup(0));
	}
}
