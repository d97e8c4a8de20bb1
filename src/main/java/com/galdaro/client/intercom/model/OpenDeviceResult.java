/*
 * The result of an intercom open-device request; it adds no fields to BaseResultModel.
 */
package com.galdaro.client.intercom.model;

import com.pelreren.lib.model.BaseResultModel;

public class OpenDeviceResult extends BaseResultModel {

}
