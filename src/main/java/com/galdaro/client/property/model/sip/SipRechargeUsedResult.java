/*
 * Response model for a recharge-usage query: it carries the shared result fields inherited from
 * BaseResultModel plus a list of per-account-book entries. Each RechargeUsed entry holds an
 * account book's identity, a sort key and three balance figures.
 */
package com.galdaro.client.property.model.sip;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

public class SipRechargeUsedResult extends BaseResultModel implements Serializable {

    private static final long serialVersionUID = -3773668639780282149L;
    /**
     * Holds null until the setter is called; the getter returns the stored list itself, so changes
     * made through it show up here.
     */
    private List<RechargeUsed> result;

    public List<RechargeUsed> getResult() {
        return result;
    }

    public void setResult(List<RechargeUsed> result) {
        this.result = result;
    }

    /**
     * This is an inner class rather than a static nested one, so each instance is tied to an
     * enclosing SipRechargeUsedResult; its fixed serialVersionUID keeps the serialized form stable
     * across field changes that stay compatible.
     */
    public class RechargeUsed implements Serializable{

        private static final long serialVersionUID = -4811636185987821053L;
        private String accBookName; // 账户帐簿名称
        private String bookType;    // 账簿类型
        private String accBookCode; // 账簿编号
        private String publicCode;  // 小区编号
        /**
         * Stored as text, so sorting on it compares strings ("10" comes before "9") unless the
         * caller parses it first.
         */
        private String sortNum;     // 账簿排序
        /**
         * The three balances are float values with no check that they agree with each other; float
         * carries only about seven significant digits.
         */
        private float total;
        private float available;
        private float freeze;

        public String getAccBookName() {
            return accBookName;
        }

        public void setAccBookName(String accBookName) {
            this.accBookName = accBookName;
        }

        public String getBookType() {
            return bookType;
        }

        public void setBookType(String bookType) {
            this.bookType = bookType;
        }

        public String getAccBookCode() {
            return accBookCode;
        }

        public void setAccBookCode(String accBookCode) {
            this.accBookCode = accBookCode;
        }

        public String getPublicCode() {
            return publicCode;
        }

        public void setPublicCode(String publicCode) {
            this.publicCode = publicCode;
        }

        public String getSortNum() {
            return sortNum;
        }

        public void setSortNum(String sortNum) {
            this.sortNum = sortNum;
        }

        public float getTotal() {
            return total;
        }

        public void setTotal(float total) {
            this.total = total;
        }

        public float getAvailable() {
            return available;
        }

        public void setAvailable(float available) {
            this.available = available;
        }

        public float getFreeze() {
            return freeze;
        }

        public void setFreeze(float freeze) {
            this.freeze = freeze;
        }
    }

}
