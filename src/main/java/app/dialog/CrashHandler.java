/*
 * Installs a process-wide default handler for uncaught exceptions. On a crash it prints the trace,
 * shows a long toast from a new looper thread, waits two seconds, finishes every activity through
 * AppManager and exits with status 0. init must run first so a context is available for the toast.
 */
package app.dialog;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import app.manager.AppManager;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Eagerly created singleton that getInstance returns.
     */
    private static CrashHandler INSTANCE = new CrashHandler();

    private Context context;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    private void showToast(Context context, String msg) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Toast needs a Looper on the calling thread, so this new thread prepares one and
                // loops to keep the toast alive.
                Looper.prepare();
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                Looper.loop();
            }
        });
        thread.start();
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    //当UncaughtException发生时会转入该函数来处理
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        this.showToast(context, "很抱歉，程序异常即将退出！");
        try {
            // Gives the toast time to appear before the process ends.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        AppManager.getInstance().finishAll();
        // Ends the process once every activity has been finished.
        System.exit(0);
    }
}
