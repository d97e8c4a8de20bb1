package com.galdaro.client.door.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The door and bracelet settings store a switch when its listener hears a change, and turn a
 * switch back by setting it: a tap flips on and off, and only a change is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TriStateToggleButtonTest {

    @Test
    public void tapsFlipTheSwitchAndOnlyChangesAreReported() {
        TriStateToggleButton button = new TriStateToggleButton(RuntimeEnvironment.getApplication());
        final List<String> heard = new ArrayList<>();
        button.setOnToggleChanged(new TriStateToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(TriStateToggleButton.ToggleStatus status, boolean on, int value) {
                heard.add(status + "/" + on + "/" + value);
            }
        });
        assertEquals(TriStateToggleButton.ToggleStatus.off, button.getToggleStatus());

        button.performClick();
        assertEquals(TriStateToggleButton.ToggleStatus.on, button.getToggleStatus());
        button.setToggleStatus(true);
        button.performClick();
        assertEquals(TriStateToggleButton.ToggleStatus.off, button.getToggleStatus());
        button.setToggleStatus(false);

        assertEquals("[on/true/2, off/false/0]", heard.toString());
    }
}
