/*
 * Gathers what a share dialog shares into one Serializable object that is passed in the dialog's
 * arguments. It holds the text and links to share, flags that limit which channels are used,
 * optional labels for extra function rows, and an icon bitmap. Every member is a plain getter and
 * setter pair with no checks, so anything never set stays null, 0 or false.
 */
package com.galdaro.client.share.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the share dialog shares, handed over in its arguments. type and shareType follow the share
 * screen: type 0 topic, 1 activity, 2 app, 3 visitor picture (content is the local image path),
 * 5 essence, 6 text, 7 H5 link.
 */
public class ShareInfo implements Serializable {

    private String viewTitle;
    /**
     * type and shareType are separate fields. Both are 0 until set, and 0 means topic in the
     * numbering above.
     */
    private int type;
    private int shareType;
    private String title;
    private String content;
    private String objID;
    private int essenceType;
    private int essenceNum;
    private String linkURL;
    private String shareImgUrl;
    private String phoneNum;
    /**
     * Both channel flags are false until set.
     */
    private boolean onlyUseWeChatFriend;
    private boolean onlyUseQQ;
    /**
     * The declared type is ArrayList, which is Serializable, so the list is serialized along with
     * the rest of the object.
     */
    private ArrayList<String> mOtherFunctionDatas;
    /** not kept when the info is serialized; the default logo is used then */
    private transient Bitmap shareIcon;

    public String getViewTitle() {
        return viewTitle;
    }

    public void setViewTitle(String viewTitle) {
        this.viewTitle = viewTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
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

    public String getObjID() {
        return objID;
    }

    public void setObjID(String objID) {
        this.objID = objID;
    }

    public int getEssenceType() {
        return essenceType;
    }

    public void setEssenceType(int essenceType) {
        this.essenceType = essenceType;
    }

    public int getEssenceNum() {
        return essenceNum;
    }

    public void setEssenceNum(int essenceNum) {
        this.essenceNum = essenceNum;
    }

    public String getLinkURL() {
        return linkURL;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public boolean isOnlyUseWeChatFriend() {
        return onlyUseWeChatFriend;
    }

    public void setOnlyUseWeChatFriend(boolean onlyUseWeChatFriend) {
        this.onlyUseWeChatFriend = onlyUseWeChatFriend;
    }

    public boolean isOnlyUseQQ() {
        return onlyUseQQ;
    }

    public void setOnlyUseQQ(boolean onlyUseQQ) {
        this.onlyUseQQ = onlyUseQQ;
    }

    /**
     * Returns the stored list itself, so any change made to it also changes this object.
     */
    public ArrayList<String> getmOtherFunctionDatas() {
        return mOtherFunctionDatas;
    }

    public void setmOtherFunctionDatas(ArrayList<String> mOtherFunctionDatas) {
        this.mOtherFunctionDatas = mOtherFunctionDatas;
    }

    public Bitmap getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(Bitmap shareIcon) {
        this.shareIcon = shareIcon;
    }
}
