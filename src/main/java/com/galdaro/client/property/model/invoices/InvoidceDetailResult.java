package com.galdaro.client.property.model.invoices;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 申请开票结果
 */
public class InvoidceDetailResult extends BaseResultModel {
}
