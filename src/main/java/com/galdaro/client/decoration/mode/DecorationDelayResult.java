/*
 * Empty BaseResultModel subclass that adds no fields and serves as its own result type.
 */
package com.galdaro.client.decoration.mode;

import com.pelreren.lib.model.BaseResultModel;

public class DecorationDelayResult extends BaseResultModel {
}
