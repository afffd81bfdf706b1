/*
 * Reads the column file named by the "columnFileName" extra from the app's external files folder
 * and loads the page at its "url" value into a web view.
 */
package com.torteto.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.torteto.HangKongWang.R;
import com.torteto.util.TorteToUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the page that the column file names under "url".
 */
public class WebPage extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webpage);
		// The file name comes from the screen that started this one.
		String columnFileName = getIntent().getStringExtra("columnFileName");
		WebView wv = (WebView) findViewById(R.id.webpage);
		try {
			// A null columnFileName makes File take the folder alone as the path.
			JSONObject columnJO = TorteToUtil.readJSON(getExternalFilesDir(null).toString(),
					columnFileName);
			wv.loadUrl(columnJO.getString("url"));
		} catch (IOException e) {
			// On a read or parse failure the stack trace is printed and the web view stays empty.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
