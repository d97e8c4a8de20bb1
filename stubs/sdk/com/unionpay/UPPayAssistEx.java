/*
 * Stand-in for com.unionpay.UPPayAssistEx, the UnionPay payment control, which no registry here
 * serves. Only the member the app calls; written from its caller (pay.PayActivity). No UnionPay
 * payment control is installed here, so no payment is ever made: the stand-in answers the caller
 * "fail" through onActivityResult, the way the caller reads a UnionPay answer.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public final class UPPayAssistEx {

    /** request code of the stand-in's answer; the caller reads the answer by its extras alone */
    static final int REQUEST_CODE = 10;

    private UPPayAssistEx() {
    }

    /**
     * Starts paying the order whose trade number is tn. The answer comes back to the activity's
     * onActivityResult with the extra "pay_result": here always "fail".
     *
     * @return 0 once the answer is on its way
     */
    public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, UPPayResultActivity.class), REQUEST_CODE);
        return 0;
    }
}
