package com.galdaro.client.parking.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 
 * <p>车辆删除结果</p>
 *
 */
public class DeleteParkingCarUserResult extends BaseResultModel{
	
}
