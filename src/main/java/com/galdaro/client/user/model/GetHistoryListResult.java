/*
 * Wraps the history list in result; each GetHistoryList entry holds one community code and its
 * name.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 浏览过的小区列表
 */
public class GetHistoryListResult extends BaseResultModel {
    private List<GetHistoryList> result;

    public List<GetHistoryList> getResult() {
        return result;
    }

    public void setResult(List<GetHistoryList> result) {
        this.result = result;
    }

    /**
     * Static nested, unlike the entry types of the city, building and floor responses, so it can
     * be created without a GetHistoryListResult instance.
     */
    public static class GetHistoryList {
        private String communityCode;
        private String communityName;

        public String getCommunityCode() {
            return communityCode;
        }

        public void setCommunityCode(String communityCode) {
            this.communityCode = communityCode;
        }

        public String getCommunityName() {
            return communityName;
        }

        public void setCommunityName(String communityName) {
            this.communityName = communityName;
        }
    }
}
