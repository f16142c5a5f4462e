package app.accessibility;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;
import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.*;
import android.view.*;
import android.view.accessibility.AccessibilityNodeInfo;
import com.allavia.tool.activity.CcHomeActivity;
import floatwindow.FloatWindowState;
import java.io.File;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class NodesAndWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RedPacketUtils utils = RedPacketUtils.getInstance();

    private static AccessibilityNodeInfo node(String viewId, String text) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setViewIdResourceName(viewId);
        node.setText(text);
        return node;
    }

    @Test
    public void nodeChecksMatchFilterWordsOnTheLastDescription() {
        AccessibilityNodeInfo root = node("root", "");
        shadowOf(root).addChild(node("com.tencent.mm:id/open_desc", "恭喜发财"));
        shadowOf(root).addChild(node("com.tencent.mm:id/open_desc", "测试挂"));
        shadowOf(root).addChild(node("com.tencent.mm:id/content_desc", "大吉大利"));
        assertTrue(utils.isOpenPacketNode(root));
        assertFalse(utils.isContentPacketNode(root));
        utils.addPacketFilterInfo("广告");
        utils.addPacketFilterInfo("大吉");
        assertEquals(Arrays.asList("广告", "大吉"), utils.getPacketFilterList());
        assertFalse(utils.isOpenPacketNode(root));
        assertTrue(utils.isContentPacketNode(root));
        assertFalse(utils.isContentPacketNode(node("other", "大吉")));
    }

    @Test
    public void autoReplyWordsDefaultThenStored() {
        assertEquals(Arrays.asList("谢谢🍒"), utils.getAutoInputTextList());
        SharedPreferencesUtils.putPref(app, "KEY_AUTO_INPUTTEXT", "谢谢老板 发财");
        List<String> words = utils.getAutoInputTextList();
        assertEquals(Arrays.asList("谢谢老板", "发财"), words);
        assertTrue(words.contains(utils.getRandomAutoInputText()));
    }

    @Test
    public void floatingWindowGuardsThenClickOpensHome() {
        utils.showFloatingWindow(app);
        ShadowSettings.setCanDrawOverlays(true);
        utils.showFloatingWindow(app);
        assertFalse(FloatWindowState.isShowing());
        SharedPreferencesUtils.putPref(app, "KEY_SYSTEM_ALERT_WINDOW", true);
        utils.showFloatingWindow(app);
        utils.showFloatingWindow(app);
        assertTrue(FloatWindowState.isShowing());
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
        assertEquals(1, views.size());

        View icon = views.get(0).findViewById(android.R.id.icon);
        icon.performLongClick();
        assertEquals("悬浮窗长按", ShadowToast.getTextOfLatestToast());
        icon.performClick();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(CcHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // the window state is static: leave no window showing for the next test
        app.getSystemService(WindowManager.class).removeView(views.get(0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(FloatWindowState.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeSavedAfterStoragePermissionGranted() {
        CcHomeActivity home = Robolectric.buildActivity(CcHomeActivity.class).setup().get();
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        utils.saveQrCodeWithPermission(home, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "qr.jpg");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertFalse(new File(dcim, "qr.jpg").exists());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(dcim, "qr.jpg").length() > 0);
        assertEquals("复制成功,请打开支付宝扫一扫", ShadowToast.getTextOfLatestToast());
    }
}
