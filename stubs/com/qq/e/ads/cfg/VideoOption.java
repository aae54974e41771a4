/*
 * Stand-in for the interstitial ad SDK (com.qq.e), which no registry serves.
 * The stand-in plays no video, so the options keep nothing.
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            return this;
        }

        public Builder setDetailPageMuted(boolean detailPageMuted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
