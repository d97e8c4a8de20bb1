/*
 * Holds endpoint addresses for the loan screens and one visitor Bluetooth key request. Each is
 * built once, at class load, by appending a relative path to the shared SERVER_URL from
 * CommonLibConfig.
 */
package com.galdaro.client.loan.model;

import com.pelreren.lib.config.CommonLibConfig;

public final class LoanConfig {


    /**
     * The .do and .html paths all resolve against the same base, so changing SERVER_URL moves
     * every address in this class at once.
     */
    public static final String LOAN_LIST_URL = CommonLibConfig.SERVER_URL + "ghome/loan/queryGhomeOrderList.do";
    public static final String LOAN_PRODUCT_LIST_URL = CommonLibConfig.SERVER_URL + "ghome/loan/queryProductList.do";
    public static final String LOAN_DETAIL_URL = CommonLibConfig.SERVER_URL + "ghome/loan/queryOrderDetail.do";
    public static final String LOAN_REAPPLY_URL = CommonLibConfig.SERVER_URL + "finance/moneyloan/reApply.do";
    public static final String LOAN_ADD_BANK_URL = CommonLibConfig.SERVER_URL + "ghome/loan/toAddBankPage.do";
    public static final String LOAN_PROCESS_URL = CommonLibConfig.SERVER_URL + "ghome/loan/queryGhomeOrderProcess.do";
    public static final String LOAN_BORROW_NOTICE_URL = CommonLibConfig.SERVER_URL + "finance/loan/borrow.html";
    public static final String LOAN_COMMON_PROBLEM_URL = CommonLibConfig.SERVER_URL + "finance/loan/QA.html";
    public static final String LOAN_COMPANY_INTRODUCE_URL = CommonLibConfig.SERVER_URL + "finance/loan/company_introduct.html";

    /**
     * Uses a ghome/bluetoothDevice path rather than a loan path, but is built from the same base
     * URL.
     */
    public static final String VISITOR_BULETOOTH_URL = CommonLibConfig.SERVER_URL + "ghome/bluetoothDevice/getKeys.do";

}
