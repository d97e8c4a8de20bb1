/*
 * Response model for entering tourist mode; its result carries a session id, the community code
 * being browsed and a user id.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 * 游客模式（随便逛逛）的结果：游客的会话、用户 id 和浏览的小区
 */
public class TouristPatternProjectCodeResult extends BaseResultModel {
    private TouristInfo result;

    public TouristInfo getResult() {
        return result;
    }

    public void setResult(TouristInfo result) {
        this.result = result;
    }

    /**
     * Inner rather than static, so an instance needs an enclosing TouristPatternProjectCodeResult
     * to be created.
     */
    public class TouristInfo {
        private String sessionId;
        private String projectCode;
        private int userId;

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getProjectCode() {
            return projectCode;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
