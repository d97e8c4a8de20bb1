/*
 * Response type that adds nothing to the base result's fields.
 */
package com.galdaro.client.anno.model;

import com.pelreren.lib.model.BaseResultModel;

public class AnnoReadOrLaudResult extends BaseResultModel {
}
