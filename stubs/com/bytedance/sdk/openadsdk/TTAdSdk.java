/*
 * Stand-in for the reward-video ad SDK (com.bytedance.sdk.openadsdk), which no registry serves.
 * Only the members ADManager and AlarmFragment call; it serves no real ads.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
