package com.galdaro.client.user.model;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户：登录（ghome/user/loginGhome.do）返回的 result，保存在 MyApplication 中，
 * 并以 USER_INFO_CACHE_KEY 缓存（CacheUtil），下次启动时恢复。
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 用户 id，未登录时为 0 */
    private int userId;
    /** 手机号 */
    private String mobile;
    /** 真实姓名 */
    private String userName;
    /** 昵称 */
    private String nickName;
    /** 性别：m 男，f 女 */
    private String sex;
    /** 生日 yyyy-MM-dd */
    private String birthday;
    /** 头像地址 */
    private String headImgUrl;
    /** 个性签名 */
    private String individualSign;
    /** 身份认证状态：00 未认证，01 认证中，02 已认证，03 认证失败 */
    private String status;
    /** 证件号 */
    private String certificateId;
    /** 当前小区编码，空时去选择小区 */
    private String mainProjectCode;
    /** 当前小区名称 */
    private String mainProjectName;
    /** 当前楼栋编码 */
    private String mainBuildingCode;
    /** 当前楼栋名称 */
    private String mainBuildingName;
    /** 当前房屋编码 */
    private String mainHouseCode;
    /** 当前房屋名称 */
    private String mainHouseName;
    /** 与当前房屋的关系：01 业主 ... */
    private String mainRelationType;
    /** 当前房屋审核状态：00 未认证，01 审核中，02 已通过，03 未通过 */
    private String mainCheckStatus;
    /** 当前小区的功能开关，每位一个开关（第 8 位为电子发票） */
    private String mainControlFlag;
    /** 包裹协议标志 */
    private String parcelAgr;
    /** 给 H5 页面的会话标识 */
    private String uniqueId;
    /** 可对讲的设备 */
    private List<DeviceInfos> deviceInfos;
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getIndividualSign() {
        return individualSign;
    }

    public void setIndividualSign(String individualSign) {
        this.individualSign = individualSign;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getMainProjectCode() {
        return mainProjectCode;
    }

    public void setMainProjectCode(String mainProjectCode) {
        this.mainProjectCode = mainProjectCode;
    }

    public String getMainProjectName() {
        return mainProjectName;
    }

    public void setMainProjectName(String mainProjectName) {
        this.mainProjectName = mainProjectName;
    }

    public String getMainBuildingCode() {
        return mainBuildingCode;
    }

    public void setMainBuildingCode(String mainBuildingCode) {
        this.mainBuildingCode = mainBuildingCode;
    }

    public String getMainBuildingName() {
        return mainBuildingName;
    }

    public void setMainBuildingName(String mainBuildingName) {
        this.mainBuildingName = mainBuildingName;
    }

    public String getMainHouseCode() {
        return mainHouseCode;
    }

    public void setMainHouseCode(String mainHouseCode) {
        this.mainHouseCode = mainHouseCode;
    }

    public String getMainHouseName() {
        return mainHouseName;
    }

    public void setMainHouseName(String mainHouseName) {
        this.mainHouseName = mainHouseName;
    }

    public String getMainRelationType() {
        return mainRelationType;
    }

    public void setMainRelationType(String mainRelationType) {
        this.mainRelationType = mainRelationType;
    }

    public String getMainCheckStatus() {
        return mainCheckStatus;
    }

    public void setMainCheckStatus(String mainCheckStatus) {
        this.mainCheckStatus = mainCheckStatus;
    }

    public String getMainControlFlag() {
        return mainControlFlag;
    }

    public void setMainControlFlag(String mainControlFlag) {
        this.mainControlFlag = mainControlFlag;
    }

    public String getParcelAgr() {
        return parcelAgr;
    }

    public void setParcelAgr(String parcelAgr) {
        this.parcelAgr = parcelAgr;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public List<DeviceInfos> getDeviceInfos() {
        return deviceInfos;
    }

    public void setDeviceInfos(List<DeviceInfos> deviceInfos) {
        this.deviceInfos = deviceInfos;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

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
        this.info = info;
        if (info == null) {
            return;
        }
        if (info.getUserId() != 0) {
            userId = info.getUserId();
        }
        if (info.getMobile() != null) {
            mobile = info.getMobile();
        }
        if (info.getUserName() != null) {
            userName = info.getUserName();
        }
        if (info.getNickName() != null) {
            nickName = info.getNickName();
        }
        if (info.getSex() != null) {
            sex = info.getSex();
        }
        if (info.getBirthday() != null) {
            birthday = info.getBirthday();
        }
        if (info.getHeadImgUrl() != null) {
            headImgUrl = info.getHeadImgUrl();
        }
        if (info.getIndividualSign() != null) {
            individualSign = info.getIndividualSign();
        }
        if (info.getStatus() != null) {
            status = info.getStatus();
        }
        if (info.getCertificateId() != null) {
            certificateId = info.getCertificateId();
        }
        if (info.getMainProjectCode() != null) {
            mainProjectCode = info.getMainProjectCode();
        }
        if (info.getMainProjectName() != null) {
            mainProjectName = info.getMainProjectName();
        }
        if (info.getMainBuildingCode() != null) {
            mainBuildingCode = info.getMainBuildingCode();
        }
        if (info.getMainBuildingName() != null) {
            mainBuildingName = info.getMainBuildingName();
        }
        if (info.getMainHouseCode() != null) {
            mainHouseCode = info.getMainHouseCode();
        }
        if (info.getMainHouseName() != null) {
            mainHouseName = info.getMainHouseName();
        }
        if (info.getMainRelationType() != null) {
            mainRelationType = info.getMainRelationType();
        }
        if (info.getMainCheckStatus() != null) {
            mainCheckStatus = info.getMainCheckStatus();
        }
        if (info.getMainControlFlag() != null) {
            mainControlFlag = info.getMainControlFlag();
        }
        if (info.getParcelAgr() != null) {
            parcelAgr = info.getParcelAgr();
        }
        if (info.getUniqueId() != null) {
            uniqueId = info.getUniqueId();
        }
        if (info.getDeviceInfos() != null) {
            deviceInfos = info.getDeviceInfos();
        }
    }

    /**
     * 身份已认证、当前房屋已审核通过，且不是游客、不在浏览别的小区时，才能报事、发布等。
     */
    public boolean canAddReport() {
        return !tourist && !browsed && "02".equals(status) && "02".equals(mainCheckStatus);
    }

    /**
     * 身份或当前房屋还没有认证通过时，首页显示去认证的提示。
     */
    public boolean needShowAuthentication() {
        return !"02".equals(status) || !"02".equals(mainCheckStatus);
    }
}
