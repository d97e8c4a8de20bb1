/*
 * Response model that adds a TopicInfo payload, read and set through getResult and setResult, to
 * BaseResultModel's common fields.
 */
package com.galdaro.client.message;

import com.pelreren.lib.model.BaseResultModel;
import com.galdaro.client.community.model.TopicInfo;

public class TopicDetailResult extends BaseResultModel {

    private TopicInfo result;

    public TopicInfo getResult() {
        return result;
    }

    public void setResult(TopicInfo result) {
        this.result = result;
    }

}
