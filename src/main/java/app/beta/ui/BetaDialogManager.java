/*
 * Decides whether and when an upgrade or tips dialog fragment may be shown, and schedules it on
 * the UI handler until it can be. showUpgradeDialog picks the dispatch mode from the API level
 * and, before ICE_CREAM_SANDWICH, from whether getRunningTasks is permitted. dispatchDialog then
 * either defers the dialog through per-dialog tasks in delayedTasks or retryTasks, or hands it to
 * a type-17 TaskRunnable together with the dialogs map. canShowUpgrade gates non-modal upgrade
 * dialogs by checking the name from getTopActivityName against BetaEnv's allowed and blocked
 * lists. The synchronized methods share the class lock that guards the static task state.
 */
package app.beta.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.bugly.beta.ui.BetaActivity;
import com.tencent.bugly.proguard.a0_2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.beta.common.BetaEnv;
import app.beta.common.TaskRunnable;
import app.beta.upgrade.BetaUpgradeManager;
import app.beta.utils.UiHandler;

public class BetaDialogManager {
    /**
     * Single slot for the latest type-15 task of an upgradeType 2 dialog; each UpgradeDialog
     * dispatch cancels it first, so at most one is scheduled through this field.
     */
    private static TaskRunnable              pendingTask;
    /**
     * Handed to every type-17 task built at the end of dispatchDialog, which passes along the
     * dialog's hashCode with it.
     */
    public static final Map<Integer, BaseFragment> dialogs      = new ConcurrentHashMap<Integer, BaseFragment>();
    /**
     * Tasks that redispatch a non-modal upgrade dialog while the current page may not show it.
     * They are keyed by dialog hashCode, so a dialog keeps one reusable task, and distinct dialogs
     * with equal hash codes would share an entry.
     */
    public static final Map<Integer, TaskRunnable>   delayedTasks = new ConcurrentHashMap<Integer, TaskRunnable>();
    /**
     * Tasks that redispatch a dialog while immediate is off and e_2.H().d() returns false; they
     * use the same hashCode keying and reuse as delayedTasks.
     */
    public static final Map<Integer, TaskRunnable>   retryTasks   = new ConcurrentHashMap<Integer, TaskRunnable>();

