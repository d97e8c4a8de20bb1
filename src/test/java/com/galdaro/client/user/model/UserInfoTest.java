/*
 * Plain JUnit checks, with no Android runtime, of UserInfo's permission rules and of how setInfo
 * merges refreshed details into the user.
 */
package com.galdaro.client.user.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class UserInfoTest {

    /**
     * status is the identity check and houseStatus the current house's check; "02" is the passing
     * value for both.
     */
    private static UserInfo user(String status, String houseStatus) {
        UserInfo user = new UserInfo();
        user.setStatus(status);
        user.setMainCheckStatus(houseStatus);
        return user;
    }

    /** reporting, publishing and the services need a verified identity and an approved current house */
    @Test
    public void onlyAVerifiedUserOfAnApprovedHouseMayReport() {
        // Only "02" for both passes: one "01", or nulls, refuses.
        assertTrue(user("02", "02").canAddReport());
        assertFalse(user("01", "02").canAddReport());
        assertFalse(user("02", "01").canAddReport());
        assertFalse(user(null, null).canAddReport());

        // Browsing or tourist mode refuses even when both statuses are "02".
        UserInfo browsing = user("02", "02");
        browsing.setBrowsed(true);
        assertFalse(browsing.canAddReport());
        UserInfo tourist = user("02", "02");
        tourist.setTourist(true);
        assertFalse(tourist.canAddReport());

        // The authentication prompt appears in each shown case where either status is not "02".
        assertFalse(user("02", "02").needShowAuthentication());
        assertTrue(user("02", "01").needShowAuthentication());
        assertTrue(user("00", "02").needShowAuthentication());
    }

    /** refreshed details replace what the reply carries and keep the session and what it leaves out */
    @Test
    public void setInfoUpdatesFromTheDetails() {
        UserInfo user = user("01", "01");
        user.setUserId(1001);
        user.setSessionId("s1");
        user.setNickName("old");
        user.setMobile("13800000001");
        UserDetailInfo info = new UserDetailInfo();
        info.setNickName("new");
        info.setStatus("02");
        info.setIntegral("120");

        user.setInfo(info);

        assertEquals("new", user.getNickName());
        assertEquals("02", user.getStatus());
        // Fields the details leave unset, such as the mobile, user id and session, keep their old
        // values.
        assertEquals("13800000001", user.getMobile());
        assertEquals(1001, user.getUserId());
        assertEquals("s1", user.getSessionId());
        // The details object is kept by reference, not copied.
        assertSame(info, user.getInfo());
        assertEquals("120", user.getInfo().getIntegral());
    }
}
