package util;

import android.util.Log;

import com.tencent.upgrade.core.GlobalManager;

import irlog.IRLog;

/**
 * Internal log of the upgrade chain: goes to the configured custom logger (levels b d, c i, d w,
 * e error), else to android.util.Log.
 */
public class Logger {

    private final IRLog irLog;

    /** An instance writes to the given IRLog (log c info, e error, d debug when asked). */
    public Logger(IRLog irLog) {
        this.irLog = irLog;
    }

    public void log(String tag, String msg) {
        irLog.c(tag, msg, null);
    }

    public void e(String tag, String msg, Throwable throwable) {
        irLog.e(tag, msg, throwable);
    }

    public void d(String tag, String msg, Boolean print) {
        if (Boolean.TRUE.equals(print)) irLog.b(tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        logger.Logger l = GlobalManager.getInstance().getLogger();
        if (l != null) l.b(tag, msg, null); else Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        logger.Logger l = GlobalManager.getInstance().getLogger();
        if (l != null) l.c(tag, msg, null); else Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        logger.Logger l = GlobalManager.getInstance().getLogger();
        if (l != null) l.d(tag, msg, null); else Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        logger.Logger l = GlobalManager.getInstance().getLogger();
        if (l != null) l.e(tag, msg, null); else Log.e(tag, msg);
    }
}
