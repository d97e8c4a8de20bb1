package com.galdaro.client.articlerelease.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 网上寄货 申请结果
 */

public class OnLineWorkApplyResult extends BaseResultModel {

}