    /**
     * Returns false when the name is null, "background" or "unknown". A non-empty allowed list
     * wins: only a name match or a subclass of an allowed class passes, and the blocked list is
     * then ignored. Otherwise a match in the blocked list rejects and anything else passes.
     * Example: allowed is {MainActivity} and the current class DetailActivity extends
     * MainActivity, so isAssignableFrom is true and this returns true.
     */
    public static synchronized boolean canShowUpgrade() {
        String curActivityName = getTopActivityName();
        if (curActivityName != null && !curActivityName.equals("background")
                && !curActivityName.equals("unknown")) {

            Class<?> curActivityClass = null;
            // If the class cannot be loaded, curActivityClass stays null and only exact name
            // matches apply below.
            try {
                curActivityClass = Class.forName(curActivityName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            if (!BetaEnv.instance.allowedActivities.isEmpty()) {
                for (Class<?> allowedClass : BetaEnv.instance.allowedActivities) {
                    if (TextUtils.equals(allowedClass.getName(), curActivityName)) {
                        return true;
                    } else if (curActivityClass != null
                            && allowedClass.isAssignableFrom(curActivityClass)) {
                        return true;
                    }
                }
                return false;
            }

            if (!BetaEnv.instance.blockedActivities.isEmpty()) {

                for (Class<?> blockedClass : BetaEnv.instance.blockedActivities) {
                    if (TextUtils.equals(blockedClass.getName(), curActivityName)) {
                        return false;
                    } else if (curActivityClass != null
                            && blockedClass.isAssignableFrom(curActivityClass)) {
                        return false;
                    }
                }
                return true;
            }

            return true;
        }

        return false;
    }

    /**
     * On ICE_CREAM_SANDWICH and later the name is read from e_2.H().O. Older versions ask
     * ActivityManager for the single top running task, which throws SecurityException without
     * GET_TASKS. Any failure yields null.
     */
    public static String getTopActivityName() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return com.tencent.bugly.crashreport.common.info.e_2.H().O;
            } else {
                ActivityManager activityManager = (ActivityManager) BetaEnv.instance.context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    List<ActivityManager.RunningTaskInfo> list = activityManager
                            .getRunningTasks(1);
                    if (list != null && !list.isEmpty()) {
                        return list.get(0).topActivity.getClassName();
                    }
                }
            }
        } catch (SecurityException e) {
            a0_2.g("无法获取Activity信息，请在AndroidManifest.xml中添加GET_TASKS权限：\n<uses-permission android:name=\"android.permission.GET_TASKS\" />\n");
        } catch (Exception e) {
            if (!a0_2.e(e)) {
                e.printStackTrace();
            }
        }

        return null;

    }

    public synchronized static void showUpgradeDialog(BaseFragment dialog, boolean modal) {

        // Both normal paths dispatch non-immediately with a 5000 ms retry delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            dispatchDialog(dialog, modal, false, 5000);
        } else {
            try {
                ActivityManager activityManager = (ActivityManager) BetaEnv.instance.context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager != null) {
                    // The result is discarded; the call only probes for GET_TASKS, throwing
                    // SecurityException before dispatch if the permission is missing.
                    activityManager.getRunningTasks(1);
                    dispatchDialog(dialog, modal, false, 5000);
                }

            } catch (SecurityException e) {

                if (modal) {
                    // 全屏升级弹窗，如果没有GET_TASK权限，就直接打开
                    BetaDialogManager.dispatchDialog(dialog, modal, true, 0);
                } else {
                    // Without the permission a non-modal dialog is not dispatched at all; a
                    // notification is shown instead, and only if the gray strategy carries
                    // upgradeInfo.
                    a0_2.g("无法获取GET_TASK权限，将在通知栏提醒升级，如需弹窗提醒，请在AndroidManifest.xml中添加GET_TASKS权限：\n<uses-permission android:name=\"android.permission.GET_TASKS\" />\n");
                    if (BetaUpgradeManager.instance.grayStrategy != null
                            && BetaUpgradeManager.instance.grayStrategy.upgradeInfo != null) {
                        UpgradeNotifier.instance.showNotification(BetaUpgradeManager.instance.grayStrategy.upgradeInfo, dialog);
                    }
                }
            }

        }
    }

    /**
     * Returns early for a null or dismissed dialog. Upgrade dialogs that may not show yet, and any
     * dialog whose immediate flag is off while e_2.H().d() is false, are reposted after delay ms
     * through one reused task per dialog. Otherwise pending retries are cancelled and the dialog
     * is dispatched.
     */
    public synchronized static void dispatchDialog(final BaseFragment dialog, boolean modal,
                                                   boolean immediate, long delay) {
        if (dialog == null || dialog.isDismissed()) {
            return;
        }

        final int dialogId = dialog.hashCode();

        if (dialog instanceof UpgradeDialog) {
            UiHandler.cancel(pendingTask);
            // upgradeType 2 also schedules a type-15 task 3000 ms out, carrying the same
            // arguments.
            if (((UpgradeDialog) dialog).upgradeInfo.upgradeType == 2) {
                pendingTask = new TaskRunnable(15, dialog,
                        modal, immediate, delay);
                UiHandler.postDelayed(pendingTask, 3000);
            }

            if (modal || BetaDialogManager.canShowUpgrade()) {
                // 在允许弹窗的页面，或者全屏升级 直接弹出
                TaskRunnable task = delayedTasks.remove(dialogId);
                UiHandler.cancel(task);

            } else {

                TaskRunnable task = delayedTasks.get(dialogId);
                if (task == null) {

                    task = new TaskRunnable(11, dialog, modal,
                            immediate, delay);
                    delayedTasks.put(dialogId, task);
                }
                // Cancelling before posting keeps a single pending copy when dispatch is called
                // again for the same dialog.
                UiHandler.cancel(task);
                UiHandler.postDelayed(task, delay);
                return;
            }

        }

        if (!immediate && !com.tencent.bugly.crashreport.common.info.e_2.H().d()) {

            TaskRunnable task = retryTasks.get(dialogId);
            if (task == null) {

                task = new TaskRunnable(11, dialog, modal,
                        immediate, delay);
                retryTasks.put(dialogId, task);
            }
            UiHandler.cancel(task);
            UiHandler.postDelayed(task, delay);
            return;
        }

        TaskRunnable task = retryTasks.remove(dialogId);
        UiHandler.cancel(task);

        Runnable dispatch = new TaskRunnable(17, dialogs, dialogId, dialog);

        // With a host activity, the dispatch task is deferred and the host is finished: a
        // BetaActivity stores the task in its y field, and any other activity gets it posted 400
        // ms later. Without a host the task runs synchronously here.
        Activity host = dialog.getActivity();

        if (host != null) {
            if (host instanceof BetaActivity) {
                ((BetaActivity) host).y = dispatch;
            } else {
                UiHandler.postDelayed(dispatch, 400);
            }
            host.finish();
        } else {
            dispatch.run();
        }

    }
}
