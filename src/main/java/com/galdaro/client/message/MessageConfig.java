/*
 * Holds relative endpoint paths for listing, deleting and marking messages as read, plus an
 * insurance order detail path.
 */
package com.galdaro.client.message;

/*
 * 消息配置
 */
public class MessageConfig {
    public static final String MESSAGE_LIST_URL = "gmc/msg/msgListQuery.do";   //消息列表数据
    public static final String MSG_DELETE_URL = "gmc/msg/msgDelete.do";       //删除消息
    public static final String MSG_READ_URL = "gmc/msg/msgRead.do";    //修改消息状态为已读
    public static final String SERVER_INSURANCE_DETAIL="ghome/carinsurance/findCarOrderDetail.do";    //绑定车辆保险详情界面
}
