/*
 * Declares the server endpoints the client calls for accounts, houses and communities, coupons and
 * points, shop orders, repair reports, delivery addresses, activities, neighbour sharing and
 * feedback. It also declares the HTML pages for agreements and help text. Each constant joins
 * CommonLibConfig.SERVER_URL with a relative path that has no leading slash. A full URL therefore
 * comes out only if SERVER_URL ends with a separator. Every value is fixed once the class is
 * initialised, so a later change to SERVER_URL is not seen by these constants.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.config.CommonLibConfig;

/**
 * Holds only public static final strings, read directly as UserConfig.LOGIN_URL and so on. The
 * class is final, so it cannot be subclassed. Paths ending in .do are server actions, and paths
 * under document/ or ending in .html are pages to display. For example, if SERVER_URL is S ending
 * in a slash, LOGIN_URL is S followed by ghome/user/loginGhome.do.
 */
public final class UserConfig{    
	/***获取用户钱包信息*******/	
	public final static String USER_WALLET_INFO_URL =CommonLibConfig.SERVER_URL+"ghome/trade/getUserWalletInfo.do"; 
	//查询当前登录的用户在当前小区中的所有户主信息
	public final static String FING_USER_HOUSE_INFOS_URL =CommonLibConfig.SERVER_URL+
			"ghome/intercom/findHouseUserInfos.do"; 
	//获取可用优惠券和可以用积分
	public final static String COUPON_USER_URL =CommonLibConfig.SERVER_URL+ "payment/getCouponAmount.do";
	//获取积分明细
	public final static String GET_USER_SCORE_URL =CommonLibConfig.SERVER_URL+ "ghome/user/getScoreLog.do";
	//获取用户等级
	public final static String GET_USER_LEVEL_URL =CommonLibConfig.SERVER_URL+ "ghome/user/getUserLevel.do";
	//获取用户信息
	public final static String GET_USER_INFO_URL =CommonLibConfig.SERVER_URL+ "ghome/user/getUserInfo.do";
	//获取验证码
	public final static String GET_PASSCODE_URL =CommonLibConfig.SERVER_URL+ "code/getValidCode.do" ;
	//登陆 
	public final static String LOGIN_URL =CommonLibConfig.SERVER_URL+ "ghome/user/loginGhome.do"; 
	//游客模式下输入项目号获取项目码
	public final static String TOURIST_PATTERN_PROJECT_CODE_URL =CommonLibConfig.SERVER_URL+ "ghome/threeIndexPage/touristPatternProjectCode.do"; 
	//注册时搜索小区
	public final static String SEARCH_COMMUNITY_URL =CommonLibConfig.SERVER_URL+ "house/getProjects.do"; 
	//注册时显示附近小区
	public final static String GET_NEARBY_COMMUNITY_URL =CommonLibConfig.SERVER_URL+ "house/getNearProject.do";
	//保存用户信息
	public final static String SAVE_USER_DETAIL_URL =CommonLibConfig.SERVER_URL+ "ghome/user/saveUserDetail.do";
	//添加小区历史记录
	public final static String GET_ADD_HISTORY_URL =CommonLibConfig.SERVER_URL+ "ghome/user/addCommunityHistory.do";
	//获取小区项目
	public final static String GET_PROJERT_BY_CITY_URL =CommonLibConfig.SERVER_URL+ "house/getProjectByCity.do";
	//获取所有已开通城市
	public final static String GET_ALL_PROFECT_CITY_URL =CommonLibConfig.SERVER_URL+ "house/getAllProjectCity.do";
	//忘记密码
	public final static String FORGET_PASSWORD_URL =CommonLibConfig.SERVER_URL+ "ghome/user/forgetpassword.do";
	//验证资料
	public final static String VERIFY_INFO_URL =CommonLibConfig.SERVER_URL+ "ghome/user/validUser.do";
	//更改其他房屋
	public final static String CHANGE_HOUSE_URL =CommonLibConfig.SERVER_URL+ "ghome/user/changeHouse.do";
	//查询房屋
	public final static String GET_HOUSE_URL =CommonLibConfig.SERVER_URL+ "house/getHouses.do";
	//查询单元
	public final static String GET_FLOORS_URL =CommonLibConfig.SERVER_URL+ "house/getFloors.do";
	//查询楼栋
	public final static String GET_BUILDING_URL =CommonLibConfig.SERVER_URL+ "house/getBuildings.do"; 
	//加载系统配置
	public final static String BASE_PROPERTIES_URL =CommonLibConfig.SERVER_URL+ "config/getResource.do";
	//兑换优惠券
	public final static String COUPON_EXCHANGE_URL=CommonLibConfig.SERVER_URL+ "ghome/coupon/couponExchange.do";
	//获取用户优惠券
	public final static String GET_USER_COUPON_URL=CommonLibConfig.SERVER_URL+ "ghome/coupon/getUserCoupon.do";
	//检查版本是否有更新
	public final static String CHECK_VERSION_URL=CommonLibConfig.SERVER_URL+ "ghome/user/checkVersion.do";
	//注销
	public final static String LOGOUT_URL=CommonLibConfig.SERVER_URL+ "ghome/user/logoutGhome.do";
	//修改用户信息
	public final static String MODIFY_USER_INFO_URL=CommonLibConfig.SERVER_URL+ "ghome/user/modifyUserInfo.do";
	//重置密码
	public final static String RESET_PASSWORD_URL=CommonLibConfig.SERVER_URL+ "ghome/user/resetpassword.do";
	//删除用户房屋列表
	public final static String DEL_USER_HOUSES_URL=CommonLibConfig.SERVER_URL+ "ghome/user/deleteUserHouse.do";
	//获取用户房屋列表
	public final static String GET_USER_HOUSES_URL=CommonLibConfig.SERVER_URL+ "ghome/user/getUserHouses.do";
	//获取入住小区地址
	public final static String GET_HISTORY_LIST_URL=CommonLibConfig.SERVER_URL+ "ghome/user/getCommunityHistoryList.do";
	//门口机 用户信息查询
	public final static String GET_FIND_INTER_URL =CommonLibConfig.SERVER_URL+"ghome/intercom/findIntercomUserInfo.do"; 
	//评价商品
	public final static String DISTRIBUTION_CONMENT =CommonLibConfig.SERVER_URL+"gshop/order/toEvaluate.do";
	//重新购买
	public final static String DISTRIBUTION_ANGIN_SHOPPING =CommonLibConfig.SERVER_URL+"gshop/homepage/againBuyByOrderNo.do";
	//租电器商城的服务报修订单列表
	public final static String DISTRIBUTION_SEARCH_URL =CommonLibConfig.SERVER_URL+"gkeeper/report/queryShopOrder.do";
	//我的报修订单列表
	public final static String DISTRIBUTION_REPORT_SEARCH_URL =CommonLibConfig.SERVER_URL+"gkeeper/report/myOrder.do";
	//租电器商城订单详情
	public final static String DISTRIBUTION_DETILE =CommonLibConfig.SERVER_URL+"gshop/order/detail.do";
	//租电器商城删除订单信息
	public final static String DISTRIBUTION_DELETE_ORDER =CommonLibConfig.SERVER_URL+"gshop/order/delete.do";
	//租电器支付
	public final static String DISTRIBUTION_PAY_FOR =CommonLibConfig.SERVER_URL+"gshop/home/goToPayOrder.do";
	//租电器商城确定收货
	public final static String DISTRIBUTION_ENSURE_INPUT =CommonLibConfig.SERVER_URL+"gshop/order/receiveShopProduct.do";
	//订单取消
	public final static String DISTRIBUTION_ORDER_CANCEL_URL =CommonLibConfig.SERVER_URL+"gshop/order/cancel.do";
	//报修单是否可以支付
	public final static String REPORT_CAN_PAY_URL =  CommonLibConfig.SERVER_URL + "gkeeper/project/getCanPayFlag.do";
	//取消报修
	public final static String REPORT_CANCEL_URL =CommonLibConfig.SERVER_URL+"gkeeper/report/reportCancel.do";
	//租电器商城报修订单详情
	public final static String REPORT_DETAIL_URL =CommonLibConfig.SERVER_URL+"gkeeper/report/reportDetail.do";
	//获取一个用户的小区所有房屋的户主
	public final static String GET_ALLHOUSE_USER =CommonLibConfig.SERVER_URL+"ghome/user/getAllHouseUser.do";
	//删除房屋用户
	public final static String REMOVE_HOUSE_USER =CommonLibConfig.SERVER_URL+"ghome/user/removeHouseUser.do";
	//检测当前系统的客户是否是原业主客户
	public final static String CHECK_HOUSE_USER =CommonLibConfig.SERVER_URL+"ghome/user/checkHouseUser.do";
	//添加地址
	public final static String ADD_DELIVERY_ADDRESS_URL = CommonLibConfig.SERVER_URL+"gshop/home/addDeliveryAddress.do";
	//获取地址列表
	public final static String FIND_DELIVERY_ADDRESS_LIST_URL = CommonLibConfig.SERVER_URL+"gshop/home/findDeliveryAddressList.do";
	//删除收货地址
	public final static String DELETE_DELIVERY_ADDRESS_URL = CommonLibConfig.SERVER_URL+"gshop/home/deleteDeliveryAddress.do";
	//更新地址
	public final static String UPDATE_DELIVERY_ADDRESS_URL = CommonLibConfig.SERVER_URL+"gshop/home/updateDeliveryAddress.do";
	//设置默认地址
	public final static String SET_DEFAULT_DELIVERY_ADDRESS_URL = CommonLibConfig.SERVER_URL+"gshop/home/setDefaultDeliveryAddress.do";
	//获取积分列表
	public final static String GET_SCORE_LIST_URL = CommonLibConfig.SERVER_URL+"gshop/score/queryScoreProductList.do";
	//积分使用协议
	public final static String AGREEMENT_SCORE = CommonLibConfig.SERVER_URL+"gshop/scoreshop/codeRule.html";

