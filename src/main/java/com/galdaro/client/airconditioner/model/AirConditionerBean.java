package com.galdaro.client.airconditioner.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * Reply of checkAirCondiyionApply.do, the after-hours air conditioning request; it carries no
 * result.
 */
public class AirConditionerBean extends BaseResultModel {
}
