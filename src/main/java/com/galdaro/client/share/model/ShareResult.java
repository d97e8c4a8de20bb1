package com.galdaro.client.share.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * Reply of a share-link request: result is the shared page's path on the server.
 */
public class ShareResult extends BaseResultModel {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
