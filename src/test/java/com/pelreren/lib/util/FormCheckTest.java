/*
 * Checks the StringUtil rules that forms rely on. These cover phone-number validation and masking,
 * ID-card check digits, dotted version comparison, and turning a separated image list into full
 * URLs.
 */
package com.pelreren.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelreren.lib.config.CommonLibConfig;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Checks the login, verification, decoration and routing forms rely on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormCheckTest {

    @Test
    public void phoneNumbersAre11DigitsStartingWith1() {
        // Valid means 11 digits with a leading 1. A leading 2, 10 digits and 12 digits all fail,
        // and null returns false instead of throwing.
        assertTrue(StringUtil.checkIsPhoneNum("13812345678"));
        assertFalse(StringUtil.checkIsPhoneNum("23812345678"));
        assertFalse(StringUtil.checkIsPhoneNum("1381234567"));
        assertFalse(StringUtil.checkIsPhoneNum("138123456789"));
        assertFalse(StringUtil.checkIsPhoneNum(null));
        // Keeps the first 3 and last 4 digits and masks the middle 4.
        assertEquals("138****5678", StringUtil.getPhoneEncryption("13812345678"));
    }

    @Test
    public void idCardNeedsAValidCheckDigit() {
        // On 18 digits the last character is a check digit, and X is accepted in either case.
        // Changing it to 1 fails, a 15-digit number passes, and 16 digits fail.
        assertTrue(StringUtil.isCardId("11010519491231002X"));
        assertTrue(StringUtil.isCardId("11010519491231002x"));
        assertFalse(StringUtil.isCardId("110105194912310021"));
        assertTrue(StringUtil.isCardId("110105491231002"));
        assertFalse(StringUtil.isCardId("1101051949123100"));
        assertEquals("4", StringUtil.getNetAgeFromCardId("11010519491231002X"));
    }

    @Test
    public void onlyAHigherMinimumVersionBlocksAFunction() {
        // Compares component by component as numbers, so 10 > 4 makes 2.10.0 higher. A missing
        // component counts as 0, so 2.4 equals 2.4.0. The result is 1 when the first version is
        // higher and -1 when it is lower.
        assertEquals(1, StringUtil.isServerComparisonSize("2.4.1", "2.4.0"));
        assertEquals(1, StringUtil.isServerComparisonSize("2.10.0", "2.4.0"));
        assertEquals(0, StringUtil.isServerComparisonSize("2.4", "2.4.0"));
        assertEquals(-1, StringUtil.isServerComparisonSize("2.3.9", "2.4.0"));
    }

    @Test
    public void imageListsArePrefixedAndNullWhenEmpty() {
        // SERVER_URL is static, so it is saved and restored in finally to keep other tests from
        // seeing the test host.
        String serverUrl = CommonLibConfig.SERVER_URL;
        CommonLibConfig.SERVER_URL = "http://host/app/";
        try {
            // A relative path gets SERVER_URL prefixed, while one that already starts with https
            // is kept as is. With a null separator the comma still splits the list.
            assertEquals(Arrays.asList("http://host/app/a.jpg", "https://x/b.jpg"),
                    StringUtil.stringToHttpImgsArrayList("a.jpg,https://x/b.jpg", null));
        } finally {
            CommonLibConfig.SERVER_URL = serverUrl;
        }
        // An empty string, or one holding only the separator, gives null rather than an empty
        // list.
        assertNull(StringUtil.stringToHttpImgsArrayList("", ","));
        assertNull(StringUtil.stringToHttpImgsArrayList(",", ","));
    }
}
