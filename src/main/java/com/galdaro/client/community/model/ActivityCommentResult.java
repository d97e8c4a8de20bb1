/*
 * Holds one decoded page of activity comments. The outer bean extends BaseResultModel and keeps a
 * list of CommentListBean, each of which holds its own list of SubCommentList replies. Each
 * comment also carries a boolean spread flag, false until setSpread(true) runs. The flag lives
 * only as long as that bean object, so loading the page again into new beans returns every comment
 * to false.
 */
package com.galdaro.client.community.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * One page of an activity's comments, each with its replies.
 */
public class ActivityCommentResult extends BaseResultModel {

	/**
	 * Null until set. It is returned as the same list, so adding items to it changes this bean.
	 */
	private List<CommentListBean> result;

	public List<CommentListBean> getResult() {
		return result;
	}

	public void setResult(List<CommentListBean> result) {
		this.result = result;
	}

	public static class CommentListBean {

		private String commentId;

		private String activityId;

		private String content;

		private String imgUrl;

		private String createDate;

		private String fromUserImg;

		private String fromUserName;

		/**
		 * belaudCount is an int count while isBelaud is a text flag. The class keeps no link
		 * between them, so changing one leaves the other as it was.
		 */
		private int belaudCount;

		private String isBelaud;

		/**
		 * Null until set, and the same list object is returned. A comment with no replies may hold
		 * null or an empty list, so callers check both.
		 */
		private List<SubCommentList> subCommentList;

		public String getCommentId() {
			return commentId;
		}

		public void setCommentId(String commentId) {
			this.commentId = commentId;
		}

		public String getActivityId() {
			return activityId;
		}

		public void setActivityId(String activityId) {
			this.activityId = activityId;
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

		public String getFromUserImg() {
			return fromUserImg;
		}

		public void setFromUserImg(String fromUserImg) {
			this.fromUserImg = fromUserImg;
		}

		public String getFromUserName() {
			return fromUserName;
		}

		public void setFromUserName(String fromUserName) {
			this.fromUserName = fromUserName;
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

		public List<SubCommentList> getSubCommentList() {
			return subCommentList;
		}

		public void setSubCommentList(List<SubCommentList> subCommentList) {
			this.subCommentList = subCommentList;
		}

		// 回复列表是否已全部展开（只在本地使用）
		private boolean spread;

		/**
		 * Defaults to false for every new bean, since it is a primitive boolean.
		 */
		public boolean isSpread() {
			return spread;
		}

		public void setSpread(boolean spread) {
			this.spread = spread;
		}

		/**
		 * Each reply names both its author (from) and the user it answers (to), by id and by name.
		 */
		public static class SubCommentList {

			private String commentId;

			private String content;

			/**
			 * User ids are text; compare them with equals.
			 */
			private String fromUserId;

			private String fromUserName;

			private String toUserId;

			private String toUserName;

			public String getCommentId() {
				return commentId;
			}

			public void setCommentId(String commentId) {
				this.commentId = commentId;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public String getFromUserId() {
				return fromUserId;
			}

			public void setFromUserId(String fromUserId) {
				this.fromUserId = fromUserId;
			}

			public String getFromUserName() {
				return fromUserName;
			}

			public void setFromUserName(String fromUserName) {
				this.fromUserName = fromUserName;
			}

			public String getToUserId() {
				return toUserId;
			}

			public void setToUserId(String toUserId) {
				this.toUserId = toUserId;
			}

			public String getToUserName() {
				return toUserName;
			}

			public void setToUserName(String toUserName) {
				this.toUserName = toUserName;
			}
		}
	}
}
