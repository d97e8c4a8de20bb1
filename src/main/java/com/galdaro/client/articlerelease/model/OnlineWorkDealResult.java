package com.galdaro.client.articlerelease.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 网上寄货 办理请求
 */

public class OnlineWorkDealResult extends BaseResultModel {
}
