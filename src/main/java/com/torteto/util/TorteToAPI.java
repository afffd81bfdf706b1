package com.torteto.util;

import android.content.Context;

import com.torteto.HangKongWang.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the content server.
 */
public class TorteToAPI {

	/** The package info's URL, from the setting that the app ships. */
	public static String getAPIURL(Context context) {
		// Read from resources, so the tests start their local server at this same address.
		return context.getString(R.string.api_url);
	}

	/** The body of a GET on url, or "Service Unable" when it can't be had. */
	public static String getPackageInfoString(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			try {
				return TorteToUtil.readStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Callers can tell a failure from a real body only by this exact text.
			return "Service Unable";
		}
	}
}
