package com.galdaro.client.pay.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 类描述:银联数据检查结果类
 */
public class UnionPayResultCheckResult extends BaseResultModel {
}
