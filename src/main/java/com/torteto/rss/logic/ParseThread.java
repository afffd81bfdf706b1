package com.torteto.rss.logic;

import android.content.Context;
import android.os.Handler;

import com.torteto.rss.util.RSSUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

/**
 * Fetches a feed and stores its items in the table through RSSHandler, then tells the handler
 * CREATE_RSSLIST_OK, or CREATE_RSSLIST_FAILED when fetching or parsing fails.
 */
public class ParseThread extends Thread {
	private Context mContext;
	private Handler mHandler;
	private String mTableName;
	private String mURL;

	public ParseThread(Context context, Handler handler, String tableName, String url) {
		mContext = context;
		mHandler = handler;
		mTableName = tableName;
		mURL = url;
	}

	@Override
	public void run() {
		// Stays OK unless a step below throws; any exception, parse errors included, turns it into
		// FAILED.
		int result = RSSUtils.CREATE_RSSLIST_OK;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mURL).openConnection();
			InputStream in = conn.getInputStream();
			try {
				// RSSHandler matches on local names, which only a namespace-aware parser gives.
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				factory.newSAXParser().parse(in, new RSSHandler(mContext, mTableName));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = RSSUtils.CREATE_RSSLIST_FAILED;
		}
		// Sent from this worker thread; the Handler delivers it on its own looper.
		mHandler.sendEmptyMessage(result);
	}
}
