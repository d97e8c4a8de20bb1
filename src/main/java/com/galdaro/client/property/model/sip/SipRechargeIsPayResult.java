/*
 * Nests a single BookStatus holding the recharge flag; result stays null until set.
 */
package com.galdaro.client.property.model.sip;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 账簿是否允许充值:flag 01允许
 */
public class SipRechargeIsPayResult extends BaseResultModel {

    private BookStatus result;

    public BookStatus getResult() {
        return result;
    }

    public void setResult(BookStatus result) {
        this.result = result;
    }

    public static class BookStatus {
        /**
         * A String keeps the leading zero of 01; it is null when unset, so comparing as
         * "01".equals(flag) avoids a NullPointerException.
         */
        private String flag;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }
}
