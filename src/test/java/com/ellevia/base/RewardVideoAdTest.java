/*
 * Drives the shared RewardVideoAd against the stub SDK under Robolectric and checks the exact list
 * of scripts sent to the game for each sequence of loads and shows. Each test first launches
 * MainActivity, which initializes the singleton with a fresh activity and loader. The test then
 * calls load or show, drains the main looper, and reads the scripts that the bridge stub wrote to
 * the log. Expected scripts are rebuilt with call and adEvent, so their format must match what
 * RewardVideoAd sends character for character.
 */
package com.ellevia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fycs.dwyy.az.MainActivity;
import com.fycs.dwyy.az.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    /**
     * The tests rely on this being the same object that MainActivity.onCreate initializes, so
     * state left by one step carries into the next within a test.
     */
    private final RewardVideoAd ad = RewardVideoAd.getInstance();

    @Before
    public void launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void runUiThread() {
        // Runs every task waiting on the main looper; an assertion made before this would miss any
        // work that a load or show posts there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void load(String codeId) {
        ad.loadRewardVideoAd(codeId);
        runUiThread();
    }

    private static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        // The bridge stub turns each script it receives into one log entry under its tag, so the
        // messages are the scripts in the order they were sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    private static String call(String event, String json) {
        // Wraps the JSON as one JS string argument by escaping only double quotes, which is enough
        // because these payloads hold no backslashes; for event f and JSON {"a":1} it gives
        // f("{\"a\":1}").
        return event + "(\"" + json.replace("\"", "\\\"") + "\")";
    }

    private static String adEvent(String event, int errcode) {
        // The name field is the resource id number of R.string.name_rewarded, unquoted, not the
        // string's text; errcode is 0 for success, and the tests expect 1 for a load error and 2
        // for a show failure.
        return call(event, "{\"errcode\":" + errcode + ",\"ad_type\":1,\"name\":" + R.string.name_rewarded + "}");
    }

    @Test
    public void loadReportsTheCachedAdOrTheSdkError() {
        load("945001");
        assertTrue(ad.isRewardedVideoAdLoaded());
        // The empty id makes the stub loader call onError with -1, yet the script carries errcode
        // 1, and the ad cached by the first load no longer counts as loaded.
        load("");
        assertFalse(ad.isRewardedVideoAdLoaded());
        assertEquals(Arrays.asList(adEvent("cc.AdCallback.onAdLoaded", 0), adEvent("cc.AdCallback.onAdLoaded", 1)), scripts());
    }

    @Test
    public void showRewardsThenClosesAndUnloads() {
        load("945001");
        ad.showRewardVideoAd();
        runUiThread();
        assertFalse(ad.isRewardedVideoAdLoaded());
        // The reward script carries the stub's reward name and amount plus ad_type, with no
        // errcode or name field, and comes between the load and close reports; after the close no
        // ad remains loaded.
        String rewards = "{\"rewardType\":\"" + TTRewardVideoAd.REWARD_NAME + "\",\"amount\":" + TTRewardVideoAd.REWARD_AMOUNT + ",\"ad_type\":1}";
        assertEquals(Arrays.asList(adEvent("cc.AdCallback.onAdLoaded", 0), call("cc.AdCallback.onGetRewards", rewards),
                adEvent("cc.AdCallback.onAdClosed", 0)), scripts());
    }

    @Test
    public void aShowWithNoCachedAdIsDroppedAndTheNextShowPlays() {
        load("");
        ad.showRewardVideoAd();
        runUiThread();
        load("945001");
        ad.showRewardVideoAd();
        runUiThread();
        // Four scripts: the failed load's report, nothing from the first show, then the second
        // load's report and the second show's reward and close.
        assertEquals(4, scripts().size());
    }

    @Test
    public void aPlaybackErrorReportsAShowFailureAndKeepsTheAdLoaded() {
        load("945001");
        // A finishing activity makes the stub fire onVideoError instead of playing, which must
        // reach the game as onAdShowFailure with errcode 2 and leave the cached ad loaded.
        MainActivity.currentActivity.finish();
        ad.showRewardVideoAd();
        runUiThread();
        assertTrue(ad.isRewardedVideoAdLoaded());
        assertEquals(Arrays.asList(adEvent("cc.AdCallback.onAdLoaded", 0), adEvent("cc.AdCallback.onAdShowFailure", 2)), scripts());
    }

    @Test
    public void anUnverifiedRewardIsNotSent() {
        // Replaces the loader on the shared instance with one whose ad reports an unverified
        // reward and then closes, so only the close may reach the game.
        ad.init(MainActivity.currentActivity, new TTAdNative() {
            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener loadListener) {
                loadListener.onRewardVideoAdLoad(new TTRewardVideoAd() {
                    private RewardAdInteractionListener listener;

                    @Override
                    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                        this.listener = listener;
                    }

                    @Override
                    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
                        listener.onRewardVerify(false, 0, "", 1, "reward not verified");
                        listener.onAdClose();
                    }
                });
                loadListener.onRewardVideoCached();
            }
        });
        load("945001");
        ad.showRewardVideoAd();
        runUiThread();
        assertEquals(Arrays.asList(adEvent("cc.AdCallback.onAdLoaded", 0), adEvent("cc.AdCallback.onAdClosed", 0)), scripts());
    }

    @Test
    public void aSecondShowWhileShowingIsDropped() throws InterruptedException {
        load("945001");
        // Both shows are called back to back off the main thread, before the main looper is
        // drained; three scripts means the load report plus one playback's reward and close, so
        // the second show sent nothing.
        Thread glThread = new Thread(() -> {
            ad.showRewardVideoAd();
            ad.showRewardVideoAd();
        });
        glThread.start();
        glThread.join();
        runUiThread();
        assertEquals(3, scripts().size());
    }
}
