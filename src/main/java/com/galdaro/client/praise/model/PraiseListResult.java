/*
 * Wraps one page of the user's praise entries: result holds a ResultBean whose praiseList gives
 * each entry's text, creation time and long-image address.
 */
package com.galdaro.client.praise.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 我的表扬列表（myPraiseList.do），按 pageNo 分页
 */
public class PraiseListResult extends BaseResultModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<PraiseListBean> praiseList;

        public List<PraiseListBean> getPraiseList() {
            return praiseList;
        }

        public void setPraiseList(List<PraiseListBean> praiseList) {
            this.praiseList = praiseList;
        }

        /**
         * Fields are public and only longImgUrl has a getter, so content and createDate are read
         * directly from the fields.
         */
        public static class PraiseListBean {

            public String content;

            /**
             * 创建时间 "yyyy-MM-dd HH:mm:ss"
             */
            public String createDate;

            /**
             * 表扬长图地址
             */
            public String longImgUrl;

            public String getLongImgUrl() {
                return longImgUrl;
            }
        }
    }
}
