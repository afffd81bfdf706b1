/*
 * Holds one feed item's id, title, link, publication date and description as plain strings with no
 * checks.
 */
package com.torteto.rss.bean;

/**
 * One item of a feed, as RSSHandler parses it and DBAdapter stores it.
 */
public class RSSItem {
	/**
	 * Has a setter only; nothing in this class reads it back.
	 */
	private String id;
	private String title;
	private String link;
	private String pubdate;
	private String description;

	public void setID(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
