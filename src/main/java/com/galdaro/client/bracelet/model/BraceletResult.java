package com.galdaro.client.bracelet.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 手环返回结果
 */
public class BraceletResult extends BaseResultModel {
}
