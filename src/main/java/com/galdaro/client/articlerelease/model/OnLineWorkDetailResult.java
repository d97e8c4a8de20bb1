/*
 * Holds the decoded detail of one goods-release pass. The outer bean extends BaseResultModel and
 * points at an OnLineWorkDetailModel, which carries the pass fields and a dealList of
 * DealProcessModel steps. DealProcessModel is nested in the outer class rather than in
 * OnLineWorkDetailModel, so code names it as OnLineWorkDetailResult.DealProcessModel. All the
 * classes are plain holders: references start null and userId starts at 0 until set.
 */
package com.galdaro.client.articlerelease.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 网上寄货 办理详情: one goods-release pass with its handling steps, newest first.
 */
public class OnLineWorkDetailResult extends BaseResultModel {

    /**
     * Null until set, so for a reply without a result getResult returns null.
     */
    private OnLineWorkDetailModel result;

    public OnLineWorkDetailModel getResult() {
        return result;
    }

    public void setResult(OnLineWorkDetailModel result) {
        this.result = result;
    }

    public static class OnLineWorkDetailModel {

        /**
         * Both the id and the number are text, so compare them with equals rather than ==.
         */
        private String onlineWorkId;
        private String onlineWorkNo;
        /**
         * Here userId is an int, while the list row type keeps userId as a String, so moving a
         * value between the two needs a conversion. An unset value reads as 0.
         */
        private int userId;
        private String status;
        private String contactor;
        private String relationType;
        /**
         * Kept as text, so any comparison against the current time needs parsing by the caller.
         */
        private String appointmentEndTime;
        private String addr;
        private String imgUrl;
        /**
         * Stored and returned as the same list object, with no copy. It stays null until set,
         * which differs from an empty list.
         */
        private List<DealProcessModel> dealList;

        public String getOnlineWorkId() {
            return onlineWorkId;
        }

        public void setOnlineWorkId(String onlineWorkId) {
            this.onlineWorkId = onlineWorkId;
        }

        public String getOnlineWorkNo() {
            return onlineWorkNo;
        }

        public void setOnlineWorkNo(String onlineWorkNo) {
            this.onlineWorkNo = onlineWorkNo;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public String getAppointmentEndTime() {
            return appointmentEndTime;
        }

        public void setAppointmentEndTime(String appointmentEndTime) {
            this.appointmentEndTime = appointmentEndTime;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public List<DealProcessModel> getDealList() {
            return dealList;
        }

        public void setDealList(List<DealProcessModel> dealList) {
            this.dealList = dealList;
        }
    }

    /**
     * One handling step: the note shown to the applicant (description) and to the owner (ownerShowNotes).
     */
    public static class DealProcessModel {

        private String status;
        private String description;
        /**
         * The two notes are set independently and either may be null; choosing which one to show
         * is left to the caller.
         */
        private String ownerShowNotes;
        /**
         * Kept as text here, unlike the air conditioning step beans, whose dates are longs, so
         * values from the two can't be compared directly.
         */
        private String createDate;
        private String userImg;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getOwnerShowNotes() {
            return ownerShowNotes;
        }

        public void setOwnerShowNotes(String ownerShowNotes) {
            this.ownerShowNotes = ownerShowNotes;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }
    }
}
