package com.galdaro.client;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host (README: mvn -q test -Dtest=AppStart): the replacement backend, then
 * the app from its launcher left to run its start chain. Prints the screen it ends on and its
 * visible text, and writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = AppHost.HostApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("Backend listening on " + AppHost.backend().url());
        AppHost host = new AppHost().launch();
        host.runUntilSettled();
        File png = host.screenshot(new File("target/screenshots/start.png"));
        System.out.println("Screen: " + host.current().getClass().getName());
        System.out.println("Text: " + (host.visibleText().isEmpty() ? "(none: the screen shows only pictures)" : String.join(" | ", host.visibleText())));
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
