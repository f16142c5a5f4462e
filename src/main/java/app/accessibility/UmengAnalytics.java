package app.accessibility;

import android.provider.Settings;

import com.allavia.tool.App;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import logging.AppLogger;

/** Analytics events; the analytics service is not part of this app, so events go to the log. */
public final class UmengAnalytics {
    private static final UmengAnalytics INSTANCE = new UmengAnalytics();
    private static final String TAG = "analytics";
    public String oaid = "";

    public static UmengAnalytics getInstance() {
        return INSTANCE;
    }

    /** A stable id derived from the device's ANDROID_ID, not the raw id itself. */
    public String getEncodedDeviceId() {
        String id = Settings.Secure.getString(App.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes(String.valueOf(id).getBytes(StandardCharsets.UTF_8)).toString();
    }

    public void reportException(String message) {
        AppLogger.log(TAG, "exception: " + message);
    }

    public void reportPointReward() {
        AppLogger.log(TAG, "reward dialog shown");
    }

    public void reportFeedback(int status) {
        AppLogger.log(TAG, "feedback: " + status);
    }

    public void reportFeedbackDetails(String details) {
        AppLogger.log(TAG, "feedback details: " + details);
    }

    public void reportPointCountMoney(String money, String count) {
        AppLogger.log(TAG, "money: " + money + ", count: " + count);
    }
}
