/*
 * Models one page of community photos: result is the list for that page, and each photo gives its
 * image URL and the name of who created it. result is null when the reply carries no photos.
 */
package com.galdaro.client.telephone.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 社区照片（api/ghome/community/getPageImage.do），按 pageNo 分页
 */
public class CommunityPhotoResult extends BaseResultModel {

    private List<CommunityPhoto> result;

    public List<CommunityPhoto> getResult() {
        return result;
    }

    public void setResult(List<CommunityPhoto> result) {
        this.result = result;
    }

    public static class CommunityPhoto {
        /**
         * The URL is stored as received, and no prefix is added here.
         */
        private String imgUrl;
        /**
         * 上传人
         */
        private String createByName;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getCreateByName() {
            return createByName;
        }

        public void setCreateByName(String createByName) {
            this.createByName = createByName;
        }
    }
}
