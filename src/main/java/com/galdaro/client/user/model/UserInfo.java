/*
 * Logged-in user state: inherits the detail fields and adds the session, tourist and browsing
 * flags, and the last-seen ids. setInfo merges a fetched detail object into the inherited fields.
 * canAddReport and needShowAuthentication read the merged status codes plus the two flags, so a
 * refresh shows in them only after setInfo runs.
 */
package com.galdaro.client.user.model;

/**
 * 登录用户：登录（ghome/user/loginGhome.do）返回的 result，保存在 MyApplication 中，
 * 并以 USER_INFO_CACHE_KEY 缓存（CacheUtil），下次启动时恢复。个人详情的各项继承自 UserDetailInfo。
 */
public class UserInfo extends UserDetailInfo {
    /**
     * Versioned separately from UserDetailInfo's, as Java serialization checks each class in the
     * hierarchy on its own.
     */
    private static final long serialVersionUID = 1L;

    /** 登录会话，后续请求带上 */
    private String sessionId;
    /** 最近一次取回的个人详情（含积分） */
    private UserDetailInfo info;
    /** 游客模式 */
    private boolean tourist;
    /** 正在浏览一个未绑定的小区 */
    private boolean browsed;
    /** 浏览中的小区编码 */
    private String browsedCommunityCode;
    /** 浏览中的小区名称 */
    private String browsedCommunityName;
    /** 本地记录：最后一条公告 id */
    private String lastAnnoId;
    /** 本地记录：最后一条消息 id */
    private String lastMsgId;
    /** 本地记录：最后一条包裹 id */
    private String lastParcelId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Returns the last object passed to setInfo, null included; the inherited getters return the
     * merged values instead.
     */
    public UserDetailInfo getInfo() {
        return info;
    }

    public boolean isTourist() {
        return tourist;
    }

    public void setTourist(boolean tourist) {
        this.tourist = tourist;
    }

    public boolean isBrowsed() {
        return browsed;
    }

    public void setBrowsed(boolean browsed) {
        this.browsed = browsed;
    }

    public String getBrowsedCommunityCode() {
        return browsedCommunityCode;
    }

    public void setBrowsedCommunityCode(String browsedCommunityCode) {
        this.browsedCommunityCode = browsedCommunityCode;
    }

    public String getBrowsedCommunityName() {
        return browsedCommunityName;
    }

    public void setBrowsedCommunityName(String browsedCommunityName) {
        this.browsedCommunityName = browsedCommunityName;
    }

    public String getLastAnnoId() {
        return lastAnnoId;
    }

    public void setLastAnnoId(String lastAnnoId) {
        this.lastAnnoId = lastAnnoId;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public String getLastParcelId() {
        return lastParcelId;
    }

    public void setLastParcelId(String lastParcelId) {
        this.lastParcelId = lastParcelId;
    }

    /**
     * 保存取回的个人详情（ghome/user/getUserInfo.do），并用其中带回的各项更新本对象。
     */
    public void setInfo(UserDetailInfo info) {
        // Stored before the null check, so setInfo(null) clears info but leaves every inherited
        // field as it was.
        this.info = info;
        if (info == null) {
            return;
        }
        // 0 counts as absent, so a response without userId does not reset a logged-in id.
        if (info.getUserId() != 0) {
            setUserId(info.getUserId());
        }
        // Each field is copied only when non-null: a response that omits mobile keeps the old one,
        // while an empty string still overwrites it.
        if (info.getMobile() != null) {
            setMobile(info.getMobile());
        }
        if (info.getUserName() != null) {
            setUserName(info.getUserName());
        }
        if (info.getNickName() != null) {
            setNickName(info.getNickName());
        }
        if (info.getSex() != null) {
            setSex(info.getSex());
        }
        if (info.getBirthday() != null) {
            setBirthday(info.getBirthday());
        }
        if (info.getHeadImgUrl() != null) {
            setHeadImgUrl(info.getHeadImgUrl());
        }
        if (info.getIndividualSign() != null) {
            setIndividualSign(info.getIndividualSign());
        }
        if (info.getStatus() != null) {
            setStatus(info.getStatus());
        }
        if (info.getCertificateId() != null) {
            setCertificateId(info.getCertificateId());
        }
        if (info.getMainProjectCode() != null) {
            setMainProjectCode(info.getMainProjectCode());
        }
        if (info.getMainProjectName() != null) {
            setMainProjectName(info.getMainProjectName());
        }
        if (info.getMainBuildingCode() != null) {
            setMainBuildingCode(info.getMainBuildingCode());
        }
        if (info.getMainBuildingName() != null) {
            setMainBuildingName(info.getMainBuildingName());
        }
        if (info.getMainHouseCode() != null) {
            setMainHouseCode(info.getMainHouseCode());
        }
        if (info.getMainHouseName() != null) {
            setMainHouseName(info.getMainHouseName());
        }
        if (info.getMainRelationType() != null) {
            setMainRelationType(info.getMainRelationType());
        }
        if (info.getMainCheckStatus() != null) {
            setMainCheckStatus(info.getMainCheckStatus());
        }
        if (info.getMainControlFlag() != null) {
            setMainControlFlag(info.getMainControlFlag());
        }
        if (info.getParcelAgr() != null) {
            setParcelAgr(info.getParcelAgr());
        }
        if (info.getUniqueId() != null) {
            setUniqueId(info.getUniqueId());
        }
        // The list reference itself is stored. Integral is the one detail field with no copy step,
        // so it is reachable only through getInfo().
        if (info.getDeviceInfos() != null) {
            setDeviceInfos(info.getDeviceInfos());
        }
    }

    /**
     * 身份已认证、当前房屋已审核通过，且不是游客、不在浏览别的小区时，才能报事、发布等。
     */
    public boolean canAddReport() {
        // For status "02", mainCheckStatus "02", tourist false and browsed true, the result is
        // false because browsing blocks it. The constant on the left of equals keeps null codes
        // from throwing.
        return !tourist && !browsed && "02".equals(getStatus()) && "02".equals(getMainCheckStatus());
    }

    /**
     * 身份或当前房屋还没有认证通过时，首页显示去认证的提示。
     */
    public boolean needShowAuthentication() {
        // Ignores tourist and browsed. Status "02" with mainCheckStatus "01" gives true, and null
        // in either field also gives true.
        return !"02".equals(getStatus()) || !"02".equals(getMainCheckStatus());
    }
}
