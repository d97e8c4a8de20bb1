package com.galdaro.client.parking.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 
 * <p>保存或更新车辆结果</p>
 *
 */
public class SaveOrUpdateParkingCarUserResult extends BaseResultModel{

}
