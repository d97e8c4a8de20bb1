/*
 * Holds one decoded page of hot-topic comments. The outer bean extends BaseResultModel and keeps a
 * list of CommentResultBean, each with its own list of ToCommentListBean replies. The shape
 * mirrors the activity comment page, with three differences: these comments carry essenceId
 * instead of activityId, they have no like fields, and the replies carry no commentId of their
 * own. Each comment also keeps a spread flag that starts false on every new bean.
 */
package com.galdaro.client.community.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * One page of the comments of a hot topic or of one of its participation posts, each with its replies.
 */
public class HotTopicCommentListResult extends BaseResultModel {

	/**
	 * Null until set; getResult returns this same list object.
	 */
	private List<CommentResultBean> result;

	public List<CommentResultBean> getResult() {
		return result;
	}

	public void setResult(List<CommentResultBean> result) {
		this.result = result;
	}

	public static class CommentResultBean {

		private String commentId;

		private String essenceId;

		private String content;

		private String createDate;

		private String fromUserImg;

		private String fromUserName;

		/**
		 * Null until set, and returned as the same list. A comment with no replies may hold either
		 * null or an empty list.
		 */
		private List<ToCommentListBean> toCommentList;

		public String getCommentId() {
			return commentId;
		}

		public void setCommentId(String commentId) {
			this.commentId = commentId;
		}

		public String getEssenceId() {
			return essenceId;
		}

		public void setEssenceId(String essenceId) {
			this.essenceId = essenceId;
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

		public List<ToCommentListBean> getToCommentList() {
			return toCommentList;
		}

		public void setToCommentList(List<ToCommentListBean> toCommentList) {
			this.toCommentList = toCommentList;
		}

		// 回复列表是否已全部展开（只在本地使用）
		private boolean spread;

		public boolean isSpread() {
			return spread;
		}

		public void setSpread(boolean spread) {
			this.spread = spread;
		}

		/**
		 * A reply has only its text and the two users, with no field that identifies it, so code
		 * that picks one out goes by its position in the list.
		 */
		public static class ToCommentListBean {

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
