/*
 * Gathers relative endpoint paths for community requests on activities, topics and essence posts,
 * covering lists, details, comments, likes, shares, enrolment and deletion. Each value ends in .do
 * and has no scheme, host or leading slash. All sit under ghome/ except config/getResource.do and
 * topic/mark/getTopicMarkList.do. Three pairs share a value: ESSENCE_CREATE_TIP_URL and
 * CREATE_TIP_URL, ADD_SUB_URL and ESSENCE_SUB_URL, and ESSENCE_SUB_LIST_URL and GET_SUB_LIST_URL.
 * Editing one of a pair leaves its twin as it was. Being compile-time constants, they are inlined
 * into callers, which must be rebuilt after a path changes.
 */
package com.galdaro.client.community.model;

/**
 * Has only public static final String fields and no methods. It keeps Java's default public
 * constructor, so instances can be created, though they carry no state.
 */
public class CommunityConfig {

	// 活动的评论列表url需要传的ACTIVITY_COMMENT_LIST_URL
	public static final String ACTIVITY_COMMENT_LIST_URL = "ghome/activity/activityCommentList.do";

	// 活动的评论列表按时间排序url需要传的ACTIVITY_COMMENT_LIST_BY_NEW_URL
	public static final String ACTIVITY_COMMENT_LIST_BY_NEW_URL = "ghome/activity/activityCommentListByNew.do";

	// 活动评论url需要传的ACTIVITY_COMMENT_URL
	public static final String ACTIVITY_COMMENT_URL = "ghome/activity/activityComment.do";

	// 话题的评论列表url需要传的TOPIC_COMMENT_LIST_URL
	public static final String TOPIC_COMMENT_LIST_URL = "ghome/topic/findTopicCommentList.do";

	// 话题的评论列表按时间排序url需要传的TOPIC_COMMENT_LIST_BY_NEW_URL
	public static final String TOPIC_COMMENT_LIST_BY_NEW_URL = "ghome/topic/findTopicCommentListByNew.do";

	// 话题评论url需要传的TOPIC_COMMENT_ADD_URL
	public static final String TOPIC_COMMENT_ADD_URL = "ghome/topic/topicComment.do";

	// 获取精华帖列表url需要传的ESSENCE_LIST_URL
	public static final String ESSENCE_LIST_URL = "ghome/essence/list.do";

	// 精华帖评论列表 url 需要传入：ESSENCE_COMMENT_LIST_URL
	public static final String ESSENCE_COMMENT_LIST_URL = "ghome/essence/commentList.do";

	// 精华帖按照时间排序评论列表 url 需要传入：ESSENCE_COMMENT_LIST_BYURL
	public static final String ESSENCE_COMMENT_LIST_BYURL = "ghome/essence/commentListByNew.do";

	// 精华帖评论：ESSENCE_COMMENT_URL
	public static final String ESSENCE_COMMENT_URL = "ghome/essence/comment.do";

	// 精华贴点赞 ESSENCE_BELAUD_URL
	public static final String ESSENCE_BELAUD_URL = "ghome/essence/belaud.do";

	// 精华帖子详情
	public static final String ESSENCE_DETAIL_URL = "ghome/essence/info.do";

	// 精华帖分享URL
	public static final String ESSENCE_SHARE_URL = "ghome/shareEssence/essenceShare.do";
	
	//精华帖话题成交详情
	public static final String ESSENCE_SUB_INFO_URL="ghome/essence/subInfo.do";
	
	//精华帖获取成交列表 ESSENCE_SUB_LIST_URL
	public static final String ESSENCE_SUB_LIST_URL="ghome/essence/subList.do";
	
	// 活动点赞 ACTIVITY_BELAUD_URL
	public static final String ACTIVITY_BELAUD_URL = "ghome/activity/activityBelaud.do";

	// 话题点赞 TOPIC_BELAUD_URL
	public static final String TOPIC_BELAUD_URL = "ghome/topic/topicBelaud.do";
	
	
	// 活动感兴趣
	public static final String ADD_ACTIVITY_INTEREST = "ghome/activity/addActivityInterest.do";
	
	
	  //注册小区
	public static final String COME_TOL_COMMUNITY="ghome/communityInfo/comeTolCommunity.do";
	
