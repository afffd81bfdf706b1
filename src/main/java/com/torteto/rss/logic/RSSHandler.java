/*
 * Parses an RSS feed with SAX and stores each item as a row of the given table, replacing what the
 * table held before. Element starts choose which field the following text belongs to. Text chunks
 * are collected and copied into the current RSSItem, and the end of each item element writes that
 * item through DBAdapter.
 */
package com.torteto.rss.logic;

import android.content.ContentValues;
import android.content.Context;

import com.torteto.rss.bean.RSSItem;
import com.torteto.rss.provider.RSSDBInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class RSSHandler extends DefaultHandler {
	private DBAdapter dbAdapter;
	private StringBuffer theString = new StringBuffer();
	private RSSItem mRSSItem;
	private int currentState;
	private Context mContext;

	private final int TITLE_STATE = 1;
	private final int LINK_STATE = 2;
	private final int DESCRIPTION_STATE = 3;
	private final int PUBDATE_STATE = 4;

	public RSSHandler(Context ctx,String tableName) {
		mContext = ctx;
		this.currentState = 0;
		dbAdapter = new DBAdapter(mContext,tableName);
	}

	public void startDocument() {
		// Empties the table at the start of every parse, so afterwards it holds only this feed's
		// items.
		dbAdapter.clearDB();
		mRSSItem = new RSSItem();
	}

	public void endDocument() {};

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Clears the collected text so each element starts with an empty buffer.
		theString.delete(0, theString.length());
		// Channel-level title, link and description still fill fields, but only on the item made
		// in startDocument. That item is replaced when the first item starts and is never stored.
		if (localName.equals("channel"))
			return;
		else if (localName.equals("item"))
			mRSSItem = new RSSItem();
		else if (localName.equals("title"))
			currentState = TITLE_STATE;
		else if (localName.equals("description"))
			currentState = DESCRIPTION_STATE;
		else if (localName.equals("link"))
			currentState = LINK_STATE;
		else if (localName.equals("pubDate"))
			currentState = PUBDATE_STATE;
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Resetting the state keeps text after a closing tag, such as whitespace between elements,
		// out of every field.
		currentState = 0;
		if (localName.equals("item")) {
			ContentValues cv = new ContentValues();
			cv.put(RSSDBInfo.Columns._TITLE, mRSSItem.getTitle());
			cv.put(RSSDBInfo.Columns._DESCRIPTION, mRSSItem.getDescription());
			cv.put(RSSDBInfo.Columns._LINK, mRSSItem.getLink());
			cv.put(RSSDBInfo.Columns._PUBDATE, mRSSItem.getPubdate());
			dbAdapter.insertItem(cv);
			return;
		}
	}

	/**
	 * A field collects every characters() chunk until its element ends; a parser hands text
	 * around an entity over in several chunks.
	 */
	public void characters(char ch[], int start, int length) {
		theString.append(ch, start, length);
		switch (currentState) {
		case 0:
			return;
		case TITLE_STATE:
			mRSSItem.setTitle(theString.toString().trim());
			break;
		case LINK_STATE:
			mRSSItem.setLink(theString.toString().trim());
			break;
		case DESCRIPTION_STATE:
			mRSSItem.setDescription(theString.toString().trim());
			break;
		case PUBDATE_STATE:
			mRSSItem.setPubdate(theString.toString().trim());
			break;
		default:
			return;
		}
	}
}
