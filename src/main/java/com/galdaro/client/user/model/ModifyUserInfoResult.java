/*
 * Response to a profile change: result holds a ModifyUserInfo with nickname, sex, birthday, head
 * image URL, signature and mobile, all strings as received.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 修改用户信息返回：修改后的资料
 */
public class ModifyUserInfoResult extends BaseResultModel {
    private ModifyUserInfo result;

    public ModifyUserInfo getResult() {
        return result;
    }

    public void setResult(ModifyUserInfo result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without an enclosing response.
     */
    public static class ModifyUserInfo {
        private String nickName;
        /**
         * Sex is text; no coding of its values is defined here.
         */
        private String sex;
        /**
         * Birthday is a plain string; no date format is defined or checked here.
         */
        private String birthday;
        private String headImgUrl;
        private String individualSign;
        /**
         * Mobile is kept as text, so leading zeros or a plus sign survive.
         */
        private String mobile;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public String getIndividualSign() {
            return individualSign;
        }

        public void setIndividualSign(String individualSign) {
            this.individualSign = individualSign;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
