package com.galdaro.client.door.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 门禁模块 蓝牙开门的log日志log
 */
public class AddBlueToothLogResult extends BaseResultModel{

}
