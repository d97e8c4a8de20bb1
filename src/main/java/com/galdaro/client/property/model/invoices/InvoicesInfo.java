/*
 * Collects an invoice request: the selected total, the chosen item ids and the title, Serializable
 * so it can be passed whole. The total is stored as set and is not computed from itemIds.
 */
package com.galdaro.client.property.model.invoices;

import java.io.Serializable;
import java.util.List;

/**
 * 选中的开票科目:合计金额、科目id和发票抬头
 */
public class InvoicesInfo implements Serializable {

    private double totalMoney;
    private List<InvoicesItemID> itemIds;
    private String title;

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public List<InvoicesItemID> getItemIds() {
        return itemIds;
    }

    public void setItemIds(List<InvoicesItemID> itemIds) {
        this.itemIds = itemIds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 提交开票时的一项:{id}
     */
    public static class InvoicesItemID implements Serializable {
        /**
         * Wrapping each id in an object gives a list of {id} entries rather than bare strings.
         */
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
