/*
 * Loads each code id in turn, drains the main looper, prints whether the ad loaded, and shows it
 * only when it did. It then prints the app facts, and every script sent to the game appears in the
 * output through the log.
 */
package com.fycs.dwyy.az;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ellevia.base.RewardVideoAd;
import com.ellevia.base.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app with Robolectric as its Android host, then does what the game's scripts do: loads
 * and shows a rewarded video for each code id in the system property codes, and asks for the app
 * facts. Run with -Dtest=Launcher; the scripts the game would receive are printed from the log.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        // Sends every Log call to standard output, which is how the bridge stub's scripts get
        // printed.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        // A limit of -1 keeps empty entries, so a missing property gives one empty id and "a,,b"
        // gives three ids, the middle one empty; with the stub loader, empty ids fail.
        for (String codeId : System.getProperty("codes", "").split(",", -1)) {
            RewardVideoAd.getInstance().loadRewardVideoAd(codeId);
            shadowOf(Looper.getMainLooper()).idle();
            boolean loaded = RewardVideoAd.getInstance().isRewardedVideoAdLoaded();
            System.out.println("code id '" + codeId + "' loaded: " + loaded);
            if (loaded) {
                RewardVideoAd.getInstance().showRewardVideoAd();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        System.out.println("build " + Util.GetBuildVersion() + ", bundle " + Util.GetBundleVersion()
                + ", channel " + Util.GetChannel() + ", publish " + Util.isPublish());
    }
}
