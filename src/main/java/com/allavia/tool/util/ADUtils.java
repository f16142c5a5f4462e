/*
 * Loads a banner ad into a given container and reacts to its events. fetchBannerAD keeps the
 * activity, creates the banner with this object as its listener and starts loading. The callbacks
 * mostly log. A failed load shows a toast with the error code and message, and the banner is
 * destroyed when the activity is destroyed.
 */
package com.allavia.tool.util;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import logging.AppLogger;

import java.util.Locale;

public class ADUtils implements UnifiedBannerADListener, LifecycleObserver {
    private UnifiedBannerView bannerView;
    private Activity activity;

    /**
     * Loads a banner ad into the container for this activity; this listener hears its events.
     */
    public void fetchBannerAD(Activity activity, ViewGroup container) {
        this.activity = activity;
        // The banner is added to the container before loadAD, so the loaded ad appears inside it.
        bannerView = new UnifiedBannerView(activity, "banner", this);
        container.addView(bannerView);
        bannerView.loadAD();
    }

    @Override
    public void onADClicked() {
        Log.i("jsc", "onADClicked : " + (bannerView.getExt() != null ? bannerView.getExt().get(
                "clickUrl") : ""));
    }

    @Override
    public void onADCloseOverlay() {
        Log.i("jsc", "onADCloseOverlay");
    }

    @Override
    public void onADClosed() {
        Log.i("jsc", "onADClosed");
    }

    @Override
    public void onADExposure() {
        Log.i("jsc", "onADExposure");
    }

    @Override
    public void onADLeftApplication() {
        Log.i("jsc", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.i("jsc", "onADOpenOverlay");
    }

    /**
     * Activity 销毁时释放横幅广告
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onActivityDestroy() {
        AppLogger.log("jsc","ADUtils-onActivityDestroy:");
        // This runs only when this object observes the activity's lifecycle; the null check covers
        // a destroy before fetchBannerAD ran.
        if (bannerView != null) {
            bannerView.destroy();
        }
    }


    @Override
    public void onADReceive() {
        Log.i("jsc", "onADReceive");
    }

    @Override
    public void onNoAD(AdError error) {
        String message = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        // Uses the activity kept by fetchBannerAD as the toast context.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
