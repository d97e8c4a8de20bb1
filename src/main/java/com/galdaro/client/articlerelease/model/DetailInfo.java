package com.galdaro.client.articlerelease.model;

/**
 * One row of goods to release: the goods (mainContent) and their quantity (extraContent).
 */
public class DetailInfo {

    private String mainContent;
    private String extraContent;

    public String getMainContent() {
        return mainContent;
    }

    public void setMainContent(String mainContent) {
        this.mainContent = mainContent;
    }

    public String getExtraContent() {
        return extraContent;
    }

    public void setExtraContent(String extraContent) {
        this.extraContent = extraContent;
    }
}
