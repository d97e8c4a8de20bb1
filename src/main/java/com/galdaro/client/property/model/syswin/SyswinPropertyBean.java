/*
 * Holds one bill period with two forms of the period, the due and unpaid totals, an online payment
 * flag and the fee items; values are stored as given, with nothing derived from one another.
 */
package com.galdaro.client.property.model.syswin;

import java.io.Serializable;
import java.util.List;

/**
 * 一期账单:账期、应缴总额、未缴金额、能否在线缴费及费项
 */
public class SyswinPropertyBean implements Serializable {

    /** 账期,如2025-05,也是分页游标 */
    private String billDate;
    /** 展示用账期,如2025年05月 */
    private String appBillDate;
    /**
     * Boxed Double, so unlike a primitive it may be null; auto-unboxing a null, as in double d =
     * getBillAmount(), throws NullPointerException.
     */
    private Double billAmount;
    private Double unpayAmount;
    /**
     * Primitive boolean, false when never set, so a missing value reads as cannot pay.
     */
    private boolean canPay;
    private List<SyswinPropertyItemBean> feeItems;

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getAppBillDate() {
        return appBillDate;
    }

    public void setAppBillDate(String appBillDate) {
        this.appBillDate = appBillDate;
    }

    public Double getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(Double billAmount) {
        this.billAmount = billAmount;
    }

    public Double getUnpayAmount() {
        return unpayAmount;
    }

    public void setUnpayAmount(Double unpayAmount) {
        this.unpayAmount = unpayAmount;
    }

    public boolean isCanPay() {
        return canPay;
    }

    public void setCanPay(boolean canPay) {
        this.canPay = canPay;
    }

    public List<SyswinPropertyItemBean> getFeeItems() {
        return feeItems;
    }

    public void setFeeItems(List<SyswinPropertyItemBean> feeItems) {
        this.feeItems = feeItems;
    }
}