	 /***************活动精彩******************/
	//获取活动列表
	public final static String ACTIVITY_LIST_URL = CommonLibConfig.SERVER_URL + "ghome/activity/getActivityList.do";
	//发表活动评论
	public final static String ACTIVITY_COMMENT_URL = CommonLibConfig.SERVER_URL + "ghome/activity/activityComment.do";
	//获取活动评论列表
	public final static String ACTIVITY_COMMENT_LIST_URL = CommonLibConfig.SERVER_URL + "ghome/activity/activityCommentList.do";
	//点击分享按钮
	public final static String ACTIVITY_SHARE_URL = CommonLibConfig.SERVER_URL + "ghome/activity/activityShare.do";
	//点击赞按钮
	public final static String ACTIVITY_BELAUD_URL = CommonLibConfig.SERVER_URL + "ghome/activity/activityBelaud.do";
	//点击收藏按钮
	public final static String ACTIVITY_FAVORITE_URL = CommonLibConfig.SERVER_URL + "ghome/activity/activityFavorite.do";
	//活动详情
	public final static String ACTIVITY_DETAIL_URL = CommonLibConfig.SERVER_URL + "ghome/activity/activityDetail.do";
	//活动报名
	public final static String ACTIVITY_ENROLL_URL = CommonLibConfig.SERVER_URL + "ghome/activity/activityEnroll.do";
	//报名用户列表
	public final static String ACTIVITY_ENROLL_LIST_URL = CommonLibConfig.SERVER_URL + "ghome/activity/activityEnrollList.do";
	
