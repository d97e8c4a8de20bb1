/*
 * Feeds PayResult raw Alipay answers made of key={value} parts joined by ';' and checks each
 * getter. The answers include values that hold braces and semicolons, keys in any order, and
 * answers with no status at all.
 */
package com.galdaro.client.pay.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Checkout reads Alipay's answer through PayResult: status 9000 is paid, anything else is not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayResultTest {

    @Test
    public void readsEachFieldWhateverItHoldsAndWhateverTheOrder() {
        PayResult paid = new PayResult("resultStatus={9000};memo={处理成功};"
                + "result={{\"response\":{\"code\":\"10000\"}};a=b;c={d}}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("处理成功", paid.getMemo());
        // The result keeps everything between its outer braces, so the inner ';' and '=' do not
        // split it.
        assertEquals("{\"response\":{\"code\":\"10000\"}};a=b;c={d}", paid.getResult());

        PayResult cancelled = new PayResult("memo={用户取消};result={};resultStatus={6001}");
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("", cancelled.getResult());
        assertEquals("用户取消", cancelled.getMemo());
    }

    @Test
    public void noAnswerHasNoStatus() {
        // A null answer, an empty one and one lacking resultStatus all leave the status null.
        assertNull(new PayResult(null).getResultStatus());
        assertNull(new PayResult("").getResultStatus());
        assertNull(new PayResult("memo={}").getResultStatus());
    }
}
