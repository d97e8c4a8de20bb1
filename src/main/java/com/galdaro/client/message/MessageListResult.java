/*
 * Holds one page of messages as a list of MessageModel records, each a set of string fields with
 * getters and setters and no checks.
 */
package com.galdaro.client.message;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * One page of the message centre list (gmc/msg/msgListQuery.do).
 */
public class MessageListResult extends BaseResultModel {

    /**
     * Null unless setResult assigns it, so callers should check before iterating.
     */
    private List<MessageModel> result;

    public List<MessageModel> getResult() {
        return result;
    }

    public void setResult(List<MessageModel> result) {
        this.result = result;
    }

    /**
     * One message. msgType picks the screen it opens and msgObject carries that screen's key;
     * readStatus "00" is unread.
     */
    public static class MessageModel {
        private String msgId;
        private String msgTitle;
        private String msgContent;
        /**
         * msgType and msgObject are both strings, so choosing a screen means comparing text.
         * msgObject must be read together with msgType, since what its value names depends on the
         * type.
         */
        private String msgType;
        private String msgObject;
        /**
         * May be null, so comparisons are safest written as "00".equals(readStatus), which gives
         * false rather than throwing.
         */
        private String readStatus;
        /**
         * Kept as the raw string. Sorting by it is textual, which matches time order only when
         * every value uses the same fixed-width format.
         */
        private String createDate;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getMsgTitle() {
            return msgTitle;
        }

        public void setMsgTitle(String msgTitle) {
            this.msgTitle = msgTitle;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getMsgObject() {
            return msgObject;
        }

        public void setMsgObject(String msgObject) {
            this.msgObject = msgObject;
        }

        public String getReadStatus() {
            return readStatus;
        }

        public void setReadStatus(String readStatus) {
            this.readStatus = readStatus;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }
    }
}
