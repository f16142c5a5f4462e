package com.tencent.upgrade.core;

import android.app.Application;
import android.content.Context;

import com.tencent.upgrade.bean.UpgradeConfig;
import com.tencent.upgrade.monitor.ActivityLifeCycleMonitor;

public class UpgradeManager {
    private static final UpgradeManager INSTANCE = new UpgradeManager();

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Configures the upgrade chain: the config goes into GlobalManager (with the default downloader
     * and installer) and the foreground monitor starts on the application.
     */
    public void init(Context context, UpgradeConfig config) {
        Context app = context.getApplicationContext();
        GlobalManager.getInstance().init(app, config);
        ActivityLifeCycleMonitor.getInstance().start((Application) app);
    }
}
