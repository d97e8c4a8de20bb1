/*
 * Models the phone list reply: result is an ordered list of entries, each with a display name and
 * a number kept as text, which PropertyPhoneAdapter shows and dials.
 */
package com.galdaro.client.telephone.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 便民电话（gkeeper/project/getYellowPageList.do），第一条是物业服务中心的电话
 */
public class YellowPageResult extends BaseResultModel {

    private List<YellowPage> result;

    public List<YellowPage> getResult() {
        return result;
    }

    public void setResult(List<YellowPage> result) {
        this.result = result;
    }

    public static class YellowPage {
        private String name;
        /**
         * Kept as a String so the tel: URI is built from exactly what the server sent.
         */
        private String mobile;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
