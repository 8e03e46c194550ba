/*
 * Loads and shows one rewarded video through the TTAdNative SDK and reports each outcome to the
 * Cocos JavaScript layer through Util.SendMessageCocos. init must run first to supply the activity
 * and the ad loader. A load clears the previous ad, requests a new one, and attaches interaction
 * and download listeners once the SDK returns it. All callbacks reach shared state through the
 * singleton: isLoaded turns true only when the video is cached, and isShowVideo blocks overlapping
 * show requests. Load results go to cc.AdCallback.onAdLoaded with errcode 0 or 1, while closes,
 * playback errors and verified rewards go to their own callbacks.
 */
package com.ellevia.base;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fycs.dwyy.az.MainActivity;
import com.fycs.dwyy.az.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class RewardVideoAd {
    /**
     * Created on the first getInstance call. Every listener below goes through getInstance, so
     * they all change this same object.
     */
    private static RewardVideoAd mInstance = null;

    private Context mContext;
    private MainActivity mainActivity = null;

    private TTAdNative mTTAdNative = null;
    private TTRewardVideoAd mttRewardVideoAd = null;
    private boolean mHasShowDownloadActive = false;

    /**
     * True from a show request until a close, playback error or reward callback clears it, or
     * until the posted show finds no cached ad.
     */
    private boolean isShowVideo = false;
    /**
     * True only between onRewardVideoCached and the next load start, load error, close or reward
     * callback.
     */
    private boolean isLoaded = false;
    /**
     * Starts true and is not changed here. When false, loadRewardedVideoAd returns at once and
     * keeps the current ad.
     */
    private boolean isNeed = true;

    public static RewardVideoAd getInstance() {
        if (mInstance == null) {
            mInstance = new RewardVideoAd();
        }
        return mInstance;
    }

    /**
     * Appends the number to a label for 0, 1 or 2. For example, 1 gives the Playable label
     * followed by "1". Any other value gets the unknown-type label.
     */
    private String getAdType(int type) {
        String result = "";
        switch (type) {
            case 1:
                result = "Playable激励视频，type=";
                break;
            case 0:
                result = "普通激励视频，type=";
                break;
            case 2:
                result = "纯Playable，type=";
                break;
            default:
                result = "未知类型+type=";
                break;
        }
        return result + type;
    }

    /**
     * Must be called before any load or show, because both dereference mainActivity and
     * mTTAdNative.
     */
    public void init(MainActivity mainActivity, TTAdNative ttAdNative) {
        this.mainActivity = mainActivity;
        this.mTTAdNative = ttAdNative;
        this.mContext = mainActivity.getApplicationContext();
    }

    public boolean isRewardedVideoAdLoaded() {
        return  this.isLoaded;
    }

    /**
     * Posts the load to the UI thread. The SDK request then starts from there rather than from the
     * calling thread.
     */
    public void loadRewardVideoAd(String codeId) {
        this.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RewardVideoAd.getInstance().loadRewardedVideoAd(codeId);
            }
        });
    }

    /**
     * Runs on the caller's thread. Use loadRewardVideoAd to go through the UI thread.
     */
    public void loadRewardedVideoAd(String codeId)
    {
        if (!this.isNeed) return;

        // Clearing first means a show posted while the request is pending sees isLoaded false,
        // resets isShowVideo and plays nothing.
        this.mttRewardVideoAd = null;
        this.isLoaded = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                .build();

        this.mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // Resetting both flags keeps a failed load from blocking later show requests. The
                // failure shares the success callback name and differs only by errcode 1 versus 0.
                // "name" carries the integer resource id, not the string text.
                RewardVideoAd.getInstance().isShowVideo = false;
                RewardVideoAd.getInstance().isLoaded = false;
                Map<String, Object> loadRewardedVideoAdFailedInfo = new LinkedHashMap<>();
                loadRewardedVideoAdFailedInfo.put("errcode", 1);
                loadRewardedVideoAdFailedInfo.put("ad_type", 1);
                loadRewardedVideoAdFailedInfo.put("name", R.string.name_rewarded);
                Util.SendMessageCocos("cc.AdCallback.onAdLoaded", loadRewardedVideoAdFailedInfo);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The ad object has arrived but is not yet playable. isLoaded waits for
                // onRewardVideoCached.
                RewardVideoAd.getInstance().isLoaded = false;
                RewardVideoAd.getInstance().mttRewardVideoAd = ad;
                RewardVideoAd.getInstance().mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // After a close the ad is spent, so a new load is needed before the next
                        // show.
                        RewardVideoAd.getInstance().isShowVideo = false;
                        RewardVideoAd.getInstance().isLoaded = false;
                        Map<String, Object> onAdClosedInfo = new LinkedHashMap<>();
                        onAdClosedInfo.put("errcode", 0);
                        onAdClosedInfo.put("ad_type", 1);
                        onAdClosedInfo.put("name", R.string.name_rewarded);
                        Util.SendMessageCocos("cc.AdCallback.onAdClosed",onAdClosedInfo);
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        // Only isShowVideo is cleared, and isLoaded stays true. A later show
                        // request therefore calls showRewardVideoAd on the same ad again. errcode
                        // 2 marks a playback failure.
                        RewardVideoAd.getInstance().isShowVideo = false;
                        Map<String, Object> onAdShowFailureInfo = new LinkedHashMap<>();
                        onAdShowFailureInfo.put("errcode", 2);
                        onAdShowFailureInfo.put("ad_type", 1);
                        onAdShowFailureInfo.put("name", R.string.name_rewarded);
                        Util.SendMessageCocos("cc.AdCallback.onAdShowFailure", onAdShowFailureInfo);
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // Both flags are cleared whether or not the reward was verified.
                        RewardVideoAd.getInstance().isShowVideo = false;
                        RewardVideoAd.getInstance().isLoaded = false;

                        // Only a verified reward reaches the game. This payload has no errcode or
                        // name, only the reward fields and ad_type.
                        if (!rewardVerify) return;
                        Map<String, Object> onGetRewardsInfo = new LinkedHashMap<>();
                        onGetRewardsInfo.put("rewardType", rewardName);
                        onGetRewardsInfo.put("amount", rewardAmount);
                        onGetRewardsInfo.put("ad_type", 1);
                        Util.SendMessageCocos("cc.AdCallback.onGetRewards", onGetRewardsInfo);
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });

                RewardVideoAd.getInstance().mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Tracks whether download progress has been reported since the last idle
                        // state. It is set true on the first progress callback.
                        RewardVideoAd.getInstance().mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!RewardVideoAd.getInstance().mHasShowDownloadActive) {
                            RewardVideoAd.getInstance().mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                // The only place isLoaded becomes true. The success payload matches the failure
                // one except for errcode 0.
                RewardVideoAd.getInstance().isLoaded = true;
                Map<String, Object> loadRewardedVideoAdSucceedInfo = new LinkedHashMap<>();
                loadRewardedVideoAdSucceedInfo.put("errcode", 0);
                loadRewardedVideoAdSucceedInfo.put("ad_type", 1);
                loadRewardedVideoAdSucceedInfo.put("name", R.string.name_rewarded);
                Util.SendMessageCocos("cc.AdCallback.onAdLoaded", loadRewardedVideoAdSucceedInfo);
            }
        });
    }

    public void showRewardVideoAd() {
        // The flag is set on the calling thread before posting, so repeated calls are dropped
        // until a close, error or reward clears it, or the posted call finds no cached ad.
        if (this.isShowVideo) return;

        this.isShowVideo = true;

        this.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows only an ad cached since the last load, because loading sets mttRewardVideoAd
                // to null at the start.
                if (!RewardVideoAd.getInstance().isLoaded) {
                    RewardVideoAd.getInstance().isShowVideo = false;
                    return;
                }
                // Plays on the stored activity with a custom scene and the fixed scene label
                // "scenes_test". isShowVideo stays true until a listener clears it.
                RewardVideoAd.getInstance().mttRewardVideoAd.showRewardVideoAd(RewardVideoAd.getInstance().mainActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            }
        });
    }
}
