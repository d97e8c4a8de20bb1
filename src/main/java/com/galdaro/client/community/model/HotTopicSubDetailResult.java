package com.galdaro.client.community.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * One participation post of a hot topic, with the topic's title.
 */
public class HotTopicSubDetailResult extends BaseResultModel {

	private HotTopicSubDetailInfo result;

	public HotTopicSubDetailInfo getResult() {
		return result;
	}

	public void setResult(HotTopicSubDetailInfo result) {
		this.result = result;
	}

	public static class HotTopicSubDetailInfo {

		private String essenceId;

		private String subEssenceId;

		private String userName;

		private String userImg;

		private String content;

		private String imgUrl;

		private String createDate;

		private int belaudCount;

		private String isBelaud;

		private int commentCount;

		private String title;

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

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserImg() {
			return userImg;
		}

		public void setUserImg(String userImg) {
			this.userImg = userImg;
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

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
