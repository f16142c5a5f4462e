/*
 * The Application stores itself in a static field in onCreate, so getAppContext and the config
 * reader work from anywhere afterwards. onCreate also installs the crash handler and registers
 * AppManager for activity lifecycle callbacks. The notice starts as an empty entity and is
 * replaced only by non-null ones.
 */
package com.allavia.tool;

import android.app.Application;
import android.content.Context;

import com.allavia.tool.bean.AppConfig;
import com.allavia.tool.bean.NoticeEntity;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import app.dialog.CrashHandler;
import app.manager.AppManager;

public class App extends Application {
    private static App instance;
    private static AppConfig appConfig;
    private static NoticeEntity notice = new NoticeEntity();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashHandler.getInstance().init(this);
        registerActivityLifecycleCallbacks(AppManager.getInstance());
    }

    public static Context getAppContext() {
        return instance;
    }

    /** Read once from assets/app_config.json. */
    public static AppConfig getAppConfig() {
        // The first call parses the JSON with Gson and later calls reuse it. It reads instance, so
        // it must run after onCreate. A read failure becomes an IllegalStateException.
        if (appConfig == null) {
            try (InputStreamReader reader = new InputStreamReader(instance.getAssets().open("app_config.json"),
                    StandardCharsets.UTF_8)) {
                appConfig = new Gson().fromJson(reader, AppConfig.class);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("assets/app_config.json unreadable", e);
            }
        }
        return appConfig;
    }

    public static AppConfig.IdList getCurrentIdList() {
        return getAppConfig().getCurrentIdList();
    }

    public static NoticeEntity getNotice() {
        return notice;
    }

    public static void setNotice(NoticeEntity entity) {
        // A null entity is ignored, so getNotice never returns null.
        if (entity != null) {
            notice = entity;
        }
    }
}
