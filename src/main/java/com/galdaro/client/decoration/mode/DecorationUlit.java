/*
 * Maps a decoration status code and sub-status to a display label through a fixed chain of string
 * comparisons. Each comparison puts the literal first, so a null status falls through to 未知
 * instead of throwing, and a null subStatus picks the fire-monitoring label. For example, status
 * 09 with subStatus 01 gives 装修监控中, while 09 with 02 gives 动火监控中.
 */
package com.galdaro.client.decoration.mode;

public class DecorationUlit {

    /**
     * 获取装修状态描述
     * 00:已取消 01:已结束 02:待审核 03:审核失败 04:待签署协议
     * 05/09/10:监控中 06:待验收 07:验收失败 08:验收成功
     *
     * @param status    状态码
     * @param subStatus 子状态，01 为装修，否则为动火
     * @return 状态描述
     */
    public static String getDecorateCase(String status, String subStatus) {
        String decorateCase = "";
        if ("00".equals(status)) {
            decorateCase = "已取消";
        } else if ("01".equals(status)) {
            decorateCase = "已结束";
        } else if ("02".equals(status)) {
            decorateCase = "待审核";
        } else if ("03".equals(status)) {
            decorateCase = "审核失败";
        } else if ("04".equals(status)) {
            decorateCase = "待签署协议";
        } else if ("05".equals(status) || "09".equals(status)
                || "10".equals(status)) {
            if ("01".equals(subStatus)){
                decorateCase = "装修监控中";
            } else {
                decorateCase = "动火监控中";
            }
        } else if ("06".equals(status)) {
            decorateCase = "待验收";
        } else if ("07".equals(status)) {
            decorateCase = "验收失败";
        } else if ("08".equals(status)) {
            decorateCase = "验收成功";
        } else {
            decorateCase = "未知";
        }
        return decorateCase;
    }

}
