/*
 * Checks the app facts Util reports for this build and how Util formats the scripts it sends to
 * the game, using the bridge stub that logs each script. Each test launches MainActivity first, so
 * currentActivity is set when the version getters run.
 */
package com.ellevia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fycs.dwyy.az.MainActivity;

import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Before
    public void launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static String onlyScript() {
        // Fails unless exactly one script was sent, so a call that sent extra scripts or none is
        // caught here.
        assertEquals(1, ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).size());
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).get(0).msg;
    }

    @Test
    public void appFactsComeFromTheManifest() {
        // The expected values are the ones this build declares, and they change with it.
        assertEquals(2, Util.GetBuildVersion());
        assertEquals("1.1.0", Util.GetBundleVersion());
        assertEquals(4, Util.GetChannel());
        assertTrue(Util.isPublish());
    }

    @Test
    public void versionsFallBackWithoutAnActivity() {
        // With the static field cleared, the getters must return 1 and "1.0.0" instead of failing;
        // the next test's launch sets the field again.
        MainActivity.currentActivity = null;
        assertEquals(1, Util.GetBuildVersion());
        assertEquals("1.0.0", Util.GetBundleVersion());
    }

    @Test
    public void callCocosCallsTheFunctionWithNoArguments() {
        Util.CallCocos("cc.game.pause");
        assertEquals("cc.game.pause()", onlyScript());
    }

    @Test
    public void sendMessageCocosKeepsTheJsonOneString() {
        // The value a"b\c is escaped once as JSON and again as the JS literal, so each backslash
        // and quote from the first pass is escaped a second time.
        Util.SendMessageCocos("cc.AdCallback.onAdLoaded", Collections.singletonMap("text", "a\"b\\c"));
        // {"text":"a\"b\\c"} as one JS string literal
        assertEquals("cc.AdCallback.onAdLoaded(\"{\\\"text\\\":\\\"a\\\\\\\"b\\\\\\\\c\\\"}\")", onlyScript());
    }
}
