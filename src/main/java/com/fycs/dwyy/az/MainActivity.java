/*
 * Stores itself in currentActivity on creation, then initializes the shared RewardVideoAd with
 * this activity and a new ad loader from the SDK.
 */
package com.fycs.dwyy.az;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ellevia.base.RewardVideoAd;

public class MainActivity extends Activity {
    public static MainActivity currentActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        RewardVideoAd.getInstance().init(this, TTAdSdk.getAdManager().createAdNative(this));
    }
}
