/*
 * Checks RSSList against a local HTTP server: it fetches its column's feed, stores the items under
 * the table named by its extra, lists them, fetches again on demand, keeps the stored list when a
 * fetch fails, and stops its timer when closed. Each test starts ContentServer on the feed URL's
 * port and rewrites rss.xml with serveItems to change what the next fetch returns. Screens are
 * opened through open(), so stop() can cancel their update tasks afterwards.
 */
package com.torteto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torteto.HangKongWang.R;
import com.torteto.util.TorteToUtil;

import contentserver.ContentServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class RSSListTest extends AppCase {
	/**
	 * ContentServer listens on this URL's port, 8765, and the URL's MD5 is the table name.
	 */
	private static final String FEED = "http://127.0.0.1:8765/rss.xml";
	private HttpServer server;
	/**
	 * Every screen built by open(), kept so that stop() can reach its updateTask.
	 */
	private final List<RSSList> opened = new ArrayList<RSSList>();

	@After
	public void stop() {
		// the screens' timers would fetch again in later tests
		for (RSSList rss : opened) {
			rss.updateTask.cancel();
		}
		// Null when a test never started the server or has already stopped it.
		if (server != null) {
			server.stop(0);
		}
	}

	/** The served feed with its first n items. */
	private static void serveItems(int n) throws Exception {
		String feed = read(new File("stubs/server/rss.xml"));
		// Keeps the feed's head up to the first <item>; a feed with no <item> gives indexOf -1,
		// and substring then throws.
		StringBuilder served = new StringBuilder(feed.substring(0, feed.indexOf("<item>")));
		// A reluctant match with the DOTALL flag, so each match is one item even across line
		// breaks. With n = 2, the head, items 1 and 2 and the closing tags are written; with fewer
		// than n items, the loop ends when find() fails.
		Matcher item = Pattern.compile("(?s)<item>.*?</item>").matcher(feed);
		for (int i = 0; i < n && item.find(); i++) {
			served.append(item.group());
		}
		write("rss.xml", served + "</channel></rss>");
	}

	private RSSList open() {
		opened.add(Robolectric.buildActivity(RSSList.class, new Intent().putExtra("columnFileName", "column_1.json")
				.putExtra("tableName", TorteToUtil.getMD5Str(FEED))).setup().get());
		return opened.get(opened.size() - 1);
	}

	@Test
	public void feedIsFetchedStoredAndListedAndRefetched() throws Exception {
		install();
		serveItems(4);
		server = ContentServer.start(dir(), FEED);
		RSSList rss = open();
		ListView list = (ListView) rss.findViewById(R.id.rss_listview);
		idleUntil(() -> list.getAdapter().getCount() == 4);
		// update_ll is hidden again once the list is loaded.
		assertEquals(View.GONE, rss.findViewById(R.id.update_ll).getVisibility());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("新航线开通", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("Thu, 10 May 2012 08:30:00 +0800", ((TextView) row.findViewById(R.id.pubdate)).getText().toString());
		assertEquals("北京至悉尼航线今日开通，每周三班。", ((TextView) row.findViewById(R.id.description)).getText().toString());
		// text around entities comes in several chunks; other elements of an item land in no field
		View entities = list.getAdapter().getView(3, null, list);
		assertEquals("航班 & 机票", ((TextView) entities.findViewById(R.id.title)).getText().toString());
		assertEquals("第一条", ((TextView) entities.findViewById(R.id.description)).getText().toString());
		row.performClick();
		Intent link = shadowOf(rss).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://127.0.0.1:8765/rss/1.html", link.getDataString());

		// the refresh control, the timer and a fling at the top each fetch the feed again
		serveItems(1);
		// Each fetch replaces the list rather than appending to it: serving one item leaves a
		// count of 1, not 5.
		rss.findViewById(R.id.updatell).performClick();
		idleUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(1, list.getAdapter().getCount());
		serveItems(2);
		rss.updateTask.run();
		idleUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, list.getAdapter().getCount());
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		serveItems(3);
		// With first visible 0, 2 visible and 3 in total, a fling fetches again. With first
		// visible 1, 1 + 2 reaches the total of 3, so the fling shows rss_over instead.
		scroll.onScroll(list, 0, 2, 3);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		idleUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals(3, list.getAdapter().getCount());
		scroll.onScroll(list, 1, 2, 3);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		assertEquals(rss.getString(R.string.rss_over), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedFetchKeepsTheStoredList() throws Exception {
		install();
		serveItems(3);
		server = ContentServer.start(dir(), FEED);
		ListView first = (ListView) open().findViewById(R.id.rss_listview);
		idleUntil(() -> first.getAdapter().getCount() == 3);
		// Stopping the server makes the next fetch fail; setting it to null keeps stop() from
		// stopping it a second time.
		server.stop(0);
		server = null;

		// a later start lists the stored items before any fetch
		RSSList rss = open();
		ListView list = (ListView) rss.findViewById(R.id.rss_listview);
		// It uses the same table name as the first screen, so the three stored items show at once.
		assertEquals(3, list.getAdapter().getCount());
		rss.findViewById(R.id.updatell).performClick();
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(rss.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, rss.findViewById(R.id.update_ll).getVisibility());
		assertEquals(3, list.getAdapter().getCount());

		// a column file that can't be read gives the same message, and no timer
		ShadowToast.reset();
		Robolectric.buildActivity(RSSList.class, new Intent().putExtra("columnFileName", "column_9.json")
				.putExtra("tableName", "tmissing")).setup();
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals(rss.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closedScreenStopsItsTimer() throws Exception {
		install();
		ActivityController<RSSList> screen = Robolectric.buildActivity(RSSList.class,
				new Intent().putExtra("columnFileName", "column_1.json").putExtra("tableName", "tclosed")).setup();
		// updateTimer is private, so it is read by reflection.
		Field timer = RSSList.class.getDeclaredField("updateTimer");
		timer.setAccessible(true);
		screen.destroy();
		// java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
		// reaching fail() means destroy left the timer running.
		try {
			((Timer) timer.get(screen.get())).schedule(new TimerTask() {
				public void run() {
				}
			}, 1000);
			fail("the timer still runs");
		} catch (IllegalStateException cancelled) {
		}
	}
}
