/*
 * Plain data holder with public fields for one praise record: ids, creator and modifier,
 * timestamps, the praised person, title, content, image path and status strings. It has no logic.
 */
package com.galdaro.client.praise.model;

public class PraiseListBean {

    public String modifyBy;

    /**
     * 主键
     */
    public int id;

    /**
     * createDate: 创建时间, modifyDate: 修改时间
     */
    public long createDate;
    /**
     * createDate is a long, while modifyDate is a String, so the two timestamps are read
     * differently.
     */
    public String modifyDate;

    /**
     * 用户ID
     */
    public int userId;

    /**
     * 被表扬者
     */
    public String praisedPreson;

    /**
     * 表扬标题
     */
    public String title;

    public String content;

    /**
     * 图片路径
     */
    public String imgUrl;

    public String style;

    public String jmsType;

    public String status;

}
