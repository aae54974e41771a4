/*
 * Keeps one shared ADManager and the last reward video loaded through the ad SDK.
 * loadRewardVideoAd clears mIsLoaded and asks the SDK for an ad; the SDK's callback later stores
 * the ad in mttRewardVideoAd and sets mIsLoaded. Callers read both public fields to decide whether
 * an ad can be shown.
 */
package com.bralerix.recordbook.ad;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 激励视频广告管理：加载好的广告保存在mttRewardVideoAd，提醒页面观看后设置闹钟
 */
public class ADManager {
    private static ADManager instance;
    public TTRewardVideoAd mttRewardVideoAd;
    public boolean mIsLoaded;

    public static ADManager getInstance() {
        if (instance == null) {
            instance = new ADManager();
        }
        return instance;
    }

    /**
     * 加载激励视频广告
     */
    public void loadRewardVideoAd(Context context) {
        // Cleared first, so callers see no ready ad until the new load succeeds; on error it stays
        // false.
        mIsLoaded = false;
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_POS_ID")
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("ADManager", "onError: " + code + " " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("ADManager", "onRewardVideoAdLoad");
                mttRewardVideoAd = ad;
                mIsLoaded = true;
            }
        });
    }
}
