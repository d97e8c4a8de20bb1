/*
 * Response carrying a user's wallet summary under the status fields inherited from
 * BaseResultModel: a prepaid amount and a coupon count, both kept as strings exactly as received.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

/**
 *  获取用户钱包信息
 */
public class GetUserWalletInfoResult extends BaseResultModel{
    private UserWalletResult result;

    public UserWalletResult getResult() {
        return result;
    }

    public void setResult(UserWalletResult result) {
        this.result = result;
    }

    public class UserWalletResult {
        /**
         * Held as text, so any calculation must parse it first and handle a null value.
         */
        private String prepayAmount;
        private String couponCount;

        public String getPrepayAmount() {
            return prepayAmount;
        }

        public void setPrepayAmount(String prepayAmount) {
            this.prepayAmount = prepayAmount;
        }

        public String getCouponCount() {
            return couponCount;
        }

        public void setCouponCount(String couponCount) {
            this.couponCount = couponCount;
        }
    }
}
