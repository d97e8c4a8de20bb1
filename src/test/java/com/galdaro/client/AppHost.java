package com.galdaro.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.galdaro.client.index.GuidePageActivity;
import com.galdaro.client.main.MainActivity;
import com.galdaro.client.push.PushNotificationManager;
import com.galdaro.client.user.login.LoginByVerificationCodeActivity;
import com.pelreren.lib.http.rsa.HttpUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import backend.Backend;

/**
 * The host's part of running the app in Robolectric, as a device would: the replacement backend on
 * a free loopback port, the Application and the launcher activity the manifest names, the main
 * thread's time passing, each activity the app starts brought up, and the system's permission
 * dialogs answered "allow". The app's own classes do the rest.
 */
public final class AppHost {
    private static Backend backend;
    private Activity current;
    /** the permission request last answered */
    private ShadowActivity.PermissionsRequest answered;

    /** one backend for the whole run: the app's config classes keep the address they first read */
    public static synchronized Backend backend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0);
        }
        return backend;
    }

    /** the SMS code the backend sent to a mobile, as the phone would show it */
    public static String backendCode(String mobile) {
        return backend.smsCode(mobile);
    }

    /** Application for the host: the server address is in the app's own IPCONFIG/IP setting before the app starts. */
    public static class HostApplication extends MyApplication {
        @Override
        public void onCreate() {
            try {
                getSharedPreferences("IPCONFIG", MODE_PRIVATE).edit().putString("IP", backend().url()).commit();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // a new process: no session and no notification manager are left in memory from an
            // earlier run, and ButterKnife's click guard is open (Robolectric drops the task that
            // reopens it when a run ends)
            HttpUtil.SESSION_ID = null;
            HttpUtil.USER_ID = null;
            HttpUtil.DES_KEY = null;
            PushNotificationManager.mInstance = null;
            try {
                Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
                guard.setAccessible(true);
                guard.setBoolean(null, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /** starts the launcher activity the manifest names */
    public AppHost launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        bringUp(launcher);
        return this;
    }

    public Activity current() {
        return current;
    }

    /**
     * A first run up to the logged-in home screen with its page loaded, the way a person does it:
     * the guide to its end, then the login by the SMS code the backend sent to the mobile.
     */
    public MainActivity signIn(String mobile) throws Exception {
        launch().runUntilOn(GuidePageActivity.class);
        ((ViewPager) current.findViewById(R.id.viewPager)).setCurrentItem(2);
        current.findViewById(R.id.iv_entry).performClick();
        Activity login = runUntilOn(LoginByVerificationCodeActivity.class);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        login.findViewById(R.id.btn_passcode).performClick();
        runUntil(screen -> backendCode(mobile) != null && !screen.findViewById(R.id.btn_passcode).isEnabled());
        ((EditText) login.findViewById(R.id.et_passcode)).setText(backendCode(mobile));
        login.findViewById(R.id.btn_submit).performClick();
        // home, once its page is in (its first shortcut, 全部服务, comes with it)
        return (MainActivity) runUntil(screen -> screen instanceof MainActivity && visibleText().contains("全部服务"));
    }

    /** the screen in front starts another, as the app's own code would (for screens reached by routers and pushes) */
    public Activity startFromCurrent(Intent intent) throws Exception {
        Activity from = current;
        from.startActivity(intent);
        return runUntil(screen -> screen != from);
    }

    /** lets the app run until the condition holds for the activity in front, or fails after a minute */
    public Activity runUntil(Predicate<Activity> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
            step();
            if (current != null && condition.test(current)) {
                return current;
            }
        }
        throw new AssertionError("the app did not get there; it is on " + describe());
    }

    public Activity runUntilOn(Class<? extends Activity> screen) throws Exception {
        return runUntil(screen::isInstance);
    }

    /** lets the app run until the screen in front has stayed the same for two seconds */
    public Activity runUntilSettled() throws Exception {
        Activity last = null;
        long since = System.currentTimeMillis();
        for (long end = since + 60_000; System.currentTimeMillis() < end; ) {
            step();
            if (current != last) {
                last = current;
                since = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - since > 2_000) {
                return current;
            }
        }
        return current;
    }

    /** one tick: 100 ms of the app's time, the answers from the network, a new screen if one was started */
    private void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
        if (current == null) {
            return;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(current).getNextStartedActivity();
        }
        if (next != null && next.getComponent() != null) {
            bringUp(next);
        }
    }

    @SuppressWarnings("unchecked")
    private void bringUp(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(component.getClassName());
        current = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the texts a person sees on the screen in front: shown texts, hints of empty fields, labels of pictures */
    public List<String> visibleText() {
        List<String> texts = new ArrayList<>();
        collect(current.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                texts.add(text.getText().toString());
            } else if (view instanceof EditText && text.getHint() != null) {
                texts.add("[" + text.getHint() + "]");
            }
        } else if (view.getContentDescription() != null) {
            texts.add("(" + view.getContentDescription() + ")");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** draws the screen in front into a PNG (needs Robolectric's native graphics) */
    public File screenshot(File file) throws Exception {
        View decor = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    public String describe() {
        return current == null ? "no screen" : current.getClass().getName() + " " + visibleText();
    }
}
