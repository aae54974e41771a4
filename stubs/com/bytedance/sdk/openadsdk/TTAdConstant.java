/*
 * Stand-in for the reward-video ad SDK (com.bytedance.sdk.openadsdk), which no registry serves.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
