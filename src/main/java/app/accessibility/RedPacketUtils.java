/*
 * Gathers helpers for the red-packet accessibility feature behind one lazily created singleton:
 * daily gates stored as dates (splash, reward prompt, stats reset), filter and auto-reply word
 * lists kept as space-separated strings, intents into system settings and other apps, and a chain
 * of dialogs. Almost all state lives in preferences through SharedPreferencesUtils under string
 * keys; the instance itself caches only the package info for com.tencent.mm, refreshed whenever
 * getWechatVersion runs. The feedback path runs showFeedbackDialog, onFeedbackChoice,
 * checkWechatStatus and getWechatVersionCode, then ends in a toast, the tutorial dialog leading to
 * openAccessibilityGuide, or the input dialog. Date gates compare strings from getTodayDate, so
 * they roll over at local midnight.
 */
package app.accessibility;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.allavia.tool.App;
import com.allavia.tool.activity.CcHomeActivity;
import com.allavia.tool.util.ADScreenUtils;
import com.xyuuu.xx.R;

import app.dialog.BaseDialog;
import dialog.InputDialog;
import dialog.RedPacketDialog;
import dialog.SuccessDialog;
import dialog.SuccessListener;

import logging.AppLogger;
import toast.ToastUtils;
import power.PowerUtils;
import settings.AppSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import floatwindow.FloatWindow;
import floatwindow.FloatWindowState;
import floatwindow.OnWindowClickListener;
import floatwindow.OnWindowLongClickListener;

import draggable.BaseDraggable;
import draggable.SnapDraggable;

public class RedPacketUtils {

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static long lastClickTime = 0;
    public static long lastSyncTime = 0;

    //微信包信息,用于获取微信版本等
    private PackageInfo wechatPackageInfo = null;

    private static final HashMap<String, Long> hashMap = new HashMap<>();

    /**
     * Private so the only instance is the one SingletonHolder creates.
     */
    private RedPacketUtils() {
    }

