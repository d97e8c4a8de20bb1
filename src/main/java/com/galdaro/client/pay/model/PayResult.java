/*
 * Parses the raw Alipay result string once in the constructor into three fields, using valueOf to
 * cut out each key's braced value. Null or empty input leaves all three fields null.
 */
package com.galdaro.client.pay.model;

import android.text.TextUtils;

/**
 * 类描述:支付宝支付结果,由PayTask.pay返回的字符串解析而来,
 * 形如 resultStatus={9000};memo={...};result={...},字段顺序不定,值里可含分号和大括号
 */
public class PayResult {

    /**
     * Every key that can end a value: a value stops at the first "};" followed by any of these
     * keys, so any new field must be added here.
     */
    private static final String[] KEYS = {"resultStatus", "result", "memo"};

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
        memo = valueOf(rawResult, "memo");
    }

    /**
     * key={...}的值:从"key={"之后到下一个"};另一字段={"或末尾的"}"为止
     */
    private static String valueOf(String raw, String key) {
        String prefix = key + "={";
        // A key counts only at the start of the string or right after ";", and the result is null
        // when the key is absent. For "resultStatus={9000};memo={ok}", the status is "9000".
        int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
        if (start < 0) {
            return null;
        }
        start = raw.indexOf(prefix, start) + prefix.length();
        int end = raw.length();
        for (String other : KEYS) {
            int next = raw.indexOf("};" + other + "={", start);
            if (next >= 0 && next < end) {
                end = next;
            }
        }
        // For the last field, no key follows, so only the closing brace is dropped; "result={a=1}"
        // gives "a=1".
        if (end == raw.length() && raw.endsWith("}")) {
            end = raw.length() - 1;
        }
        return raw.substring(start, Math.max(start, end));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
