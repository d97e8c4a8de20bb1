package com.galdaro.client.decoration.mode;

import com.pelreren.lib.model.BaseResultModel;

/**
 * Reply of isAgree.do: result is "false" while the user has not yet agreed to the notice of the asked type.
 */
public class DecorationAgreeResult extends BaseResultModel {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
