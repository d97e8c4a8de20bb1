/*
 * Holds one announcement as plain fields with paired getters and setters and no logic. String
 * fields start null, and the two counts start at 0 until set.
 */
package com.galdaro.client.anno.model;

/**
 * One announcement: a row of the notice list (annoId, type, title, publishDate, textContent) and
 * the detail page's url with its read and like counts.
 */
public class AnnoModel {

	private String annoId;
	private String type;
	private String title;
	/**
	 * Kept as text, not as a parsed date, so the caller must parse it before ordering or
	 * reformatting by date.
	 */
	private String publishDate;
	private String textContent;
	private String annoUrl;
	/**
	 * readCount and laudCount are primitive ints, so a count that was never set reads as 0, the
	 * same as a real zero.
	 */
	private int readCount;
	private int laudCount;

	public String getAnnoId() {
		return annoId;
	}
	public void setAnnoId(String annoId) {
		this.annoId = annoId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPublishDate() {
		return publishDate;
	}
	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}
	public String getTextContent() {
		return textContent;
	}
	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}
	public String getAnnoUrl() {
		return annoUrl;
	}
	public void setAnnoUrl(String annoUrl) {
		this.annoUrl = annoUrl;
	}
	public int getReadCount() {
		return readCount;
	}
	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}
	public int getLaudCount() {
		return laudCount;
	}
	public void setLaudCount(int laudCount) {
		this.laudCount = laudCount;
	}
}
