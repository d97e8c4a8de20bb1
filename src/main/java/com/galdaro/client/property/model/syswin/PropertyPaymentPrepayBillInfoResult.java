/*
 * Response model for an unpaid-bill query: the result holds the total amount still owed and the
 * unpaid bills behind that total.
 */
package com.galdaro.client.property.model.syswin;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

public class PropertyPaymentPrepayBillInfoResult extends BaseResultModel implements Serializable {

    private PrepayBillInfo result;

    public PrepayBillInfo getResult() {
        return result;
    }

    public void setResult(PrepayBillInfo result) {
        this.result = result;
    }

    public static class PrepayBillInfo implements Serializable{
        /**
         * Starts at 0.0, so the getter returns zero rather than null until a value is set; the
         * setter still accepts null.
         */
        private Double unpayAmount = 0.0;
        /**
         * Left null when never set; nothing here ties its entries to unpayAmount.
         */
        private List<SyswinPropertyBean> unpayBills;

        public Double getUnpayAmount() {
            return unpayAmount;
        }

        public void setUnpayAmount(Double unpayAmount) {
            this.unpayAmount = unpayAmount;
        }

        public List<SyswinPropertyBean> getUnpayBills() {
            return unpayBills;
        }

        public void setUnpayBills(List<SyswinPropertyBean> unpayBills) {
            this.unpayBills = unpayBills;
        }
    }
}
