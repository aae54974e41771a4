/*
 * Stand-in for the interstitial ad SDK (com.qq.e), which no registry serves.
 * It shows nothing: loadAD reports onADReceive, show reports opened and exposure, each on the
 * main thread as the SDK calls back.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.constants.LoadAdParams;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
    }

    public void setLoadAdParams(LoadAdParams loadAdParams) {
    }

    public void setVideoOption(VideoOption videoOption) {
    }

    public void setMaxVideoDuration(int maxVideoDuration) {
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                valid = true;
                listener.onADReceive();
            }
        });
    }

    /**
     * A received ad stays valid until it is shown or closed.
     */
    public boolean isValid() {
        return valid;
    }

    public void show() {
        valid = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADOpened();
                listener.onADExposure();
            }
        });
    }

    public void close() {
        valid = false;
    }

    public void destroy() {
        valid = false;
    }
}
