/*
 * Mall order bean for an order list: number, type and status codes, the first product's name and
 * images, count and price, plus an optional nested after-sale record. Codes stay as two-digit
 * strings, so checks are string comparisons such as "01".equals(getStatus()) rather than numeric
 * tests.
 */
package com.galdaro.client.user.model;

/**
 * 商城订单
 */
public class ShopOrderInfo {
    private String orderNo;
    /** 订单类型 */
    private String type;
    /** 01 待付款，02 待发货，03 待收货，04 待评价，05 已关闭，06 评价成功，07 已取消 */
    private String status;
    private String serviceName;
    /** 第一件商品的名称 */
    private String content;
    /** 商品图片，多张用逗号隔开 */
    private String imgUrl;
    /**
     * An int, so an order whose count was never set reads 0 rather than null.
     */
    private int productCount;
    /**
     * Kept as text, so it displays exactly as received and must be parsed before any arithmetic.
     */
    private String confirmPrice;
    /** 售后单，没有时为 null */
    private AfterSaleOrder afterSaleOrder;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the raw joined string; splitting on "," gives the individual images, so
     * "a.jpg,b.jpg" yields two.
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getConfirmPrice() {
        return confirmPrice;
    }

    public void setConfirmPrice(String confirmPrice) {
        this.confirmPrice = confirmPrice;
    }

    public AfterSaleOrder getAfterSaleOrder() {
        return afterSaleOrder;
    }

    public void setAfterSaleOrder(AfterSaleOrder afterSaleOrder) {
        this.afterSaleOrder = afterSaleOrder;
    }

    /**
     * Each of the three code fields is an independent string that may be null on its own, so a
     * record can carry a type and status while dealStatus is still unset.
     */
    public static class AfterSaleOrder {
        /** 03 退款 */
        private String type;
        /** 01 退款审核中 */
        private String status;
        /** 00 审核未通过 */
        private String dealStatus;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDealStatus() {
            return dealStatus;
        }

        public void setDealStatus(String dealStatus) {
            this.dealStatus = dealStatus;
        }
    }
}
