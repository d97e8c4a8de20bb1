/*
 * A serializable bean for one property-fee bill line. It holds the bill's identity and date, three
 * amounts each for the fee and for the late fee, the location and item the charge applies to, the
 * billing period, and for metered items the meter code with the previous and current readings and
 * usage. Every field is a plain holder with a getter and setter: nothing is validated, parsed or
 * derived, and any of them may be null. Dates, meter readings and usage counts are kept as strings
 * exactly as supplied, so callers must parse them before doing arithmetic or comparing dates.
 */
package com.galdaro.client.property.model.syswin;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it and breaks reading back previously serialized instances.
 */
public class SyswinPropertyItemBean implements Serializable{

    /**
     * A boxed Integer, so it may be null; unboxing it without a check would throw.
     */
    private Integer billId;
    private String billNo;
    private String billDate;
    private Double priRev;           //费用(本期)
    /**
     * The fee amounts are boxed Doubles that may each be null, and nothing here checks how they
     * relate to one another.
     */
    private Double priPaid;
    private Double priFailures;
    private Double lfRev;            //滞纳金(本期)
    /**
     * The late-fee figures follow the same pattern as the pri fields above them, each a nullable
     * Double.
     */
    private Double lfPaid;
    private Double lfFailures;
    private String resId;            //部位标识
    private String resName;          //部位名称
    private String descript;         //费用描述
    private String itemName;         //费用名称
    private String status;           //状态
    private String revPSDate;        //计费起始时间
    private String revPEDate;        //计费截止时间
    /**
     * The meter fields stay null for bill lines with no meter reading behind them.
     */
    private String meterCode;        //表计编号
    private String dateOfRead;       //抄表日期
    private String lastCheckDate;    //上次抄表日期
    private String thisCheckDate;    //本次抄表日期
    /**
     * Readings are strings, so working out usage from the two readings means parsing both; this
     * class never does that itself.
     */
    private String lastCheckNum;     //上次表码
    private String thisCheckNum;     //本次表码
    /**
     * The usage counts are stored separately from the readings and are never recomputed from them,
     * so the two can disagree.
     */
    private String lastUseCount;     //上次用量
    private String thisUseCount;     //本次用量
    /**
     * A third check date sits beside lastCheckDate and thisCheckDate and is set on its own.
     */
    private String checkDate;

    public Integer getBillId() {
        return billId;
    }

    public void setBillId(Integer billId) {
        this.billId = billId;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    /**
     * The getters return the stored boxed values unchanged, so a null read needs a check before
     * any arithmetic on it.
     */
    public Double getPriRev() {
        return priRev;
    }

    public void setPriRev(Double priRev) {
        this.priRev = priRev;
    }

    public Double getPriPaid() {
        return priPaid;
    }

    public void setPriPaid(Double priPaid) {
        this.priPaid = priPaid;
    }

    public Double getPriFailures() {
        return priFailures;
    }

    public void setPriFailures(Double priFailures) {
        this.priFailures = priFailures;
    }

    public Double getLfRev() {
        return lfRev;
    }

    public void setLfRev(Double lfRev) {
        this.lfRev = lfRev;
    }

    public Double getLfPaid() {
        return lfPaid;
    }

    public void setLfPaid(Double lfPaid) {
        this.lfPaid = lfPaid;
    }

    public Double getLfFailures() {
        return lfFailures;
    }

    public void setLfFailures(Double lfFailures) {
        this.lfFailures = lfFailures;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRevPSDate() {
        return revPSDate;
    }

    public void setRevPSDate(String revPSDate) {
        this.revPSDate = revPSDate;
    }

    public String getRevPEDate() {
        return revPEDate;
    }

    public void setRevPEDate(String revPEDate) {
        this.revPEDate = revPEDate;
    }

    public String getMeterCode() {
        return meterCode;
    }

    public void setMeterCode(String meterCode) {
        this.meterCode = meterCode;
    }

    public String getDateOfRead() {
        return dateOfRead;
    }

    public void setDateOfRead(String dateOfRead) {
        this.dateOfRead = dateOfRead;
    }

    public String getLastCheckDate() {
        return lastCheckDate;
    }

    public void setLastCheckDate(String lastCheckDate) {
        this.lastCheckDate = lastCheckDate;
    }

    public String getThisCheckDate() {
        return thisCheckDate;
    }

    public void setThisCheckDate(String thisCheckDate) {
        this.thisCheckDate = thisCheckDate;
    }

    public String getLastCheckNum() {
        return lastCheckNum;
    }

    public void setLastCheckNum(String lastCheckNum) {
        this.lastCheckNum = lastCheckNum;
    }

    public String getThisCheckNum() {
        return thisCheckNum;
    }

    public void setThisCheckNum(String thisCheckNum) {
        this.thisCheckNum = thisCheckNum;
    }

    public String getLastUseCount() {
        return lastUseCount;
    }

    public void setLastUseCount(String lastUseCount) {
        this.lastUseCount = lastUseCount;
    }

    public String getThisUseCount() {
        return thisUseCount;
    }

    public void setThisUseCount(String thisUseCount) {
        this.thisUseCount = thisUseCount;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }
}
