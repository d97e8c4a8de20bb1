/*
 * Holds one decoded page of goods-release rows as an ArrayList of OnLineWorkModel under the outer
 * bean, which extends BaseResultModel. Each row is a plain holder of text fields. All of them,
 * userId included, are strings and start null until set.
 */
package com.galdaro.client.articlerelease.model;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 网上寄货 申请信息列表: one page of goods-release passes, newest first. The list is handed on in an
 * Intent, so its items are Serializable.
 */
public class OnLineWorkListResult extends BaseResultModel {

    /**
     * Declared as ArrayList rather than List, so the page can go wherever an ArrayList of
     * Serializable items is accepted without being copied. getResult returns this same list.
     */
    private ArrayList<OnLineWorkModel> result;

    public ArrayList<OnLineWorkModel> getResult() {
        return result;
    }

    public void setResult(ArrayList<OnLineWorkModel> result) {
        this.result = result;
    }

    /**
     * Implements Serializable without declaring serialVersionUID, so the runtime computes one from
     * the shape of the class. Changing the fields can then make an older serialized form fail to
     * read back. Every field is a String, so each row serializes as a whole.
     */
    public static class OnLineWorkModel implements Serializable {

        private String onlineWorkId;
        private String createDate;
        private String typeName;
        private String contactor;
        private String relationType;
        /**
         * userId is text here but an int in the detail model, so matching a row to its detail by
         * user needs a conversion.
         */
        private String userId;
        private String status;

        public String getOnlineWorkId() {
            return onlineWorkId;
        }

        public void setOnlineWorkId(String onlineWorkId) {
            this.onlineWorkId = onlineWorkId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getContactor() {
            return contactor;
        }

        public void setContactor(String contactor) {
            this.contactor = contactor;
        }

        public String getRelationType() {
            return relationType;
        }

        public void setRelationType(String relationType) {
            this.relationType = relationType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