	// 删除评论URL：DELETE_TOPIC_COMMENT_URL
	public static final String DELETE_TOPIC_COMMENT_URL = "ghome/topic/deleteTopicComment.do";

	// 删除活动评论URL：DELETE_ACTIVITY_COMMENT_URL
	public static final String DELETE_ACTIVITY_COMMENT_URL = "ghome/activity/deleteActivityComment.do";
	
	// 创建帖子的URL：ESSENCE_CREATE_TIP_URL
	public static final String ESSENCE_CREATE_TIP_URL = "ghome/tip/createTip.do";
	
	
	//该帖子成交URL：ADD_SUB_URL
	public static final String ADD_SUB_URL = "ghome/essence/sub.do";
	
	
	//话题的详情：
	public static final String TOPIC_DETAIL_URL="ghome/topic/topicDetail.do";
	
	// 获取话题分享URL
	public static final String TOPIC_SHARE_URL = "ghome/topic/topicShare.do";

	// 精华帖成交的URL：ESSENCE_SUB_URL
	public static final String ESSENCE_SUB_URL = "ghome/essence/sub.do";

	// 活动分享URL
	public static final String ACTIVITY_SHARE_URL = "ghome/activity/activityShare.do";

	// 活动列表的URL
	public static final String ACTIVITY_LIST_URL = "ghome/activity/getActivityList.do";

	// 活动的详情URL
	public static final String ACTIVITY_DETAIL_URL = "ghome/activity/activityDetail.do";

	// 活动的报名URL
	public static final String ACTIVITY_ENROLL_URL = "ghome/activity/activityEnroll.do";

	// 活动的报名列表URL
	public static final String ACTIVITY_ENROLL_LIST_URL = "ghome/activity/activityEnrollList.do";

	// 活动的收藏URL
	public static final String ACTIVITY_FAVORITE_URL = "ghome/activity/activityFavorite.do";

	// 获取图片或其他接口
	public static final String GET_RESOURCE_URL = "config/getResource.do";

	// 获取所有话题的接口
	public static final String GET_TOPIC_LIST_URL = "ghome/topic/getTopicList.do";

	// 获取话题热词URL
	public static final String HOT_WORD_URL = "ghome/topic/topicHotWordList.do";

	// 获取话题的个人中心
	public static final String TOPIC_PERSONAL_URL = "ghome/topic/userCenter.do";

	// 获取根据热词获取话题列表URL
	public static final String HOT_LINK_URL = "ghome/topic/topicHotwordLink.do";

	// 删除话题URL
	public static final String TOPIC_DELETE_URL = "ghome/topic/topicDelete.do";

	// 从小区内删除URL
	public static final String TOPIC_DELETE_COMMUNITY_URL = "ghome/topic/topicDeleteCommunity.do";
	
	
	//删除精华贴的URL
	public static final String ESSENCE_DELETE_SUB="ghome/essence/deleteSub.do";

	// 添加话题的URL
	public static final String TOPIC_ADD_URL = "ghome/topic/addTopic.do";

	// 收藏话题的URL
	public static final String TOPIC_COLLECT_URL = "ghome/topic/topicFavorite.do";

	// 创建帖子的URL
	public static final String CREATE_TIP_URL = "ghome/tip/createTip.do";

	// 获取精华帖成交列表的URL
	public static final String GET_SUB_LIST_URL = "ghome/essence/subList.do";

	// 获取话题的点赞用户列表
	public static final String TOPIC_BELAUD_LIST_URL = "ghome/topic/topicBelaudUserList.do";

	// 获取活动评论的子回复URL
	public static final String GET_ACTIVITY_SUB_LIST_URL = "ghome/activity/activitySubCommentList.do";

	// 回复活动评论子评论URL
	public static final String GET_ACTIVITY_SUB_URL = "ghome/activity/activitySubComment.do";

	
	//获取话题标签GET_TOPIC_MARK_LIST
	public static final String GET_TOPIC_MARK_LIST = "topic/mark/getTopicMarkList.do";
}
