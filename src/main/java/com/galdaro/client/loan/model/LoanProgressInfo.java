package com.galdaro.client.loan.model;

import java.util.List;

/**
 * A loan order's progress: its current status (same codes as the order list) with the text and
 * tip shown for it, and the steps so far, newest first.
 */
public class LoanProgressInfo {
    private String currStatus;
    private String currStatusText;
    private String tip;
    private List<LoanProgressItem> process;

    public String getCurrStatus() {
        return currStatus;
    }

    public void setCurrStatus(String currStatus) {
        this.currStatus = currStatus;
    }

    public String getCurrStatusText() {
        return currStatusText;
    }

    public void setCurrStatusText(String currStatusText) {
        this.currStatusText = currStatusText;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public List<LoanProgressItem> getProcess() {
        return process;
    }

    public void setProcess(List<LoanProgressItem> process) {
        this.process = process;
    }
}
