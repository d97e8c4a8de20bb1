/*
 * Reply model for the delete-all messages request, with only the base result fields.
 */
package com.galdaro.client.message;

import com.pelreren.lib.model.BaseResultModel;

class MsgDeleteResult extends BaseResultModel {
}
