/*
 * Holds one slider picture's title, content, time, summary, order and picture file name as plain
 * fields with no checks.
 */
package com.torteto.slider;

/**
 * One picture of a slider column; imgurl is the local file name of the picture.
 */
public class SliderItem {
	private String title;
	private String content;
	/**
	 * Like order below, this has a setter but no getter in this class.
	 */
	private String time;
	private String summary;
	private int order;
	private String imgurl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
