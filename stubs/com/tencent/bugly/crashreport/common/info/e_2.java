// Stand-in for the crash SDK's app-info holder: follows activity lifecycle callbacks for the top activity and foreground state.
package com.tencent.bugly.crashreport.common.info;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class e_2 implements Application.ActivityLifecycleCallbacks {
    private static final e_2 instance = new e_2();

    /** Class name of the resumed activity, "background" when none is. */
    public volatile String O = "background";
    private int started;
    private Application app;

    public static e_2 H() {
        return instance;
    }

    /** Follows the activities of application from now on. */
    public synchronized void a(Application application) {
        if (app == application) {
            return;
        }
        if (app != null) {
            app.unregisterActivityLifecycleCallbacks(this);
        }
        app = application;
        started = 0;
        O = "background";
        application.registerActivityLifecycleCallbacks(this);
    }

    /** Whether an activity of the app is visible. */
    public synchronized boolean d() {
        return started > 0;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        O = activity.getClass().getName();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.getClass().getName().equals(O)) {
            O = "background";
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
