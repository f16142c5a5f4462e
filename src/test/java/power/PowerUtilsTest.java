/*
 * Robolectric tests of permission requests made through PermissionRequest and PowerUtils, answered
 * by feeding results back to the activity. Each callback appends to results, so an empty list
 * means it was never called. A request starts only once the main looper is drained, which is why
 * idle follows every request and every answer. Each test then reads what was asked from the shadow
 * activity and replies as the system would.
 */
package power;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.powerrich.common.permission.PermissionRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class PowerUtilsTest {

    private final List<Object> results = new ArrayList<>();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deniedRuntimePermissionIsNotReportedAsGranted() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        PermissionRequest.with(activity).permission(Manifest.permission.CAMERA)
                .request((permissions, allGranted) -> results.add(permissions));
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // With a FragmentActivity, the request reaches the activity as a runtime permission
        // request.
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // -1 denies the single permission asked.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        idle();
        assertTrue(results.isEmpty());
        // A denied permission never reaches the callback, and no fragment is left on the activity
        // afterwards.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void plainActivityAsksThroughFrameworkFragment() {
        // With a plain Activity, the request shows up as an activity started for result and is
        // answered with an intent.
        Activity activity = Robolectric.setupActivity(Activity.class);
        PowerUtils.with(activity).permission(Manifest.permission.CAMERA)
                .request((permissions, allGranted) -> results.add(permissions + " " + allGranted));
        idle();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Granting before the answer makes later permission checks see the camera as granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The answer uses the platform's extras for requested names and results, where 0 means
        // granted.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
                new String[]{Manifest.permission.CAMERA}).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{0});
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        idle();
        // The callback gets the granted list and the all-granted flag: [camera] true.
        assertEquals("[" + Manifest.permission.CAMERA + "] true", results.get(0));
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void specialPermissionsAreAskedOnTheirSettingsPagesAfterTheRuntimeOnes() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // Camera is already granted and overlays are refused, so only the special permissions are
        // missing.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(false);
        // Permissions are added in this order: overlay permissions, camera, then battery
        // permissions.
        PowerUtils.with(activity).permission(AppSettings.floatWindowPermissions()).permission(Manifest.permission.CAMERA)
                .permission(AppSettings.batteryPermissions())
                .request((permissions, allGranted) -> results.add(permissions + " " + allGranted));
        idle();
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        // The overlay settings page for this package opens first.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, page.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), page.intent.getDataString());
        // The overlay is granted while the page is open, and the page returns CANCELED. The
        // permission still counts as granted, so the state is checked again rather than taken from
        // the result code.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        idle();
        // No callback yet, because the battery page is still to come.
        assertTrue(results.isEmpty());
        page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, page.intent.getAction());
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        idle();
        // Camera comes before the overlay permission in the granted list, and the flag is false
        // because the battery permission was not granted.
        assertEquals("[" + Manifest.permission.CAMERA + ", " + Manifest.permission.SYSTEM_ALERT_WINDOW + "] false", results.get(0));
        assertTrue(PowerUtils.isGranted(activity, AppSettings.floatWindowPermissions()));
        assertFalse(PowerUtils.isGranted(activity, AppSettings.batteryPermissions()));
    }
}
