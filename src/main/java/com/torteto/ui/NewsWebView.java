/*
 * Renders the HTML string passed in the "newsWebPage" extra in a WebView as UTF-8 text/html with
 * no base URL.
 */
package com.torteto.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.torteto.HangKongWang.R;

public class NewsWebView extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newswebview);
		
		String newsWebPage = getIntent().getStringExtra("newsWebPage");
		
		WebView wv = (WebView) findViewById(R.id.newswebpage);
		wv.loadDataWithBaseURL(null, newsWebPage, "text/html", "utf-8", null);
	}
}