    public void hideKeyboard(Activity activity) {
        // Does nothing when the input method is inactive or no view has focus, because the window
        // token comes from the focused view.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            if (activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 判断是不是模拟器
     */
    public boolean isEmulator() {
        // Checks run in order: fingerprint, model and manufacturer, hardware and board, then
        // product; the first hit returns true. The "generic" prefix, "google_sdk", "Emulator",
        // "Android SDK built for x86" and "Genymotion" tests are case-sensitive, while the rest
        // lowercase first.
        String fingerprint = Build.FINGERPRINT;
        if (fingerprint.startsWith("generic") || fingerprint.toLowerCase().contains("vbox") || fingerprint.toLowerCase().contains("test-keys"))
            return true;
        String model = Build.MODEL;
        if (model.contains("google_sdk") || model.toLowerCase().contains("droid4x") || model.contains("Emulator") || model.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion"))
            return true;
        String hardware = Build.HARDWARE;
        if (hardware.toLowerCase().contains("goldfish") || hardware.toLowerCase().contains("ranchu") || hardware.toLowerCase().contains("vbox86") || hardware.toLowerCase().contains("nox") || Build.BOARD.toLowerCase().contains("noshoval")) {
            return true;
        }
        String product = Build.PRODUCT;
        return product.toLowerCase().contains("sdk") || product.toLowerCase().contains("google_sdk") || product.toLowerCase().contains("sdk_x86") || product.toLowerCase().contains("vbox86p") || product.toLowerCase().contains("emulator") || product.toLowerCase().contains("simulator");
    }

    //是否包含公式的计算
    public boolean isFormulaText(String playText) {
        // True only with both parentheses and at least one digit: "(1+2)" is true, "(a)" and "1+2"
        // are false. The order of the parentheses is not checked, so ")1(" is also true.
        if (TextUtils.isEmpty(playText)) {
            return false;
        }
        //包含括号
        return playText.contains("(") && playText.contains(")") && containsDigit(playText);
    }

    //是否包含数字
    private boolean containsDigit(String playText) {
        if (TextUtils.isEmpty(playText)) {
            return false;
        }
        // matches() needs the whole string to fit, so any digit counts; since the dot does not
        // match line terminators here, text with a line break yields false even when it holds
        // digits.
        Pattern pattern = Pattern.compile(".*\\d+.*");
        Matcher matcher = pattern.matcher(playText);
        return matcher.matches();
    }


    //控制开屏页每天展示一次
    public void saveSplashTime(Context context) {
        // Stores today's yyyy-MM-dd string, which shouldShowSplash compares against.
        SharedPreferencesUtils.putPref(context, "KEY_SPLASH_TIME", getTodayDate());
    }

    //控制开屏页每天展示一次
    public boolean shouldShowSplash(Context context) {
        // A first run has no stored date, so the splash shows; after saveSplashTime it stays
        // hidden until the date string changes, and the permanent-close flag overrides both.
        String lastSplashTime = (String) SharedPreferencesUtils.getPref(context, "KEY_SPLASH_TIME", "");
        //开屏页-用户永久选择禁用
        boolean userClose = (boolean) SharedPreferencesUtils.getPref(context, "KEY_PERMANENT_CLOSE", false);
        return !userClose && !lastSplashTime.equals(getTodayDate());
    }


    public boolean joinQqGroup(FragmentActivity activity) {
        // The hint toast comes before the launch attempt, so it shows even when the launch fails.
        ToastUtils.show("加入前，请备注：XX");
        String groupUin = "123456789";
        Intent intent = new Intent();
        // The group number is spliced into an mqqapi card URI with card_type=group; any exception
        // from startActivity leads to the toast and a false result.
        intent.setData(Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + groupUin + "&card_type=group&source=qrcode"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtils.showText("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    /**
     * 跳转腾讯QQ反馈界面
     */
    public void openQqFeedback(FragmentActivity activity) {
        ToastUtils.show("可在验证信息中直接【反馈问题】");
        try {
            // Unlike joinQqGroup, this pins the package com.tencent.mobileqq, so only that app can
            // handle it; a failure just toasts and returns nothing.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://card/show_pslcard?src_type=internal&source=sharecard&version=1&uin=987654321"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage("com.tencent.mobileqq");
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showText("未安装手Q或安装的版本不支持");
        }
    }


    /**
     * 跳转到支付宝打赏
     */
    public void donateAlipay(FragmentActivity activity) {
        // Checking the install first lets the missing-app case show the string resource instead of
        // reaching the launch.
        if (isPackageInstalled(activity, "com.eg.android.AlipayGphone")) {
            ToastUtils.showText("您的支持,会鼓励我们继续创作");
            try {
                // Encoded because the QR URL travels as a query parameter inside another intent
                // URI.
                String qrCode = URLEncoder.encode("https://qr.alipay.com/PAYMENT_CODE_PLACEHOLDER", "UTF-8");
                // parseUri with URI_INTENT_SCHEME reads the #Intent;...;end fragment into an
                // Intent with scheme alipayqr and that package set; _t carries the current millis,
                // so each launch URI differs.
                String alipayqr = "intent://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=" + qrCode + "&_t=" + System.currentTimeMillis() + "#Intent;scheme=alipayqr;package=com.eg.android.AlipayGphone;end";
                activity.startActivity(Intent.parseUri(alipayqr, Intent.URI_INTENT_SCHEME));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showText(activity.getString(R.string.not_install_alipay));
        }
    }

    /**
     * 跳转到微信打赏
     */
    public void donateWechat(FragmentActivity activity, ImageView rewardImage) {
        try {
            // Any exception, such as the drawable not being a BitmapDrawable, skips the rest. The
            // save result is ignored, so the app launch goes ahead even if saving returned false.
            Bitmap bitmap = ((BitmapDrawable) rewardImage.getDrawable()).getBitmap();
            //保存图片到本地
            saveBitmapToGallery(activity, bitmap, "Cc-Wx.jpg");
            //跳转到微信界面
            activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTipsClick(FragmentActivity activity, View view) {
        openAccessibilitySettings(activity);
    }

    public void showTipsDialog(FragmentActivity activity, String title, String hint) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_tips_layout, null);
        dialogView.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_white));
        // Tapping the body opens the same settings screen as the positive button, but unlike the
        // button it leaves the dialog showing.
        dialogView.setOnClickListener(view -> onTipsClick(activity, view));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setView(dialogView);
        builder.setPositiveButton(hint, (dialog, which) -> openAccessibilitySettings(activity));
        builder.show();
    }

    public void wakeUpAndUnlockSafe(Context context) {
        // Wraps the static wakeUpAndUnlock so a failure from the power or keyguard service is
        // printed and reported through UmengAnalytics instead of propagating; only the message is
        // reported, which can be null.
        AppLogger.log("jsc", "HotPacketUtils-唤醒并解锁:");
        //唤醒屏幕并解锁
        try {
            wakeUpAndUnlock(context);
        } catch (Exception e) {
            e.printStackTrace();
            //上传崩溃异常
            UmengAnalytics.getInstance().reportException(e.getMessage());
        }
    }

    //保存图片到本地
    private boolean saveBitmapToGallery(FragmentActivity activity, Bitmap bitmap, String imageName) {
        String path;
        // The directory is picked by an exact, case-sensitive brand match: "xiaomi", "Huawei" and
        // "honor" get DCIM/Camera, any other brand gets the DCIM root.
        String brand = Build.BRAND;
        Log.d("jsc", "Build.BRAND============" + brand);
        if (brand.equals("xiaomi")) { // 小米手机
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
        } else if (brand.equals("Huawei") || brand.equals("honor")) { //华为或者荣耀
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
        }
        // 设置保存参数到本地
        String bitmapName = path + imageName;
        AppLogger.log("jsc", "HotPacketUtils-saveBitmap:" + bitmapName);
        File file = new File(bitmapName);
        // A file with the same name is deleted first, so repeated saves of "Cc-Wx.jpg" replace the
        // earlier image.
        if (file.exists()) {
            file.delete();
        }
        boolean isSuccess = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 90; the stream is flushed and closed and the file registered in the
            // media store only when compress returns true.
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            if(isSuccess){
                fos.flush();
                fos.close();
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), imageName, null);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The scan broadcast goes out on every call whatever the outcome; the return value
        // reflects only the compress call.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + bitmapName)));
        return isSuccess;
    }

    public String getTodayDate() {
        // A new formatter per call in the default time zone, so callers compare yyyy-MM-dd strings
        // and a day ends at local midnight.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date());
    }

    private void loadWechatPackageInfo(Context context) {
        try {
            // On NameNotFoundException the field keeps whatever an earlier successful lookup
            // stored; it is not cleared.
            wechatPackageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private boolean isNumeric(String string) {
        // Digits with an optional decimal part, so "5", "12" and "0.35" match and "1,5" does not.
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        // matches() requires the whole string: "-3" passes, while ".5", "5." and " 5" fail; a null
        // argument makes matcher throw.
        Matcher isNum = pattern.matcher(string);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 唤醒屏幕并解锁
     */
    public static void wakeUpAndUnlock(Context context) {
        //获取电源管理器对象
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean screenOn = powerManager.isInteractive();
        // The wake lock is taken only when the screen is not interactive; ACQUIRE_CAUSES_WAKEUP
        // makes acquiring it turn the screen on, and it is released straight after.
        if (!screenOn) {
            //获取PowerManager.WakeLock对象，后面的参数|表示同时传入两个值，最后的是LogCat里用的Tag
            @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "ScreenOn");
            wakeLock.acquire(1000); //点亮屏幕
            wakeLock.release();
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A new KeyguardLock is made on each call and not kept, so nothing in this class
        // re-enables the keyguard later.
        KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("unLock");
        //先重新启用锁屏,再解除锁屏
        keyguardLock.reenableKeyguard();
        keyguardLock.disableKeyguard(); // 解锁
    }

    public static RedPacketUtils getInstance() {
        // The holder class is initialised on first access, so the instance is created lazily and
        // once, under the JVM's class-initialisation locking.
        return SingletonHolder.instance;
    }

    public void flashSoftInput(Context context, EditText editText) {
        // Focus is cleared, then the keyboard is forced up and hidden at once using the field's
        // window token, so the cycle ends with the keyboard hidden.
        editText.clearFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 单例
     */
    private static class SingletonHolder {
        private static final RedPacketUtils instance = new RedPacketUtils();
    }

    /**
     * 配置悬浮框拖拽参数
     */
    private SnapDraggable createFloatWindowConfig() {
        SnapDraggable config = new SnapDraggable(0);
        // Snapping is off; the listeners below only log spring-back and drag events under the tag
        // EasyWindow and change no state.
        config.setSnapEnabled(false);
        config.setSpringBackListener(new SnapDraggable.SpringBackListener() {
            @Override
            public void onSpringBackEnd(@NonNull FloatWindow<?> wrapper, @NonNull Animator animator) {
                Log.i("EasyWindow", "onSpringBackAnimationEnd");
            }

            @Override
            public void onSpringBackStart(@NonNull FloatWindow<?> wrapper, @NonNull Animator animator) {
                Log.i("EasyWindow", "onSpringBackAnimationStart");
            }
        });
        config.setDragListener(new BaseDraggable.DragListener() {
            @Override
            public void onDragStart(@NonNull FloatWindow<?> wrapper) {
                Log.i("EasyWindow", "onWindowDraggingStart");
            }

            @Override
            public void onDragStop(@NonNull FloatWindow<?> wrapper) {
                Log.i("EasyWindow", "onWindowDraggingStop");
            }

            @Override
            public void onDragging(@NonNull FloatWindow<?> wrapper) {
                Log.i("EasyWindow", "onWindowDraggingRunning");
            }
        });
        return config;
    }

    /**
     * 开启悬浮窗
     */
    public void showFloatingWindow(Application application) {
        // Three guards return early: missing float-window permission, the KEY_SYSTEM_ALERT_WINDOW
        // preference being false (its default), or a window already showing, so a call while one
        // is shown does nothing.
        if (!PowerUtils.isGranted(App.getAppContext(), AppSettings.floatWindowPermissions())) {
            return;
        }
        boolean showFloatIcon = (boolean) SharedPreferencesUtils.getPref(App.getAppContext(), "KEY_SYSTEM_ALERT_WINDOW", false);
        if (!showFloatIcon) {
            return;
        }
        if (FloatWindowState.isShowing()) {
            return;
        }
        SnapDraggable config = createFloatWindowConfig();
        FloatWindow.with(application).setContentView(R.layout.window_semi_stealth).setGravity(Gravity.START | Gravity.TOP, 0, 0.2f)
                .setDraggable(config).setOnClickListener(android.R.id.icon, new OnWindowClickListener<ImageView>() {
                    @Override
                    public void onClick(@NonNull FloatWindow<?> window, @NonNull ImageView icon) {
                        // REORDER_TO_FRONT brings an existing CcHomeActivity forward instead of
                        // stacking a new one; if that launch throws, the app's own launch intent
                        // is tried, and a failure there is not caught.
                        Intent intent = new Intent(window.getContext(), CcHomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        try {
                            window.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            //退回到应用的启动页
                            intent = window.getContext().getPackageManager().getLaunchIntentForPackage(window.getContext().getPackageName());
                            if (intent != null) {
                                window.startActivity(intent);
                            }
                        }
                    }
                }).setOnLongClickListener(android.R.id.icon, new OnWindowLongClickListener<ImageView>() {
                    @Override
                    public boolean onLongClick(@NonNull FloatWindow<?> window, @NonNull ImageView icon) {
                        // Returns true so the long press is consumed after the toast.
                        ToastUtils.showText("悬浮窗长按");
                        return true;
                    }
                }).show();
    }

    //追加红包过滤信息
    public void addPacketFilterInfo(String filterInfo) {
        // Empty input is ignored. The stored value is read with an empty default, unlike
        // getPacketFilterList's "挂", so with nothing stored the first addition holds only the new
        // word; with "挂" stored, adding "测" gives "挂 测".
        if (TextUtils.isEmpty(filterInfo)) {
            return;
        }
        String inputText = (String) SharedPreferencesUtils.getPref(App.getAppContext(), "KEY_PACKET_FILTER_INFO", "");
        SharedPreferencesUtils.removePref(App.getAppContext(), "KEY_PACKET_FILTER_INFO");
        // Words are separated by spaces, as getPacketFilterList splits them.
        if (!TextUtils.isEmpty(inputText)) {
            inputText = inputText + " " + filterInfo;
        } else {
            inputText = filterInfo;
        }
        SharedPreferencesUtils.putPref(App.getAppContext(), "KEY_PACKET_FILTER_INFO", inputText);
    }

    //分享应用下载地址
    public void shareApp(FragmentActivity activity) {
        String shareText = "我正在使用【XX抢红包】释放双手。\n下载地址: " + App.getAppConfig().getDownloadUrl();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.setType("text/plain");
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * 检测通知栏是否有使用权限
     */
    public boolean isNotificationListenerEnabled(Context context) {
        String pkgName = context.getPackageName();
        // Reads the secure setting listing enabled listener components; a null setting gives
        // false, and the test is a plain substring match on this package name.
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        boolean isOpen = false;
        if (flat != null) {
            isOpen = flat.contains(pkgName);
        }
        AppLogger.log("jsc", "通知栏的使用权限是否开启:" + isOpen);
        return isOpen;
    }

    /**
     * 记录当天和累计的领取金额与次数
     */
    public void recordReward(Context context, String statMoney) {
        //只计算有数字的奖励信息
        if (!isNumeric(statMoney)) {
            return;
        }
        double money = Double.valueOf(statMoney);
        //获取上次统计日期,跨天就清零
        String lastTime = (String) SharedPreferencesUtils.getPref(context, "KEY_TOTAL_TIME", "");
        String todayTime = getTodayDate();
        //跨天计数
        if (!lastTime.equals(todayTime)) {
            SharedPreferencesUtils.putPref(context, "KEY_TODAY_MONEY", 0f);
            SharedPreferencesUtils.putPref(context, "KEY_TODAY_COUNT", 0);
            SharedPreferencesUtils.putPref(context, "KEY_TOTAL_TIME", todayTime);
        }
        // Example: today at 1.20 over 2 rewards plus "0.35" gives 1.55 and 3; totals grow the same
        // way. Sums are stored as float, so they carry float rounding.
        float todayMoney = (float) SharedPreferencesUtils.getPref(context, "KEY_TODAY_MONEY", 0f);
        int todayCount = (int) SharedPreferencesUtils.getPref(context, "KEY_TODAY_COUNT", 0);
        SharedPreferencesUtils.putPref(context, "KEY_TODAY_MONEY", (float) (todayMoney + money));
        SharedPreferencesUtils.putPref(context, "KEY_TODAY_COUNT", todayCount + 1);
        int totalCount = (int) SharedPreferencesUtils.getPref(context, "KEY_TOTAL_COUNT", 0);
        float totalMoney = (float) SharedPreferencesUtils.getPref(context, "KEY_TOTAL_MONEY", 0F);
        SharedPreferencesUtils.putPref(context, "KEY_TOTAL_MONEY", (float) (totalMoney + money));
        SharedPreferencesUtils.putPref(context, "KEY_TOTAL_COUNT", totalCount + 1);
    }

    /**
     * 判断应用是否已安装
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        boolean appState = false;
        // A null or empty name returns false without querying; a missing package prints the trace
        // and also returns false.
        if (packageName == null || "".equals(packageName))
            return appState;
        try {
            //这里设置为8192是为了获取所有安装应用
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            appState = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appState;
    }

    /**
     * 【开】按钮处的红包描述是否包含过滤词
     */
    public Boolean isOpenPacketNode(AccessibilityNodeInfo nodeInfo) {
        // Only the last node with the current open-description id is checked; true when its text
        // contains any filter word from getPacketFilterList.
        AccessibilityNodeInfo packetNode = AccessibilityNodeFinder.findLastByViewId(nodeInfo, App.getCurrentIdList().getOpen_tv_desc());
        if (packetNode != null) {
            AppLogger.log("jsc", "【开】红包描述：" + packetNode);
            String textStr = packetNode.getText().toString();
            for (String s : getPacketFilterList()) {
                if (textStr.contains(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 红包描述是否包含过滤词
     */
    public Boolean isContentPacketNode(AccessibilityNodeInfo nodeInfo) {
        // Same test as isOpenPacketNode but on the content-description id, so changes to one
        // should be mirrored in the other.
        AccessibilityNodeInfo packetNode = AccessibilityNodeFinder.findLastByViewId(nodeInfo, App.getCurrentIdList().getContent_tv_desc());
        if (packetNode != null) {
            AppLogger.log("jsc", "红包描述：" + packetNode);
            String textStr = packetNode.getText().toString();
            for (String s : getPacketFilterList()) {
                if (textStr.contains(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    //获取自动回复文本内容
    public String getRandomAutoInputText() {
        List<String> inputList = getAutoInputTextList();
        String autoInputText = "";
        if (inputList.size() > 0) {
            // Picks a uniformly random entry with a new Random per call; returns "" when the list
            // is empty.
            autoInputText = inputList.get(new Random().nextInt(inputList.size()));
        }
        return autoInputText;
    }

    public List<String> getAutoInputTextList() {
        //获取用户自动回复的文本内容
        String inputText = (String) SharedPreferencesUtils.getPref(App.getAppContext(), "KEY_AUTO_INPUTTEXT", "谢谢🍒");
        if (!TextUtils.isEmpty(inputText)) {
            return Arrays.asList(inputText.split(" "));
        }
        return new ArrayList<>();
    }

    public List<String> getPacketFilterList() {
        // The default "挂" applies only when no value is stored; a stored empty string gives an
        // empty list and nothing is filtered.
        String filterInfo = (String) SharedPreferencesUtils.getPref(App.getAppContext(), "KEY_PACKET_FILTER_INFO", "挂");
        if (!TextUtils.isEmpty(filterInfo)) {
            return Arrays.asList(filterInfo.split(" "));
        }
        return new ArrayList<>();
    }

    public String getPacketFilterInfo() {
        // Returns the raw stored string with the same default, for showing or editing as a whole.
        return (String) SharedPreferencesUtils.getPref(App.getAppContext(), "KEY_PACKET_FILTER_INFO", "挂");
    }

    //获取当前应用版本
    public String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Prefixed with " v" so it can be appended to a label; stays "" when the lookup fails.
            versionName = " v" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //获取微信版本
    public String getWechatVersion(Context context) {
        // Looks the package up on every call, so an upgrade is picked up; returns "" when the
        // package has never been found.
        loadWechatPackageInfo(context);
        if (null == wechatPackageInfo) {
            return "";
        } else {
            AppLogger.log("jsc", "WechatAccessbilityJob-getWechatVersion:" + wechatPackageInfo.versionCode);
            return wechatPackageInfo.versionName;
        }
    }

    //获取微信版本号,由版本名称的前三段得到
    public int getWechatVersionCode(Context context) {
        int verCode;
        // A name without a dot, including "" when the package is missing, maps to 9999, which
        // checkWechatStatus treats as new enough.
        String wechatVersionName = getWechatVersion(context);
        // Major, minor and patch weigh 1000, 100 and 1: "8.0.69" becomes 8069, "8.0.5" 8005 and
        // "8.1.0" 8100. Any other non-digit in those segments makes Integer.valueOf throw.
        if (wechatVersionName.contains(".")) {
            String[] parts = (wechatVersionName + ".0.0").split("\\.");
            verCode = Integer.valueOf(parts[0]) * 1000 + Integer.valueOf(parts[1]) * 100 + Integer.valueOf(parts[2]);
        } else {
            verCode = 9999;
        }
        return verCode;
    }

    //增加提交奖励统计
    public void onRewardSubmitted(FragmentActivity activity, String economy, String maxCount, int type) {
        // Both strings are parsed before the test, so a non-numeric one throws
        // NumberFormatException. The prompt needs more than 5 times or more than 100 in amount:
        // "6" with "10" passes, "5" with "100" does not.
        float maxEconomy = Float.valueOf(economy);
        AppLogger.log("jsc", "已打赏次数：" + maxCount + "-已打赏金额:" + maxEconomy);
        int maxTime = Integer.parseInt(maxCount);
        if (maxTime > 5 || maxEconomy > 100) {
            checkRewardAndShow(activity, economy, maxCount, type);
        }

    }

    public void checkRewardAndShow(FragmentActivity activity, String economy, String maxCount, int type) {
        //增加奖励标记的查询
        boolean readyRewardFlag = (boolean) SharedPreferencesUtils.getPref(activity, "KEY_REWARD_FLAG", false);
        //查询显示时间是否超过一天
        if (!readyRewardFlag && shouldShowReward()) {
            showRewardDialog(activity, economy, maxCount);
        }
    }

    public boolean shouldShowReward() {
        // Has a side effect: the first call stores today and returns true, and later calls move
        // the stored date only when the one-day interval is reached, so each true uses up that
        // showing.
        String lastTime = (String) SharedPreferencesUtils.getPref(App.getAppContext(), "KEY_REWARD_TIME", "");
        String todayTime = getTodayDate();
        AppLogger.log("jsc", "打赏存储时间：" + lastTime + "-当前时间：" + todayTime);
        if (TextUtils.isEmpty(lastTime)) {
            //首次初始化时间
            SharedPreferencesUtils.putPref(App.getAppContext(), "KEY_REWARD_TIME", todayTime);
            return true;
        }
        //是否超过1天弹出
        boolean shouldShow = ADScreenUtils.getInstance().isIntervalReached(lastTime, todayTime, 1);
        AppLogger.log("jsc", "打赏是否超过一天:" + shouldShow);
        //更改存储时间
        if (shouldShow) {
            SharedPreferencesUtils.putPref(App.getAppContext(), "KEY_REWARD_TIME", todayTime);
        }
        return shouldShow;
    }

    public void saveQrCodeWithPermission(FragmentActivity activity, Bitmap bitmap, String imageName) {
        //去复制二维码
        com.powerrich.common.permission.PermissionRequest.with(activity).permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new com.powerrich.common.permission.PermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                //存储图片
                if (saveBitmapToGallery(activity, bitmap, imageName)) {
                    Toast.makeText(activity, "复制成功,请打开支付宝扫一扫", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //检测微信版本和配置
    private static Pair<Integer, String> checkWechatStatus() {
        // -1 with an empty message means both checks passed, 0 means the version code is below
        // 8069, 1 means select-to-speak is off; the version check comes first, so an old version
        // reports 0 whatever the other setting.
        String message = "";
        Integer status = -1;
        int wechatVersionCode = RedPacketUtils.getInstance().getWechatVersionCode(App.getAppContext());
        if (wechatVersionCode < 8069) {
            status = 0;
            message = "微信版本过低,请升级最新版8.0.69";
        } else if (!AccessibilityNodeFinder.isSelectToSpeakEnabled()) {
            status = 1;
            message = "请开启【随选朗读】,这很关键!";
        }
        return Pair.create(status, message);
    }

    //新手提示弹窗
    public void showGreenHandsDialog(Context context, Consumer<Boolean> callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the button is the only way out; it stores KEY_GREENHANDS as false and
        // calls back with true.
        builder.setCancelable(false);
        builder.setTitle(R.string.greenHands_title);
        builder.setMessage(context.getString(R.string.greenHands_message));
        builder.setPositiveButton("好的,我知道了", (dialog, which) -> {
            SharedPreferencesUtils.putPref(context, "KEY_GREENHANDS", false);
            callBack.accept(true);
        });
        builder.show();
    }

    //跳转无障碍设置
    public void openAccessibilitySettingsSimple(FragmentActivity activity) {
        try {
            // Opens the plain accessibility list with no extras; the toast follows only if
            // startActivity did not throw.
            Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            activity.startActivity(intent);
            ToastUtils.show("找到【随选朗读】->打开【快捷方式】即可");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //跳转无障碍设置并定位到本应用的服务
    public void openAccessibilitySettings(FragmentActivity activity) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // NO_HISTORY drops the settings screen from the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        Bundle bundle = new Bundle();
        String serviceComponent = "com.allavia.tool/com.allavia.tool.QiangHongBaoService";
        // The service component, in package/class form, is passed both as a direct extra and
        // inside the show_fragment_args bundle under the same key, the settings extras that point
        // the accessibility list at that entry.
        bundle.putString(":settings:fragment_args_key", serviceComponent);
        intent.putExtra(":settings:fragment_args_key", serviceComponent);
        intent.putExtra(":settings:show_fragment_args", bundle);
        try {
            activity.startActivity(intent);
            Toast.makeText(activity, R.string.tips, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //跳转无障碍设置并提示开启【随选朗读】快捷方式
    public void openAccessibilityGuide(FragmentActivity activity) {
        // Builds the same intent as openAccessibilitySettings; only the toast differs.
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        Bundle bundle = new Bundle();
        String serviceComponent = "com.allavia.tool/com.allavia.tool.QiangHongBaoService";
        bundle.putString(":settings:fragment_args_key", serviceComponent);
        intent.putExtra(":settings:fragment_args_key", serviceComponent);
        intent.putExtra(":settings:show_fragment_args", bundle);
        try {
            activity.startActivity(intent);
            ToastUtils.show("找到【随选朗读】->打开【快捷方式】即可");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //弹出主动请求授权打赏
    public void showRewardDialog(FragmentActivity activity, String economy, String maxCount) {
        // Reported before showing. Cancel only toasts and leaves KEY_REWARD_FLAG false, so later
        // checks can show the dialog again; confirm sets the flag and hands off to donateAlipay.
        UmengAnalytics.getInstance().reportPointReward();
        RedPacketDialog dialog = new RedPacketDialog(activity);
        dialog.setRewardInfo(economy, maxCount);
        dialog.setCancelable(false).setListener(new RedPacketDialog.RedPacketListener() {
            @Override
            public void onCancel() {
                ToastUtils.show("您的支持是我们【持续更新】的源动力~");
            }

            @Override
            public void onConfirm() {
                ToastUtils.show("谢谢，您的支持是我们创作的源动力~");
                //记录打赏状态
                SharedPreferencesUtils.putPref(activity, "KEY_REWARD_FLAG", true);
                RedPacketUtils.getInstance().donateAlipay(activity);
            }
        });
        dialog.addDismissCallback(new BaseDialog.DismissCallback() {
            @Override
            public void onDismiss(BaseDialog dialog) {

            }
        });
        dialog.show();
    }

    //红包领取结果反馈
    public void showFeedbackDialog(FragmentActivity activity, Consumer<Boolean> booleanConsumer) {
        //增加弹出提示
        boolean feedback = (boolean) SharedPreferencesUtils.getPref(activity, "KEY_FEED_BACK", false);
        if (feedback) {
            //显示省电优化提示
            showPowerSavingDialog(activity, null);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle("功能反馈");
        builder.setMessage("本软件是否可以正常使用？");
        // Only this button and the input-dialog branch of onFeedbackChoice set KEY_FEED_BACK;
        // "稍后再说" just dismisses, so the question comes back next time.
        builder.setPositiveButton("可以使用", (dialog, which) -> {
            //上报可正常使用
            UmengAnalytics.getInstance().reportFeedback(666);
            SharedPreferencesUtils.putPref(activity, "KEY_FEED_BACK", true);
            dialog.dismiss();
        });
        builder.setNegativeButton("不太好用", (dialog, which) -> onFeedbackChoice(activity, dialog, which));
        builder.setNeutralButton("稍后再说", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    private void onFeedbackChoice(FragmentActivity activity, DialogInterface dialog, int which) {
        // Status 0 only toasts, 1 toasts and offers the tutorial leading to
        // openAccessibilityGuide, and any other status opens the input dialog and sets
        // KEY_FEED_BACK; the triggering dialog is dismissed last in every branch.
        Pair<Integer, String> result = checkWechatStatus();
        int status = result.first;
        String qqTips = result.second;
        UmengAnalytics.getInstance().reportFeedback(status);
        if (status == 0) {
            ToastUtils.show(qqTips);
        } else if (status == 1) {
            ToastUtils.show(qqTips);
            showTutorialDialog(activity, "快捷跳转", new SuccessListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    RedPacketUtils.getInstance().openAccessibilityGuide(activity);
                }
            });
        } else {
            buildFeedbackDialog(activity).show();
            SharedPreferencesUtils.putPref(activity, "KEY_FEED_BACK", true);
        }
        dialog.dismiss();
    }

    @NonNull
    private static InputDialog buildFeedbackDialog(FragmentActivity activity) {
        // The toast shows while the dialog is built, before the caller shows it. The cancel button
        // is relabelled and opens openQqFeedback, while confirm sends the typed text to
        // reportFeedbackDetails.
        ToastUtils.show("安卓手机机型繁多，部分需要适配");
        //输入反馈
        InputDialog dialog = new InputDialog(activity);
        dialog.setCancelable(false);
        dialog.setTitle("意见反馈");
        dialog.setHint("请输入您宝贵的意见和看法");
        dialog.setCancelText("联系开发者");
        dialog.setListener(new InputDialog.InputListener() {
            @Override
            public void onCancel() {
                //取消打开腾讯QQ
                RedPacketUtils.getInstance().openQqFeedback(activity);
            }

            @Override
            public void onConfirm(String tips) {
                //上传反馈内容
                UmengAnalytics.getInstance().reportFeedbackDetails(tips);
            }
        });
        return dialog;
    }

    public void showTutorialDialog(FragmentActivity activity, String title, SuccessListener successListener) {
        // The title parameter becomes the confirm button's text; the dialog title itself is fixed.
        new SuccessDialog(activity).setTitle("开启【随选朗读】教程").setConfirmText(title).setMessage(R.string.sxld).setListener(successListener).show();
    }

    public void showPowerSavingDialog(FragmentActivity activity, ClickCallback clickCallback) {
        //增加弹出提示
        boolean powerGranted = PowerUtils.isGranted(activity, AppSettings.batteryPermissions());
        if (powerGranted) {
            if (clickCallback != null) {
                clickCallback.onSuccess();
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("省电优化");
        builder.setMessage("允许在后台执行，防止应用被清理杀死");
        builder.setPositiveButton("好的", (dialog, which) -> {
            dialog.dismiss();
            if (!PowerUtils.isGranted(activity, AppSettings.batteryPermissions())) {
                ToastUtils.show("请将省电策略设置为无限制>");
            }
            PowerUtils.with(activity).permission(AppSettings.batteryPermissions()).request((permissions, never) -> {
                if (permissions.size() > 0 && clickCallback != null) {
                    clickCallback.onSuccess();
                }
            });
        });
        builder.show();
    }


}
