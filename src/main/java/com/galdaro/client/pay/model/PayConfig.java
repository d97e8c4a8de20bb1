/*
 * Holds the payment endpoint addresses as string constants, each made by appending a path to
 * CommonLibConfig.SERVER_URL, so the server base is set there and only the paths live here. As its
 * own comment says, GET_PAY_INFO_URL is the common call made before any payment to get a payment
 * session id. GET_PROJECT_ACCOUNTS_URL and GETPROJECTACCOUNTSNEW resolve to the same path, so
 * editing one leaves the other unchanged.
 */
package com.galdaro.client.pay.model;

import com.pelreren.lib.config.CommonLibConfig;

/**
 * Declared final and has only static fields, so it is not subclassed and carries no instance
 * state.
 */
public final class PayConfig {
    //获取物业、供暖费支付参数
    public static final String PAY_PROPERTY_PARAMTER_URL = CommonLibConfig.SERVER_URL + "payment/house/getHousePayInfo.do";
    //获取报事费用支付参数
    public static final String PAY_REPORT_PARAMTER_URL = CommonLibConfig.SERVER_URL + "payment/user/getUserPayInfo.do";
    //支付成功回调
    public static final String PAY_CALL_BACK_URL = CommonLibConfig.SERVER_URL + "payment/appPayCallback.do";
    //查询项目账户
    public static final String GET_PROJECT_ACCOUNTS_URL = CommonLibConfig.SERVER_URL + "payment/getProjectAccountsNew.do";
    //查询公司账户
    public static final String GET_COMPANY_ACCOUNTS_URL = CommonLibConfig.SERVER_URL + "payment/getCompanyAccounts.do";
    //查询车辆费用信息
    public static final String GET_CAR_PAY_INFO_URL = CommonLibConfig.SERVER_URL + "payment/finance/getCarPayInfo.do";
    //获取可用第三方支付方式
    public static final String GET_THIRD_ACCOUNTS_URL = CommonLibConfig.SERVER_URL + "payment/thirdpart/getThirdpartAccounts.do";
    //获取第三方支付参数信息（微信）
    public static final String GET_THIRD_PAY_INFO_URL = CommonLibConfig.SERVER_URL + "payment/thirdpart/getThirdpartPayInfo.do";
    //银联结果查找(结果就是获取账户订单)
    public static final String UNION_PAY_RESULT_CHECK_URL = CommonLibConfig.SERVER_URL + "payment/unionpayCheckResult.do";
    //获取租赁支付信息
    public static final String GETUSERPAYINFO = CommonLibConfig.SERVER_URL + "payment/aircondition/getUserPayInfo.do";
    //查询项目账户
    public static final String GETPROJECTACCOUNTSNEW = CommonLibConfig.SERVER_URL + "payment/getProjectAccountsNew.do";

    //支付停车证信息查询接口
    public static final String PARKING_ORDER_PAYMENT = CommonLibConfig.SERVER_URL + "payment/parking/getParkingPayInfo.do";

    //获取预缴支付信息
    public static final String GET_HOUSE_PREPAY_INFO_URL = CommonLibConfig.SERVER_URL + "payment/house/getHousePrePayInfo.do";

    /**
     * 支付之前通用接口，获取支付会话ID,所有支付先调用这个接口
     */
    public static final String GET_PAY_INFO_URL = CommonLibConfig.SERVER_URL + "payment/expand/getPayInfo.do";
    /**
     * 获取空置房屋支付信息
     */
    public static final String GET_BOOK_PAY_INFO = CommonLibConfig.SERVER_URL
            + "sip/payment/getBookPayInfo.do";
    /**
     * 查询空置房屋是否支付
     */
    public static final String GET_BOOK_IS_PAY_INFO = CommonLibConfig.SERVER_URL
            + "house/sip/bookStatus.do";

    /**
     * Shares the sip/payment/ prefix with GET_BOOK_PAY_INFO, unlike most entries here, which start
     * at payment/.
     */
    public static final String GET_JF_PAY_INFO = CommonLibConfig.SERVER_URL
            + "sip/payment/getJFPayInfo.do";

}
