/*
 * Shared constants, plus small helpers for trimming feed text and showing toasts.
 */
package com.torteto.rss.util;

import android.content.Context;
import android.widget.Toast;

public class RSSUtils {

	public final static String TAG = "SSXRssReader";
	public final static boolean SWITCH_TAG = true;

	public final static int IS_SEND_OK = 1;
	public final static int IS_SEND_FAILED = 2;
	public final static int CREATE_RSSLIST_OK = 3;
	public final static int CREATE_RSSLIST_FAILED = 4;

	public final static int DEFAULT_CUT_DES = 60;

	public static String stripTags(String pHTMLString) {
		// The non-greedy match removes each tag separately, so "<b>Hi</b> you" becomes "Hi you".
		// &nbsp; is deleted, not turned into a space.
		pHTMLString = pHTMLString.replaceAll("\\<.*?>", "");
		pHTMLString = pHTMLString.replaceAll("&nbsp;", "");
		return pHTMLString;
	}

	public static String cutString(String src) {
		String result = null;
		// A 75-character text becomes its first 60 characters plus "...", 63 in all.
		if (src.length() > DEFAULT_CUT_DES)
			result = src.substring(0, DEFAULT_CUT_DES) + "...";
		else
			result = src;
		return result;
	}

	public static void displayToast(Context c, int resId) {
		Toast.makeText(c, resId, Toast.LENGTH_SHORT).show();
	}

}
