/*
 * Plain mutable holder for one progress entry of a loan order. It keeps an order number plus
 * status, note, tip, image and creation date, all as strings with no parsing or validation,
 * exposed through getters and setters.
 */
package com.galdaro.client.loan.model;

public class LoanProgressItem {
    private String orderNo;
    private String dealStatus;
    private String dealNote;
    private String dealProcessTip;
    private String dealImg;
    /**
     * Kept as the raw string received; no date format is enforced or checked here.
     */
    private String createDate;


    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(String dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getDealNote() {
        return dealNote;
    }

    public void setDealNote(String dealNote) {
        this.dealNote = dealNote;
    }

    public String getDealProcessTip() {
        return dealProcessTip;
    }

    public void setDealProcessTip(String dealProcessTip) {
        this.dealProcessTip = dealProcessTip;
    }

    public String getDealImg() {
        return dealImg;
    }

    public void setDealImg(String dealImg) {
        this.dealImg = dealImg;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
