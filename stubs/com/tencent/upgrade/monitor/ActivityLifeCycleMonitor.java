// Stand-in for the SDK's foreground monitor: counts started activities through the application's lifecycle callbacks.
package com.tencent.upgrade.monitor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifeCycleMonitor implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifeCycleMonitor INSTANCE = new ActivityLifeCycleMonitor();
    private final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
    private Application application;
    private int startedCount;
    // Until an activity stops with none left started, the app counts as in the foreground.
    private volatile boolean inBackground;

    public interface AppStateListener {
        void onAppEnter();

        void onAppExit();
    }

    public static ActivityLifeCycleMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Application app) {
        if (application == app) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        startedCount = 0;
        inBackground = false;
        app.registerActivityLifecycleCallbacks(this);
    }

    public boolean isAppInBackground() {
        return inBackground;
    }

    public void addListener(AppStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0 && inBackground) {
            inBackground = false;
            for (AppStateListener l : listeners) {
                l.onAppEnter();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            inBackground = true;
            for (AppStateListener l : listeners) {
                l.onAppExit();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
