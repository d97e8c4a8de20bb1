package com.galdaro.client.parking.model;

import com.pelreren.lib.config.CommonLibConfig;

/**
 * 
 * <p>
 * 停车相关接口
 * </p>
 * 
 */
public final class ParkConfig {
	
	/**1、校验月租车办卡人绑定车辆*/
	public static final String PARKING_VERIFY_CAR_INFO = CommonLibConfig.SERVER_URL+"ghome/parking/getParkingValidCode.do"; 
	
	/**2、车位预约管理*/
	public static final String PARKING_GET_CAR_APPOINTMENT = CommonLibConfig.SERVER_URL+"ghome/parking/reserveSpace.do"; 
	
	/**3、新增或更新车辆*/
	public static final String PARKING_GET_CAR_ADD = CommonLibConfig.SERVER_URL+"ghome/parking/saveOrUpdateParkingCarUser.do"; 
	
	/**4、获取停车场列表*/
	public static final String PARKING_GET_CAR_PANKING_NAME = CommonLibConfig.SERVER_URL+"ghome/parking/getParkingInfoList.do"; 
	
	/**5、停车场按项目编码获取车辆详情*/
	public static final String PARKING_GET_CAR_DETAIL_BY_PROJECT_CODE = CommonLibConfig.SERVER_URL+"ghome/parking/getCarInfoWithProjectCode.do"; 
	
	/**6、车辆删除*/
	public static final String PARKING_GET_CAR_DELETE = CommonLibConfig.SERVER_URL+"ghome/parking/deleteParkingCarUser.do"; 

	/**7、访客车预约管理*/
	public static final String PARKING_GET_CAR_VISITOR_LIST = CommonLibConfig.SERVER_URL+"ghome/parking/findReserveInfos.do"; 
	
	/**8、订单获取*/
	public static final String PARKING_GET_CAR_CAST_PAY = CommonLibConfig.SERVER_URL+"ghome/parking/getOrderInfo.do"; 
	
	/**9、取消预约*/
	public static final String PARKING_GET_CAR_CANCEL_APPOINTMENT = CommonLibConfig.SERVER_URL+"ghome/parking/cancelReserveSpace.do"; 
	
	/**10、停车支付详情*/
	public static final String PARKING_CHARGE_PAYMENT_DETAIL = CommonLibConfig.SERVER_URL+"ghome/parking/findParkingPayInfoById.do"; 
	
	/**11、停车场收费规则*/
	public static final String PARKING_GET_CHARGE_RULE = CommonLibConfig.SERVER_URL+"ghome/parking/getChargeRule.do"; 
	
	/**12、临时车获取订单金额*/
	public static final String PARKING_TEMPORARY_ORDER_INFO = CommonLibConfig.SERVER_URL+"ghome/parking/getOrderInfo.do"; 
	
	/**13、停车交费历史查询*/
	public static final String PARKING_HISTORY_ORDER = CommonLibConfig.SERVER_URL+"ghome/parking/findParkingPayInfos.do"; 

	/** 停车车辆列表 */
	public static final String PARKING_GET_CAR_LIST = CommonLibConfig.SERVER_URL + "ghome/parking/findParkingCarUsers.do";

	/** 锁车和开锁 */
	public static final String PARKING_GET_CAR_LOCK = CommonLibConfig.SERVER_URL + "ghome/parking/lockCar.do";
	
	/** 电子发票 */
	public static final String ELECTRONIC_INVOICES = CommonLibConfig.SERVER_URL + "ghome/invoice/getOpened.do";
	
	/** 电子发票须知 */
	public static final String ELECTRONIC_INVOICES_GET = CommonLibConfig.SERVER_URL + "document/needToKnow.html";
}
