package com.allavia.tool.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.allavia.tool.fragment.HotPacketFragment;
import com.xyuuu.xx.R;

import app.accessibility.AccessibilityNodeFinder;
import app.accessibility.SharedPreferencesUtils;
import app.dialog.FragmentListAdapter;

/** The home screen: hosts HotPacketFragment and the permission steps its switch needs. */
public class CcHomeActivity extends FragmentActivity {
    private HotPacketFragment hotPacketFragment;
    private boolean waitingForSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // After a recreation ViewPager2 restores its page under the tag "f0" and creates none
        Fragment restored = getSupportFragmentManager().findFragmentByTag("f0");
        hotPacketFragment = restored != null ? (HotPacketFragment) restored : HotPacketFragment.newInstance();
        FragmentListAdapter<Fragment> adapter = new FragmentListAdapter<>(this);
        adapter.addFragment(hotPacketFragment);
        ViewPager2 pager = findViewById(R.id.view_pager);
        pager.setAdapter(adapter);
        // ViewPager2 makes the page's view later: the switch shows the stored state once it exists
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v,
                    Bundle savedInstanceState) {
                hotPacketFragment.setSwitchChecked((boolean) SharedPreferencesUtils.getPref(CcHomeActivity.this,
                        "KEY_ENABLE_WECHAT", false));
            }
        }, false);
    }

    /**
     * The master switch needs select-to-speak: when it is on, the switch flips at once; otherwise the
     * accessibility settings open and the fragment hears the result when the user comes back.
     */
    public void checkPermissions() {
        if (AccessibilityNodeFinder.isSelectToSpeakEnabled()) {
            hotPacketFragment.onJumpResult(true);
            return;
        }
        try {
            startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            waitingForSettings = true;
        } catch (ActivityNotFoundException e) {
            hotPacketFragment.onJumpResult(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (waitingForSettings) {
            waitingForSettings = false;
            hotPacketFragment.onJumpResult(true);
        }
    }

    /** A dialog with the layout and title whose button opens the settings page for that permission. */
    public void showPermissionDialog(int layoutId, String title, String button, int type) {
        new AlertDialog.Builder(this).setTitle(title).setView(layoutId)
                .setPositiveButton(button, (dialog, which) -> openPermissionSettings(type)).show();
    }

    // type 0: background pop-ups, found on the app's details page; others: drawing over other apps
    private void openPermissionSettings(int type) {
        Intent intent = new Intent(type == 0 ? Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                : Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
