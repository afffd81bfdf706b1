/*
 * Holds one news item's title, time, content, picture file name, further link and category, each
 * read and written through a matching getter and setter with no checks.
 */
package com.torteto.news;

/**
 * One item of a news column; imgURL is the local file name of its picture, or "" without one.
 */
public class NewsItem {
	private String title;
	/**
	 * TorteToUtil.cutNewsStringDate keeps only what comes before the first space of this value.
	 */
	private String time;
	private String content;
	private String imgURL;
	private String moreurl;
	private String category;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public String getMoreurl() {
		return moreurl;
	}

	public void setMoreurl(String moreurl) {
		this.moreurl = moreurl;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
