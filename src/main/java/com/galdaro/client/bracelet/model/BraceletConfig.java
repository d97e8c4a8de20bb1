/*
 * Endpoint for sending bracelet log data, formed by appending a path to the library's server URL.
 */
package com.galdaro.client.bracelet.model;

import com.pelreren.lib.config.CommonLibConfig;

public class BraceletConfig {

	public final static String BRACELET_SEND_TO_GHOME = CommonLibConfig.SERVER_URL + "ghome/braceletConnectLog/addLog.do";// 手环信息发送到gHome网关

}
