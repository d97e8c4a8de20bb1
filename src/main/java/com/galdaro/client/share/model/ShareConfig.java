package com.galdaro.client.share.model;

/**
 * Share settings.
 */
public class ShareConfig {
    /**
     * The channel sent with a share-link request, indexed by the share sheet's channel number:
     * 0 WeChat friend, 1 WeChat timeline, 2 Sina Weibo, 3 QQ, 4 SMS.
     */
    public static final String[] SHARE_CHANNEL = {"WECHAT", "WECHAT_CIRCLE", "SINA", "QQ", "SMS"};
}
