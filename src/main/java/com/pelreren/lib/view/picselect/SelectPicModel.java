/*
 * Serializable holder for one picture slot. A slot is either an "add" placeholder (isAdd) or an
 * image with a local path and, once uploaded, a web URL and an uploaded flag. getShowUrl passes
 * webUrl through StringUtil.checkUrlProfix for display. isEmpty is a static check that is true for
 * null or "".
 */
package com.pelreren.lib.view.picselect;

import com.pelreren.lib.util.StringUtil;

import java.io.Serializable;

public class SelectPicModel implements Serializable {

    private boolean isAdd = false;

    private String localUrl;// 本地url

    private String webUrl;// 网络图片url

    private boolean isUploaded;

    public SelectPicModel() {
    }

    /**
     * A slot made from a local path is always an image, never an add placeholder.
     */
    public SelectPicModel(String localUrl) {
        this.localUrl = localUrl;
        this.isAdd = false;
    }

    public SelectPicModel(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public String getShowUrl() { // 显示网络图片前先检查协议
        return StringUtil.checkUrlProfix(webUrl);
    }

    public static boolean isEmpty(String url) {
        if (url == null || url.equals("")) {
            return true;
        } else {
            return false;
        }
    }
}
