/*
 * Lists the recharge accounts for a house as HomeInfo entries, each with its code, customer name
 * and three balance amounts; the entries only hold values, and nothing here filters, sorts or
 * checks them.
 */
package com.galdaro.client.property.model.sip;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * 房屋的充值账户列表
 */
public class SipRechargePageResult extends BaseResultModel {

    private List<HomeInfo> result;

    public List<HomeInfo> getResult() {
        return result;
    }

    public void setResult(List<HomeInfo> result) {
        this.result = result;
    }

    /**
     * 充值账户:账户号、客户名、总余额、可用余额、冻结余额
     */
    public static class HomeInfo implements Serializable {
        /**
         * HomeInfo is Serializable with only String and double fields, so one account can be
         * handed on whole through Java serialization, such as an Intent extra.
         */
        private String accountCode;
        private String custName;
        /**
         * Three separate doubles; nothing here keeps total equal to available plus freeze, so
         * 100.0, 80.0 and 20.0 agree only if they are set that way.
         */
        private double total;
        private double available;
        private double freeze;

        public String getAccountCode() {
            return accountCode;
        }

        public void setAccountCode(String accountCode) {
            this.accountCode = accountCode;
        }

        public String getCustName() {
            return custName;
        }

        public void setCustName(String custName) {
            this.custName = custName;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public double getAvailable() {
            return available;
        }

        public void setAvailable(double available) {
            this.available = available;
        }

        public double getFreeze() {
            return freeze;
        }

        public void setFreeze(double freeze) {
            this.freeze = freeze;
        }
    }
}
