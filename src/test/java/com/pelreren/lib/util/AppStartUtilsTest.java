/*
 * Robolectric tests for the utilities app start and login restore depend on: OsUtils naming the
 * current process, CacheUtil storing, finding and removing a Serializable user object by key, and
 * PermissionUtils routing each request to the activity's granted or denied callback. The
 * permission test covers two paths. In one, the system is asked and its simulated answer is fed
 * back in. In the other, the permission is already held, so the request is answered straight away.
 */
package com.pelreren.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Process;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What app start and login restore rest on: the main-process check, the user cache, permission routing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStartUtilsTest {

    /**
     * Serializable so that CacheUtil can store it as an object; only userId is read back.
     */
    static class User implements Serializable {
        String userId;
    }

    /**
     * Records each callback as "granted|denied <code> <permissions>", so one list comparison
     * checks both the content and the order of the outcomes. It is public static so that
     * Robolectric can instantiate it.
     */
    public static class PermissionActivity extends Activity implements PermissionUtils.PermissionCallback {
        final List<String> outcomes = new ArrayList<>();

        @Override
        public void onPermissionGranted(int requestCode, List<String> permissions) {
            outcomes.add("granted " + requestCode + " " + permissions);
        }

        @Override
        public void onPermissionDenied(int requestCode, List<String> permissions) {
            outcomes.add("denied " + requestCode + " " + permissions);
        }
    }

    @Test
    public void mainProcessNameIsThePackageName() {
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric the current pid maps to the application's package name, which is what
        // the main-process check compares against.
        assertEquals(app.getPackageName(), OsUtils.getProcessName(app, Process.myPid()));
    }

    @Test
    public void cachedUserSurvivesANewCacheAndIsGoneAfterRemove() {
        Application app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.userId = "42";
        CacheUtil.get(app).put("USER_INFO_CACHE_KEY", user);

        // The value is read through a separate CacheUtil.get(app) call, so it has to be found
        // again by its key, not through the instance that stored it.
        assertEquals("42", ((User) CacheUtil.get(app).getAsObject("USER_INFO_CACHE_KEY")).userId);

        CacheUtil.get(app).remove("USER_INFO_CACHE_KEY");
        // After remove, getAsObject must return null for the key rather than throw.
        assertNull(CacheUtil.get(app).getAsObject("USER_INFO_CACHE_KEY"));
    }

    @Test
    public void permissionRequestsEndInGrantedOrDenied() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        // not yet granted: the system is asked, and its answer is routed
        PermissionUtils.with(activity).addRequestCode(10002)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION).rationale("r").request();
        // The shadow records the system request, which shows the permission wasn't yet held and
        // that code 10002 was passed through.
        assertEquals(10002, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Simulates the system's answer. A DENIED result for code 10002 must reach
        // onPermissionDenied with the same code and permission list.
        PermissionUtils.onRequestPermissionsResult(activity, 10002,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});

        // already granted: answered at once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // CAMERA is granted beforehand, so this request must reach onPermissionGranted without any
        // simulated system answer.
        PermissionUtils.with(activity).addRequestCode(10003)
                .permissions(Manifest.permission.CAMERA).rationale("r").request();

        List<String> expected = new ArrayList<>();
        expected.add("denied 10002 [" + Manifest.permission.ACCESS_FINE_LOCATION + "]");
        expected.add("granted 10003 [" + Manifest.permission.CAMERA + "]");
        // The denied outcome comes first because it was routed first. The permission list appears
        // in List.toString form, e.g. "[android.permission.CAMERA]".
        assertEquals(expected, activity.outcomes);
    }
}
