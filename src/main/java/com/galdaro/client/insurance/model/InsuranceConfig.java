/*
 * Holds the car insurance endpoint addresses, each built by appending a path to the shared server
 * base URL from the common library config, so all of them follow any change to that base.
 */
package com.galdaro.client.insurance.model;

import com.pelreren.lib.config.CommonLibConfig;

public final class InsuranceConfig {

	/**车险列表*/
	public final static String INSURANCE_LIST_URL = CommonLibConfig.SERVER_URL + "ghome/carinsurance/findCarOrderByInfos.do";

	/**车险详情*/
	public final static String SERVER_INSURANCE_DETAIL=CommonLibConfig.SERVER_URL+"ghome/carinsurance/findCarOrderDetail.do";
	
	/**车险介绍详情*/
	public final static String INSURANCE_INTRODUCE_DETAIL = CommonLibConfig.SERVER_URL + "finance/carinsurance/car_introduct.html";
	
}
