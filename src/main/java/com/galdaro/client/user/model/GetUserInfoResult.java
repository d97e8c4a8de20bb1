/*
 * Response model adding one UserDetailInfo under result, null until setResult is called.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 获取个人详情的结果：result 交给 UserInfo.setInfo 保存
 */
public class GetUserInfoResult extends BaseResultModel {
    private UserDetailInfo result;

    public UserDetailInfo getResult() {
        return result;
    }

    public void setResult(UserDetailInfo result) {
        this.result = result;
    }
}
