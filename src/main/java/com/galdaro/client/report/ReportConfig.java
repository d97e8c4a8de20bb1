/*
 * Holds a list page size and endpoint URLs for report, work order, user, shop order and project
 * requests. Each URL appends a relative path to CommonLibConfig.SERVER_URL, and none of the paths
 * starts with a slash, so that base must end with one. The strings are computed once, when this
 * class is initialized, so a later change to SERVER_URL does not alter them. REPORT_COMPLAIN is
 * the endpoint ReportComplainActivity posts complaints to.
 */
package com.galdaro.client.report;

import com.pelreren.lib.config.CommonLibConfig;

/**
 * PAGE_SIZE is the only field not declared final, so any code can reassign it and later readers
 * see the new value; every URL is static final and fixed for the run.
 */
public class ReportConfig {

    /**
     * 列表每页条目数
     */
    public static int PAGE_SIZE = 20;

    /**
     * 报修评价
     */
    public static final String REPORT_COMMENT_URL = CommonLibConfig.SERVER_URL
            + "gkeeper/workOrder/workOrderEvaluate.do";

    /**
     * 发送报修信息
     */
    public static final String REPORT_ADD_URL = CommonLibConfig.SERVER_URL + "gkeeper/report/reportAdd.do";

    /**
     * 取消报修
     */
    public static final String REPORT_CANCLE = CommonLibConfig.SERVER_URL + "gkeeper/report/reportCancel.do";

    /**
     * 保修投诉
     */
    public static final String REPORT_COMPLAIN = CommonLibConfig.SERVER_URL + "gkeeper/report/reportComplain.do";

    /**
     * 报修详情
     */
    public static final String REPORT_DETAIL = CommonLibConfig.SERVER_URL + "gkeeper/report/reportDetail.do";

    /**
     * 报修列表
     */
    public static final String REPORT_FOR_ME = CommonLibConfig.SERVER_URL + "gkeeper/report/reportForMe.do";

    /**
     * 判断报修缴费提醒接口
     */
    public static final String REPORT_CAN_PAY_URL = CommonLibConfig.SERVER_URL + "gkeeper/project/getCanPayFlag.do";

    /**
     * 员工详情
     */
    public static final String STAFF_DETAIL_URL = CommonLibConfig.SERVER_URL + "gkeeper/user/userProfile.do";

    /**
     * 员工评价列表
     */
    public static final String STAFF_COMMENT_LIST_URL = CommonLibConfig.SERVER_URL
            + "gkeeper/workOrder/workOrderEvaluateList.do";

    /**
     * 配送服务待接收详情
     */
    public static final String DISTRIBUTION_DETILE = CommonLibConfig.SERVER_URL + "gshop/order/detail.do";

    /**
     * 配送服务待确认录入配送结果
     */
    public static final String DISTRIBUTION_ENSURE_INPUT = CommonLibConfig.SERVER_URL
            + "gshop/order/receiveShopProduct.do";

    /**
     * 配送服务待评价
     */
    public static final String DISTRIBUTION_CONMENT = CommonLibConfig.SERVER_URL + "gshop/order/toEvaluate.do";

    /**
     * 配送服务删除订单
     */
    public static final String DISTRIBUTION_DELETE_ORDER = CommonLibConfig.SERVER_URL + "gshop/order/delete.do";

    /**
     * 配送服务去付款
     */
    public static final String DISTRIBUTION_PAY_FOR = CommonLibConfig.SERVER_URL + "gshop/home/goToPayOrder.do";

    /**
     * 配送服务趣报修查询我的配送服务
     */
    public static final String DISTRIBUTION_REPORT_SEARCH_URL = CommonLibConfig.SERVER_URL + "gkeeper/report/myOrder.do";

    /**
     * 配送订单续购接口路径
     */
    public static final String DISTRIBUTION_ANGIN_SHOPPING = CommonLibConfig.SERVER_URL
            + "gshop/homepage/againBuyByOrderNo.do";

    /**
     * 配送订单取消
     */
    public static final String DISTRIBUTION_ORDER_CANCEL_URL = CommonLibConfig.SERVER_URL + "gshop/order/cancel.do";

    /**
     * 项目维保内容列表
     */
    public static final String PROJECT_SERVICE_LIST_URL = CommonLibConfig.SERVER_URL
            + "gkeeper/project/projectServiceList.do";
}