	 /***************邻里共享******************/
	//获取邻里共享列表
	public final static String GET_SUB_LIST_URL = CommonLibConfig.SERVER_URL + "ghome/essence/subList.do";
	//发布邻里共享
	public final static String ADD_SUB_URL = CommonLibConfig.SERVER_URL + "ghome/essence/sub.do";
	//获取活动子评论
	public final static String GET_ACTIVITY_SUB_LIST_URL = CommonLibConfig.SERVER_URL + "ghome/activity/activitySubCommentList.do";
	//发表活动子评论
	public final static String GET_ACTIVITY_SUB_URL = CommonLibConfig.SERVER_URL + "ghome/activity/activitySubComment.do";
	//删除活动评论
	public final static String DELETE_ACTIVITY_COMMENT_URL = CommonLibConfig.SERVER_URL + "ghome/activity/deleteActivityComment.do";

	//设置反馈意见
	public final static String SET_FEEDBACK_URL = CommonLibConfig.SERVER_URL + "ghome/feedback/feedback.do";
	
	
	 /**********协议*********/
	
	//备注说明
	public final static String AGREEMENT_REMARK = CommonLibConfig.SERVER_URL+"document/serviceDoc.html";
	//注册协议
	public final static String AGREEMENT_REGISTER = CommonLibConfig.SERVER_URL+"document/userAgreement.html";
	//我的信用
	public final static String AGREEMENT_MY_CREDIT = CommonLibConfig.SERVER_URL+"document/radar.html";
	//信用分数说明
	public final static String AGREEMENT_CREDIT = CommonLibConfig.SERVER_URL+"document/userCreditDoc.html";
	//优惠券说明
	public final static String AGREEMENT_COUPON = CommonLibConfig.SERVER_URL+"document/couponDoc.html";
	//充值说明
	public final static String AGREEMENT_PAYMENT = CommonLibConfig.SERVER_URL+"document/paymentDoc.html";
	//等级说明
	public final static String AGREEMENT_DEGREE = CommonLibConfig.SERVER_URL+"document/userLevelDoc.html";
	

	//电子发票领取必读
	public final static String ELECTRONIC_INVOICES_GET=CommonLibConfig.SERVER_URL+"document/needToKnow.html";

}
