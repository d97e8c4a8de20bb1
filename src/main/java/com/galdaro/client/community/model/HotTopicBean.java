/*
 * Holds one hot topic as a Serializable holder with paired getters and setters and no logic. Its
 * labels and body are lists of ContentModel, which is also Serializable, so a topic and its lists
 * can be serialized whole. The three counts and the date are text.
 */
package com.galdaro.client.community.model;

import java.io.Serializable;
import java.util.List;

/**
 * A hot topic (essence post). Type "01" is an image-text article with comments; any other type
 * collects participation posts (subs). The counts arrive as text.
 */
public class HotTopicBean implements Serializable {

	private String essenceId;

	/**
	 * Both ids are text. subEssenceId is a separate field from essenceId and starts null until
	 * set.
	 */
	private String subEssenceId;

	/**
	 * Compared as a string, so "1" does not equal "01".
	 */
	private String type;

	private String title;

	private String summary;

	private String imgOne;

	private List<ContentModel> arrayMark;

	/**
	 * Each element's type decides how its content is read, and the list keeps its elements in the
	 * order they were set.
	 */
	private List<ContentModel> arrayContent;

	/**
	 * The counts are strings, so adding to one means parsing it, incrementing it and writing back
	 * text: "12" becomes "13". A null or non-numeric count has to be handled before that.
	 */
	private String attendCount;

	private String commentCount;

	private String viewCount;

	private String createDate;

	public String getEssenceId() {
		return essenceId;
	}

	public void setEssenceId(String essenceId) {
		this.essenceId = essenceId;
	}

	public String getSubEssenceId() {
		return subEssenceId;
	}

	public void setSubEssenceId(String subEssenceId) {
		this.subEssenceId = subEssenceId;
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

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImgOne() {
		return imgOne;
	}

	public void setImgOne(String imgOne) {
		this.imgOne = imgOne;
	}

	public List<ContentModel> getArrayMark() {
		return arrayMark;
	}

	public void setArrayMark(List<ContentModel> arrayMark) {
		this.arrayMark = arrayMark;
	}

	public List<ContentModel> getArrayContent() {
		return arrayContent;
	}

	public void setArrayContent(List<ContentModel> arrayContent) {
		this.arrayContent = arrayContent;
	}

	public String getAttendCount() {
		return attendCount;
	}

	public void setAttendCount(String attendCount) {
		this.attendCount = attendCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getViewCount() {
		return viewCount;
	}

	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
