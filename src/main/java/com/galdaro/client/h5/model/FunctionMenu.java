package com.galdaro.client.h5.model;

/**
 * One entry of the menu an H5 page asks for (bridge action "functionMenu", a JSON list). type
 * decides what a tap does: 0 loads content as a url, 1 shares the link content with title, remark
 * and imageUrl, 3 shares remark by SMS, 99 opens the insurance orders, 100 the loan list.
 */
public class FunctionMenu {
    private int type;
    private String title;
    private String icon;
    private String content;
    private String remark;
    private String imageUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
