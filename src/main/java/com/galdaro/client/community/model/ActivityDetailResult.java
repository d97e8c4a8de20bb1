/*
 * Holds the decoded response for one activity's detail: the inherited base result plus a single
 * ActivityDetailBean carrying the activity's text, dates, counters, per-user flags and a list of
 * recent liker users. Most members are plain accessors. The exception is getContentArray, which
 * re-parses the content JSON string into ContentModel objects with Gson on each call. Both nested
 * types are non-static inner classes, so code that builds them by hand needs an enclosing
 * ActivityDetailResult, as in outer.new ActivityDetailBean().
 */
package com.galdaro.client.community.model;

import com.pelreren.lib.model.BaseResultModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ActivityDetailResult extends BaseResultModel {

	/**
	 * Stays null until setResult is called or a deserializer fills it, so callers of getResult
	 * should expect null.
	 */
	private ActivityDetailBean result;

	public ActivityDetailBean getResult() {
		return result;
	}

	public void setResult(ActivityDetailBean result) {
		this.result = result;
	}

	/**
	 * One entry of newBelaudUserList: a nickname and a user id, both kept as strings.
	 */
	public class NewBelaudUserList {

		private String nickName;

		private String userId;

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}
	}

	/**
	 * Carries the activity fields as received. Counters are split across types: belaudCount,
	 * enrollCount, commentCount, interestCount and upperLimitCount are ints that default to 0,
	 * while shareCount and favoriteCount are strings that default to null. Callers must parse or
	 * null-check those two before doing arithmetic.
	 */
	public class ActivityDetailBean {

		private String activityId;

		private String title;

		private String version;

		private String addr;

		private String description;

		private String contactor;

		private String mobile;

		private String imgUrl;
		// 横款的图片个数
		private String imgCount;

		// 图片详情列表的JSON文本
		private String content;

		private List<ContentModel> contentArray;// 解析后的内容列表

		private String feeExplain;

		/**
		 * A primitive float, so it defaults to 0.0 when the payload omits it, and an absent fee
		 * and a zero fee read the same through getFee.
		 */
		private float fee;

		public float getFee() {
			return fee;
		}

		public void setFee(float fee) {
			this.fee = fee;
		}

		public String getFeeExplain() {
			return feeExplain;
		}

		public void setFeeExplain(String feeExplain) {
			this.feeExplain = feeExplain;
		}

		private String sponsor;

		private String activityType;

		/**
		 * 截止报名时间
		 */
		private String endEnrollDate;

		private int belaudCount;

		private String shareCount;

		private int enrollCount;

		private int commentCount;

		private String beginDate;

		private String endDate;

		private String createDate;

		// 报名人数上限
		private int upperLimitCount;

		// 状态
		private String status;

		/**
		 * isFavorite, isBelaud, isEnroll and isInterest are strings, not booleans. No conversion
		 * happens in this class, and each stays null if never set.
		 */
		private String isFavorite;

		private String isBelaud;

		private String isEnroll;

		// 收藏数
		private String favoriteCount;

		// 最近点赞用户的昵称和id
		private List<NewBelaudUserList> newBelaudUserList;

		// 是否感兴趣
		private String isInterest;

		// 感兴趣总人数
		private int interestCount;

		// 网址名称
		private String urlName;

		// 网址地址
		private String urlAddr;

		public String getEndEnrollDate() {
			return endEnrollDate;
		}

		public void setEndEnrollDate(String endEnrollDate) {
			this.endEnrollDate = endEnrollDate;
		}

		public String getImgCount() {
			return imgCount;
		}

		public void setImgCount(String imgCount) {
			this.imgCount = imgCount;
		}

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		/**
		 * Parses content on every call with a fresh Gson and a TypeToken for List<ContentModel>,
		 * returning a new list each time, so edits to the returned list are not kept. A null or
		 * empty content yields null rather than an empty list. Text that is not a JSON array makes
		 * Gson throw JsonSyntaxException. For example, content of [] gives an empty list.
		 */
		public List<ContentModel> getContentArray() {
			return new Gson().fromJson(content, new TypeToken<List<ContentModel>>() {
			}.getType());
		}

		public void setContentArray(List<ContentModel> contentArray) {
			this.contentArray = contentArray;
		}

		public String getActivityId() {
			return activityId;
		}

		public void setActivityId(String activityId) {
			this.activityId = activityId;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getAddr() {
			return addr;
		}

		public void setAddr(String addr) {
			this.addr = addr;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getContactor() {
			return contactor;
		}

		public void setContactor(String contactor) {
			this.contactor = contactor;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getSponsor() {
			return sponsor;
		}

		public void setSponsor(String sponsor) {
			this.sponsor = sponsor;
		}

		public int getBelaudCount() {
			return belaudCount;
		}

		public void setBelaudCount(int belaudCount) {
			this.belaudCount = belaudCount;
		}

		public String getFavoriteCount() {
			return favoriteCount;
		}

		public void setFavoriteCount(String favoriteCount) {
			this.favoriteCount = favoriteCount;
		}

		public String getShareCount() {
			return shareCount;
		}

		public void setShareCount(String shareCount) {
			this.shareCount = shareCount;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public String getIsFavorite() {
			return isFavorite;
		}

		public void setIsFavorite(String isFavorite) {
			this.isFavorite = isFavorite;
		}

		public String getIsBelaud() {
			return isBelaud;
		}

		public void setIsBelaud(String isBelaud) {
			this.isBelaud = isBelaud;
		}

		public String getIsEnroll() {
			return isEnroll;
		}

		public void setIsEnroll(String isEnroll) {
			this.isEnroll = isEnroll;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public int getEnrollCount() {
			return enrollCount;
		}

		public void setEnrollCount(int enrollCount) {
			this.enrollCount = enrollCount;
		}

		public int getCommentCount() {
			return commentCount;
		}

		public void setCommentCount(int commentCount) {
			this.commentCount = commentCount;
		}

		public String getBeginDate() {
			return beginDate;
		}

		public void setBeginDate(String beginDate) {
			this.beginDate = beginDate;
		}

		public String getEndDate() {
			return endDate;
		}

		public void setEndDate(String endDate) {
			this.endDate = endDate;
		}

		/**
		 * Stays 0 when the payload omits it, so code that compares enrollCount against it has to
		 * decide what a zero limit means.
		 */
		public int getUpperLimitCount() {
			return upperLimitCount;
		}

		public void setUpperLimitCount(int upperLimitCount) {
			this.upperLimitCount = upperLimitCount;
		}

		/**
		 * Returns the stored list itself, so a caller that modifies it changes this bean's state.
		 * It is null if the payload had no such list.
		 */
		public List<NewBelaudUserList> getNewBelaudUserList() {
			return newBelaudUserList;
		}

		public void setNewBelaudUserList(List<NewBelaudUserList> newBelaudUserList) {
			this.newBelaudUserList = newBelaudUserList;
		}

		public String getIsInterest() {
			return isInterest;
		}

		public void setIsInterest(String isInterest) {
			this.isInterest = isInterest;
		}

		public int getInterestCount() {
			return interestCount;
		}

		public void setInterestCount(int interestCount) {
			this.interestCount = interestCount;
		}

		public String getActivityType() {
			return activityType;
		}

		public void setActivityType(String activityType) {
			this.activityType = activityType;
		}

		public String getUrlName() {
			return urlName;
		}

		public void setUrlName(String urlName) {
			this.urlName = urlName;
		}

		public String getUrlAddr() {
			return urlAddr;
		}

		public void setUrlAddr(String urlAddr) {
			this.urlAddr = urlAddr;
		}

	}
}
