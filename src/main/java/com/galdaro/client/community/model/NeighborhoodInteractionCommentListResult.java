/*
 * Holds one parsed page of comments as a two-level list: each CommentListInfo in result is a
 * top-level comment, and its toTopicCommentList holds the replies beneath it. The setters store
 * the lists passed to them and the getters return those same objects, so a caller that edits a
 * returned list edits what this object holds. Apart from the spread flag and the two lists, every
 * field is a String taken as received.
 */
package com.galdaro.client.community.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * One page of the comments of a neighbourhood post or an idle item, each with its replies.
 */
public class NeighborhoodInteractionCommentListResult extends BaseResultModel {

	/**
	 * Stays null until setResult runs, so a reader must check it before iterating the page.
	 */
	private List<CommentListInfo> result;

	public List<CommentListInfo> getResult() {
		return result;
	}

	public void setResult(List<CommentListInfo> result) {
		this.result = result;
	}

	public static class CommentListInfo {

		private String commentId;

		private String topicId;

		private String content;

		private String createDate;

		private String fromUserImg;

		private String fromUserName;

		/**
		 * Replies under this comment; like result, it is null unless set and is stored as the very
		 * list passed in.
		 */
		private List<ToTopicCommentList> toTopicCommentList;

		public String getCommentId() {
			return commentId;
		}

		public void setCommentId(String commentId) {
			this.commentId = commentId;
		}

		public String getTopicId() {
			return topicId;
		}

		public void setTopicId(String topicId) {
			this.topicId = topicId;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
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

		public List<ToTopicCommentList> getToTopicCommentList() {
			return toTopicCommentList;
		}

		public void setToTopicCommentList(List<ToTopicCommentList> toTopicCommentList) {
			this.toTopicCommentList = toTopicCommentList;
		}

		// 回复列表是否已全部展开（只在本地使用）
		private boolean spread;

		/**
		 * spread starts false on every new instance, so objects built from a freshly loaded page
		 * always begin with it off.
		 */
		public boolean isSpread() {
			return spread;
		}

		public void setSpread(boolean spread) {
			this.spread = spread;
		}

		/**
		 * One reply under a comment, naming both the user who wrote it and the user it answers;
		 * unlike its parent comment it carries no id, date or avatar.
		 */
		public static class ToTopicCommentList {

			private String content;

			private String fromUserId;

			private String fromUserName;

			private String toUserId;

			private String toUserName;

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
