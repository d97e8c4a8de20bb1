package com.galdaro.client.decoration.mode;

import com.pelreren.lib.model.BaseResultModel;

/**
 * Reply of the renovation filing (create.do): result is the id of the filing, shown on the completion screen.
 */
public class CreatDecortationResult extends BaseResultModel {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
