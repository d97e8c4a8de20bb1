/*
 * Holds the invoiceable-items reply: a status code, the invoice title, and bill items grouped by
 * billing month. Each DataBean is one month with its BillItems. The checked flags and
 * parentPosition are client selection state, and their setters store values without keeping groups
 * and items in step.
 */
package com.galdaro.client.property.model.invoices;

import java.util.List;

/**
 * 可开票信息:status 1可以开票,0没有账单,-1无法开票;title为发票抬头;data按账期分组的已缴费项
 */
public class InvoicesListBean {

    /**
     * An int, so 1, 0 and -1 are tested directly as numbers; an unset bean also returns 0.
     */
    private int status;
    private String title;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个账期的费项,checkedAllItem为该组是否全选
     */
    public static class DataBean {
        private String billYearAndMonth;
        private List<BillItem> items;
        /**
         * setCheckedAllItem changes only this flag. Marking a month as all selected leaves each
         * BillItem's itemChecked unchanged, so code that toggles one must also update the other.
         */
        private boolean checkedAllItem;

        public String getBillYearAndMonth() {
            return billYearAndMonth;
        }

        public void setBillYearAndMonth(String billYearAndMonth) {
            this.billYearAndMonth = billYearAndMonth;
        }

        public List<BillItem> getItems() {
            return items;
        }

        public void setItems(List<BillItem> items) {
            this.items = items;
        }

        public boolean isCheckedAllItem() {
            return checkedAllItem;
        }

        public void setCheckedAllItem(boolean checkedAllItem) {
            this.checkedAllItem = checkedAllItem;
        }
    }

    /**
     * 一个可开票费项,itemChecked和parentPosition仅客户端选择时使用
     */
    public static class BillItem {
        private String billDetailItemId;
        private String billDetailItemName;
        private double billDetailItemAmount;
        private boolean itemChecked;
        /**
         * Defaults to 0 until set, so an item that was never given a position looks the same as
         * one at position 0.
         */
        private int parentPosition;

        public String getBillDetailItemId() {
            return billDetailItemId;
        }

        public void setBillDetailItemId(String billDetailItemId) {
            this.billDetailItemId = billDetailItemId;
        }

        public String getBillDetailItemName() {
            return billDetailItemName;
        }

        public void setBillDetailItemName(String billDetailItemName) {
            this.billDetailItemName = billDetailItemName;
        }

        public double getBillDetailItemAmount() {
            return billDetailItemAmount;
        }

        public void setBillDetailItemAmount(double billDetailItemAmount) {
            this.billDetailItemAmount = billDetailItemAmount;
        }

        public boolean isItemChecked() {
            return itemChecked;
        }

        public void setItemChecked(boolean itemChecked) {
            this.itemChecked = itemChecked;
        }

        public int getParentPosition() {
            return parentPosition;
        }

        public void setParentPosition(int parentPosition) {
            this.parentPosition = parentPosition;
        }
    }
}
