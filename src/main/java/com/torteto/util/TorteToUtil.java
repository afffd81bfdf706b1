package com.torteto.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the package's JSON files and turns their values into what the screens show.
 */
public class TorteToUtil {

	/** The whole file, unchanged, so that it can be compared with the server's copy. */
	public static String readString(String dir, String fileName) throws IOException {
		InputStream in = new FileInputStream(new File(dir, fileName));
		try {
			return readStream(in);
		} finally {
			in.close();
		}
	}

	public static JSONObject readJSON(String dir, String fileName) throws IOException, JSONException {
		return new JSONObject(readString(dir, fileName));
	}

	/** A colour of the "colors" object in the theme file, as hex digits without "#". */
	public static String getColor(String dir, String fileName, String colorName) throws IOException,
			JSONException {
		return readJSON(dir, fileName).getJSONObject("colors").getString(colorName);
	}

	/** The local file name of a picture: the last part of its URL. */
	public static String getImgFileName(String imgURL) {
		return imgURL.substring(imgURL.lastIndexOf('/') + 1);
	}

	/**
	 * The MD5 of str in hex, behind a "t" so that it is a table name SQLite takes unquoted even
	 * when the hex starts with a digit.
	 */
	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder("t");
			for (byte b : digest) {
				// b & 0xff gives 0 to 255, so every byte is exactly two digits and the name is
				// always 33 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Every Java platform must provide MD5 and UTF-8, so this is not expected to happen.
			throw new RuntimeException(e);
		}
	}

	/** The date part of a news item's time: "2012-05-10 08:30:00" gives "2012-05-10". */
	public static String cutNewsStringDate(String time) {
		int space = time.indexOf(' ');
		return space < 0 ? time : time.substring(0, space);
	}

	/** Turns full-width characters, the ideographic space among them, into half-width ones. */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				// 0xFEE0 is the gap between the two blocks: U+FF01 becomes U+0021 and U+FF5E
				// becomes U+007E.
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		// The bytes are collected first and decoded once, so a multi-byte character split across
		// reads stays whole.
		return out.toString("UTF-8");
	}
}
