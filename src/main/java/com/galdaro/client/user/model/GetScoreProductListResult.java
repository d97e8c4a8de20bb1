/*
 * Response for the points-product list: the inherited status fields plus one ScoreProductList
 * entry per product. Every field is held as a String, including the sort code and the points cost,
 * so callers must parse numbers themselves and handle null or non-numeric text.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 *  获取积分商品列表
 */
public class GetScoreProductListResult extends BaseResultModel {

    private List<ScoreProductList> result;

    public List<ScoreProductList> getResult() {
        return result;
    }

    public void setResult(List<ScoreProductList> result) {
        this.result = result;
    }

    public class ScoreProductList{
        /**
         * Kept as text, so a String sort puts "10" before "9"; parse it first to get numeric
         * order.
         */
        private String rowNum;///< 排序码
        private String productId;///< 商品编码
        private String baseProductName; //公共商品名
        /**
         * Points needed to redeem the product. Because it is a String, parse it before doing
         * arithmetic: Integer.parseInt("200") gives 200, while a null value throws
         * NumberFormatException.
         */
        private String scoreUseCount;   ///< 消耗积分
        private String imgUrl; ///< 实例商品头图
        private String thumbUrl; ///< 实例商品缩略图
        /**
         * Stored exactly as received; this class gives its values no meaning.
         */
        private String workStatus; ///< 工作状态
        /**
         * Also stored as received, and its codes are not mapped here.
         */
        private String convertType; ///换购方式

        public String getRowNum() {
            return rowNum;
        }

        public void setRowNum(String rowNum) {
            this.rowNum = rowNum;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getBaseProductName() {
            return baseProductName;
        }

        public void setBaseProductName(String baseProductName) {
            this.baseProductName = baseProductName;
        }

        public String getScoreUseCount() {
            return scoreUseCount;
        }

        public void setScoreUseCount(String scoreUseCount) {
            this.scoreUseCount = scoreUseCount;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public String getWorkStatus() {
            return workStatus;
        }

        public void setWorkStatus(String workStatus) {
            this.workStatus = workStatus;
        }

        public String getConvertType() {
            return convertType;
        }

        public void setConvertType(String convertType) {
            this.convertType = convertType;
        }
    }
}
