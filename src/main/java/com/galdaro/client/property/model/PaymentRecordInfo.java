/*
 * Holds one property payment record as received, plus two derived display fields and an expand
 * flag. The class stores paymentDetailTitle and items but does not split description into them
 * itself.
 */
package com.galdaro.client.property.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条缴费记录。description形如"标题|子项|子项",列表展示时拆成标题和子项
 */
public class PaymentRecordInfo implements Serializable {

    private int payLogId;
    private String amount;
    private String createDate;
    private String description;
    /** 支付方式 */
    private String protocolCode;
    /**
     * For "Fee|Water|Power", the title would be "Fee" and items would hold "Water" and "Power",
     * once the caller sets them.
     */
    private String paymentDetailTitle;
    /**
     * Starts as an empty list, so getItems is not null for a new record; setItems stores whatever
     * reference it is given, including null.
     */
    private List<PaymentDetailItem> items = new ArrayList<>();
    /** 子项是否展开 */
    private boolean expland;

    public int getPayLogId() {
        return payLogId;
    }

    public void setPayLogId(int payLogId) {
        this.payLogId = payLogId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProtocolCode() {
        return protocolCode;
    }

    public void setProtocolCode(String protocolCode) {
        this.protocolCode = protocolCode;
    }

    public String getPaymentDetailTitle() {
        return paymentDetailTitle;
    }

    public void setPaymentDetailTitle(String paymentDetailTitle) {
        this.paymentDetailTitle = paymentDetailTitle;
    }

    public List<PaymentDetailItem> getItems() {
        return items;
    }

    public void setItems(List<PaymentDetailItem> items) {
        this.items = items;
    }

    public boolean isExpland() {
        return expland;
    }

    public void setExpland(boolean expland) {
        this.expland = expland;
    }
}
