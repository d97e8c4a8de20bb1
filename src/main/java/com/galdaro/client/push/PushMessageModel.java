/*
 * Plain holder of four Strings with getters and setters; nothing is validated, so any field may be
 * null.
 */
package com.galdaro.client.push;

/**
 * 推送消息（透传的 JSON）：type 为消息类型，objectId 为点击后打开的对象，title 和 content 为通知的标题和内容
 */
public class PushMessageModel {
    /**
     * The type stays a raw String, with no mapping to constants here.
     */
    private String type;
    private String objectId;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
