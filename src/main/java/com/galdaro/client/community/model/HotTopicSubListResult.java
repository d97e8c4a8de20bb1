/*
 * Holds one decoded page of participation posts as a list of HotTopicSubInfo under the outer bean,
 * which extends BaseResultModel. HotTopicSubInfo is also the base that HotTopicSubDetailResult's
 * detail type extends with a title. A field added or renamed here therefore changes the detail
 * reply's shape as well.
 */
package com.galdaro.client.community.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * One page of the participation posts of a hot topic.
 */
public class HotTopicSubListResult extends BaseResultModel {

	private List<HotTopicSubInfo> result;

	public List<HotTopicSubInfo> getResult() {
		return result;
	}

	public void setResult(List<HotTopicSubInfo> result) {
		this.result = result;
	}

	/**
	 * Not final, since the detail bean subclasses it. Each post keeps its topic's essenceId beside
	 * its own subEssenceId.
	 */
	public static class HotTopicSubInfo {

		private String essenceId;

		private String subEssenceId;

		private String userName;

		private String userImg;

		private String content;

		private String imgUrl;

		private String createDate;

		/**
		 * belaudCount and commentCount are ints here, unlike the text counts in HotTopicBean, so
		 * an unset count reads as 0.
		 */
		private int belaudCount;

		/**
		 * The like flag is text, held apart from the int belaudCount. The class keeps the two
		 * unlinked, so changing one leaves the other as it was.
		 */
		private String isBelaud;

		private int commentCount;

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
	}
}
