/*
 * Bean of profile, identity-verification and current community, building and house fields, with
 * every code kept as the server's string. It implements Serializable with a fixed version, so a
 * stored copy still reads back after compatible changes such as added fields, which come back as
 * null or 0. UserInfo inherits all these fields and merges new values into them.
 */
package com.galdaro.client.user.model;

import java.io.Serializable;
import java.util.List;

/**
 * 个人详情：ghome/user/getUserInfo.do 返回的 result，由 UserInfo.setInfo 保存。
 */
public class UserDetailInfo implements Serializable {
    /**
     * Changing this value makes previously serialized copies fail to load with
     * InvalidClassException.
     */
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
    /** 积分 */
    private String integral;

    /**
     * 0 serves both as "not supplied" and as logged out, and UserInfo.setInfo treats 0 as absent
     * and keeps its existing id.
     */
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

    /**
     * UserInfo's permission checks compare this with "02", and there null counts as not verified.
     */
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

    /**
     * UserInfo.setInfo copies it only when non-null, so an empty string overwrites an existing
     * code while null leaves it.
     */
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

    /**
     * Read alongside getStatus by UserInfo's checks; only "02" counts as passed, and null counts
     * as not passed.
     */
    public String getMainCheckStatus() {
        return mainCheckStatus;
    }

    public void setMainCheckStatus(String mainCheckStatus) {
        this.mainCheckStatus = mainCheckStatus;
    }

    /**
     * The 8th position is charAt(7) because String indexes start at 0, and a string shorter than 8
     * characters throws on that read.
     */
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

    /**
     * May be null; UserInfo.setInfo replaces its own list only when the incoming one is non-null,
     * so an empty list does replace it.
     */
    public List<DeviceInfos> getDeviceInfos() {
        return deviceInfos;
    }

    public void setDeviceInfos(List<DeviceInfos> deviceInfos) {
        this.deviceInfos = deviceInfos;
    }

    /**
     * UserInfo.setInfo has no copy step for this field, so on a UserInfo the freshly fetched value
     * is only on getInfo().
     */
    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
