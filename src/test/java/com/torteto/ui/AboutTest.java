/*
 * Opens the About screen for column_2.json and checks the order and text of its sections, that the
 * phone item places a call, that the website item opens a browser and that a plain text item
 * starts nothing.
 */
package com.torteto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteto.HangKongWang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutTest extends AppCase {

	@Test
	public void sectionsShowTheirTextAndItemsCallOrBrowse() throws Exception {
		install();
		About about = Robolectric.buildActivity(About.class, new Intent().putExtra("columnFileName", "column_2.json"))
				.setup().get();
		LinearLayout content = (LinearLayout) about.findViewById(R.id.aboutcontentLayout);
		// Section headings and their items are children of one layout, in this order.
		String[] texts = { "联系我们", "客服电话", "官方网站", "客服时间:8:00-22:00", "关于本软件", "版本 1.0", "Copyright 2012" };
		assertEquals(texts.length, content.getChildCount());
		for (int i = 0; i < texts.length; i++) {
			assertEquals(texts[i], ((TextView) content.getChildAt(i)).getText().toString());
		}

		((Button) content.getChildAt(1)).performClick();
		// The phone item's click starts a call to the number from the column file.
		Intent call = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01064590000", call.getDataString());
		((Button) content.getChildAt(2)).performClick();
		Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://127.0.0.1:8765/page.html", web.getDataString());
		((Button) content.getChildAt(5)).performClick();
		// Item 5 is a button but starts no activity when clicked.
		assertNull(shadowOf(about).getNextStartedActivity());
	}
}
