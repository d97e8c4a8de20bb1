/*
 * Holds one decoded page of request rows. The outer bean extends BaseResultModel and points at a
 * ResultBean whose records list holds one RecordsBean per request. Each row keeps the id, status,
 * remark and period. Reference fields start null and numbers start at 0 until their setters run.
 */
package com.galdaro.client.airconditioner.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * Reply of airConditionList.do: one page of the user's after-hours air conditioning requests.
 */
public class AirConditionerListBean extends BaseResultModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Null until it is set, and it is returned as the same list object, so a caller iterating
         * it must check for null and should not expect a copy.
         */
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public void setRecords(List<RecordsBean> records) {
            this.records = records;
        }

        /**
         * One request in the list; dates are milliseconds since the epoch.
         */
        public static class RecordsBean {

            /**
             * Primitive int, so an absent id reads as 0.
             */
            private int id;
            private String status;
            private String remark;
            /**
             * Both ends of the period are primitive longs in epoch milliseconds, so a missing end
             * reads as 0 rather than null.
             */
            private long startDate;
            private long endDate;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public long getStartDate() {
                return startDate;
            }

            public void setStartDate(long startDate) {
                this.startDate = startDate;
            }

            public long getEndDate() {
                return endDate;
            }

            public void setEndDate(long endDate) {
                this.endDate = endDate;
            }
        }
    }
}
