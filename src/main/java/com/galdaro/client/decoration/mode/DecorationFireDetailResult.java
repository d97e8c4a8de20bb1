/*
 * Wraps the detail reply for one hot-work permit in the same shape as the filing detail: result
 * holds a DecorationFireInfo, and its statusList holds this file's own statusListData entries.
 * DecorationFireInfo and statusListData each parcel themselves by hand, so their Parcel
 * constructors and writeToParcel methods must list fields in the same order. The permit shares its
 * first eight fields, decorateId through delayCount, with a renovation filing, then adds the
 * hot-work fields location through permitImgUrl. As in the filing detail, every value including
 * the delay count is a String.
 */
package com.galdaro.client.decoration.mode;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * Reply of applyfire/detail.do: one hot-work permit. Its progress entries come newest first; the
 * first one is the current status. The permit is handed to the edit form in an Intent, so it is
 * Parcelable.
 */
public class DecorationFireDetailResult extends BaseResultModel {

    /**
     * Null until setResult runs, so the permit must be checked before it is shown or parcelled.
     */
    private DecorationFireInfo result;

    public DecorationFireInfo getResult() {
        return result;
    }

    public void setResult(DecorationFireInfo result) {
        this.result = result;
    }

    /**
     * Seventeen Strings and then the progress list go into a Parcel in declaration order; a field
     * inserted in one of the two methods but not at the same place in the other shifts every later
     * value by one.
     */
    public static class DecorationFireInfo implements Parcelable {

        private String decorateId;
        private String userName;
        private String mobile;
        private String houseName;
        private String beginDate;
        private String endDate;
        private String delayDate;
        private String delayCount;
        /**
         * The hot-work fields from location to permitImgUrl appear only in this reply and in the
         * list item, which uses the same names.
         */
        private String location;
        private String equipment;
        private String reason;
        private String safety;
        private String operator;
        /**
         * Held as text, so any leading zeros in the number are kept as received.
         */
        private String operationNo;
        private String permitImgUrl;
        private String createTime;
        private String modifyTime;
        private List<statusListData> statusList;

        /**
         * Leaves every field null; used when the permit is filled from the reply rather than from
         * a Parcel.
         */
        public DecorationFireInfo() {
        }

        /**
         * Mirrors writeToParcel field for field; readString gives back null wherever null was
         * written.
         */
        protected DecorationFireInfo(Parcel in) {
            decorateId = in.readString();
            userName = in.readString();
            mobile = in.readString();
            houseName = in.readString();
            beginDate = in.readString();
            endDate = in.readString();
            delayDate = in.readString();
            delayCount = in.readString();
            location = in.readString();
            equipment = in.readString();
            reason = in.readString();
            safety = in.readString();
            operator = in.readString();
            operationNo = in.readString();
            permitImgUrl = in.readString();
            createTime = in.readString();
            modifyTime = in.readString();
            // Takes the CREATOR of this file's own statusListData, the element type of the field,
            // and returns null if the list was written as null.
            statusList = in.createTypedArrayList(statusListData.CREATOR);
        }

        /**
         * flags is not read; the progress list goes out last, after modifyTime, which is where the
         * Parcel constructor expects it.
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
            dest.writeString(location);
            dest.writeString(equipment);
            dest.writeString(reason);
            dest.writeString(safety);
            dest.writeString(operator);
            dest.writeString(operationNo);
            dest.writeString(permitImgUrl);
            dest.writeString(createTime);
            dest.writeString(modifyTime);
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
         * Parcelable requires a public static field with exactly this name; Intent extras holding
         * a permit are rebuilt through it.
         */
        public static final Creator<DecorationFireInfo> CREATOR = new Creator<DecorationFireInfo>() {
            @Override
            public DecorationFireInfo createFromParcel(Parcel in) {
                return new DecorationFireInfo(in);
            }

            @Override
            public DecorationFireInfo[] newArray(int size) {
                return new DecorationFireInfo[size];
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
         * Returns the stored list, not a copy, so an entry changed through it is what the next
         * writeToParcel sends.
         */
        public List<statusListData> getStatusList() {
            return statusList;
        }

        /**
         * Stores the given list as is; passing null makes writeToParcel write a null list, which
         * reads back as null.
         */
        public void setStatusList(List<statusListData> statusList) {
            this.statusList = statusList;
        }
    }

    /**
     * One progress entry: type, status code, a note and its time.
     */
    public static class statusListData implements Parcelable {

        private String type;
        private String status;
        private String content;
        private String createTime;

        public statusListData() {
        }

        /**
         * Reads the four Strings in the order writeToParcel writes them; both sides must change
         * together.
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
         * Used by the Parcel constructor of DecorationFireInfo to rebuild each progress entry.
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
         * Status code as text; no mapping to labels happens in this class, and only the first
         * entry in the list is current.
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
