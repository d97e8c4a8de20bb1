/*
 * Coupon page response: result holds UserCouponResult entries whose ids, codes, money values,
 * discounts and dates are all strings as received. Any arithmetic or date comparison therefore
 * needs parsing first. Which of amount or discount applies depends on type, as the field comments
 * describe.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 用户优惠券列表（按 pageNo 分页）
 */
public class GetUserCouponResult extends BaseResultModel {
    private List<UserCouponResult> result;

    public List<UserCouponResult> getResult() {
        return result;
    }

    public void setResult(List<UserCouponResult> result) {
        this.result = result;
    }

    /**
     * Static nested, so entries can be created without an enclosing response.
     */
    public static class UserCouponResult {
        private String couponId;
        /** 01 满减券（amount 元），其他为折扣券（discount，如 0.85） */
        private String type;
        /** 01 可用，02 已使用，00 已过期 */
        private String status;
        private String amount;
        private String discount;
        /** 满多少元可用 */
        private String useAmount;
        /** 折扣券最多抵扣的金额 */
        private String maxAmount;
        /** 可用的业务说明 */
        private String businessType;
        /**
         * Start and end of validity are plain strings; no date format is defined or checked here.
         */
        private String startEffectiveDate;
        private String endEffectiveDate;

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Returned as received; codes other than the three listed on the field pass through
         * unchanged.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * Kept as text such as "0.85"; it has to be parsed to a number before any price is
         * computed from it.
         */
        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        /**
         * The threshold is text; checking it against an order total means parsing both values
         * first.
         */
        public String getUseAmount() {
            return useAmount;
        }

        public void setUseAmount(String useAmount) {
            this.useAmount = useAmount;
        }

        /**
         * The cap is text, parsed the same way as the other money values.
         */
        public String getMaxAmount() {
            return maxAmount;
        }

        public void setMaxAmount(String maxAmount) {
            this.maxAmount = maxAmount;
        }

        public String getBusinessType() {
            return businessType;
        }

        public void setBusinessType(String businessType) {
            this.businessType = businessType;
        }

        public String getStartEffectiveDate() {
            return startEffectiveDate;
        }

        public void setStartEffectiveDate(String startEffectiveDate) {
            this.startEffectiveDate = startEffectiveDate;
        }

        public String getEndEffectiveDate() {
            return endEffectiveDate;
        }

        public void setEndEffectiveDate(String endEffectiveDate) {
            this.endEffectiveDate = endEffectiveDate;
        }
    }
}
