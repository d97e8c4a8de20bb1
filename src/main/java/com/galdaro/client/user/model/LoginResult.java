/*
 * Response model adding one UserInfo under result, which stays null until setResult is called.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 登录（验证码、密码或免登录）的结果：result 为登录用户
 */
public class LoginResult extends BaseResultModel {
    private UserInfo result;

    public UserInfo getResult() {
        return result;
    }

    public void setResult(UserInfo result) {
        this.result = result;
    }
}
