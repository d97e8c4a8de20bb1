/*
 * Holds the list reply as one flat item type that covers both kinds of record: the renovation
 * filing fields and the hot-work fields sit side by side in MyDecorationListInfo, and type says
 * which group applies. Unlike the detail replies, nothing here is Parcelable and the items carry
 * no progress list; status is a single field. The result is declared as ArrayList rather than
 * List, so setResult only takes an ArrayList and getResult hands back that same object. No field
 * is checked or converted here.
 */
package com.galdaro.client.decoration.mode;

import com.pelreren.lib.model.BaseResultModel;

import java.util.ArrayList;

/**
 * Reply of list.do: the user's renovation filings (type "01") and hot-work permits (type "02"),
 * newest first. Each item carries the fields of its kind, so it can refill the edit form.
 */
public class MyDecorationListResult extends BaseResultModel {

    /**
     * Null until setResult runs, so a caller must check it before reading items.
     */
    private ArrayList<MyDecorationListInfo> result;

    /**
     * Returns the same ArrayList that was set, so edits through it change this reply.
     */
    public ArrayList<MyDecorationListInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<MyDecorationListInfo> result) {
        this.result = result;
    }

    /**
     * Each item fills the group of fields that its type calls for, so readers should branch on
     * type before reading either group; all fields are Strings, delayCount and the yes/no flags
     * included.
     */
    public static class MyDecorationListInfo {

        /**
         * The permit detail also stores its id under decorateId, so this one name serves both
         * kinds of item.
         */
        private String decorateId;
        private String type;
        /**
         * One status code for the item, where the detail replies give a newest-first list whose
         * first entry is current.
         */
        private String status;
        /**
         * Unlike the detail replies, the item has no userName or mobile.
         */
        private String houseName;
        private String beginDate;
        private String endDate;
        /**
         * delayDate and delayCount appear for both kinds, as in both detail classes; delayCount is
         * text, so it needs parsing before any arithmetic.
         */
        private String delayDate;
        private String delayCount;
        /**
         * Fields from isAgent to garbageRemovalMode, with content, belong to a renovation filing
         * and share their names with DecorationCase, though this item has no personInCharge,
         * personInChargeMobile or entrustUrl, so those cannot be refilled from a list item.
         */
        private String isAgent;
        private String agentName;
        private String agentMobile;
        private String identityNumber;
        private String isSelfDecorated;
        private String decorateCompany;
        private String decoratePrincipal;
        private String principalMobile;
        /**
         * The image fields hold addresses as text and are not fetched or checked here.
         */
        private String idCardImgUrl;
        private String licenseImgUrl;
        private String certificationsImgUrl;
        private String drawingsImgUrl;
        private String garbageRemovalMode;
        private String content;
        /**
         * Fields from location to permitImgUrl belong to a hot-work permit and share their names
         * with DecorationFireInfo.
         */
        private String location;
        private String equipment;
        private String reason;
        private String safety;
        private String operator;
        private String operationNo;
        private String permitImgUrl;
        /**
         * operate is present for both kinds here, but only DecorationCase among the detail classes
         * has it.
         */
        private String operate;
        /**
         * createTime and modifyTime are text in whatever format the reply uses; this class does no
         * sorting, so the newest-first order comes from the reply.
         */
        private String createTime;
        private String modifyTime;

        public String getDecorateId() {
            return decorateId;
        }

        public void setDecorateId(String decorateId) {
            this.decorateId = decorateId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getHouseName() {
            return houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getDelayDate() {
            return delayDate;
        }

        public void setDelayDate(String delayDate) {
            this.delayDate = delayDate;
        }

        public String getDelayCount() {
            return delayCount;
        }

        public void setDelayCount(String delayCount) {
            this.delayCount = delayCount;
        }

        public String getIsAgent() {
            return isAgent;
        }

        public void setIsAgent(String isAgent) {
            this.isAgent = isAgent;
        }

        public String getAgentName() {
            return agentName;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public String getAgentMobile() {
            return agentMobile;
        }

        public void setAgentMobile(String agentMobile) {
            this.agentMobile = agentMobile;
        }

        public String getIdentityNumber() {
            return identityNumber;
        }

        public void setIdentityNumber(String identityNumber) {
            this.identityNumber = identityNumber;
        }

        public String getIsSelfDecorated() {
            return isSelfDecorated;
        }

        public void setIsSelfDecorated(String isSelfDecorated) {
            this.isSelfDecorated = isSelfDecorated;
        }

        public String getDecorateCompany() {
            return decorateCompany;
        }

        public void setDecorateCompany(String decorateCompany) {
            this.decorateCompany = decorateCompany;
        }

        public String getDecoratePrincipal() {
            return decoratePrincipal;
        }

        public void setDecoratePrincipal(String decoratePrincipal) {
            this.decoratePrincipal = decoratePrincipal;
        }

        public String getPrincipalMobile() {
            return principalMobile;
        }

        public void setPrincipalMobile(String principalMobile) {
            this.principalMobile = principalMobile;
        }

        public String getIdCardImgUrl() {
            return idCardImgUrl;
        }

        public void setIdCardImgUrl(String idCardImgUrl) {
            this.idCardImgUrl = idCardImgUrl;
        }

        public String getLicenseImgUrl() {
            return licenseImgUrl;
        }

        public void setLicenseImgUrl(String licenseImgUrl) {
            this.licenseImgUrl = licenseImgUrl;
        }

        public String getCertificationsImgUrl() {
            return certificationsImgUrl;
        }

        public void setCertificationsImgUrl(String certificationsImgUrl) {
            this.certificationsImgUrl = certificationsImgUrl;
        }

        public String getDrawingsImgUrl() {
            return drawingsImgUrl;
        }

        public void setDrawingsImgUrl(String drawingsImgUrl) {
            this.drawingsImgUrl = drawingsImgUrl;
        }

        public String getGarbageRemovalMode() {
            return garbageRemovalMode;
        }

        public void setGarbageRemovalMode(String garbageRemovalMode) {
            this.garbageRemovalMode = garbageRemovalMode;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getEquipment() {
            return equipment;
        }

        public void setEquipment(String equipment) {
            this.equipment = equipment;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getSafety() {
            return safety;
        }

        public void setSafety(String safety) {
            this.safety = safety;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getOperationNo() {
            return operationNo;
        }

        public void setOperationNo(String operationNo) {
            this.operationNo = operationNo;
        }

        public String getPermitImgUrl() {
            return permitImgUrl;
        }

        public void setPermitImgUrl(String permitImgUrl) {
            this.permitImgUrl = permitImgUrl;
        }

        public String getOperate() {
            return operate;
        }

        public void setOperate(String operate) {
            this.operate = operate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getModifyTime() {
            return modifyTime;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }
    }
}
