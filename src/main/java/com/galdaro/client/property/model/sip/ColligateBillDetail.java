/*
 * Carries the detail of one account period in three nested levels: a period status, then one
 * DataBean per product with its amount due and product status, then a BillItemDetailBean listing
 * that product's fee items. Every class is a plain holder with paired getters and setters and no
 * checks or derived values. A list or nested bean that was never set therefore stays null and must
 * be tested before iterating.
 */
package com.galdaro.client.property.model.sip;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 一个账期的综合账单详情:账期状态(02已缴费)和各产品的应缴金额、状态、费项
 */
public class ColligateBillDetail extends BaseResultModel {

    /**
     * Null until setResult is called; getResult returns this same reference, so edits made through
     * it are seen by every holder of the object.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * A String, so a code such as 02 keeps its leading zero, which an int field would lose.
         */
        private String status;
        private List<DataBean> data;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private String productName;
            /**
             * Primitive double, so it reads 0.0 when never set; a zero amount and a missing one
             * cannot be told apart here.
             */
            private double allPayAmt;
            private String status;
            private BillItemDetailBean billItemDetail;

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public double getAllPayAmt() {
                return allPayAmt;
            }

            public void setAllPayAmt(double allPayAmt) {
                this.allPayAmt = allPayAmt;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public BillItemDetailBean getBillItemDetail() {
                return billItemDetail;
            }

            public void setBillItemDetail(BillItemDetailBean billItemDetail) {
                this.billItemDetail = billItemDetail;
            }
        }

        public static class BillItemDetailBean {
            private List<FeeItemsBean> feeItems;

            public List<FeeItemsBean> getFeeItems() {
                return feeItems;
            }

            public void setFeeItems(List<FeeItemsBean> feeItems) {
                this.feeItems = feeItems;
            }

            public static class FeeItemsBean {
                private String feeItemName;
                /**
                 * A String here, whereas the fee item in SipHistoryPayMentResult holds the same
                 * name as a double, so this value must be parsed before arithmetic, e.g. "12.50"
                 * to 12.5.
                 */
                private String feeItemNum;

                public String getFeeItemName() {
                    return feeItemName;
                }

                public void setFeeItemName(String feeItemName) {
                    this.feeItemName = feeItemName;
                }

                public String getFeeItemNum() {
                    return feeItemNum;
                }

                public void setFeeItemNum(String feeItemNum) {
                    this.feeItemNum = feeItemNum;
                }
            }
        }
    }
}
