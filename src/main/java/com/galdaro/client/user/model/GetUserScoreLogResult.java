/*
 * Score log response in two levels: result is a UserScoreLogResult holding the total and the list
 * of ScoleList entries. Each entry is an id, a description, a date, a deal type and a score, all
 * strings.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 积分明细：总积分和一页积分记录（游标 id 为上一页最后一条的 scoreDetailId）
 */
public class GetUserScoreLogResult extends BaseResultModel {
    private UserScoreLogResult result;

    public UserScoreLogResult getResult() {
        return result;
    }

    public void setResult(UserScoreLogResult result) {
        this.result = result;
    }

    /**
     * Static nested, as is ScoleList, so both can be created without a response instance.
     */
    public static class UserScoreLogResult {
        /**
         * The total is text, so showing or comparing it as a number needs parsing.
         */
        private String totalScore;
        private List<ScoleList> scoleList;

        public String getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public List<ScoleList> getScoleList() {
            return scoleList;
        }

        public void setScoleList(List<ScoleList> scoleList) {
            this.scoleList = scoleList;
        }
    }

    /**
     * Declared beside UserScoreLogResult, not inside it, so its name is
     * GetUserScoreLogResult.ScoleList.
     */
    public static class ScoleList {
        private String scoreDetailId;
        private String description;
        private String createDate;
        /** 01 获得，02 支出 */
        private String dealType;
        /**
         * The score is text; dealType, not this field, marks whether the entry is a gain or a
         * spend.
         */
        private String score;

        public String getScoreDetailId() {
            return scoreDetailId;
        }

        public void setScoreDetailId(String scoreDetailId) {
            this.scoreDetailId = scoreDetailId;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getDealType() {
            return dealType;
        }

        public void setDealType(String dealType) {
            this.dealType = dealType;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
