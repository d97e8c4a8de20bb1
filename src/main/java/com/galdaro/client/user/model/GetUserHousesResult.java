/*
 * User house list response: result holds UserHousesResult entries. Each entry names a binding id,
 * the project, building and house by code and name, the user's relation, and two status codes.
 * Entries are Serializable so they can go into an Intent or Bundle. MyHouseAuditAdapter shows
 * houseName, relationName, status and isPrimary in its rows and sends userHouseId to unbind.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * 用户绑定的房屋
 */
public class GetUserHousesResult extends BaseResultModel {
    private List<UserHousesResult> result;

    public List<UserHousesResult> getResult() {
        return result;
    }

    public void setResult(List<UserHousesResult> result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without an enclosing response.
     */
    public static class UserHousesResult implements Serializable {
        /** 绑定 id */
        private String userHouseId;
        /**
         * Each place level comes as a code and display name pair: project, building and house.
         */
        private String projectCode;
        private String projectName;
        private String buildingCode;
        private String buildingName;
        private String houseCode;
        /**
         * houseName is the row title in MyHouseAuditAdapter.
         */
        private String houseName;
        /** 与房屋的关系：01 业主 ... */
        private String relationType;
        /** 关系名称 */
        private String relationName;
        /** 01 为当前房屋 */
        private String isPrimary;
        /** 审核状态：01 审核中，02 已通过，03 未通过 */
        private String status;

        /**
         * This id is what MyHouseAuditAdapter posts as userHouseId to remove the binding.
         */
        public String getUserHouseId() {
            return userHouseId;
        }

        public void setUserHouseId(String userHouseId) {
            this.userHouseId = userHouseId;
        }

        public String getProjectCode() {
            return projectCode;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getBuildingCode() {
            return buildingCode;
        }

        public void setBuildingCode(String buildingCode) {
            this.buildingCode = buildingCode;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public String getHouseCode() {
            return houseCode;
        }

        public void setHouseCode(String houseCode) {
            this.houseCode = houseCode;
        }

        public String getHouseName() {
            return houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public String getRelationType() {
            return relationType;
        }

        public void setRelationType(String relationType) {
            this.relationType = relationType;
        }

        public String getRelationName() {
            return relationName;
        }

        public void setRelationName(String relationName) {
            this.relationName = relationName;
        }

        /**
         * Compared with "01" from the literal side in MyHouseAuditAdapter, so null just means not
         * primary.
         */
        public String getIsPrimary() {
            return isPrimary;
        }

        public void setIsPrimary(String isPrimary) {
            this.isPrimary = isPrimary;
        }

        /**
         * MyHouseAuditAdapter also maps "00" to a deleted label and shows an unknown label for any
         * other value, including null.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
