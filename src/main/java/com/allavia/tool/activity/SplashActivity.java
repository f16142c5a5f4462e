/*
 * At start, decides whether to show the splash. If RedPacketUtils says no, it goes straight to
 * CcHomeActivity and finishes. Otherwise ADScreenUtils observes this lifecycle and gets the
 * container and skip view.
 */
package com.allavia.tool.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.allavia.tool.util.ADScreenUtils;
import com.xyuuu.xx.R;

import app.accessibility.RedPacketUtils;

/** The launcher: shows the splash (once a day) while ADScreenUtils fetches the splash ad, then home. */
public class SplashActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!RedPacketUtils.getInstance().shouldShowSplash(this)) {
            startActivity(new Intent(this, CcHomeActivity.class));
            finish();
            // The return keeps the layout and the ad fetch from running in an activity that is
            // already finishing.
            return;
        }
        setContentView(R.layout.activity_splash);
        getLifecycle().addObserver(ADScreenUtils.getInstance());
        ADScreenUtils.getInstance().fetchSplashAD(this, findViewById(R.id.splash_container), findViewById(R.id.skip_view));
    }
}
