/*
 * Carries one post from a list reply to the screens that show it and has no behaviour beyond
 * getters and setters. Because it is Serializable and every field is a String or an int, a whole
 * TopicInfo can be put in an Intent or Bundle with no extra code. Which fields are filled depends
 * on the kind of entry, so a reader should look at type, topicId and essenceId before relying on
 * the sub* or comment* groups.
 */
package com.galdaro.client.community.model;

import java.io.Serializable;

/**
 * A community post: a neighbourhood post or an idle item (type "03"). In the "my posts" and "my
 * replies" lists it also stands for a participation post of a hot topic (topicId "0", essenceId
 * and subEssenceId set, sub* fields filled) and carries the reply (comment*) fields. Ids arrive as
 * text, "0" meaning none.
 */
public class TopicInfo implements Serializable {

	/**
	 * Text, not a number, so compare it with equals; the value "0" marks an entry that is not a
	 * real post.
	 */
	private String topicId;

	private String type;

	private String title;

	private String content;

	private String imgUrl;

	private String headImgUrl;

	private String userName;

	private String createDate;

	/**
	 * The two counts are ints, so one left unset reads 0 instead of null, while the flag beside
	 * them is text.
	 */
	private int belaudCount;

	private String isBelaud;

	private int commentCount;

	private String ldlePrice;

	private String essenceId;

	/**
	 * Read together with essenceId; only when both are set do subContent and subImgUrl describe
	 * the entry.
	 */
	private String subEssenceId;

	private String subContent;

	private String subImgUrl;

	/**
	 * The three comment* fields describe the user's own reply and are separate from content and
	 * createDate, which still belong to the post the reply sits under.
	 */
	private String commentId;

	private String commentContent;

	private String commentCreateDate;

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getBelaudCount() {
		return belaudCount;
	}

	public void setBelaudCount(int belaudCount) {
		this.belaudCount = belaudCount;
	}

	public String getIsBelaud() {
		return isBelaud;
	}

	public void setIsBelaud(String isBelaud) {
		this.isBelaud = isBelaud;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getLdlePrice() {
		return ldlePrice;
	}

	public void setLdlePrice(String ldlePrice) {
		this.ldlePrice = ldlePrice;
	}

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

	public String getSubContent() {
		return subContent;
	}

	public void setSubContent(String subContent) {
		this.subContent = subContent;
	}

	public String getSubImgUrl() {
		return subImgUrl;
	}

	public void setSubImgUrl(String subImgUrl) {
		this.subImgUrl = subImgUrl;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentCreateDate() {
		return commentCreateDate;
	}

	public void setCommentCreateDate(String commentCreateDate) {
		this.commentCreateDate = commentCreateDate;
	}
}
