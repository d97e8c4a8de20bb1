/*
 * Adds no fields to BaseResultModel; it only gives this response its own type.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

public class SetFeedbackResult extends BaseResultModel {

}
