/*
 * Stand-in for the reward-video ad SDK (com.bytedance.sdk.openadsdk), which no registry serves.
 * The stand-in serves every slot alike, so the slot keeps nothing.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    public static class Builder {

        public Builder setCodeId(String codeId) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
