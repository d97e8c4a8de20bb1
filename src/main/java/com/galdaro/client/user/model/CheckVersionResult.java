/*
 * Version-check response that adds one VersionInfo under result to the fields inherited from
 * BaseResultModel; VersionInfo holds four strings, each with a getter and a setter.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 检查版本更新返回：code 10000 已是最新版本，10003 有新版本（result 为新版本信息）
 */
public class CheckVersionResult extends BaseResultModel {
    /**
     * Stays null until setResult is called.
     */
    private VersionInfo result;

    public VersionInfo getResult() {
        return result;
    }

    public void setResult(VersionInfo result) {
        this.result = result;
    }

    /**
     * Static nested, so instances can be created without an enclosing CheckVersionResult.
     */
    public static class VersionInfo {
        /** 新版本安装包的下载地址 */
        private String versionUrl;
        /** 更新类型：01 普通升级，02 强制升级 */
        private String updateType;
        /** 更新说明 */
        private String descreption;
        private String title;

        public String getVersionUrl() {
            return versionUrl;
        }

        public void setVersionUrl(String versionUrl) {
            this.versionUrl = versionUrl;
        }

        /**
         * Returned as received; nothing here limits it to the two codes listed on the field.
         */
        public String getUpdateType() {
            return updateType;
        }

        public void setUpdateType(String updateType) {
            this.updateType = updateType;
        }

        public String getDescreption() {
            return descreption;
        }

        public void setDescreption(String descreption) {
            this.descreption = descreption;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
