package com.galdaro.client.decoration.mode;

import com.pelreren.lib.model.BaseResultModel;

/**
 * Reply of the hot-work permit request (applyfire/create.do): result is the id of the permit.
 */
public class CreatDecorationFireResult extends BaseResultModel {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
