/*
 * Upload response that adds a msg string and a list of strings under result to the fields of
 * BaseResultModel.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 头像上传返回：code 1 为成功，result 为上传后的图片地址
 */
public class HeadPicUpLoadResult extends BaseResultModel {
    private String msg;
    private List<String> result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getResult() {
        return result;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }
}
