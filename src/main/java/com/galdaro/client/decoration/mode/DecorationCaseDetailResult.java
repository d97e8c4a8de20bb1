/*
 * Wraps the detail reply for one renovation filing: result holds a DecorationCase, whose
 * statusList holds statusListData entries. Both nested classes implement Parcelable by hand, each
 * through a Parcel constructor, writeToParcel and a CREATOR, and these three must stay in step
 * field for field. The wrapper itself is not Parcelable, so only a DecorationCase, not the whole
 * reply, can be placed in an Intent, carrying its progress entries inside it. Every value is a
 * String, including counts and yes/no flags, so readers compare text rather than numbers.
 */
package com.galdaro.client.decoration.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * Reply of detail.do: one renovation filing. Its progress entries come newest first; the first one
 * is the current status. The filing is handed to the edit form in an Intent, so it is Parcelable.
 */
public class DecorationCaseDetailResult extends BaseResultModel {

    /**
     * Null until setResult runs, so the case must be checked before it is read or parcelled.
     */
    private DecorationCase result;

    public DecorationCase getResult() {
        return result;
    }

    public void setResult(DecorationCase result) {
        this.result = result;
    }

    /**
     * Each field is written and read as a String in declaration order, so adding, removing or
     * moving a field means making the same change in the Parcel constructor and in writeToParcel;
     * a mismatch shifts every later value into the wrong field without raising any error.
     */
    public static class DecorationCase implements Parcelable {

        private String decorateId;
        private String userName;
        private String mobile;
        private String houseName;
        private String beginDate;
        private String endDate;
        private String delayDate;
        /**
         * A count kept as text, so arithmetic needs parsing first, and an unset count is null
         * rather than 0.
         */
        private String delayCount;
        /**
         * isAgent and isSelfDecorated are yes/no flags held as text, so tests on them compare
         * strings; the values they take come from the reply, not from this class.
         */
        private String isAgent;
        private String agentName;
        private String agentMobile;
        private String identityNumber;
        private String isSelfDecorated;
        private String decorateCompany;
        private String decoratePrincipal;
        private String principalMobile;
        private String personInCharge;
        private String personInChargeMobile;
        /**
         * The image fields and entrustUrl hold addresses as text; this class neither fetches nor
         * checks them.
         */
        private String idCardImgUrl;
        private String licenseImgUrl;
        private String certificationsImgUrl;
        private String drawingsImgUrl;
        private String entrustUrl;
        private String garbageRemovalMode;
        private String content;
        private String operate;
        private String createTime;
        private String modifyTime;
        /**
         * Declared as a List but rebuilt as an ArrayList when read from a Parcel; the newest-first
         * order survives because writeTypedList and createTypedArrayList keep element order.
         */
        private List<statusListData> statusList;

        /**
         * Leaves every field null; used when the object is filled from the reply rather than from
         * a Parcel.
         */
        public DecorationCase() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; readString gives back null
         * for a value written as null, so an empty field survives the round trip as null rather
         * than as empty text.
         */
        protected DecorationCase(Parcel in) {
            decorateId = in.readString();
            userName = in.readString();
            mobile = in.readString();
            houseName = in.readString();
            beginDate = in.readString();
            endDate = in.readString();
            delayDate = in.readString();
            delayCount = in.readString();
            isAgent = in.readString();
            agentName = in.readString();
            agentMobile = in.readString();
            identityNumber = in.readString();
            isSelfDecorated = in.readString();
            decorateCompany = in.readString();
            decoratePrincipal = in.readString();
            principalMobile = in.readString();
            personInCharge = in.readString();
            personInChargeMobile = in.readString();
            idCardImgUrl = in.readString();
            licenseImgUrl = in.readString();
            certificationsImgUrl = in.readString();
            drawingsImgUrl = in.readString();
            entrustUrl = in.readString();
            garbageRemovalMode = in.readString();
            content = in.readString();
            operate = in.readString();
            createTime = in.readString();
            modifyTime = in.readString();
            // Rebuilds each entry through the nested statusListData.CREATOR; if the list was
            // written as null this yields null rather than an empty list, so readers of statusList
            // must still check for null.
            statusList = in.createTypedArrayList(statusListData.CREATOR);
        }

