/*
 * Builds the HTML page for one news entry by loading a raw template resource and replacing its
 * {Title}, {Time}, {Content}, {Img} and {More} tokens with the entry's values.
 */
package com.torteto.news;

import android.content.Context;
import android.content.res.Resources;

import com.torteto.HangKongWang.R;

import java.io.InputStream;
import java.util.regex.Matcher;

public class NewsUtil {

	public static String getHTML(Context context, String time, String Title,
			String Content, String Img, String More) {
		String rawdata = "";
		try {

			Resources r = context.getResources();

			InputStream in_s = r.openRawResource(R.raw.contenttemplate);

			// The buffer is sized from available() and filled by one read; if any step throws,
			// rawdata stays empty and the returned page is empty.
			byte[] b = new byte[in_s.available()];

			in_s.read(b);
			in_s.close();

			rawdata = new String(b);

		} catch (Exception e) {
		}
		// replacements are quoted so that '$' and '\' in the news text stay literal
		String result = rawdata.replaceAll("\\{Title\\}", Matcher.quoteReplacement(Title))
				.replaceAll("\\{Time\\}", Matcher.quoteReplacement(time))
				.replaceAll("\\{Content\\}", Matcher.quoteReplacement(Content));
		// Img becomes a file URL under the app's external files directory; an empty Img yields a
		// URL ending in "/".
		result = result.replaceAll("\\{Img\\}", Matcher.quoteReplacement("file://"
				+ context.getExternalFilesDir(null).toString() + "/" + Img));
		result = result.replaceAll("\\{More\\}", Matcher.quoteReplacement(More));

		return result;
	}
}
