package app.beta.common;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.tencent.bugly.crashreport.common.info.e_2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Settings of the beta upgrade UI. tipsDialogLayoutId 0 builds the tips dialog in code. A
 * non-empty allowedActivities list alone decides where a dialog may show; else none of
 * blockedActivities may be on top.
 */
public class BetaEnv {
    public static final BetaEnv instance = new BetaEnv();

    public Context        context;
    public DisplayMetrics displayMetrics;
    public int            tipsDialogLayoutId;
    public final List<Class<?>> allowedActivities = new CopyOnWriteArrayList<Class<?>>();
    public final List<Class<?>> blockedActivities = new CopyOnWriteArrayList<Class<?>>();

    /** Called once with the application; starts following its activities. */
    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        displayMetrics = context.getResources().getDisplayMetrics();
        e_2.H().a((Application) context);
    }
}
