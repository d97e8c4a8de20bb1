/*
 * Response model for the people bound to one house or applying to bind to it. The outer class only
 * wraps a list next to whatever BaseResultModel carries, and each entry is a plain bean. Relation
 * and status stay as the server's strings, so callers compare them as text.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 一套房屋下绑定和申请绑定的人员
 */
public class MyHouseUserResult extends BaseResultModel {
    /**
     * Null until setResult is called, because nothing here substitutes an empty list; check for
     * null before iterating.
     */
    private List<UserHouseResult> result;

    public List<UserHouseResult> getResult() {
        return result;
    }

    public void setResult(List<UserHouseResult> result) {
        this.result = result;
    }

    /**
     * Static nested bean, so the JSON layer or a caller can create it without an outer instance.
     */
    public static class UserHouseResult {
        /**
         * Id of the link record itself, kept separate from userId below; both are ints and read 0
         * when not set.
         */
        private int userHouseId;
        private int userId;
        private String userName;
        private String mobile;
        /** 与房屋的关系，显示用的文字（业主、家属、租客） */
        private String relationType;
        /** 01 审核中，02 审核通过 */
        private String status;
        /** 申请或审核的时间，yyyy-MM-dd HH:mm:ss */
        private String checkTime;

        public int getUserHouseId() {
            return userHouseId;
        }

        public void setUserHouseId(int userHouseId) {
            this.userHouseId = userHouseId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getRelationType() {
            return relationType;
        }

        public void setRelationType(String relationType) {
            this.relationType = relationType;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }
    }
}
