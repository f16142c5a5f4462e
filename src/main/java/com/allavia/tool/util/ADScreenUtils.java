/*
 * Shows a splash ad for a launch activity and then moves to CcHomeActivity. One shared instance
 * listens to the SplashAD it creates in fetchSplashAD, and, as a lifecycle observer, to the
 * activity's resume events. onADDismissed and onActivityResume share the readyToJump flag, so the
 * home screen opens on the second of these events. If no ad loads, onNoAD opens the home screen
 * once the splash has lasted splashTimeout milliseconds. It also offers helpers that count whole
 * days between yyyy-MM-dd strings.
 */
package com.allavia.tool.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.allavia.tool.activity.CcHomeActivity;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import logging.AppLogger;

import app.accessibility.RedPacketUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ADScreenUtils implements SplashADListener, LifecycleObserver {
    private SplashAD splashAd;

    private ADScreenUtils() {
    }

    public static final ADScreenUtils getInstance() {
        // SingletonHolder creates the instance on first use; the JVM initialises that class once,
        // so all callers share one object.
        return SingletonHolder.INSTANCE;
    }




    private long startTime = 0;
    /**
     * Minimum time in milliseconds the splash stays up when no ad loads.
     */
    private int splashTimeout = 2000;

    private TextView skipView;
    private Activity activity;
    /**
     * Set true by the first of onADDismissed or onActivityResume; the next such event opens the
     * home screen. The shared instance keeps this value into later splashes.
     */
    public boolean readyToJump = false;
    private Handler handler = new Handler(Looper.getMainLooper());



    ///////////////////////////////////////////////////////////////////////////
    // 开屏广告
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Fetches the splash ad into the container for this activity; the timeout counts from now.
     */
    public void fetchSplashAD(Activity activity, ViewGroup container, TextView skipView) {
        // The callbacks need these references: the activity to start the home screen, the skip
        // view to show the countdown.
        this.activity = activity;
        this.skipView = skipView;
        startTime = System.currentTimeMillis();
        splashAd = new SplashAD(activity, "splash", this, 0);
        splashAd.fetchAndShowIn(container);
    }

    private static class SingletonHolder {
        private static final ADScreenUtils INSTANCE = new ADScreenUtils();
    }
    private void jumpToHome() {
        if (readyToJump) {
            activity.startActivity(new Intent(activity, CcHomeActivity.class));
            activity.finish();
        } else {
            readyToJump = true;
        }
    }

    //计算两个日期之间的天数
    public int daysBetween(Date start, Date end) {
        // Integer division truncates toward zero, so 36 hours counts as 1 day. The result is
        // negative when end is earlier than start.
        return (int) ((end.getTime() - start.getTime()) / DateUtils.DAY_IN_MILLIS);
    }

    //判断间隔天数是否达到
    public boolean isIntervalReached(String startDate, String endDate, int days) {
        boolean result = false;
        // Parsing uses the default time zone; a string that does not match this pattern throws
        // ParseException, which leaves the result false.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date end = format.parse(endDate);
            Date start = format.parse(startDate);

            Log.e("jsc", "ADScreenUtils-comparison:两个日期的差距：" + daysBetween(start, end));
            // Example: with endDate seven days after startDate and days set to 7, the difference
            // is 7 and the result is true; with days 8 it is false.
            if (daysBetween(start, end) >= days) {
                result = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onADClicked() {
        Log.i("jsc",
                "SplashADClicked clickUrl: " + (splashAd.getExt() != null ? splashAd.getExt().get("clickUrl") : ""));
    }

    @Override
    public void onADDismissed() {
        Log.e("jsc", "SplashActivity-onADDismissed:");
        jumpToHome();
    }

    @Override
    public void onADExposure() {
        Log.i("jsc", "SplashADExposure");
        RedPacketUtils.getInstance().saveSplashTime(activity);
    }

    @Override
    public void onADPresent() {
        Log.e("jsc", "SplashActivity-onADPresent:");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        if (skipView != null) {
            // Ticks above 4499 ms are shown as 4000, so the label never counts higher than 4; for
            // example 5200 shows 4 and 3400 rounds to 3.
            if (millisUntilFinished>4499) {
                millisUntilFinished = 4000;
            }
            AppLogger.log("jsc","ADScreenUtils-onADTick:"+millisUntilFinished);
            skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / (float) 1000)));
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onActivityResume() {
        Log.e("jsc", "ADUtils-onActivityResume:"  );
        // Runs only once this object is added as an observer to the activity's lifecycle. A resume
        // after the flag is set opens the home screen.
        if (readyToJump) {
            jumpToHome();
        }
        readyToJump = true;
    }


    @Override
    public void onNoAD(AdError adError) {
        Log.i("jsc", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", adError.getErrorCode(),
                adError.getErrorMsg()));
        long elapsedMillis = System.currentTimeMillis() - startTime;//从拉广告开始到onNoAD已经消耗了多少时间
        // Example: a failure after 500 ms waits 1500 ms more; one after 2500 ms goes at once.
        long remainingDelayMillis =
                elapsedMillis > splashTimeout ? 0 : splashTimeout - elapsedMillis;//已超时则不再延迟
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, CcHomeActivity.class));
                activity.finish();
            }
        }, remainingDelayMillis);//延时跳转到首页
    }

}
