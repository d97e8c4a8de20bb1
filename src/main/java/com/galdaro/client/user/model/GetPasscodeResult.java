/*
 * Response model adding a single string result to BaseResultModel; it stays null until setResult
 * is called.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 获取短信验证码的结果：result 为发出的验证码
 */
public class GetPasscodeResult extends BaseResultModel {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
