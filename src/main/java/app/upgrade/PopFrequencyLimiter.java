package app.upgrade;

import logging.AppLogger;
import app.storage.PersistentValue;

public class PopFrequencyLimiter {
    /**
     * The popup count persists under "dialog_pop_time" and starts at 0 when nothing is stored.
     */
    private PersistentValue<Integer> popTimeCache = new PersistentValue<>("dialog_pop_time", 0, com.tencent.upgrade.core.GlobalManager.getInstance().getStorage());

    private PopFrequencyLimiter() {
        new PersistentValue<>("dialog_last_show_time", 0L, com.tencent.upgrade.core.GlobalManager.getInstance().getStorage());
    }

    public void notifyNewStrategy() {
        AppLogger.log("PopFrequencyLimiter", "onNotifyNewStrategy");
        // A new strategy resets the stored popup count to zero.
        popTimeCache.set(0);
    }

    /**
     * The holder's static initializer creates the single instance when the holder class first
     * loads.
     */
    public static class InstanceHolder {
        private static PopFrequencyLimiter INSTANCE = new PopFrequencyLimiter();

        public static PopFrequencyLimiter getInstance() {
            return INSTANCE;
        }
    }

    public static PopFrequencyLimiter getInstance() {
        return InstanceHolder.getInstance();
    }
}
