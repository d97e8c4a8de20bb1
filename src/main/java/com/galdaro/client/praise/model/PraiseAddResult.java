/*
 * Declares no members of its own, so every field and behaviour comes from BaseResultModel.
 */
package com.galdaro.client.praise.model;

import com.pelreren.lib.model.BaseResultModel;

public class PraiseAddResult extends BaseResultModel {
}
