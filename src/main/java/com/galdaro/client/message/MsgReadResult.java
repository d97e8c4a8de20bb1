/*
 * Reply model for the mark-message-read request, with only the base result fields.
 */
package com.galdaro.client.message;

import com.pelreren.lib.model.BaseResultModel;

public class MsgReadResult extends BaseResultModel {
}
