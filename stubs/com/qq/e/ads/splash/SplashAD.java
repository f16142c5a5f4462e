// Stand-in for the ad SDK's splash ad: there is no ad service, so every fetch answers "no ad".
package com.qq.e.ads.splash;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {
    public static final int NO_AD = 5004;
    private final SplashADListener listener;

    public SplashAD(android.content.Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    /** Reports onNoAD on the main thread, as the service would after a failed fetch. */
    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(NO_AD, "no ad")));
    }

    public Map<String, Object> getExt() {
        return null;
    }
}
