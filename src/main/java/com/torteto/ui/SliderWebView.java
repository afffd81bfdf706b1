/*
 * Shows the HTML string passed in the "sliderWebPage" extra in a WebView, loaded as UTF-8
 * text/html with no base URL.
 */
package com.torteto.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.torteto.HangKongWang.R;

public class SliderWebView extends Activity {
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sliderwebview);
		String sliderWebPage = getIntent().getStringExtra("sliderWebPage");
		WebView wv = (WebView) findViewById(R.id.sliderwebpage);
		wv
				.loadDataWithBaseURL(null, sliderWebPage, "text/html", "utf-8",
						null);
	}
}