        /**
         * flags is not read, since nothing here changes when the object is a return value; the
         * progress list goes out last, matching where the constructor reads it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(decorateId);
            dest.writeString(userName);
            dest.writeString(mobile);
            dest.writeString(houseName);
            dest.writeString(beginDate);
            dest.writeString(endDate);
            dest.writeString(delayDate);
            dest.writeString(delayCount);
            dest.writeString(isAgent);
            dest.writeString(agentName);
            dest.writeString(agentMobile);
            dest.writeString(identityNumber);
            dest.writeString(isSelfDecorated);
            dest.writeString(decorateCompany);
            dest.writeString(decoratePrincipal);
            dest.writeString(principalMobile);
            dest.writeString(personInCharge);
            dest.writeString(personInChargeMobile);
            dest.writeString(idCardImgUrl);
            dest.writeString(licenseImgUrl);
            dest.writeString(certificationsImgUrl);
            dest.writeString(drawingsImgUrl);
            dest.writeString(entrustUrl);
            dest.writeString(garbageRemovalMode);
            dest.writeString(content);
            dest.writeString(operate);
            dest.writeString(createTime);
            dest.writeString(modifyTime);
            // writeTypedList accepts null and writes each entry through its own writeToParcel
            // without storing a class name, which is why the reading side must name the element
            // type by passing its CREATOR.
            dest.writeTypedList(statusList);
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable requires this public static field named CREATOR; renaming it or changing its
         * type breaks rebuilding a case from an Intent.
         */
        public static final Creator<DecorationCase> CREATOR = new Creator<DecorationCase>() {
            @Override
            public DecorationCase createFromParcel(Parcel in) {
                return new DecorationCase(in);
            }

            @Override
            public DecorationCase[] newArray(int size) {
                return new DecorationCase[size];
            }
        };

        public String getDecorateId() {
            return decorateId;
        }

        public void setDecorateId(String decorateId) {
            this.decorateId = decorateId;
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

        public String getPersonInCharge() {
            return personInCharge;
        }

        public void setPersonInCharge(String personInCharge) {
            this.personInCharge = personInCharge;
        }

        public String getPersonInChargeMobile() {
            return personInChargeMobile;
        }

        public void setPersonInChargeMobile(String personInChargeMobile) {
            this.personInChargeMobile = personInChargeMobile;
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

        public String getEntrustUrl() {
            return entrustUrl;
        }

        public void setEntrustUrl(String entrustUrl) {
            this.entrustUrl = entrustUrl;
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

        /**
         * Returns the stored list itself, so changes a caller makes to it are seen by later
         * readers and sent by the next writeToParcel.
         */
        public List<statusListData> getStatusList() {
            return statusList;
        }

        public void setStatusList(List<statusListData> statusList) {
            this.statusList = statusList;
        }
    }

    /**
     * One progress entry: type "01" filing or "02" hot work, the status code, a note and its time.
     */
    public static class statusListData implements Parcelable {

        private String type;
        private String status;
        private String content;
        private String createTime;

        public statusListData() {
        }

        /**
         * Reads type, status, content and createTime in the order writeToParcel writes them; a
         * change to one side needs the same change to the other.
         */
        protected statusListData(Parcel in) {
            type = in.readString();
            status = in.readString();
            content = in.readString();
            createTime = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(status);
            dest.writeString(content);
            dest.writeString(createTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This is the CREATOR that DecorationCase hands to createTypedArrayList; the hot-work
         * reply has its own class of the same name, a different type with the same fields, so
         * lists of one cannot be assigned to the other.
         */
        public static final Creator<statusListData> CREATOR = new Creator<statusListData>() {
            @Override
            public statusListData createFromParcel(Parcel in) {
                return new statusListData(in);
            }

            @Override
            public statusListData[] newArray(int size) {
                return new statusListData[size];
            }
        };

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Per the class comment only the first entry's status is current, so a null or empty list
         * leaves no status to show.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
