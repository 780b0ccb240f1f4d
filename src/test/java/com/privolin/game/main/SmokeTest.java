package com.privolin.game.main;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        ShadowLog.stream = System.out;
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(a);
        assertEquals("Security", a.getString(R.string.app_name));
    }
}
