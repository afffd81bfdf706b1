/*
 * Checks that WebPage loads the URL named in its column file, here column_4.json, into its webpage
 * WebView.
 */
package com.torteto.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.torteto.HangKongWang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebPageTest extends AppCase {

	@Test
	public void loadsThePageThatItsColumnNames() throws Exception {
		install();
		WebPage page = Robolectric.buildActivity(WebPage.class, new Intent().putExtra("columnFileName", "column_4.json"))
				.setup().get();
		assertEquals("http://127.0.0.1:8765/page.html",
				shadowOf((WebView) page.findViewById(R.id.webpage)).getLastLoadedUrl());
	}
}
